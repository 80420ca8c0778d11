/* Stand-in for a loaded native ad, which the game draws itself: a click answers its listener. */
package com.xiaomi.ad.mediation.nativead;

import android.os.Handler;
import android.os.Looper;

public class MMNativeAd {
    public interface NativeAdInteractionListener {
        void onAdClicked(MMNativeAd ad);
    }

    private NativeAdInteractionListener mListener;

    public void setInteractionListener(NativeAdInteractionListener listener) {
        mListener = listener;
    }

    public void performClick() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdClicked(MMNativeAd.this);
            }
        });
    }
}
