/*
 * Sink for ad events: ads read it through SXPluginSDK.GetADSListener, and SXADSListenerCreator
 * turns each event into a script call.
 */
package com.jalretro.sxpluginsdk;

/**
 * Ad events, each under the ad's name.
 */
public interface SXADSListener {
    void onAdLoaded(String _name);
    void onAdFailedToLoad(String _name, String _error);
    void onAdOpened(String _name);
    void onAdClosed(String _name);
    void onAdRewarded(String _name, String _tag, float _reward);
}
