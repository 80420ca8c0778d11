/*
 * Listener that SXPluginSDK.AgreeUserAgreement calls once and then drops.
 */
package com.jalretro.sxpluginsdk;

/**
 * Told once the player accepts the user agreement.
 */
public interface ISXUserAgreement {
    void onAgreeUserAgreement();
}
