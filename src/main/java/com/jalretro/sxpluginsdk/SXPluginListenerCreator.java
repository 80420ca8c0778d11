package com.jalretro.sxpluginsdk;

/**
 * The plug-in listener that SXPluginSDKCreator.InitSXPluginListener hands to SXPluginSDK.
 */
public class SXPluginListenerCreator {
}
