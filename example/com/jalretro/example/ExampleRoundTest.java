/*
 * Plays one rewarded-video round from start to finish. The host starts, the plug-ins are given the
 * ads config, and the user agreement is accepted. The "Video" ad is then created, loaded, shown
 * and finished through its dialog. The main looper is idled after each step so that the UI-thread
 * work and callbacks each step posted run before the next step. At the end only the SXADS and
 * evalString log lines are kept, and the test checks that the script received both the reward and
 * the close.
 */
package com.jalretro.example;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.jalretro.sxpluginsdk.SXPluginSDKCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the example host under Robolectric, plays the game script's part for one round
 * and prints the plug-ins' log lines and the script callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRoundTest {
    @Test
    public void playOneRound() {
        Robolectric.buildActivity(GameActivity.class).setup();
        SXPluginSDKCreator.InitADS("{\"Video\": {\"Class\": \"com.jalretro.ads.sxxiaomiads.RewardBasedVideo\", \"UnitID\": \"video-1\"}}", 1.0f);
        // Tells every listener registered through RegisterISXUserAgreement and then clears that
        // list, so a second call would reach none.
        SXPluginSDK.AgreeUserAgreement();
        // Runs the work posted to the main thread so far; until then, posted steps are still
        // queued when the next call looks for their results.
        ShadowLooper.idleMainLooper();
        SXPluginSDKCreator.ADSWrapperCreate("Video");
        SXPluginSDKCreator.ADSWrapperLoadAds("Video");
        ShadowLooper.idleMainLooper();
        SXPluginSDKCreator.ADSWrapperShowAds("Video");
        ShadowLooper.idleMainLooper();
        // The player watches the video to the end.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The evalString lines carry the scripts handed to the script bridge, which shows
            // whether the cc.ADSMgr callbacks were sent.
            if (item.tag.equals("SXADS") || item.tag.equals("evalString")) {
                lines.add(item.tag + ": " + item.msg);
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        // The reward float is appended with Java's own formatting, so a zero reward reads 0.0
        // after the quoted tag "complete".
        assertTrue(lines.contains("evalString: cc.ADSMgr.onAdRewarded(\"Video\",\"complete\",0.0)"));
        assertTrue(lines.contains("evalString: cc.ADSMgr.onAdClosed(\"Video\")"));
    }
}
