/*
 * Host Activity that stores itself in SXPluginSDK and then starts the plug-ins. It also forwards
 * pause and resume to SXPluginSDK, which passes them on to every registered ISXActivity plug-in.
 */
package com.jalretro.example;

import android.os.Bundle;

import com.jalretro.ads.sxxiaomiads.XiaoMiAds;
import com.jalretro.channel.sxxiaomi.XiaoMiSingle;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Example host: the game's Activity, doing the host's part for the plug-ins.
 */
public class GameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SXPluginSDK.ActivityOnCreate(this);
        XiaoMiSingle.ApplicationOnCreate();
        XiaoMiSingle.ActivityOnCreate();
        XiaoMiAds.ActivityOnCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SXPluginSDK.ActivityOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SXPluginSDK.ActivityOnResume();
    }
}
