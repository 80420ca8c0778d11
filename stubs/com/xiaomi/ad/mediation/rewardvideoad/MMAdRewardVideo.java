/*
 * Stand-in for the ad-mediation SDK's reward video loader: a load answers loaded while the SDK is
 * initialised, else a load error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String mUnitId;

    public MMAdRewardVideo(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the real SDK, no video is fetched and the config is ignored; only the init flag
     * decides the answer.
     */
    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final boolean initialised = MiMoNewSdk.isInitialised();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(mUnitId));
                } else {
                    listener.onRewardVideoAdLoadError(new MMAdError("ad SDK not initialised, unit " + mUnitId));
                }
            }
        });
    }
}
