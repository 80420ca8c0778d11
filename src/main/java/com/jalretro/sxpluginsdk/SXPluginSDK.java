/*
 * Holds the process-wide state the plug-ins share: the host activity, the ad listener set by
 * InitAds, and registries of Activity, Application and agreement listeners plus ad SDKs keyed by
 * ID. The host forwards its lifecycle events here, and the hub passes them on to registered
 * plug-ins. The Init methods build the wrappers the game uses. All state is static, so it lasts
 * for the life of the process and is shared by every caller.
 */
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static hub between the game's Activity, the game's script and the plug-ins. The host calls
 * ActivityOnCreate before the plug-ins' own ActivityOnCreate, so they find the activity here.
 */
public class SXPluginSDK {
    /**
     * Null until ActivityOnCreate runs; GetApplication and GetAppInfo both dereference it.
     */
    private static Activity m_Activity;
    private static SXADSListener m_ADSListener;
    private static SXPluginListenerCreator m_SXPluginListener;

    // Takes the game's exit request; a channel plug-in sets itself here.
    public static ISXGameExite GameExiteProxy;

    /**
     * These collections have package access; SXADSWrapper reads m_SXInterfaceSDKMap directly.
     */
    static final List<ISXActivity> m_ISXActivityList = new ArrayList<>();
    static final List<ISXApplication> m_ISXApplicationList = new ArrayList<>();
    static final List<ISXUserAgreement> m_ISXUserAgreementList = new ArrayList<>();
    static final Map<Integer, SXInterfaceSDK> m_SXInterfaceSDKMap = new HashMap<>();

    // 宿主 Activity 创建
    public static void ActivityOnCreate(Activity _activity) {
        m_Activity = _activity;
    }
    public static void ActivityOnPause() {
        // A copy, since a plug-in may remove itself while it is told.
        for (ISXActivity activity : new ArrayList<>(m_ISXActivityList)) {
            activity.onActivityPause();
        }
    }
    /**
     * Iterates a copy for the same reason as ActivityOnPause.
     */
    public static void ActivityOnResume() {
        for (ISXActivity activity : new ArrayList<>(m_ISXActivityList)) {
            activity.onActivityResume();
        }
    }

    // 玩家同意用户协议
    public static void AgreeUserAgreement() {
        // Iterates the live list and then clears it, so each listener is told once, and one
        // registered later waits for the next call.
        for (ISXUserAgreement agreement : m_ISXUserAgreementList) {
            agreement.onAgreeUserAgreement();
        }
        m_ISXUserAgreementList.clear();
    }
    // 游戏请求退出
    public static void ExiteGame() {
        // Without a proxy the exit request is dropped.
        if (GameExiteProxy != null) {
            GameExiteProxy.ExiteGame();
        }
    }

    public static Activity GetActivity() {
        return m_Activity;
    }
    public static Application GetApplication() {
        return m_Activity.getApplication();
    }
    /**
     * The package's ApplicationInfo with the manifest's meta-data, or null when it can't be read.
     */
    public static ApplicationInfo GetAppInfo() {
        try {
            // GET_META_DATA asks for the manifest's meta-data Bundle to be filled in.
            return m_Activity.getPackageManager().getApplicationInfo(m_Activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SXADS", "SXPluginSDK GetAppInfo: " + e.getMessage());
            return null;
        }
    }
    public static SXADSListener GetADSListener() {
        return m_ADSListener;
    }

    public static void RegisterISXActivity(ISXActivity _activity) {
        // A plug-in added twice is told twice, and each remove call takes out one occurrence.
        m_ISXActivityList.add(_activity);
    }
    public static void RemoveISXActivity(ISXActivity _activity) {
        m_ISXActivityList.remove(_activity);
    }
    public static void RegisterISXApplication(ISXApplication _application) {
        m_ISXApplicationList.add(_application);
    }
    public static void RemoveISXApplication(ISXApplication _application) {
        m_ISXApplicationList.remove(_application);
    }
    public static void RegisterISXUserAgreement(ISXUserAgreement _agreement) {
        m_ISXUserAgreementList.add(_agreement);
    }
    public static void RegisterSXInterfaceSDK(SXInterfaceSDK _sdk) {
        // Keyed by the SDK's own ID, so a second SDK with the same ID replaces the first.
        m_SXInterfaceSDKMap.put(_sdk.GetSDKID(), _sdk);
    }
    public static void RemoveSXInterfaceSDK(int _sdkID) {
        // The int is boxed to Integer, so it matches the keys RegisterSXInterfaceSDK stored.
        m_SXInterfaceSDKMap.remove(_sdkID);
    }

    public static SXADSWrapper InitAds(String _config, float _bannerScale, SXADSListener _listener) {
        // Replaces the listener that ads read through GetADSListener. NativeCustom reads it once
        // in Init, so an ad made before a later InitAds keeps the old listener.
        m_ADSListener = _listener;
        return new SXADSWrapper(_config);
    }
    public static SXAnalysisWrapper InitAnalysis(String _analyticsID) {
        return new SXAnalysisWrapper(_analyticsID);
    }
    public static SXOtherSDKWrapper InitOtherSDK(String _config) {
        return new SXOtherSDKWrapper(_config);
    }
    public static SXIAPWrapper InitIAP(String _secretCode, String _publicKey, SXIAPListenerCreator _listener) {
        return new SXIAPWrapper(_secretCode, _publicKey, _listener);
    }
    public static void InitSXPluginListener(SXPluginListenerCreator _listener) {
        m_SXPluginListener = _listener;
    }
}
