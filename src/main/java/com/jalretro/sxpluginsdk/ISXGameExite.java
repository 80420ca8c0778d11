/*
 * The single method SXPluginSDK.ExiteGame forwards to when a proxy is set.
 */
package com.jalretro.sxpluginsdk;

/**
 * Takes the game's exit request when set as SXPluginSDK.GameExiteProxy.
 */
public interface ISXGameExite {
    void ExiteGame();
}
