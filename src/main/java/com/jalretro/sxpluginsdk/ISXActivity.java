/*
 * Lifecycle hooks for an Activity-side plug-in. SXPluginSDK calls onActivityPause and
 * onActivityResume on each plug-in added with RegisterISXActivity, in the order they were added.
 */
package com.jalretro.sxpluginsdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity callbacks that a plug-in receives once it is registered with SXPluginSDK.
 */
public interface ISXActivity {
    void registerSXPluginActivity();
    void removeSXPluginActivity();
    void onActivityStart();
    void onActivityStop();
    void onActivityPause();
    void onActivityResume();
    void onActivityNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityConfigurationChanged(Configuration newConfig);
    void onActivityDestroy();
    boolean onActivityBackPressed();
}
