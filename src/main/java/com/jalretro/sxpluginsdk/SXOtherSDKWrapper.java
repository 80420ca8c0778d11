/*
 * Builds the list of third-party SDKs once from a JSON array and lets the game call their methods
 * by name. For each entry, the class is looked up and its static Singleton() is taken; that
 * instance is given the whole entry through Init and kept in array order. CustomMethod finds the
 * first SDK whose name matches and calls a method that takes only Strings on it by reflection.
 */
package com.jalretro.sxpluginsdk;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The third-party SDKs of the config, a JSON array of {"Class": an SXInterfaceOtherSDK class,
 * "SDKName": ...}. Each class's instance is the one its static Singleton() returns.
 */
public class SXOtherSDKWrapper {
    private final List<SXInterfaceOtherSDK> m_SDKList = new ArrayList<>();

    public SXOtherSDKWrapper(String _config) {
        try {
            JSONArray config = new JSONArray(_config);
            for (int i = 0; i < config.length(); i++) {
                JSONObject entry = config.getJSONObject(i);
                try {
                    // A missing class or Singleton method skips only this entry and the rest still
                    // load. An entry that is not a JSON object throws JSONException instead, which
                    // ends the loop but keeps the SDKs read so far.
                    SXInterfaceOtherSDK sdk = (SXInterfaceOtherSDK) Class.forName(entry.optString("Class")).getMethod("Singleton").invoke(null);
                    sdk.Init(entry);
                    m_SDKList.add(sdk);
                } catch (ReflectiveOperationException e) {
                    Log.e("SXADS", "SXOtherSDKWrapper can't init " + entry + ": " + e);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the public method _methodName taking _args.length Strings (none for null) on the SDK
     * named _sdkName.
     */
    public void CustomMethod(String _methodName, String _sdkName, String[] _args) {
        String[] args = _args == null ? new String[0] : _args;
        for (SXInterfaceOtherSDK sdk : m_SDKList) {
            if (_sdkName.equals(sdk.GetSDKName())) {
                // One String parameter type per argument: three arguments look up a (String,
                // String, String) method, and none look up a no-argument method.
                Class<?>[] types = new Class<?>[args.length];
                Arrays.fill(types, String.class);
                try {
                    sdk.getClass().getMethod(_methodName, types).invoke(sdk, (Object[]) args);
                } catch (ReflectiveOperationException e) {
                    Log.e("SXADS", "SXOtherSDKWrapper " + _sdkName + "." + _methodName + ": " + e);
                }
                // Stops at the first name match even if the call failed, so when names repeat only
                // the earlier SDK is reached.
                return;
            }
        }
        Log.e("SXADS", "SXOtherSDKWrapper unknown SDK: " + _sdkName);
    }
}
