/*
 * Holds the parsed ads config and a map from each ad name to the ad built for it. Create looks up
 * the name's entry, builds the named class by reflection through its no-argument constructor,
 * calls Init, SetOtherParam and Create in that order, and then stores the ad. Every other method
 * finds the ad by name and does nothing if the name was never created or has been destroyed.
 */
package com.jalretro.sxpluginsdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads the game names. The config maps each ad name to {"Class": an SXInterfaceADS class,
 * "UnitID": its ad unit id, ...}; the whole entry is the ad's other parameters (such as "Time").
 */
public class SXADSWrapper {
    private JSONObject m_Config;
    private final Map<String, SXInterfaceADS> m_AdsMap = new HashMap<>();

    public SXADSWrapper(String _config) {
        try {
            // Invalid JSON leaves an empty config, so every later Create logs an unknown ad
            // instead of throwing.
            m_Config = new JSONObject(_config);
        } catch (JSONException e) {
            e.printStackTrace();
            m_Config = new JSONObject();
        }
    }

    public void Create(String _name) {
        JSONObject entry = m_Config.optJSONObject(_name);
        if (entry == null) {
            Log.e("SXADS", "SXADSWrapper unknown ads: " + _name);
            return;
        }
        try {
            // The class needs a public no-argument constructor; if the class or constructor is
            // missing, control goes to the catch below and nothing is stored.
            SXInterfaceADS ads = (SXInterfaceADS) Class.forName(entry.optString("Class")).getConstructor().newInstance();
            ads.Init(_name, entry.optString("UnitID"));
            ads.SetOtherParam(entry);
            ads.Create();
            // Stored only after the ad's own Create has run, so a reflective failure above leaves
            // no entry.
            m_AdsMap.put(_name, ads);
        } catch (ReflectiveOperationException e) {
            Log.e("SXADS", "SXADSWrapper can't create " + _name + ": " + e);
        }
    }

    public void CreateCustom(String _name, int _x, int _y, int _width, int _height) {
        // Reuses Create and applies position and size only if an ad was stored. For example,
        // ("Full", 10, 20, 300, 200) calls SetBannerPos(10, 20) and then SetBannerSize(300, 200).
        Create(_name);
        SXInterfaceADS ads = m_AdsMap.get(_name);
        if (ads != null) {
            ads.SetBannerPos(_x, _y);
            ads.SetBannerSize(_width, _height);
        }
    }

    public void LoadAds(String _name) {
        SXInterfaceADS ads = m_AdsMap.get(_name);
        if (ads != null) {
            ads.LoadAds();
        }
    }

    public void ShowAds(String _name) {
        SXInterfaceADS ads = m_AdsMap.get(_name);
        if (ads != null) {
            ads.ShowAds();
        }
    }

    public void HideAds(String _name) {
        SXInterfaceADS ads = m_AdsMap.get(_name);
        if (ads != null) {
            ads.HideAds();
        }
    }

    public void ForceUpdatePosition(String _name, int _x, int _y) {
        SXInterfaceADS ads = m_AdsMap.get(_name);
        if (ads != null) {
            ads.ForceUpdatePosition(_x, _y);
        }
    }

    public void Destory(String _name) {
        // Removed from the map before the ad is told to destroy itself, so later calls with this
        // name do nothing.
        SXInterfaceADS ads = m_AdsMap.remove(_name);
        if (ads != null) {
            ads.Destory();
        }
    }

    public boolean AdsIsReady(String _name) {
        SXInterfaceADS ads = m_AdsMap.get(_name);
        return ads != null && ads.AdsIsReady();
    }

    /**
     * Whether the SDK registered under the ad's GetSDKID() may be used; false when either is
     * missing.
     */
    public boolean IsPermission(String _name) {
        SXInterfaceADS ads = m_AdsMap.get(_name);
        // The ad and its SDK are linked by the ID both report: the ad's GetSDKID() is the key into
        // SXPluginSDK's SDK map.
        SXInterfaceSDK sdk = ads == null ? null : SXPluginSDK.m_SXInterfaceSDKMap.get(ads.GetSDKID());
        return sdk != null && sdk.IsPermission();
    }
}
