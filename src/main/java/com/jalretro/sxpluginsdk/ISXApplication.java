/*
 * Application-level hooks for plug-ins kept in SXPluginSDK's list through RegisterISXApplication
 * and RemoveISXApplication.
 */
package com.jalretro.sxpluginsdk;

import android.content.res.Configuration;

/**
 * Application callbacks that a plug-in receives once it is registered with SXPluginSDK.
 */
public interface ISXApplication {
    void registerSXPluginApplication();
    void removeSXPluginApplication();
    void onConfigurationChanged(Configuration _newConfig);
    void onTerminate();
}
