/*
 * Robolectric tests of the consent gate in front of the channel and ads plug-ins. Each test
 * rebuilds the example GameActivity through TestHost, with or without a consent already stored,
 * then idles the main looper so posted callbacks land before anything is asserted. Without consent
 * the plug-ins only register and wait. Agreeing, or a stored consent, stores the value, logs in
 * and initialises ads. Results are read from SXPluginSDK's static lists, the "SXADS" log tag, the
 * shared preferences and whether Robolectric saw the process killed.
 */
package com.jalretro.sxpluginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Process;

import com.jalretro.ads.sxxiaomiads.XiaoMiAds;
import com.jalretro.channel.sxxiaomi.LoginListener;
import com.jalretro.channel.sxxiaomi.XiaoMiSingle;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

/** The channel's and the ads plug-in's start, consent, login and game exit. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * The tests look for this message under the "SXADS" tag after a login succeeds, and count it
     * to tell how many logins went through.
     */
    private static final String LOGGED_IN = "MISingle 登陆成功.";

    /**
     * Reads the consent kept in the "SharedPreferences" file. -1 is the default handed to getInt,
     * so it means no value was stored; once the player agrees, 1 is expected.
     */
    private static int storedConsent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
                .getInt("user_consent_status", -1);
    }

    @Test
    public void firstStartRegistersAndWaitsForAgreement() throws Exception {
        TestHost.start(false);
        ShadowLooper.idleMainLooper();

        assertTrue(SXPluginSDK.m_ISXApplicationList.contains(XiaoMiSingle.instance));
        assertSame(XiaoMiSingle.instance, SXPluginSDK.GameExiteProxy);
        // The channel must come before the ads plug-in here, and the agreement tests below expect
        // this list to be emptied once consent is given.
        assertEquals(Arrays.asList(XiaoMiSingle.instance, XiaoMiAds.Singleton()), SXPluginSDK.m_ISXUserAgreementList);
        // An empty log under the tag shows that neither a login nor an ads init was reported while
        // consent is pending.
        assertTrue(TestHost.logs("SXADS").isEmpty());
        assertEquals(-1, XiaoMiAds.Singleton().IsInit());
        assertEquals(-1, storedConsent());
    }

    @Test
    public void agreementStoresConsentLogsInAndInitsAds() throws Exception {
        TestHost.start(false);
        // Agreement is given before the looper runs; idling afterwards lets anything the login and
        // the ads init posted to the main looper run before the checks.
        SXPluginSDK.AgreeUserAgreement();
        ShadowLooper.idleMainLooper();

        assertEquals(1, storedConsent());
        assertTrue(TestHost.logs("SXADS").contains(LOGGED_IN));
        assertTrue(TestHost.logs("SXADS").contains("XiaoMiAds Init Success"));
        assertEquals(2, XiaoMiAds.Singleton().IsInit());
        assertTrue(SXPluginSDK.m_ISXUserAgreementList.isEmpty());
    }

    @Test
    public void storedConsentGoesOnAtOnce() throws Exception {
        // A consent of 1 is written before the activity is built, so startup alone must reach
        // login and ads init, with no AgreeUserAgreement call.
        TestHost.start(true);
        ShadowLooper.idleMainLooper();

        assertTrue(TestHost.logs("SXADS").contains(LOGGED_IN));
        assertEquals(2, XiaoMiAds.Singleton().IsInit());
        assertTrue(SXPluginSDK.m_ISXUserAgreementList.isEmpty());
    }

    @Test
    public void loginOutcomes() throws Exception {
        TestHost.start(true);
        ShadowLooper.idleMainLooper();
        // Two logins with no idling in between. Startup already logged one success, so a total of
        // 2 means exactly one of these went through, and the other must log the second message
        // checked below.
        XiaoMiSingle.Singleton().login();
        XiaoMiSingle.Singleton().login();
        ShadowLooper.idleMainLooper();

        assertEquals(2, Collections.frequency(TestHost.logs("SXADS"), LOGGED_IN));
        assertTrue(TestHost.logs("SXADS").contains("MISingle 登录操作正在进行中."));
        // Neither the refused login nor the successful one may end the game.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A login from an activity where the player never agreed fails and ends the game.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.getInstance().miLogin(other, new LoginListener(XiaoMiSingle.Singleton()));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitDialogEndsTheGameOnConfirmOnly() throws Exception {
        TestHost.start(true);
        ShadowLooper.idleMainLooper();

        SXPluginSDK.ExiteGame();
        // Cancel comes first, so the confirm that follows is shown to be the only thing that ends
        // the game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Each call must open a new dialog; getLatestAlertDialog returns it rather than the one
        // already dismissed.
        SXPluginSDK.ExiteGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
