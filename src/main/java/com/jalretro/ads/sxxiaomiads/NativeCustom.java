/*
 * Adapter for a native ad that the game draws itself. It builds the SDK's native loader on the UI
 * thread, loads one ad, keeps it for clicks and reports load results to the plug-in listener.
 * Create either builds and loads at once, when XiaoMiAds reports state 2, or records that it is
 * waiting so that PermissinLoad can do it later. All SDK work is posted to the UI thread. Init
 * must run before Create, because Create reads the unit id and the activity that Init stores.
 */
package com.jalretro.ads.sxxiaomiads;

import android.app.Activity;
import android.util.Log;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.nativead.MMAdNative;
import com.xiaomi.ad.mediation.nativead.MMNativeAd;

import org.json.JSONObject;

/**
 * Native custom ad adapter: the game draws the ad itself and passes the player's click through
 * XiaoMiAds.NativeCustomPerformClickAd. Loads one native ad as soon as it can and reports events to
 * the plugin listener under mAdsName.
 */
public class NativeCustom implements SXInterfaceADS, SXPermission, MMAdNative.NativeAdListener, MMNativeAd.NativeAdInteractionListener {

    private String mAdsUnitID;
    private String mAdsName;
    private boolean mIsCreated;

    /**
     * Taken from SXPluginSDK in Init; every SDK step is posted to the UI thread through it.
     */
    private Activity activity;
    private SXADSListener adListener;

    /**
     * Set by onNativeAdLoaded and cleared on a load error or by destroy; AdsIsReady and clicks
     * both go by it.
     */
    private MMNativeAd mNativeAd;
    private MMAdNative mAdNative;
    private MMAdConfig mAdConfig;

    /**
     * -1 means Create has not run, 1 means creation is waiting for PermissinLoad, and 0 means the
     * SDK objects have been requested.
     */
    private int m_LogicCreate = -1;

    private void create(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the runnable so the loader is made on the UI thread.
                mAdNative = new MMAdNative(activity, mAdsUnitID);
                mAdNative.onCreate();

                mAdConfig = new MMAdConfig();
                mAdConfig.supportDeeplink = true;
            }
        });
    }

    private void load(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null before create() has run and after destroy(), so a load at those times does
                // nothing.
                if (mAdNative == null){
                    return;
                }
                // The SDK answers to this object's onNativeAdLoaded or onNativeAdLoadError.
                mAdNative.load(mAdConfig, NativeCustom.this);
            }
        });
    }

    private void destroy(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNativeAd = null;
                mAdNative = null;
                mAdConfig = null;
                // Cleared on the UI thread, so IsCreated keeps returning true until this runnable
                // has run.
                mIsCreated = false;
            }
        });
    }

    /**
     * The game's click on the ad it draws; ignored when no ad is loaded.
     */
    public void onPerformClickAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the runnable, when the click actually executes, not when
                // the game asked for it.
                if (mNativeAd == null) {
                    Log.i("SXADS", "NativeCustom onPerformClickAd: no ad loaded");
                    return;
                }
                mNativeAd.performClick();
            }
        });
    }

    @Override
    public Integer GetSDKID() {
        return XiaoMiAds.SDKID;
    }

    @Override
    public void Create() {
        // An empty unit id leaves the ad uncreated, and IsCreated stays false.
        if (mAdsUnitID.isEmpty()){
            return;
        }
        mIsCreated = true;
        if (XiaoMiAds.Singleton().IsInit() == 2) {
            // create() and load() both post to the UI thread, which runs them in order, so the
            // load finds the loader already built.
            create();
            m_LogicCreate = 0;
            LoadAds();
        }else{
            m_LogicCreate = 1;
        }
    }

    @Override
    public void Init(String adsName, String adsUnitID) {
        mAdsName = adsName;
        mAdsUnitID = adsUnitID;

        activity = SXPluginSDK.GetActivity();
        adListener = SXPluginSDK.GetADSListener();

        // Registered under its ad name and also under its unit id, which is the id the game's
        // click passes to NativeCustomPerformClickAd.
        XiaoMiAds.Singleton().Init().AddAds(mAdsName, this);
        XiaoMiAds.Singleton().AddNativeCustom(mAdsUnitID, this);
    }

    @Override
    public void SetOtherParam(JSONObject param) {

    }

    /**
     * Placement and size have no meaning for an ad the game draws, so these methods are empty.
     */
    @Override
    public void SetBannerSize(int width, int height) {

    }

    @Override
    public void SetBannerSize(int width) {

    }

    @Override
    public void SetBannerPos(int x, int y) {

    }

    @Override
    public void SetBannerPos(int pos) {

    }

    @Override
    public void ForceUpdatePosition(int x, int y) {

    }

    @Override
    public void LoadAds() {
        load();
    }

    /**
     * Nothing to show here, since the game draws the ad itself.
     */
    @Override
    public void ShowAds() {

    }

    @Override
    public void HideAds() {

    }

    @Override
    public void Destory() {
        destroy();
    }

    @Override
    public boolean AdsIsReady() {
        return mNativeAd != null;
    }

    @Override
    public boolean IsCreated() {
        return mIsCreated;
    }

    @Override
    public void PermissinLoad() {
        // Acts only in the waiting state 1 and then moves to 0, so a repeated call never builds
        // the loader twice.
        if(1 == m_LogicCreate) {
            create();
            m_LogicCreate = 0;
            LoadAds();
        }
    }

    @Override
    public void onNativeAdLoaded(MMNativeAd ad) {
        mNativeAd = ad;
        // Routes the ad's clicks back to onAdClicked.
        mNativeAd.setInteractionListener(this);
        if (adListener != null) {
            adListener.onAdLoaded(mAdsName);
        }
        Log.i("SXADS", "NativeCustom Loaded");
    }

    @Override
    public void onNativeAdLoadError(MMAdError mMAdError) {
        // Cleared so that AdsIsReady reports false after a failed load.
        mNativeAd = null;
        if (adListener != null) {
            adListener.onAdFailedToLoad(mAdsName, mMAdError.toString());
        }
        Log.i("SXADS", "NativeCustom Load Failed: " + mMAdError.toString());
    }

    @Override
    public void onAdClicked(MMNativeAd ad) {
        // Clicks are only logged; the listener receives no event for them.
        Log.i("SXADS", "NativeCustom onAdClicked");
    }
}
