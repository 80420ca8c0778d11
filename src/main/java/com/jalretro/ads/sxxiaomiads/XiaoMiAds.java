/*
 * Holds the single Xiaomi mediation SDK setup: it waits for user consent, initialises the SDK, and
 * tells registered ad objects when they may build. The constructor registers with the plugin SDK
 * and reads stored consent; without it, it waits for onAgreeUserAgreement. m_IsInit is -1 before
 * consent, 0 when init may start or after a failure, 1 during init and 2 after success. On success
 * each ad in m_ADSMap gets PermissinLoad, and a failure is retried on the next activity resume. It
 * also forwards clicks to native custom ads by position id.
 */
package com.jalretro.ads.sxxiaomiads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.ISXUserAgreement;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPermission;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.HashMap;
import java.util.Map;

public class XiaoMiAds implements SXInterfaceSDK, ISXActivity, ISXUserAgreement {

	/**
	 * Keyed by position id; filled by AddNativeCustom and read by the static
	 * NativeCustomPerformClickAd.
	 */
	private Map<String, NativeCustom> nativeCustomMap = new HashMap<String, NativeCustom>();

	@Override
	public Integer GetSDKID() {
		return SDKID;
	}

	public static int SDKID = 160;
	private int m_IsInit = -1;
	private int consentStatus = -1;

	/**
	 * Ads by name; a repeated name replaces the earlier entry, and every entry is notified in
	 * delayLoadAds.
	 */
	private Map<String, SXPermission> m_ADSMap = new HashMap<>();

	@Override
	public void removeSXInterfaceSDK() {
		SXPluginSDK.RemoveSXInterfaceSDK(SDKID);
	}

	@Override
	public void regsiterSXInterfaceSDK() {
		SXPluginSDK.RegisterSXInterfaceSDK(this);
	}

	@Override
	public boolean IsPermission() {
		return m_IsInit == 2;
	}

	@Override
	public void registerSXPluginActivity() {
		SXPluginSDK.RegisterISXActivity(this);
	}

	@Override
	public void removeSXPluginActivity() {

	}

	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {
		// Retries init after onFailed has reset the state to 0.
		if (m_IsInit == 0) {
			initAds();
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
	public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public boolean onActivityBackPressed() {
		return false;
	}
	
	public void AddNativeCustom(String strPosId, NativeCustom mmNativeCustom)
	{
		this.nativeCustomMap.put(strPosId, mmNativeCustom);
	}
	
	public static void NativeCustomPerformClickAd(String strPosId)
	{
		Log.d("SXADS", "NativeCustomPerformClickAd:" + strPosId);
		// Unknown position ids are ignored.
		if( XiaoMiAds.Singleton().nativeCustomMap.containsKey(strPosId) )
		{
			Log.d("SXADS", "NativeCustomPerformClickAd:" + "111");
			NativeCustom mmNativeCustom = XiaoMiAds.Singleton().nativeCustomMap.get(strPosId);
			mmNativeCustom.onPerformClickAd();
		}
	}
	

	private static final String SP_PROTOCOL_KEY = "user_consent_status";
	private static final String SP_NAME = "SharedPreferences";
	private Activity m_Activity;

	private XiaoMiAds() {
		regsiterSXInterfaceSDK();
		registerSXPluginActivity();
		m_Activity = SXPluginSDK.GetActivity();
		SharedPreferences preferences = m_Activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Consent is kept in the "SharedPreferences" file; any stored value other than -1 counts
		// as agreed.
		consentStatus = preferences.getInt(SP_PROTOCOL_KEY, -1);
		if (consentStatus == -1) {
			SXPluginSDK.RegisterISXUserAgreement(this);
		} else {
			onAgreeUserAgreement();
		}
	}

	private static XiaoMiAds m_Instance = null;

	/**
	 * Built on first call; the constructor needs SXPluginSDK.GetActivity, and ActivityOnCreate
	 * calls this to build it when the activity is created.
	 */
	public static XiaoMiAds Singleton() {
		if (m_Instance == null)
			m_Instance = new XiaoMiAds();
		return m_Instance;
	}

	/**
	 * Starts SDK init only in state 0; other states return this unchanged, so chaining AddAds
	 * always works.
	 */
	public XiaoMiAds Init() {
		return initAds();
	}

	public void AddAds(String strAdsName, SXPermission mSXPermission) {
		m_ADSMap.put(strAdsName, mSXPermission);
	}

	/**
	 * Activity onCreate
	 */
	public static void ActivityOnCreate() {
		Singleton();
	}

	private XiaoMiAds initAds() {
		// Moving to 1 before calling the SDK makes repeat calls during init do nothing.
		if (m_IsInit == 0) {
			m_IsInit = 1;
			ApplicationInfo pInfo = SXPluginSDK.GetAppInfo();
			// The app id is read as an int meta-data value, with -1 meaning absent or not an int,
			// and then read as a string; for example an int 12345 is passed as "12345".
			int iAppId = pInfo.metaData.getInt("XiaoMiAds_APP_ID", -1);

			String strAppId = iAppId == -1 ? (pInfo.metaData.getString("XiaoMiAds_APP_ID"))
					: ("" + iAppId);
			MiMoNewSdk.init(SXPluginSDK.GetApplication(),strAppId,pInfo.packageName, new MIMOAdSdkConfig.Builder()
							.setDebug(false)
							.build(), new IMediationConfigInitListener() {
				@Override
				public void onSuccess() {
					Log.i("SXADS", "XiaoMiAds Init Success");
					m_IsInit = 2;
					// Ads whose Create ran earlier are waiting at m_LogicCreate 1 and build now.
					delayLoadAds();
				}

				@Override
				public void onFailed(int error) {
					Log.i("SXADS", "XiaoMiAds Init Failed, ErrorCode: "
							+ error);
					m_IsInit = 0;
				}
			});
		}
		return this;
	}

	private void delayLoadAds()
	{
		for (Map.Entry<String, SXPermission> entry : m_ADSMap.entrySet()) {
			entry.getValue().PermissinLoad();
		}
	}

	public int IsInit() {
		return m_IsInit;
	}

	@Override
	public void onAgreeUserAgreement() {
		// Only the first agreement is written; commit writes it synchronously.
		if (consentStatus == -1) {
			SharedPreferences preferences = m_Activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(SP_PROTOCOL_KEY, 1);
			editor.commit();
		}
		// Forcing 0 makes initAds run whatever the earlier state, so an agreement during or after
		// init starts it again.
		m_IsInit = 0;
		initAds();
	}
}
