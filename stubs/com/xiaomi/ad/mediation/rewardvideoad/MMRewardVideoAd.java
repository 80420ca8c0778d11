/*
 * Stand-in for a loaded reward video: showAd shows a plain dialog whose buttons stand for the
 * player: watch to the end (complete, reward, close), skip (skipped, close) or close.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);
        void onAdClicked(MMRewardVideoAd ad);
        void onAdError(MMRewardVideoAd ad, MMAdError error);
        void onAdVideoComplete(MMRewardVideoAd ad);
        void onAdClosed(MMRewardVideoAd ad);
        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final String mUnitId;
    private RewardVideoAdInteractionListener mListener;

    MMRewardVideoAd(String unitId) {
        mUnitId = unitId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        // Unlike the real SDK, which plays a video ad, this stub shows a plain dialog whose
        // buttons fire their callbacks on click; onAdClicked and onAdError never fire.
        new AlertDialog.Builder(activity)
                .setTitle("Reward video " + mUnitId)
                .setCancelable(false)
                .setPositiveButton("Watch to the end", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onAdVideoComplete(MMRewardVideoAd.this);
                        mListener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                        mListener.onAdClosed(MMRewardVideoAd.this);
                    }
                })
                .setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onAdVideoSkipped(MMRewardVideoAd.this);
                        mListener.onAdClosed(MMRewardVideoAd.this);
                    }
                })
                .setNeutralButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onAdClosed(MMRewardVideoAd.this);
                    }
                })
                .show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShown(MMRewardVideoAd.this);
            }
        });
    }
}
