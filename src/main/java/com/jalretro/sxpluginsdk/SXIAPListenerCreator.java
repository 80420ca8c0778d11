/*
 * Builds cc.IAPMgr script calls with the product id quoted by JSONObject.quote and hands them to
 * SXADSListenerCreator.EvalOnGLThread, so the same GL-thread rule applies. For example,
 * onPaySuccess("gold") runs cc.IAPMgr.onPaySuccess("gold").
 */
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

/**
 * Passes each purchase event to the game's script (cc.IAPMgr) on the GL thread.
 */
public class SXIAPListenerCreator {
    public void onPaySuccess(String _productID) {
        SXADSListenerCreator.EvalOnGLThread("cc.IAPMgr.onPaySuccess(" + JSONObject.quote(_productID) + ")");
    }

    public void onPayFailed(String _productID) {
        SXADSListenerCreator.EvalOnGLThread("cc.IAPMgr.onPayFailed(" + JSONObject.quote(_productID) + ")");
    }

    public void onRestored(String _productID) {
        SXADSListenerCreator.EvalOnGLThread("cc.IAPMgr.onRestored(" + JSONObject.quote(_productID) + ")");
    }
}
