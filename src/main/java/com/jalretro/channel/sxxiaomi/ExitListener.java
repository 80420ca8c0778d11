/*
 * Receives the result of the Xiaomi exit dialog and kills the current process when the code is
 * 10001; any other code is ignored.
 */
package com.jalretro.channel.sxxiaomi;

import com.xiaomi.gamecenter.sdk.OnExitListner;

public class ExitListener implements OnExitListner {

    public final XiaoMiSingle single;

    public ExitListener(XiaoMiSingle _single) {
        single = _single;
    }

    @Override
    public void onExit(int code) {
        if (code == 10001) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
