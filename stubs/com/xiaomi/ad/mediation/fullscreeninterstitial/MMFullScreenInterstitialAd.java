/*
 * Stand-in for a loaded full-screen interstitial: showAd shows a plain dialog whose Close button
 * stands for the player; on a finishing activity it answers a render failure.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);
        void onAdClicked(MMFullScreenInterstitialAd ad);
        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
        void onAdClosed(MMFullScreenInterstitialAd ad);
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private final String mUnitId;
    private FullScreenInterstitialAdInteractionListener mListener;

    MMFullScreenInterstitialAd(String unitId) {
        mUnitId = unitId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (activity.isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdRenderFail(MMFullScreenInterstitialAd.this, -1, "activity is finishing");
                }
            });
            return;
        }
        // Unlike the real SDK, which renders a full-screen ad, this stub shows a plain dialog and
        // reports only shown, closed or render failure; clicked, skipped and complete never fire.
        new AlertDialog.Builder(activity)
                .setTitle("Ad " + mUnitId)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onAdClosed(MMFullScreenInterstitialAd.this);
                    }
                })
                .show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShown(MMFullScreenInterstitialAd.this);
            }
        });
    }

    public void onDestroy() {
        // The stand-in holds nothing to release.
    }
}
