/*
 * Stand-in for the ad-mediation SDK (an ad service, not rebuilt here). Init succeeds when the app
 * id is not empty; the stand-in's loads answer loaded only while the last init succeeded.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static boolean sInitialised;

    public static void init(Context context, String appId, String packageName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        sInitialised = appId != null && !appId.isEmpty();
        final boolean success = sInitialised;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(-1);
                }
            }
        });
    }

    public static boolean isInitialised() {
        return sInitialised;
    }
}
