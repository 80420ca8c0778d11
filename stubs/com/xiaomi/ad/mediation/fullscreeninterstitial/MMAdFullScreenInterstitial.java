/*
 * Stand-in for the ad-mediation SDK's full-screen interstitial loader: a load answers loaded
 * while the SDK is initialised, else a load error.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String mUnitId;

    public MMAdFullScreenInterstitial(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * The config and context are ignored and nothing is requested, unlike the real SDK, which
     * fetches an ad over the network; here only the init flag decides.
     */
    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final boolean initialised = MiMoNewSdk.isInitialised();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(mUnitId));
                } else {
                    listener.onFullScreenInterstitialAdLoadError(new MMAdError("ad SDK not initialised, unit " + mUnitId));
                }
            }
        });
    }
}
