/*
 * Connects the Xiaomi game center SDK to the plugin host by registering one shared instance as the
 * activity, application, exit and user-agreement handler. ApplicationOnCreate registers the
 * application hooks. ActivityOnCreate registers the activity hooks, caches the activity and reads
 * a stored consent flag. If consent was never recorded, login waits for the host to call
 * onAgreeUserAgreement; otherwise that method runs at once. Agreeing stores the flag and starts
 * Xiaomi login, and ExiteGame sends exit requests to the Xiaomi exit dialog. The lifecycle
 * callbacks do nothing, and back press returns false.
 */
package com.jalretro.channel.sxxiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.ISXApplication;
import com.jalretro.sxpluginsdk.ISXGameExite;
import com.jalretro.sxpluginsdk.ISXUserAgreement;
import com.jalretro.sxpluginsdk.SXInterfaceOtherSDK;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;

public class XiaoMiSingle implements ISXApplication, ISXActivity, SXInterfaceOtherSDK, ISXGameExite, ISXUserAgreement {
    public static void ActivityOnCreate() {
        Singleton().initActivity();
    }
    public static void ApplicationOnCreate() {
        Singleton().initApplication();
    }

    // Single Instance
    public static XiaoMiSingle instance;
    /**
     * Creates the instance on first call. Both static entry points go through here, so the
     * application and activity hooks share one object and its consent state.
     */
    public static XiaoMiSingle Singleton() {
        if (instance == null) {
            instance = new XiaoMiSingle();
        }
        return instance;
    }

    public Activity activity;

    // -1代表未处理协议，1代表同意协议
    public int consentStatus = -1;

    public final void initActivity() {
        registerSXPluginActivity();

        // activity must be set before the preferences read below and before onAgreeUserAgreement
        // or login use it.
        activity = SXPluginSDK.GetActivity();

        // Makes this object's ExiteGame the handler for exit requests from the plugin host.
        SXPluginSDK.GameExiteProxy = this;

        SharedPreferences sp = activity.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        consentStatus = sp.getInt("user_consent_status", -1);
        // Example: on first launch the read gives -1, so the agreement handler is registered and
        // login waits. After an earlier agreement the stored 1 goes straight to login.
        if(consentStatus == -1) {
            SXPluginSDK.RegisterISXUserAgreement(this);
        } else {
            onAgreeUserAgreement();
        }
    }

    public final void initApplication() {
        registerSXPluginApplication();
    }

    @Override
    public void onConfigurationChanged(Configuration _newConfig) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    @Override
    public void registerSXPluginActivity() {
        SXPluginSDK.RegisterISXActivity(this);
    }

    @Override
    public void registerSXPluginApplication() {
        SXPluginSDK.RegisterISXApplication(this);
    }

    @Override
    public void removeSXPluginActivity() {
        SXPluginSDK.RemoveISXActivity(this);
    }

    @Override
    public void removeSXPluginApplication() {
        SXPluginSDK.RemoveISXApplication(this);
    }


    public boolean initialized;
    public String sdkName;
    @Override
    public String GetSDKName() {
        return sdkName;
    }

    @Override
    public void Init(JSONObject _param) {
        // Only the first Init call takes effect, and later calls keep the first SDKName. optString
        // does not throw when the key is absent.
        if(initialized) {
            return;
        }
        initialized = true;
        sdkName = _param.optString("SDKName");
    }

    @Override
    public void onAgreeUserAgreement() {
        // The flag is written only when none was stored. The in-memory consentStatus is not
        // updated here, so it stays -1 for this session.
        if(consentStatus == -1) {
            SharedPreferences sp = activity.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("user_consent_status", 1);
            // commit writes synchronously, so the flag is on disk before login starts.
            editor.commit();
        }

        login();
    }

    @Override
    public void ExiteGame() {
        // Reads the activity again from the plugin SDK instead of using the cached field.
        Activity activity = SXPluginSDK.GetActivity();
        MiCommplatform.getInstance().miAppExit(activity, new ExitListener(this));
    }

    public final void login() {
        // onUserAgreed runs before miLogin on every login, including launches where consent was
        // already stored.
        MiCommplatform.getInstance().onUserAgreed(activity);
        MiCommplatform.getInstance().miLogin(activity, new LoginListener(this));
    }
}
