/*
 * Robolectric tests of the script-facing wrappers: analytics events, store payments and restore,
 * other SDKs built from a JSON list and called by method name, the video skip button laid over the
 * game view, and the scripts sent to the engine. Most start the host through TestHost and idle the
 * main looper, because the store stub and the callbacks answer through posted tasks. Outcomes are
 * read from the analytics stub's last events, the "evalString" log tag and the views.
 */
package com.jalretro.sxpluginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.jalretro.example.GameActivity;
import com.jalretro.stubs.AnalyticsService;
import com.jalretro.stubs.StoreService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Analytics, IAP, other SDKs, the video skip button and the script callbacks. */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {
    /** An other SDK that keeps the arguments of its last call. */
    public static class EchoSDK implements SXInterfaceOtherSDK {
        /**
         * The test reads said through this field, so a call routed to echo is only seen if it
         * lands on this very object.
         */
        static final EchoSDK instance = new EchoSDK();
        String said;

        public static EchoSDK Singleton() {
            return instance;
        }

        @Override
        public String GetSDKName() {
            // The name calls are routed by: the JSON entry for this class gives no SDKName, and
            // the test still calls it as echo.
            return "echo";
        }

        @Override
        public void Init(JSONObject _param) {
        }

        /**
         * With the argument "a|b", the test expects the wrapper to split it and call Say("a",
         * "b"), leaving "a,b".
         */
        public void Say(String a, String b) {
            said = a + "," + b;
        }
    }

    private static AnalyticsService.Event lastEvent() {
        // LinkedList.getLast throws NoSuchElementException if no event has been recorded yet.
        return AnalyticsService.LastEvents.getLast();
    }

    @Test
    public void analyticsEvents() {
        // No host is started: the analytics calls reach the analytics stub directly, and each
        // event carries the ID given here.
        SXPluginSDKCreator.InitAnalysis("A1");
        // The JSON object becomes the event's parameter map, so {"coins": 5} gives coins mapped to
        // the Integer 5.
        SXPluginSDKCreator.AnalysisWrapperCustomEvent("shop", "{\"coins\": 5}");
        assertEquals("A1", lastEvent().analyticsID);
        assertEquals("shop", lastEvent().eventId);
        assertEquals(Collections.singletonMap("coins", 5), lastEvent().params);
        // An empty string gives null parameters, not an empty map.
        SXPluginSDKCreator.AnalysisWrapperCustomEvent("open", "");
        assertNull(lastEvent().params);
        // Malformed JSON records no event at all, so the last event is still the one named open.
        SXPluginSDKCreator.AnalysisWrapperCustomEvent("bad", "{coins");
        assertEquals("open", lastEvent().eventId);

        // The level helpers send the level as the event id with a stage parameter; the failure
        // also adds its reason under label.
        SXPluginSDKCreator.AnalysisWrapperOnBegin("level");
        assertEquals(Collections.singletonMap("stage", "begin"), lastEvent().params);
        SXPluginSDKCreator.AnalysisWrapperOnCompleted("level");
        assertEquals(Collections.singletonMap("stage", "completed"), lastEvent().params);
        SXPluginSDKCreator.AnalysisWrapperOnFaild("level", "boss");
        Map<String, Object> failed = new HashMap<>();
        failed.put("stage", "failed");
        failed.put("label", "boss");
        assertEquals(failed, lastEvent().params);
    }

    @Test
    public void iapPaysOnlyWhenTheStorePays() throws Exception {
        TestHost.start(true);
        // The store stub answers unpaid unless told otherwise, so this first purchase must fail.
        SXPluginSDKCreator.InitIAP("secret", "key");
        SXPluginSDKCreator.IAPWrapperPayStart("gem");
        // The payment counts as working from PayStart until its posted answer runs on the main
        // looper.
        assertTrue(SXPluginSDKCreator.IAPWrapperIsWorking());
        ShadowLooper.idleMainLooper();
        assertFalse(SXPluginSDKCreator.IAPWrapperIsWorking());
        assertFalse(SXPluginSDKCreator.IAPWrapperIsPurchased("gem"));
        assertTrue(TestHost.logs("evalString").contains("cc.IAPMgr.onPayFailed(\"gem\")"));

        // setPays is static, so finally resets it and later purchases, in this test or another,
        // are unpaid again.
        StoreService.setPays(true);
        try {
            SXPluginSDKCreator.IAPWrapperPayStart("gem");
            ShadowLooper.idleMainLooper();
        } finally {
            StoreService.setPays(false);
        }
        assertTrue(SXPluginSDKCreator.IAPWrapperIsPurchased("gem"));
        assertTrue(TestHost.logs("evalString").contains("cc.IAPMgr.onPaySuccess(\"gem\")"));

        // Initialising again forgets the purchase here, while the store stub still holds it, so
        // only the restore can bring it back.
        SXPluginSDKCreator.InitIAP("secret", "key");
        assertFalse(SXPluginSDKCreator.IAPWrapperIsPurchased("gem"));
        SXPluginSDKCreator.IAPWrapperRestore();
        ShadowLooper.idleMainLooper();
        assertTrue(SXPluginSDKCreator.IAPWrapperIsPurchased("gem"));
        assertTrue(TestHost.logs("evalString").contains("cc.IAPMgr.onRestored(\"gem\")"));
    }

    @Test
    public void otherSDKsGetTheirEntryAndCustomMethods() throws Exception {
        TestHost.start(true);
        ShadowLooper.idleMainLooper();
        // A channel entry naming the XiaoMiSingle class, with its SDK name filled in by format.
        String channel = "{\"Class\": \"com.jalretro.channel.sxxiaomi.XiaoMiSingle\", \"SDKName\": \"%s\"}";
        SXPluginSDKCreator.InitOtherSDK("[" + String.format(channel, "mi") + "]");
        SXPluginSDKCreator.InitOtherSDK("[" + String.format(channel, "mi2") + ", {\"Class\": \"" + EchoSDK.class.getName() + "\"}]");

        SXPluginSDKCreator.OtherSDKWrapperCustomMethod("login", "mi", "");
        SXPluginSDKCreator.OtherSDKWrapperCustomMethod("login", "mi2", "");
        SXPluginSDKCreator.OtherSDKWrapperCustomMethod("nothing", "mi", "");
        ShadowLooper.idleMainLooper();
        // Starting with consent already logged one success (see
        // ChannelTest.storedConsentGoesOnAtOnce), so 2 leaves room for just one more from the
        // three calls above.
        assertEquals(2, Collections.frequency(TestHost.logs("SXADS"), "MISingle 登陆成功."));

        SXPluginSDKCreator.OtherSDKWrapperCustomMethod("Say", "echo", "a|b");
        assertEquals("a,b", EchoSDK.instance.said);
    }

    @Test
    public void videoSkipButton() throws Exception {
        GameActivity activity = TestHost.start(true).get();
        // The button must be added to the same FrameLayout that holds the GL view, so it is read
        // from there.
        FrameLayout frame = (FrameLayout) activity.getGLSurfaceView().getParent();
        SXVideoHelper.ShowSkipBt("1", "10", "20");
        ImageButton button = (ImageButton) frame.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Position "1" gives left and top gravity, with 10 and 20 as the left and top margins.
        // Position "2", further down, gives right and top, with 10 as the right margin.
        assertEquals(Arrays.asList(Gravity.LEFT | Gravity.TOP, 10, 20), Arrays.asList(params.gravity, params.leftMargin, params.topMargin));
        assertNotNull(button.getDrawable());
        // A second show without a hide keeps the one button.
        SXVideoHelper.ShowSkipBt();
        assertEquals(2, frame.getChildCount());

        // The click sends its script only once the looper runs. The log holds just that one
        // script, so no show or hide sent any.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("cc.VideoMgr.OnClickSkipBt()"), TestHost.logs("evalString"));
        // Hide takes the button out of the frame but keeps it, so the next show puts the same
        // button back.
        SXVideoHelper.HideSkipBt();
        assertNull(button.getParent());
        SXVideoHelper.ShowSkipBt();
        assertEquals(frame, button.getParent());
        SXVideoHelper.HideSkipBt();

        // A second start clears the kept button in TestHost, so this show builds a new button in
        // the new activity's frame.
        View right = TestHost.start(true).get().getGLSurfaceView();
        SXVideoHelper.ShowSkipBt("2", "10", "20");
        params = (FrameLayout.LayoutParams) ((FrameLayout) right.getParent()).getChildAt(1).getLayoutParams();
        assertEquals(Arrays.asList(Gravity.RIGHT | Gravity.TOP, 10, 20), Arrays.asList(params.gravity, params.rightMargin, params.topMargin));
    }

    @Test
    public void scriptCallbacksQuoteTheirStrings() throws Exception {
        TestHost.start(true);
        // Ads are initialised before the listener is fetched. Both callbacks reach the log only
        // after idling, in call order.
        SXPluginSDKCreator.InitADS("{}", 1.0f);
        SXPluginSDK.GetADSListener().onAdFailedToLoad("say \"hi\"", "no\nfill");
        SXPluginSDK.GetADSListener().onAdRewarded("Video", "complete", 2.5f);
        ShadowLooper.idleMainLooper();
        // Strings are quoted and escaped: say "hi" becomes "say \"hi\"" and the line break becomes
        // \n, while the float 2.5 goes in unquoted.
        assertEquals(Arrays.asList("cc.ADSMgr.onAdFailedToLoad(\"say \\\"hi\\\"\",\"no\\nfill\")",
                "cc.ADSMgr.onAdRewarded(\"Video\",\"complete\",2.5)"), TestHost.logs("evalString"));
    }
}
