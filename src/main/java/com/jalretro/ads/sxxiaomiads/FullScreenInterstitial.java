/*
 * Wraps the Xiaomi mediation full-screen interstitial behind the SXInterfaceADS plugin interface,
 * with both image and view sized 1080x1920. Init stores the names, activity and listener and
 * registers the instance with XiaoMiAds. Create builds the SDK objects at once when XiaoMiAds
 * reports IsInit() == 2, and otherwise leaves that to PermissinLoad. LoadAds requests an ad, the
 * load callbacks keep it in mInterstitial, and ShowAds displays it. An optional "Time" param sets
 * how many seconds must pass before a show and again after each closed ad, counted by a background
 * Timer. All SDK calls go through runOnUiThread.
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

public class FullScreenInterstitial implements SXInterfaceADS, SXPermission, MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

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
     * -1 until Create runs, 1 when Create had to defer building the SDK objects, and 0 once
     * create() has been called.
     */
    private int m_LogicCreate = -1;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Interval state shared by the timer thread and the UI callbacks: mCurTime counts seconds
     * toward mFullTime, mTiming says the count is running, and mTimeFull says the target was
     * reached and a show is allowed.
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
                mAdConfig.viewWidth = 1080;
                mAdConfig.viewHeight = 1920;
                mAdConfig.setInsertActivity(activity);
            }
        });
    }

    private void load(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns quietly while create() has not run, for example while Create is waiting
                // for PermissinLoad. Because create() and load() both go through runOnUiThread
                // from the same caller, a create followed by a load keeps its order.
                if (mInterstitialAd == null){
                    return;
                }
                mInterstitialAd.load(mAdConfig, FullScreenInterstitial.this);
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
                        // The interaction listener is attached only here, so onAdShown, onAdClosed
                        // and the other interaction callbacks can only arrive for an ad shown
                        // through this path.
                        mInterstitial.setInteractionListener(FullScreenInterstitial.this);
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
        // With an empty unit ID nothing is set up and IsCreated stays false.
        if (mAdsUnitID.isEmpty()){
            return;
        }
        mIsCreated = true;
        mFullTime = 0;
        // isNull is true for a missing key or a JSON null. optInt gives 0 for a value it cannot
        // read as a number, which leaves the timer off.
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
            // The first tick comes after one second, then one every second. Example with Time = 3:
            // ticks make mCurTime 1, 2, 3; at 3 it resets to 0, counting stops and mTimeFull
            // allows a show until onAdClosed restarts the count.
            mTimer.schedule(mTimerTask, 1000, 1000);
        }

        // When XiaoMiAds.Singleton().IsInit() returns 2, the SDK objects are built now. Otherwise
        // m_LogicCreate = 1 leaves the build for PermissinLoad.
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

        // activity and adListener are read before registering, since create(), load(), show() and
        // every callback use them.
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
        // True from a successful load until the ad closes, a load error arrives or destroy runs.
        return mInterstitial != null;
    }

    @Override
    public boolean IsCreated() {
        return mIsCreated;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
        // A null ad in the success callback is reported to the listener as a load failure.
        if(mMFullScreenInterstitialAd != null) {
            mInterstitial = mMFullScreenInterstitialAd;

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
        // Clears any earlier ad, so AdsIsReady turns false after a failed reload.
        mInterstitial = null;

        if (adListener != null) {
            adListener.onAdFailedToLoad(mAdsName, mMAdError.toString());
        }
        Log.i("SXADS", "Interstitial Load Failed: " + mMAdError.toString());
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {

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
        // This applies only after a timed show. Counting restarts from 0, since mCurTime was reset
        // when the target was reached, so the next show waits a full interval again.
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
        // Reports the render failure to the listener as a close. mInterstitial is not cleared
        // here, so AdsIsReady still returns true.
        Log.i("SXADS", "Interstitial onAdRenderFail");
        if (adListener != null) {
            adListener.onAdClosed(mAdsName);
        }
    }

    @Override
    public void PermissinLoad() {
        // Runs the deferred setup at most once. m_LogicCreate is 1 only when Create ran before
        // XiaoMiAds reported 2, and setting it to 0 makes later calls do nothing. The ad is then
        // loaded straight away, queued behind create() on the UI thread.
        if(1 == m_LogicCreate) {
            create();
            m_LogicCreate = 0;
            LoadAds();
        }
    }
}
