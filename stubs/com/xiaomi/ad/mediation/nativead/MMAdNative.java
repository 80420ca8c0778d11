/*
 * Stand-in for the ad-mediation SDK's native ad loader: a load answers loaded while the SDK is
 * initialised, else a load error.
 */
package com.xiaomi.ad.mediation.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdNative {
    public interface NativeAdListener {
        void onNativeAdLoaded(MMNativeAd ad);
        void onNativeAdLoadError(MMAdError error);
    }

    private final String mUnitId;

    public MMAdNative(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the real SDK, no ad is fetched and the config is ignored; only the init flag decides
     * the answer.
     */
    public void load(MMAdConfig config, final NativeAdListener listener) {
        final boolean initialised = MiMoNewSdk.isInitialised();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    listener.onNativeAdLoaded(new MMNativeAd());
                } else {
                    listener.onNativeAdLoadError(new MMAdError("ad SDK not initialised, unit " + mUnitId));
                }
            }
        });
    }
}
