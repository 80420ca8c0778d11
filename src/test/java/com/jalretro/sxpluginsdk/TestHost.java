/*
 * Gives each test a fresh host: start clears the plug-ins' static state, stores a consent when
 * asked, and only then builds GameActivity, whose startup registers the plug-ins again; logs reads
 * back what was logged under one tag.
 */
package com.jalretro.sxpluginsdk;

import android.content.Context;

import com.jalretro.ads.sxxiaomiads.XiaoMiAds;
import com.jalretro.channel.sxxiaomi.XiaoMiSingle;
import com.jalretro.example.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the example host afresh: the plug-ins' singletons and registrations are static and would
 * otherwise outlive a test.
 */
class TestHost {
    static ActivityController<GameActivity> start(boolean consented) throws Exception {
        XiaoMiSingle.instance = null;
        // The ads singleton and the kept skip button are reached by reflection. setAccessible lets
        // the write through even if a field is not public, and set(null, null) works because a
        // static field takes no instance.
        for (Field field : new Field[] {XiaoMiAds.class.getDeclaredField("m_Instance"), SXVideoHelper.class.getDeclaredField("skipButton")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // Emptied before the build below, because creating the activity fills these lists again,
        // and the tests compare them exactly.
        SXPluginSDK.m_ISXActivityList.clear();
        SXPluginSDK.m_ISXApplicationList.clear();
        SXPluginSDK.m_ISXUserAgreementList.clear();
        SXPluginSDK.m_SXInterfaceSDKMap.clear();
        SXPluginSDK.GameExiteProxy = null;
        // Written only when asked; otherwise the key is left unset, which the first-start test
        // reads as -1. commit writes before returning, so the value is in place when the activity
        // reads it.
        if (consented) {
            RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
                    .edit().putInt("user_consent_status", 1).commit();
        }
        // setup() takes the activity through create, start and resume, so its startup has run when
        // this returns, though work it posted may still wait for the main looper.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** The messages logged under tag, such as the scripts given to the engine ("evalString"). */
    static List<String> logs(String tag) {
        // Messages come back in the order they were logged. An unused tag gives an empty list, as
        // the isEmpty checks in ChannelTest rely on.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
