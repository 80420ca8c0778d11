/*
 * SXADSWrapper.IsPermission looks it up by GetSDKID and calls its IsPermission.
 */
package com.jalretro.sxpluginsdk;

/**
 * An ad SDK plug-in, registered with SXPluginSDK under its GetSDKID().
 */
public interface SXInterfaceSDK {
    Integer GetSDKID();
    void regsiterSXInterfaceSDK();
    void removeSXInterfaceSDK();
    boolean IsPermission();
}
