/*
 * Stand-in for the Cocos2d-x script bridge (no script engine here): it logs the script it is given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Only logs; Cocos2d-x evaluates it.
     */
    public static void evalString(String value) {
        Log.i("evalString", value);
    }
}
