/*
 * SXOtherSDKWrapper passes each one its config entry in Init and finds it by GetSDKName.
 */
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

/**
 * A third-party SDK named in InitOtherSDK's config.
 */
public interface SXInterfaceOtherSDK {
    String GetSDKName();
    void Init(JSONObject _param);
}
