/*
 * Tests the ad path from SXPluginSDKCreator through SXADSWrapper to the ad classes and back to the
 * script. Each test starts the host with TestHost, installs a config of four ads, drives the ads
 * by name, and idles the main looper so posted UI work and SDK callbacks run. Results are read
 * from the evalString log, which holds the scripts sent to cc.ADSMgr, and from the SXADS log. The
 * ad SDK shows dialogs as its ad screen, and pressing their buttons stands for the player's
 * choice.
 */
package com.jalretro.sxpluginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.jalretro.ads.sxxiaomiads.XiaoMiAds;
import com.jalretro.example.GameActivity;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Ad SDK init, the ads through SXPluginSDKCreator, permission and the native click. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Four ads, one for each adapter; only Full carries "Time", the one-second gap between shows
     * that the flow test waits out.
     */
    private static final String ADS = "{"
            + "\"Full\": {\"Class\": \"com.jalretro.ads.sxxiaomiads.FullScreenInterstitial\", \"UnitID\": \"full-1\", \"Time\": 1},"
            + "\"Inter\": {\"Class\": \"com.jalretro.ads.sxxiaomiads.Interstitial\", \"UnitID\": \"inter-1\"},"
            + "\"Video\": {\"Class\": \"com.jalretro.ads.sxxiaomiads.RewardBasedVideo\", \"UnitID\": \"video-1\"},"
            + "\"Native\": {\"Class\": \"com.jalretro.ads.sxxiaomiads.NativeCustom\", \"UnitID\": \"native-1\"}}";

    /**
     * Starts the host through TestHost with its true flag, installs the ads config, and lets the
     * posted init work run.
     */
    private static ActivityController<GameActivity> startWithAds() throws Exception {
        ActivityController<GameActivity> host = TestHost.start(true);
        SXPluginSDKCreator.InitADS(ADS, 1.0f);
        ShadowLooper.idleMainLooper();
        return host;
    }

    /**
     * Counts exact matches, so each assertion pins how many times one particular script was sent,
     * for example 2 after two loads.
     */
    private static int scripts(String script) {
        return Collections.frequency(TestHost.logs("evalString"), script);
    }

    private static void press(int button) {
        // Presses a button on the latest dialog and then runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Makes the ad SDK stand-in lose its init, so that the next load answers an error. */
    private static void failAdSdk() {
        // Both listener callbacks are empty; the test sees the outcome only through the next
        // load's error.
        MiMoNewSdk.init(RuntimeEnvironment.getApplication(), "", "", new MIMOAdSdkConfig.Builder().build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int error) {
            }
        });
    }

    @Test
    public void adSdkInitFailureRetriesOnResumeAndPermissionFollows() throws Exception {
        // Reaches the package's meta-data Bundle in Robolectric's package manager, so the test can
        // change the XiaoMiAds_APP_ID entry between starts.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // With an empty id, every init attempt fails.
        metaData.putString("XiaoMiAds_APP_ID", "");
        ActivityController<GameActivity> host = startWithAds();
        // Creating an ad retries the init too.
        SXPluginSDKCreator.ADSWrapperCreateCustom("Full", 10, 20, 300, 200);
        ShadowLooper.idleMainLooper();
        // The failed init leaves state 0, and in that state IsPermission for Full is false.
        assertEquals(0, XiaoMiAds.Singleton().IsInit());
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsPermission("Full"));

        // Resuming retries the init; the count of 3 failures covers the start, the Create of Full
        // and this resume.
        host.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(3, Collections.frequency(TestHost.logs("SXADS"), "XiaoMiAds Init Failed, ErrorCode: -1"));

        // With a non-empty id, the next resume's init reaches state 2.
        metaData.putString("XiaoMiAds_APP_ID", "1000270");
        host.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, XiaoMiAds.Singleton().IsInit());
        assertTrue(SXPluginSDKCreator.ADSWrapperAdsIsPermission("Full"));
        // An unknown name has no ad, so it has no permission either.
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsPermission("Unknown"));
        // The ad created before init is built and loaded now.
        assertEquals(1, scripts("cc.ADSMgr.onAdLoaded(\"Full\")"));
        assertTrue(SXPluginSDKCreator.ADSWrapperAdsIsReady("Full"));
    }

    @Test
    public void fullScreenInterstitialFlow() throws Exception {
        GameActivity activity = startWithAds().get();
        SXPluginSDKCreator.ADSWrapperCreate("Full");
        SXPluginSDKCreator.ADSWrapperLoadAds("Full");
        ShadowLooper.idleMainLooper();
        // One load gives exactly one onAdLoaded.
        assertEquals(1, scripts("cc.ADSMgr.onAdLoaded(\"Full\")"));
        assertTrue(SXPluginSDKCreator.ADSWrapperAdsIsReady("Full"));

        // "Time": 1 holds the show back for a second, and again after a close.
        SXPluginSDKCreator.ADSWrapperShowAds("Full");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Waits 1.5 seconds of real time, past the one-second gap.
        Thread.sleep(1500);
        SXPluginSDKCreator.ADSWrapperShowAds("Full");
        ShadowLooper.idleMainLooper();
        // Closing the dialog reports the close and spends the ad, so it is no longer ready.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, scripts("cc.ADSMgr.onAdClosed(\"Full\")"));
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Full"));
        SXPluginSDKCreator.ADSWrapperLoadAds("Full");
        ShadowLooper.idleMainLooper();
        SXPluginSDKCreator.ADSWrapperShowAds("Full");
        // This show comes right after the close, inside the renewed gap, so the count of shown
        // dialogs stays at 1.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // A render failure is reported as a close.
        Thread.sleep(1500);
        // With the activity finishing, the next show fails to render; closes go from 1 to 2 while
        // shown dialogs stay at 1.
        activity.finish();
        SXPluginSDKCreator.ADSWrapperShowAds("Full");
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(2, scripts("cc.ADSMgr.onAdClosed(\"Full\")"));

        failAdSdk();
        SXPluginSDKCreator.ADSWrapperLoadAds("Full");
        ShadowLooper.idleMainLooper();
        // The error text carries the unit id full-1 and is quoted into the script by
        // JSONObject.quote.
        assertEquals(1, scripts("cc.ADSMgr.onAdFailedToLoad(\"Full\",\"MMAdError{ad SDK not initialised, unit full-1}\")"));
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Full"));

        // After Destory the name is gone from the wrapper, so the show is ignored and readiness
        // stays false.
        SXPluginSDKCreator.ADSWrapperDestory("Full");
        SXPluginSDKCreator.ADSWrapperShowAds("Full");
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Full"));
    }

    @Test
    public void interstitialReportsOpened() throws Exception {
        startWithAds();
        SXPluginSDKCreator.ADSWrapperCreate("Inter");
        SXPluginSDKCreator.ADSWrapperLoadAds("Inter");
        ShadowLooper.idleMainLooper();
        SXPluginSDKCreator.ADSWrapperShowAds("Inter");
        ShadowLooper.idleMainLooper();
        // The interstitial reports onAdOpened on show, before the button press closes it.
        assertEquals(1, scripts("cc.ADSMgr.onAdOpened(\"Inter\")"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, scripts("cc.ADSMgr.onAdClosed(\"Inter\")"));
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Inter"));
    }

    @Test
    public void rewardVideoFlow() throws Exception {
        ActivityController<GameActivity> host = startWithAds();
        SXPluginSDKCreator.ADSWrapperCreate("Video");
        // Asking starts a load; a second ask waits for it.
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Video"));
        // The second ask returns false without starting another load, as the single onAdLoaded
        // below shows.
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Video"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, scripts("cc.ADSMgr.onAdLoaded(\"Video\")"));
        assertTrue(SXPluginSDKCreator.ADSWrapperAdsIsReady("Video"));

        SXPluginSDKCreator.ADSWrapperShowAds("Video");
        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button means watched to the end: tag "complete" and reward 0.0.
        assertEquals(1, scripts("cc.ADSMgr.onAdRewarded(\"Video\",\"complete\",0.0)"));
        // The shown ad is spent: asking again loads the next one.
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Video"));
        ShadowLooper.idleMainLooper();
        // The ask above started the second load.
        assertEquals(2, scripts("cc.ADSMgr.onAdLoaded(\"Video\")"));
        SXPluginSDKCreator.ADSWrapperShowAds("Video");
        press(AlertDialog.BUTTON_NEGATIVE);
        // The negative button is a skip, reported with the tag "skip".
        assertEquals(1, scripts("cc.ADSMgr.onAdRewarded(\"Video\",\"skip\",0.0)"));
        // Called only to start the next load; its answer is not checked.
        SXPluginSDKCreator.ADSWrapperAdsIsReady("Video");
        ShadowLooper.idleMainLooper();
        // The ad screen pauses the game; the SDK's close and the return to the game make one close.
        SXPluginSDKCreator.ADSWrapperShowAds("Video");
        host.pause();
        press(AlertDialog.BUTTON_NEUTRAL);
        host.resume();
        ShadowLooper.idleMainLooper();
        // Each finished show closed once: complete, skip and this one make 3, so the resume after
        // the SDK's close added none.
        assertEquals(3, scripts("cc.ADSMgr.onAdClosed(\"Video\")"));
        // Coming back after a show counts as a close when the SDK reports none.
        SXPluginSDKCreator.ADSWrapperAdsIsReady("Video");
        ShadowLooper.idleMainLooper();
        SXPluginSDKCreator.ADSWrapperShowAds("Video");
        // No button is pressed here; the pause and resume alone bring the close count to 4.
        host.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(4, scripts("cc.ADSMgr.onAdClosed(\"Video\")"));

        failAdSdk();
        SXPluginSDKCreator.ADSWrapperLoadAds("Video");
        ShadowLooper.idleMainLooper();
        // The error text carries the unit id video-1.
        assertEquals(1, scripts("cc.ADSMgr.onAdFailedToLoad(\"Video\",\"MMAdError{ad SDK not initialised, unit video-1}\")"));
        SXPluginSDKCreator.ADSWrapperDestory("Video");
        assertFalse(SXPluginSDKCreator.ADSWrapperAdsIsReady("Video"));
    }

    @Test
    public void rewardVideoLoadIsFreedAfterTenSecondsWithoutAnswer() throws Exception {
        startWithAds();
        SXPluginSDKCreator.ADSWrapperCreate("Video");
        SXPluginSDKCreator.ADSWrapperLoadAds("Video");
        // Waits 10.5 seconds of real time so the hold of the first, unanswered load has expired.
        // The second LoadAds then starts its own load, and both answers arrive when the looper
        // runs, giving 2.
        Thread.sleep(10500);
        SXPluginSDKCreator.ADSWrapperLoadAds("Video");
        ShadowLooper.idleMainLooper();
        assertEquals(2, scripts("cc.ADSMgr.onAdLoaded(\"Video\")"));
    }

    @Test
    public void nativeCustomClick() throws Exception {
        startWithAds();
        SXPluginSDKCreator.ADSWrapperCreate("Native");
        // Posted behind the create and load but run before the load's answer arrives, so it finds
        // no ad.
        XiaoMiAds.NativeCustomPerformClickAd("native-1");
        ShadowLooper.idleMainLooper();
        assertTrue(TestHost.logs("SXADS").contains("NativeCustom onPerformClickAd: no ad loaded"));
        assertEquals(1, scripts("cc.ADSMgr.onAdLoaded(\"Native\")"));

        XiaoMiAds.NativeCustomPerformClickAd("native-1");
        // An unknown unit id reaches no ad, so only the first click is logged.
        XiaoMiAds.NativeCustomPerformClickAd("unknown");
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(TestHost.logs("SXADS"), "NativeCustom onAdClicked"));
    }
}
