/*
 * Tests banner controllers for three ad networks, the manager that chains them, an AppMonet
 * interstitial controller and the ad-blocker package checks, all under Robolectric. Every
 * controller reports to the single Rec, and each test compares Rec's event list against an
 * expected sequence. Banner views are added to the shared FrameLayout box, so a test can see which
 * one ended up shown. The helpers idle the main looper after each load so posted callbacks arrive
 * before the assertions. Chain tests put pending() first, and its captured listener adapter lets
 * the test decide when step 0 fails.
 */
package com.dorroto.sdk.amberadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.FrameLayout;

import com.dorroto.sdk.amberadsdk.banner.appmonet.AppmonetBannerController;
import com.dorroto.sdk.amberadsdk.banner.base.*;
import com.dorroto.sdk.amberadsdk.banner.pubnative.PubNativeBannerController;
import com.dorroto.sdk.amberadsdk.banner.smaato.SmattoBannerController;
import com.dorroto.sdk.amberadsdk.interstitial.appmonet.AppmonetInterstitialControl;
import com.dorroto.sdk.amberadsdk.interstitial.base.*;
import com.dorroto.sdk.amberadsdk.manager.*;
import com.monet.bidder.AppMonetView;
import com.smaato.sdk.banner.BannerView;

import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.*;
import java.util.concurrent.TimeUnit;

import static com.dorroto.sdk.amberadsdk.utils.AmberAdBlocker.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AmberAdSdkTest {
    // The outer listener: records what reaches it.
    static class Rec implements AmberBannerAdListener, AmberInterstitialAdListener {
        /**
         * Events in arrival order; tests clear it between phases, and banner loads carry the
         * platform name so the winning step can be told apart.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set by the interstitial onAdLoaded so the test can call showAd and feed clicks for that
         * same ad.
         */
        AmberInterstitialAdImpl interstitial;

        public void onBannerAdChainBeginRun(IAmberBannerManager m) { events.add("begin"); }
        public void onError(String e) { events.add("error " + e); }
        /**
         * The cast works only for AmberBannerAdImpl; any other AmberBannerAd implementation would
         * throw ClassCastException here.
         */
        public void onAdLoaded(AmberBannerAd a) { events.add("loaded " + ((AmberBannerAdImpl) a).getPlatformName()); }
        public void onAdClicked(AmberBannerAd a) { }
        public void onLoggingImpression(AmberBannerAd a) { }
        public void onAdRequest(AmberBannerAd a) { events.add("request"); }
        public void onAdClose(AmberBannerAd a) { }
        public void onAdLoaded(AmberInterstitialAdImpl a) { interstitial = a; events.add("loaded"); }
        public void onLoggingImpression(AmberInterstitialAdImpl a) { events.add("shown"); }
        public void onAdClicked(AmberInterstitialAdImpl a) { events.add("clicked"); }
        public void onAdClose(AmberInterstitialAdImpl a) { events.add("close"); }
        public void onAdRequest(AmberInterstitialAdImpl a) { events.add("request"); }
    }

    /**
     * The Robolectric application context, passed to every controller except the PubNative one
     * built on an Activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared container handed to every banner controller; assertShowsOnly reads its children to
     * see which ad view won.
     */
    private final FrameLayout box = new FrameLayout(app);
    private final Rec rec = new Rec();
    /**
     * Filled in by pending()'s initializer, so calling first.onError reports step 0's failure to
     * the manager as if the network had answered.
     */
    private AmberBannerAdListener first;
    /**
     * Captured the same way from the interstitial controller, so the test can send clicks and
     * closes through the path the network would use.
     */
    private AmberInterstitialAdListener adapter;

    /**
     * The unit id is always "unit"; passing null for the app or placement id makes a controller
     * reject the extras, and the error text shows which check failed.
     */
    private static Map<String, String> ids(String app, String place) {
        Map<String, String> extras = new HashMap<>();
        extras.put("ad_extras_key_app_id", app);
        extras.put("ad_extras_key_unit_id", "unit");
        extras.put("ad_extras_key_placement_id", place);
        return extras;
    }

    /**
     * Joins every message logged under "AmberAdSdk" with newlines so contains() searches the whole
     * log, including entries from earlier steps of the same test.
     */
    private static String log() {
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AmberAdSdk")) log += item.msg + "\n";
        return log;
    }

    /**
     * The manager is not kept; the test reaches it only through the steps' listeners and rec,
     * which acts as its outer listener.
     */
    private void run(int loadMethod, AmberBannerController... steps) {
        new AmberBannerManagerImpl(asList(steps), loadMethod, 5000, rec).loadAd();
        idleMainLooper();
    }

    /**
     * Clears events first so the assertion covers only this one load; the varargs are the exact
     * expected sequence.
     */
    private void load(AmberBannerController step, String... events) {
        rec.events.clear();
        step.loadBannerAd();
        idleMainLooper();
        assertEquals(asList(events), rec.events);
    }

    /**
     * AppMonet takes the size before box, while PubNative and Smaato take box before the size.
     */
    private AmberBannerController monet(int step, Map<String, String> ids, int loadMethod, int size) {
        return new AppmonetBannerController(step, app, "amber", ids, rec, loadMethod, size, box);
    }

    /**
     * The context is a parameter so one test can pass an Activity and then destroy it.
     */
    private AmberBannerController pn(Context context, int step, Map<String, String> ids, int loadMethod, int size) {
        return new PubNativeBannerController(step, context, "amber", ids, rec, loadMethod, box, size);
    }

    /**
     * The size is fixed at 1001 for every Smaato step.
     */
    private AmberBannerController smaato(int step, Map<String, String> ids, int loadMethod) {
        return new SmattoBannerController(step, app, "amber", ids, rec, loadMethod, 1001, box);
    }

    // A first step that the test answers through its listener.
    private AmberBannerController pending() {
        // Step 0 with load method 2, and its loadBannerAd does nothing, so the step neither loads
        // nor fails until the test calls first.
        return new AmberBannerController(0, app, "amber", ids("a", "p"), rec, 2, box, 1001) {
            { first = mAdListenerAdapter; }
            public void loadBannerAd() { }
        };
    }

    /**
     * Compares exact classes with getClass, so a subclass of the expected view would fail.
     */
    private void assertShowsOnly(Class<?> view) {
        assertEquals(1, box.getChildCount());
        assertEquals(view, box.getChildAt(0).getClass());
    }

    @Test
    public void serialChain() {
        // A placeholder child is added first; afterwards only the PubNative view remains, so the
        // step that shows its ad replaces what was in box.
        box.addView(new View(app));
        // With load method 1, step 0 (AppMonet with null ids) fails, then step 1 loads; there is
        // one begin, one request and one loaded.
        run(1, monet(0, ids(null, null), 1, 1001), pn(app, 1, ids("a", "p"), 1, 1001));
        assertEquals(asList("begin", "request", "loaded pubnative_banner"), rec.events);
        assertShowsOnly(PNBannerAdView.class);

        rec.events.clear();
        // When the last step also fails, rec gets that step's error message and no loaded event.
        run(1, monet(0, ids(null, null), 1, 1001), smaato(1, ids("a", null), 1));
        assertEquals(asList("begin", "error placementId is null"), rec.events);
    }

    @Test
    public void parallelStepWaitsForEarlierFailures() {
        // The PubNative step fills but is logged as "ad_fill false" and nothing is shown while
        // step 0 is still pending, even though the Smaato step has already failed.
        run(2, pending(), smaato(1, ids(null, "p"), 2), pn(app, 2, ids("a", "p"), 2, 1001));
        assertEquals(0, box.getChildCount());
        assertTrue(log().contains("ad_fill false pubnative_banner"));
        assertFalse(log().contains("ad_fill true"));

        // Once step 0 fails, every earlier step has failed, so the held PubNative ad is delivered,
        // shown and logged as "ad_fill true".
        first.onError("no fill");
        assertEquals(asList("begin", "request", "request", "loaded pubnative_banner"), rec.events);
        assertShowsOnly(PNBannerAdView.class);
        assertTrue(log().contains("ad_fill true pubnative_banner"));

        rec.events.clear();
        // With no step that fills, failing step 0 ends the chain with the Smaato step's error.
        run(2, pending(), smaato(1, ids(null, "p"), 2));
        first.onError("no fill");
        assertEquals(asList("begin", "request", "error publisher or ad space is empty"), rec.events);
    }

    @Test
    public void parallelTimeoutDeliversOneStep() {
        // Steps 1 and 2 both have valid ids, yet box stays empty while step 0 is unanswered.
        run(2, pending(), pn(app, 1, ids("a", "p"), 2, 1001), monet(2, ids("a", "p"), 2, 1001));
        assertEquals(0, box.getChildCount());

        // After five seconds of looper time, failing step 0 delivers only step 1's PubNative ad:
        // one loaded event and one child, with the AppMonet step never reaching rec.
        idleMainLooper(5, TimeUnit.SECONDS);
        first.onError("no fill");
        assertEquals(asList("begin", "request", "request", "loaded pubnative_banner"), rec.events);
        assertShowsOnly(PNBannerAdView.class);
    }

    @Test
    public void appmonet() {
        // Size 1001 gives a view with minimum height 50; with 1003 it is 250.
        load(monet(0, ids("a", "p"), 1, 1001), "request", "loaded appmonet_banner");
        assertEquals(50, box.getChildAt(0).getMinimumHeight());
        // box is not cleared between loads, yet only one child remains, so a new load replaces the
        // earlier view.
        load(monet(0, ids("a", "p"), 1, 1003), "request", "loaded appmonet_banner");
        assertShowsOnly(AppMonetView.class);
        assertEquals(250, box.getChildAt(0).getMinimumHeight());
        // A missing app id and a missing placement id give the same "id is null" error, with no
        // request event before it.
        load(monet(0, ids(null, "p"), 1, 1001), "error id is null");
        load(monet(0, ids("a", null), 1, 1001), "error id is null");
    }

    @Test
    public void pubNativeEndsWithItsActivity() {
        // Size 1003 makes the PubNative controller show a PNMRectAdView, and each missing id gets
        // its own message.
        load(pn(app, 0, ids("a", "p"), 1, 1003), "request", "loaded pubnative_banner");
        assertShowsOnly(PNMRectAdView.class);
        load(pn(app, 0, ids(null, "p"), 1, 1003), "error appId is null");
        load(pn(app, 0, ids("a", null), 1, 1003), "error placementId is null");

        rec.events.clear();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create();
        // The Activity is created but not resumed; destroying it before the looper idles leaves
        // only "request", so no result reaches rec once that activity is gone.
        pn(activity.get(), 0, ids("a", "p"), 1, 1003).loadBannerAd();
        activity.destroy();
        idleMainLooper();
        assertEquals(asList("request"), rec.events);
    }

    @Test
    public void smaato() {
        load(smaato(0, ids("a", "p"), 1), "request", "loaded smaato_banner");
        assertShowsOnly(BannerView.class);
        load(smaato(0, ids("a", null), 1), "error placementId is null");
    }

    @Test
    public void appmonetInterstitial() {
        // A null app id still loads here; only the missing placement id at the end is rejected.
        AppmonetInterstitialControl control = new AppmonetInterstitialControl(0, app, "amber", ids(null, "p"), rec, 1) {
            { adapter = mAdListenerAdapter; }
        };
        // The load, show and impression callbacks need the looper idled, while clicks and closes
        // below are fed straight through the adapter.
        control.loadInterstitialAd();
        idleMainLooper();
        AmberInterstitialAdImpl ad = rec.interstitial;
        assertTrue(ad.isAdLoad());
        ad.showAd();
        idleMainLooper();
        adapter.onAdClicked(ad);
        adapter.onAdClose(ad);
        assertEquals(asList("request", "loaded", "shown", "clicked", "close"), rec.events);
        // Clicks sent through the adapter are also logged with the platform name.
        assertTrue(log().contains("ad_click appmonet_interstitial"));

        rec.events.clear();
        // No idle is needed here: the missing-placement error reaches rec during
        // loadInterstitialAd itself.
        new AppmonetInterstitialControl(0, app, "amber", ids("a", null), rec, 1).loadInterstitialAd();
        assertEquals(asList("error placementId is null"), rec.events);
    }

    @Test
    public void adBlockerCountsOnlyAPackageSignedLikeThisApp() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Gives this app one known signature, which the checks below compare against.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a")};
        // Before "vip" is installed, neither check passes.
        assertFalse(checkIsAppInstalled(app, "vip") || checkoutAdBlockerPkgAndSignature(app, "vip"));

        PackageInfo vip = new PackageInfo();
        vip.packageName = "vip";
        vip.signatures = new Signature[]{new Signature("0b")};
        // Installed with a different signature: the install check passes but the signature check
        // does not.
        pm.installPackage(vip);
        assertTrue(checkIsAppInstalled(app, "vip"));
        assertFalse(checkoutAdBlockerPkgAndSignature(app, "vip"));

        // Once "vip" carries the same signature bytes as this app, the signature check passes.
        pm.getInternalMutablePackageInfo("vip").signatures = new Signature[]{new Signature("0a")};
        assertTrue(checkoutAdBlockerPkgAndSignature(app, "vip"));
    }
}
