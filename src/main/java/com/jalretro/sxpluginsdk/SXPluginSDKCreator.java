/*
 * A static facade that keeps one wrapper per feature (ads, in-app purchase, analytics, other SDKs)
 * and forwards calls to it. Each Init method builds its wrapper through SXPluginSDK, stores it in
 * a static field and returns true. The ads and IAP wrappers also get listener creators for
 * callbacks. The forwarding methods use those fields directly, so the matching Init must run first
 * or the call throws NullPointerException. Two methods also convert string arguments: analytics
 * parameters arrive as JSON text, and other-SDK arguments arrive as a pipe-separated list.
 */
package com.jalretro.sxpluginsdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SXPluginSDKCreator {
    private static SXADSWrapper m_AdsWrapper;
    private static SXIAPWrapper m_IAPWrapper;
    private static SXAnalysisWrapper m_AnalysisWrapper;
    private static SXOtherSDKWrapper m_OtherSDKWrapper;
    private static SXPluginListenerCreator m_SXPluginListener;

    // 初始化广告
    public static boolean InitADS(String _admobID, float _bannerScale) {
        m_AdsWrapper = SXPluginSDK.InitAds(_admobID, _bannerScale, new SXADSListenerCreator());
        return true;
    }
    // 初始化统计模块
    public static boolean InitAnalysis(String _analyticsID) {
        m_AnalysisWrapper = SXPluginSDK.InitAnalysis(_analyticsID);
        return true;
    }
    // 初始化第三方
    public static boolean InitOtherSDK(String _config) {
        m_OtherSDKWrapper = SXPluginSDK.InitOtherSDK(_config);
        return true;
    }
    // 初始化内购
    public static boolean InitIAP(String _secretCode, String _publicKey) {
        m_IAPWrapper = SXPluginSDK.InitIAP(_secretCode, _publicKey, new SXIAPListenerCreator());
        return true;
    }

    /**
     * Each call creates a new listener creator and hands it to SXPluginSDK; the field keeps the
     * latest one.
     */
    public static void InitSXPluginListener() {
        m_SXPluginListener = new SXPluginListenerCreator();
        SXPluginSDK.InitSXPluginListener(m_SXPluginListener);
    }

    // 初始化广告平台
    public static void ADSWrapperCreate(String _platformName) {
        // Example of the Init-first rule: calling this before InitADS throws because m_AdsWrapper
        // is still null.
        m_AdsWrapper.Create(_platformName);
    }
    public static void ADSWrapperCreateCustom(String _placement, int _x, int _y, int _width, int _height) {
        m_AdsWrapper.CreateCustom(_placement, _x, _y, _width, _height);
    }
    // 加载广告接口
    public static void ADSWrapperLoadAds(String _adID) {
        m_AdsWrapper.LoadAds(_adID);
    }
    // 显示广告接口
    public static void ADSWrapperShowAds(String _adID) {
        m_AdsWrapper.ShowAds(_adID);
    }
    // 隐藏广告接口
    public static void ADSWrapperHideAds(String _adID) {
        m_AdsWrapper.HideAds(_adID);
    }
    // 广告是否已经加载接口
    public static boolean ADSWrapperAdsIsReady(String _adID) {
        return m_AdsWrapper.AdsIsReady(_adID);
    }
    // 强制更新广告显示位置接口
    public static void ADSWrapperForceUpdatePosition(String _adID, int _x, int _y) {
        m_AdsWrapper.ForceUpdatePosition(_adID, _x, _y);
    }
    // 销毁广告接口
    public static void ADSWrapperDestory(String _adID) {
        m_AdsWrapper.Destory(_adID);
    }
    // 获得广告是否可以使用接口
    public static boolean ADSWrapperAdsIsPermission(String _adID) {
        return m_AdsWrapper.IsPermission(_adID);
    }

    // 购买道具
    public static void IAPWrapperPayStart(String _productID) {
        m_IAPWrapper.PayStart(_productID);
    }
    // 是否已经购买
    public static boolean IAPWrapperIsPurchased(String _commodityID) {
        return m_IAPWrapper.IsPurchased(_commodityID);
    }
    // 恢复购买动作
    public static void IAPWrapperRestore() {
        m_IAPWrapper.Restore();
    }
    // 内购正在工作
    public static boolean IAPWrapperIsWorking() {
        return m_IAPWrapper.IsWorking();
    }

    // 统计事件接口
    public static void AnalysisWrapperCustomEvent(String _eventId, String _inParamsJSON) {
        // params stays null when the JSON text is null or empty, so the wrapper gets a null map
        // rather than an empty one.
        Map<String,Object> params = null;

        if(_inParamsJSON != null && !_inParamsJSON.isEmpty()) {
            JSONObject json;
            try {
                json = new JSONObject(_inParamsJSON);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON drops the whole event: the stack trace is printed and CustomEvent
                // is never called.
                return;
            }

            params = new HashMap<>();
            // Copies each top-level key with its raw value from opt, so nested objects and arrays
            // stay as org.json types, not maps or lists. Example: {"lvl":3,"mode":"hard"} becomes
            // a map with lvl to 3 and mode to hard.
            Iterator<String> iterator = json.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                params.put(key, json.opt(key));
            }
        }

        m_AnalysisWrapper.CustomEvent(_eventId, params);
    }
    // 事件开始接口
    public static void AnalysisWrapperOnBegin(String _eventId) {
        m_AnalysisWrapper.onBegin(_eventId);
    }
    // 事件结束接口
    public static void AnalysisWrapperOnCompleted(String _eventId) {
        m_AnalysisWrapper.onCompleted(_eventId);
    }
    // 事件终止接口
    public static void AnalysisWrapperOnFaild(String _eventId, String _label) {
        m_AnalysisWrapper.onFaild(_eventId, _label);
    }
    public static void OtherSDKWrapperCustomMethod(String _methodName, String _sdkName, String _args) {
        String[] args = null;
        // _args must not be null. An empty string passes null args to the wrapper.
        if(!_args.isEmpty()) {
            // split takes a regex, so the pipe is escaped. Example: "a|b||c" gives [a, b, , c].
            // Trailing empty pieces are dropped, so "a|" gives [a].
            args = _args.split("\\|");
        }
        m_OtherSDKWrapper.CustomMethod(_methodName, _sdkName, args);
    }
}
