/*
 * Wraps the Xiaomi mediation rewarded-video ad behind the plugin SDK's ad interface. Init stores
 * the ad name, unit id, activity and listener, and registers this object with the XiaoMiAds
 * singleton. Create builds the SDK loader at once if that singleton reports init state 2;
 * otherwise it waits until the singleton calls PermissinLoad. Load, show and teardown run on the
 * UI thread. Load results arrive through the RewardVideoAdListener callbacks, which store the
 * loaded ad in mRewardVideo, and that field is what readiness checks. A close is reported either
 * by the SDK's onAdClosed or by the activity resuming after a pause during a show, with mIsOpened
 * keeping the two from both reporting.
 */
package com.jalretro.ads.sxxiaomiads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RewardBasedVideo implements SXInterfaceADS,
		SXPermission, ISXActivity, MMAdRewardVideo.RewardVideoAdListener,
		MMRewardVideoAd.RewardVideoAdInteractionListener {
	@Override
	public Integer GetSDKID() {
		return XiaoMiAds.SDKID;
	}

	/**
	 * mRewardVideoAd is the loader built in create(); mRewardVideo is a loaded ad waiting to be
	 * shown, so non-null means ready.
	 */
	private MMAdRewardVideo mRewardVideoAd = null;
	private MMRewardVideoAd mRewardVideo = null;
	/**
	 * mIsOpened tracks the show cycle: -1 idle, 1 after showAd is called, 2 once the host activity
	 * pauses. Resume from 2, or the SDK's close, reports the close once and returns to -1.
	 */
	private int mIsOpened = -1;
	private Activity activity = null;
	private SXADSListener adListener = null;
	private String mAdsName;
	private JSONObject mOtherParm = null;
	/**
	 * -1 before Create, 0 once the loader is built and loads are allowed, 1 while Create waits for
	 * SDK init; PermissinLoad moves 1 to 0.
	 */
	private int m_LogicCreate = -1;

	@Override
	public void Create() {
		// Init must run first, since it sets mAdsUnitID and activity; an empty unit id leaves
		// IsCreated false and builds nothing.
		if(mAdsUnitID.isEmpty())
			return;
		mIsCreated = true;
		registerSXPluginActivity();
		// State 2 means the Xiaomi SDK init reported success.
		if (XiaoMiAds.Singleton().IsInit() == 2) {
			create();
			m_LogicCreate = 0;
		} else {
			m_LogicCreate = 1;
		}
	}

	private void create() {
		// The config asks for deep links and 1080x1920 image and view sizes, and hands the host
		// activity to the reward video screen.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mRewardVideoAd = new MMAdRewardVideo(activity, mAdsUnitID);
				mRewardVideoAd.onCreate();
				//AdConfig
				mAdConfig = new MMAdConfig();
				mAdConfig.supportDeeplink = true;
				mAdConfig.imageWidth = 1080;
				mAdConfig.imageHeight = 1920;
				mAdConfig.viewWidth = 1080;
				mAdConfig.viewHeight = 1920;
				mAdConfig.setRewardVideoActivity(activity);
			}
		});
	}

	/**
	 * mLoading blocks overlapping loads; it is cleared by a load result or by the timer after
	 * mLoadOutTime ms (10000, i.e. 10 s).
	 */
	private boolean mLoading = false;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private int mLoadOutTime = 10*1000;
	private MMAdConfig mAdConfig;

	private void startLoadingTime(){
		mLoading = true;
		if(mTimer == null){
			mTimer = new Timer();
		}
		if(mTimerTask == null){
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					endLoadingTime();
				}
			};
		}
		// The first run comes after 10 s, and endLoadingTime then cancels both timer and task, so
		// it acts once: a load with no callback within 10 s stops blocking new loads.
		mTimer.schedule(mTimerTask, mLoadOutTime, mLoadOutTime);
	}

	/**
	 * Both are dropped because a cancelled Timer cannot schedule again; the next startLoadingTime
	 * creates fresh ones.
	 */
	private void endLoadingTime(){
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}

		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		mLoading = false;
	}

	private void load(){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips the request if the loader isn't built or a load is pending; the result
				// comes back to onRewardVideoAdLoaded or onRewardVideoAdLoadError.
				if(mRewardVideoAd == null || mLoading)
					return;
				startLoadingTime();
				mRewardVideoAd.load(mAdConfig,RewardBasedVideo.this);
			}
		});
	}

	private void show(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mRewardVideo == null)
					return;
				// Set before showAd so the pause caused by the ad screen can move it to 2.
				mIsOpened = 1;
				mRewardVideo.showAd(activity);
			}
		});
	}

	private void destroy(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// m_LogicCreate is left at 0, so a later LoadAds reaches load but stops at its
				// null check.
				mRewardVideoAd =  null;
				mRewardVideo = null;
				mAdConfig = null;
				mIsCreated = false;
				removeSXPluginActivity();
			}
		});

	}

	private String mAdsUnitID;

	@Override
	public void Init(String strAdsName, String strInitData) {
		this.mAdsName = strAdsName;
		// The init data string is taken as the ad unit id.
		this.mAdsUnitID = strInitData;
		this.activity = SXPluginSDK.GetActivity();
		this.adListener = SXPluginSDK.GetADSListener();
		XiaoMiAds.Singleton().Init().AddAds(this.mAdsName, this);
	}

	@Override
	public void SetOtherParam(JSONObject otherParam) {
		this.mOtherParm = otherParam;
	}

	@Override
	public void LoadAds() {
		// Before the loader exists nothing loads here; PermissinLoad does the first load after a
		// deferred create.
		if(m_LogicCreate == 0)
			load();
	}

	@Override
	public void ShowAds() {
		show();
	}

	@Override
	public void Destory() {
		destroy();
	}

	@Override
	public boolean AdsIsReady() {
		// Asking for readiness also starts a load while no ad is held, so a false answer is
		// followed by a load attempt.
		if(mRewardVideo == null)
			LoadAds();
		return mRewardVideo != null;
	}

	@Override
	public void ForceUpdatePosition(int x, int y) {

	}

	@Override
	public void HideAds() {

	}

	@Override
	public void SetBannerPos(int iPos) {

	}

	@Override
	public void SetBannerPos(int x, int y) {

	}

	@Override
	public void SetBannerSize(int iPos) {

	}

	@Override
	public void SetBannerSize(int w, int h) {

	}

	@Override
	public boolean IsCreated() {
		return mIsCreated;
	}

	private boolean mIsCreated = false;

	/**
	 * 关闭广告
	 */
	private void closeRewardVideo() {
		// The shown ad is spent, so readiness turns false and the next ask loads a new one.
		mRewardVideo = null;
		if (adListener != null) {
			adListener.onAdClosed(mAdsName);
		}
	}

	@Override
	public void registerSXPluginActivity() {
		SXPluginSDK.RegisterISXActivity(this);
	}

	@Override
	public void removeSXPluginActivity() {
		SXPluginSDK.RemoveISXActivity(this);

	}

	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityPause() {
		// Only an ad started by show moves to 2; pauses while idle change nothing.
		if (mIsOpened == 1)
			mIsOpened = 2;
	}

	@Override
	public void onActivityResume() {
		// Returning to the activity after the ad screen is treated as a close, unless the SDK's own
		// onAdClosed already reported it.
		if(mIsOpened == 2){
			mIsOpened = -1;
			closeRewardVideo();
		}
	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onActivityNewIntent(Intent intent) {

	}

	@Override
	public void onActivityDestroy() {

	}

	@Override
	public void onActivityRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

	}

	@Override
	public boolean onActivityBackPressed() {
		return false;
	}

	@Override
	public void PermissinLoad() {
		// XiaoMiAds calls this for every registered ad after SDK init succeeds; only a Create that
		// was deferred acts here.
		if(1 == m_LogicCreate){
			create();
			m_LogicCreate = 0;
			LoadAds();
		}
	}


	@Override
	public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
		mRewardVideo = ad;
		endLoadingTime();
		// A null ad is reported as a load failure.
		if (mRewardVideo != null) {
			// Needed so the show callbacks (shown, reward, skip, close) come to this object.
			mRewardVideo.setInteractionListener(this);
			if (adListener != null) {
				adListener.onAdLoaded(mAdsName);
			}
			Log.i("SXADS",
					"RewardVideo Loaded");
		} else {
			if (adListener != null) {
				adListener.onAdFailedToLoad(mAdsName,
						"RewardVideoAd is null");
			}
			Log.i("SXADS",
					"RewardVideo Load Failed: ad is null");
		}
	}

	@Override
	public void onRewardVideoAdLoadError(MMAdError error) {
		endLoadingTime();
		// Drops any earlier ad, so AdsIsReady turns false after a failed load.
		mRewardVideo = null;
		if (adListener != null) {
			adListener.onAdFailedToLoad(mAdsName,
					error.toString());
		}
		Log.i("SXADS",
				"RewardVideo Load Failed: " + error.toString());
	}

	@Override
	public void onAdShown(MMRewardVideoAd ad) {
		Log.i("SXADS",
				"RewardVideo onAdShown");
	}

	@Override
	public void onAdClicked(MMRewardVideoAd ad) {
		Log.i("SXADS",
				"RewardVideo onAdClicked");
	}

	@Override
	public void onAdError(MMRewardVideoAd ad, MMAdError error) {
		Log.i("SXADS",
				"RewardVideo onAdError:"+error.toString());
	}

	@Override
	public void onAdVideoComplete(MMRewardVideoAd ad) {
		Log.i("SXADS",
				"RewardVideo onAdVideoComplete");
	}

	@Override
	public void onAdClosed(MMRewardVideoAd ad) {
		// Skipped when the return to the activity already reported this show's close.
		if (mIsOpened != -1) {
			mIsOpened = -1;
			closeRewardVideo();
		}
		Log.i("SXADS",
				"RewardVideo onAdClosed");
	}

	@Override
	public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
		Log.i("SXADS",
				"RewardVideo onAdReward");
		// The SDK's reward object is not passed on; the listener gets "complete" with amount 0.
		if (adListener != null) {
			adListener.onAdRewarded(mAdsName,
					"complete", 0.0f);
		}
	}

	@Override
	public void onAdVideoSkipped(MMRewardVideoAd ad) {
		// Skips go through onAdRewarded too, told apart only by the "skip" string.
		if (adListener != null) {
			adListener.onAdRewarded(mAdsName,
					"skip", 0.0f);
		}
		Log.i("SXADS",
				"RewardVideo onAdVideoSkipped");
	}
}
