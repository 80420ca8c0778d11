/*
 * Contract for one ad. SXADSWrapper calls Init, SetOtherParam and Create in that order, then
 * routes the game's load, show, hide, position and destroy calls to it by ad name. GetSDKID links
 * the ad to its SXInterfaceSDK for permission checks.
 */
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

/**
 * One ad that SXADSWrapper makes from the ads config and drives by name.
 */
public interface SXInterfaceADS {
    Integer GetSDKID();
    void Init(String adsName, String adsUnitID);
    void SetOtherParam(JSONObject param);
    void Create();
    void SetBannerSize(int width, int height);
    void SetBannerSize(int width);
    void SetBannerPos(int x, int y);
    void SetBannerPos(int pos);
    void ForceUpdatePosition(int x, int y);
    void LoadAds();
    void ShowAds();
    void HideAds();
    void Destory();
    boolean AdsIsReady();
    boolean IsCreated();
}
