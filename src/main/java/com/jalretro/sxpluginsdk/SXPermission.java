/*
 * NativeCustom implements this to build and load its ad when PermissinLoad is called.
 */
package com.jalretro.sxpluginsdk;

/**
 * An ad whose creation waits until its SDK is initialised.
 */
public interface SXPermission {
    void PermissinLoad();
}
