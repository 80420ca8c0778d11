/*
 * Turns each ad event into a cc.ADSMgr script call and queues it on the GL thread.
 * JSONObject.quote escapes each string and wraps it in double quotes, so quotes inside an error
 * message cannot end the script literal. The reward float is appended as Java prints it.
 * EvalOnGLThread has package access and is also used by SXIAPListenerCreator.
 */
package com.jalretro.sxpluginsdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Passes each ad event to the game's script (cc.ADSMgr) on the GL thread.
 */
public class SXADSListenerCreator implements SXADSListener {
    /**
     * Runs the script on the GL thread, as the script engine must be called from there.
     */
    static void EvalOnGLThread(final String _script) {
        // The cast means the host must be a Cocos2dxActivity, and it must have called
        // SXPluginSDK.ActivityOnCreate before any event arrives.
        Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        cocos2dxActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(_script);
            }
        });
    }

    @Override
    public void onAdLoaded(String _name) {
        EvalOnGLThread("cc.ADSMgr.onAdLoaded(" + JSONObject.quote(_name) + ")");
    }

    @Override
    public void onAdFailedToLoad(String _name, String _error) {
        EvalOnGLThread("cc.ADSMgr.onAdFailedToLoad(" + JSONObject.quote(_name) + "," + JSONObject.quote(_error) + ")");
    }

    @Override
    public void onAdOpened(String _name) {
        EvalOnGLThread("cc.ADSMgr.onAdOpened(" + JSONObject.quote(_name) + ")");
    }

    @Override
    public void onAdClosed(String _name) {
        EvalOnGLThread("cc.ADSMgr.onAdClosed(" + JSONObject.quote(_name) + ")");
    }

    @Override
    public void onAdRewarded(String _name, String _tag, float _reward) {
        // For example, ("Video", "complete", 0f) runs
        // cc.ADSMgr.onAdRewarded("Video","complete",0.0).
        EvalOnGLThread("cc.ADSMgr.onAdRewarded(" + JSONObject.quote(_name) + "," + JSONObject.quote(_tag) + "," + _reward + ")");
    }
}
