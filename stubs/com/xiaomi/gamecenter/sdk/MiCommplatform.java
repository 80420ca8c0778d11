/*
 * Stand-in for the platform's game-centre SDK (a sign-in service, not rebuilt here). Login answers 0
 * once the player agreed in that activity, -18006 while an earlier login is unanswered, and
 * -102 otherwise. The exit dialog's confirm answers 10001, its cancel 10002.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    private static MiCommplatform sInstance;
    private Activity mAgreedActivity;
    private boolean mLoginPending;
    private int mLogins;

    public static MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        mAgreedActivity = activity;
    }

    /**
     * Unlike the real SDK, no sign-in screen appears: the code rests only on a pending earlier
     * call and on whether onUserAgreed named this same activity, and the uid is built from the
     * package name and a call counter.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final boolean pending = mLoginPending;
        final int code = pending ? -18006 : (activity == mAgreedActivity ? 0 : -102);
        final MiAccountInfo account = new MiAccountInfo(activity.getPackageName() + "." + (++mLogins));
        mLoginPending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!pending) {
                    mLoginPending = false;
                }
                listener.finishLoginProcess(code, account);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10001);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10002);
                    }
                })
                .show();
    }
}
