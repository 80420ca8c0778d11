/*
 * Handles the Xiaomi login result. Codes 0 and -18006 are only logged. Any other code logs the
 * code and account info, then kills the process, so a failed login ends the app.
 */
package com.jalretro.channel.sxxiaomi;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class LoginListener implements OnLoginProcessListener {

    public final XiaoMiSingle single;

    public LoginListener(XiaoMiSingle _single) {
        single = _single;
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        switch (code) {
            case 0:
                android.util.Log.i("SXADS", "MISingle 登陆成功." );
                break;
            case -18006:
                android.util.Log.i("SXADS", "MISingle 登录操作正在进行中." );
                break;
            // Killing the process gives no retry path, so the game cannot go on without a
            // successful login.
            default:
                // Assumes accountInfo is non-null on failure; a null account here would throw before
                // the process is killed.
                android.util.Log.i("SXADS", "MISingle 登录失败:" + code + " ," + accountInfo.toString());
                android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
