/*
 * Adapts the Xiaomi mediation full-screen interstitial to the SXInterfaceADS plugin interface,
 * here with a 1080x1920 image in a 450x300 view. The call order is Init, SetOtherParam, Create,
 * then LoadAds and ShowAds. Create either builds the SDK objects at once or, when XiaoMiAds does
 * not report IsInit() == 2, defers them to PermissinLoad. Loaded ads are held in mInterstitial and
 * removed on close or load error. An optional "Time" param gates shows behind a per-second Timer
 * that sets mTimeFull once the count is reached. Results flow back through the SXADSListener as
 * loaded, failed, opened and closed events.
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
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Interstitial implements SXInterfaceADS, SXPermission, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private String mAdsUnitID;
    private String mAdsName;
    private JSONObject mOtherParm;
    private boolean mIsCreated;

    private Activity activity;
    private SXADSListener adListener;

    private MMFullScreenInterstitialAd mInterstitial;
    private MMAdFullScreenInterstitial mInterstitialAd;
    private MMAdConfig mAdConfig;

    /**
     * Deferred-create marker: -1 before Create, 1 while waiting for PermissinLoad, and 0 after
     * create() has run.
     */
    private int m_LogicCreate = -1;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Written by the timer thread and read or reset by show() and onAdClosed. The count only
     * advances while mTiming is true.
     */
    private int mCurTime;
    private int mFullTime;
    private boolean mTiming;
    private boolean mTimeFull;

    private void create(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new MMAdFullScreenInterstitial(activity, mAdsUnitID);
                mInterstitialAd.onCreate();

                mAdConfig = new MMAdConfig();
                mAdConfig.supportDeeplink = true;
                mAdConfig.imageWidth = 1080;
                mAdConfig.imageHeight = 1920;
                // The view size is set apart from the image size, which is full-screen.
                mAdConfig.viewWidth = 450;
                mAdConfig.viewHeight = 300;
                mAdConfig.setInsertActivity(activity);
            }
        });
    }

    private void load(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns without loading when create() has not run yet. create() and load() are
                // both posted through runOnUiThread, so calling them in that order runs them in
                // that order.
                if (mInterstitialAd == null){
                    return;
                }
                mInterstitialAd.load(mAdConfig, Interstitial.this);
            }
        });
    }

    private void show(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null) {
                    // With an interval set, show only once it has elapsed
                    if (mFullTime <= 0 || (mFullTime > 0 && mTimeFull)) {
                        // Example: with Time = 10, this runs only after ten timer ticks. Without
                        // Time, mFullTime is 0 and any loaded ad is shown.
                        mInterstitial.showAd(activity);
                    }
                }
            }
        });
    }

    private void destroy(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null){
                    mInterstitial.onDestroy();
                    mInterstitial = null;
                }
                mInterstitialAd = null;
                mAdConfig = null;
                mIsCreated = false;
                if (mTimer != null){
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
    }

    @Override
    public Integer GetSDKID() {
        return XiaoMiAds.SDKID;
    }

    @Override
    public void Create() {
        // An empty unit ID skips all setup, so IsCreated keeps returning false.
        if (mAdsUnitID.isEmpty()){
            return;
        }
        mIsCreated = true;
        mFullTime = 0;
        // A missing, null or non-numeric "Time" leaves mFullTime at 0, and no timer is started.
        if (mOtherParm != null && !mOtherParm.isNull("Time")){
            mFullTime = mOtherParm.optInt("Time");
        }
        if (mFullTime > 0) {
            mTiming = true;
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mTiming) {
                        mCurTime++;
                        Log.i("SXADS", String.format("curTime: %d", mCurTime));
                        if (mCurTime >= mFullTime) {
                            mCurTime = 0;
                            mTiming = false;
                            mTimeFull = true;
                        }
                    }
                }
            };
            // One-second delay, then a tick every second. Example with Time = 5: on the fifth tick
            // mCurTime returns to 0, mTiming turns false and mTimeFull turns true.
            mTimer.schedule(mTimerTask, 1000, 1000);
        }

        // With XiaoMiAds reporting 2, the SDK objects are built now. Otherwise m_LogicCreate = 1
        // lets PermissinLoad build them and load an ad later.
        if (XiaoMiAds.Singleton().IsInit() == 2) {
            create();
            m_LogicCreate = 0;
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

        // Must run before Create, which reads mAdsUnitID, and before any call that uses activity
        // or adListener.
        XiaoMiAds.Singleton().Init().AddAds(mAdsName, this);
    }

    @Override
    public void SetOtherParam(JSONObject param) {
        mOtherParm = param;
    }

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

    @Override
    public void ShowAds() {
        show();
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
        // Ready from a successful load until the ad closes, a load error arrives or destroy runs.
        return mInterstitial != null;
    }

    @Override
    public boolean IsCreated() {
        return mIsCreated;
    }

    @Override
    public void PermissinLoad() {
        // Does anything only while m_LogicCreate is 1. Resetting it to 0 stops repeat calls from
        // building a second set of SDK objects.
        if(1 == m_LogicCreate) {
            create();
            m_LogicCreate = 0;
            LoadAds();
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
        if(mMFullScreenInterstitialAd != null) {
            mInterstitial = mMFullScreenInterstitialAd;
            // The interaction listener is attached as soon as the ad loads, so the show and close
            // callbacks come back to this object.
            mInterstitial.setInteractionListener(this);

            if (adListener != null) {
                adListener.onAdLoaded(mAdsName);
            }
            Log.i("SXADS", "Interstitial Loaded");
        }else{
            if (adListener != null) {
                adListener.onAdFailedToLoad(mAdsName, "mInterstitial load error");
            }
            Log.i("SXADS", "Interstitial Load Failed: list is null");
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mMAdError) {
        // Dropping the old ad keeps AdsIsReady false after a failed reload.
        mInterstitial = null;

        if (adListener != null) {
            adListener.onAdFailedToLoad(mAdsName, mMAdError.toString());
        }
        Log.i("SXADS", "Interstitial Load Failed: " + mMAdError.toString());
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
        // Forwarded to the listener as an opened event.
        Log.i("SXADS", "Interstitial onAdShown");
        if (adListener != null) {
            adListener.onAdOpened(mAdsName);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {

    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        // The wait starts over only after a timed show. mCurTime is already 0, so the next show
        // needs a full interval again.
        if(mTimeFull){
            mTimeFull = false;
            mTiming = true;
        }

        // The shown ad is spent; AdsIsReady stays false until the next load.
        mInterstitial = null;
        Log.i("SXADS", "Interstitial Closed");
        if (adListener != null) {
            adListener.onAdClosed(mAdsName);
        }
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mMFullScreenInterstitialAd, int i, String s) {
        // Reported to the listener as a close. mInterstitial stays set, so AdsIsReady still
        // returns true.
        Log.i("SXADS", "Interstitial onAdRenderFail");
        if (adListener != null) {
            adListener.onAdClosed(mAdsName);
        }
    }
}
