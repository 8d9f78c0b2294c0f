/*
 * Tests the monthly climate card on the app's first screen. It covers fetching climate data from a
 * local HTTP server and caching it per city, showing the card from the cache alone or hiding it
 * when the cache is bad, and keeping it hidden without a city or weather. It also covers the trial
 * label, which opens an offer dialog or disappears for an ad-free package or a subscriber. setUp
 * clears billing state and starts the server on a free port, whose URL it stores; tearDown stops
 * the server. Each test seeds preferences through the small helpers, and start() then builds the
 * activity and waits for background and main-thread work before views are read.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.fragments.monthly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.widget.billing.AmberBillingManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import climate.MonthlyClimateServer;
import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.WidgetScheduledThreadPool;
import mobi.rennovik.ezweather.widget.common.mulWidget.FragmentManagerActivity;
import mobi.rennovik.ezweather.widget.common.mulWidget.billing.NonUsBillingDialog;
import mobi.rennovik.ezweather.widget.mul_store.plugin.VipPluginDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryMonthlyFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Both billing managers' static sInstance fields are set to null through reflection, so
        // each test's getInstance creates a new manager instead of reusing one left by an earlier
        // test.
        BillingClient.reset();
        for (Class<?> c : new Class<?>[]{BillingManager.class, AmberBillingManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = MonthlyClimateServer.start(0);
        prefs("widget_preference").putString("monthly_climate_url",
                "http://localhost:" + server.getAddress().getPort() + "/monthly").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private SharedPreferences.Editor prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    /**
     * The city id is always 7, so the per-city keys read below end in "_7". Only the latitude
     * varies: 52.5 lies outside the tropics and 10 lies inside them.
     */
    private void city(float lat) {
        prefs("city_data").putInt("current_city_id", 7).putFloat("current_city_lat", lat)
                .putFloat("current_city_lon", 13.4f).commit();
    }

    /**
     * An empty weather entry is enough for the card to show; staysHiddenWithoutCityOrUsableWeather
     * shows that the card stays hidden without it.
     */
    private void weather() {
        prefs("weather_data").putString("current_weather", "{}").commit();
    }

    /**
     * The stored purchase type decides which offer the trial label opens: the plugin dialog or the
     * pro purchase.
     */
    private void offer(String type) {
        prefs("purchase_info").putString("purchase_type", type).commit();
    }

    /** Starts the launcher, waits for the card's background job and the main looper. */
    private View start() throws Exception {
        FragmentManagerActivity a = Robolectric.buildActivity(FragmentManagerActivity.class).setup().get();
        // get() waits until this empty task has run on the shared pool. Only then is the main
        // looper idled, so results posted back from the pool are applied.
        WidgetScheduledThreadPool.getInstance().getScheduledThreadPool().submit(new Runnable() {
            public void run() {}
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Child i of the card: child 0 is the summary line and the months follow in the order they
     * were cached.
     */
    private static String line(View v, int i) {
        return ((TextView) ((ViewGroup) v.findViewById(R.id.view_monthly_card)).getChildAt(i)).getText().toString();
    }

    /**
     * Returns null when nothing has been cached for city 7.
     */
    private String cache() {
        return app.getSharedPreferences("widget_preference", Context.MODE_PRIVATE).getString("monthly_data_7", null);
    }

    @Test
    public void fetchesCachesPerCityAndShowsTheCard() throws Exception {
        city(52.5f);
        weather();
        View v = start();
        assertEquals(View.VISIBLE, v.getVisibility());
        long next = app.getSharedPreferences("widget_preference", Context.MODE_PRIVATE).getLong("monthly_data_update_next_time_7", 0);
        // A successful fetch schedules the next one more than 29 days ahead.
        assertTrue(next > System.currentTimeMillis() + 29L * 24 * 3600 * 1000);
        JSONObject cached = new JSONObject(cache());
        assertEquals("ok", cached.getString("status"));
        // the card's figures are the stand-in's answer for this place
        int max = -999, min = 999;
        double rain = -1;
        for (int i = 0; i < 12; i++) {
            JSONObject m = cached.getJSONObject("data").getJSONArray("months").getJSONObject(i);
            max = Math.max(max, m.getInt("high"));
            min = Math.min(min, m.getInt("low"));
            rain = Math.max(rain, m.getDouble("rain_days"));
        }
        // Thirteen children means one summary line plus one line for each of the twelve months.
        assertEquals(13, ((ViewGroup) v.findViewById(R.id.view_monthly_card)).getChildCount());
        // The %.1f format always prints one decimal, so 19.5 rain days shows as "19.5" and 2 shows
        // as "2.0".
        assertEquals(String.format("High %d° · Low %d° · Most rain days %.1f", max, min, rain), line(v, 0));
        // Child 7 is July because child 0 is the summary and months 1 to 12 follow in order.
        assertTrue(line(v, 7).startsWith("Jul: "));
        assertTrue(text(v, R.id.text_bottom).startsWith("Jul is the warmest month"));
    }

    @Test
    public void showsTheCacheWithoutFetchingAndHidesBadCaches() throws Exception {
        city(10f);
        weather();
        // With the server stopped, no fetch can succeed, so a visible card here can only come from
        // the cache.
        server.stop(0);
        String good = "{\"status\":\"ok\",\"data\":{\"months\":[{\"month\":3,\"high\":40,\"low\":-5,\"rain_days\":2},"
                + "{\"month\":8,\"high\":30,\"low\":20,\"rain_days\":19.5}]}}";
        prefs("widget_preference").putString("monthly_data_7", good).commit();
        View v = start();
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals("Mar: 40° / -5°, 2.0 rain days", line(v, 1));
        // between the tropics the introduction speaks of rain
        assertEquals("Here the seasons are wet and dry: Aug has the most rain days (19.5) and Mar the fewest (2.0).",
                text(v, R.id.text_bottom));
        // The cached string is left unchanged, which shows that showing the card did not overwrite
        // the cache.
        assertEquals(good, cache());

        // There are four kinds of bad cache: text that is not JSON, a status other than ok, an
        // empty month list, and a month without figures. Each one must hide the card, and the
        // cached string is used as the assertion message.
        for (String bad : new String[]{"not json", "{\"status\":\"fail\",\"data\":{\"months\":[{\"month\":1,\"high\":1,\"low\":0,\"rain_days\":1}]}}",
                "{\"status\":\"ok\",\"data\":{\"months\":[]}}", "{\"status\":\"ok\",\"data\":{\"months\":[{\"month\":1}]}}"}) {
            prefs("widget_preference").putString("monthly_data_7", bad).commit();
            assertEquals(bad, View.GONE, start().getVisibility());
        }
    }

    @Test
    public void staysHiddenWithoutCityOrUsableWeather() throws Exception {
        // Here there is a city but no weather; after the clear there is weather but no city. The
        // card is hidden both times and nothing is cached for city 7.
        city(52.5f);
        assertEquals(View.GONE, start().getVisibility());
        prefs("city_data").clear().commit();
        weather();
        assertEquals(View.GONE, start().getVisibility());
        assertNull(cache());
    }

    @Test
    public void trialLabelOpensThePluginOffer() throws Exception {
        offer("TYPE_SHOWED_VIP");
        // A first use 3 days and 1 second ago still reads "4 days left". With no first-use time
        // stored, the next test reads 7 days left.
        prefs("widget_preference").putLong("vip_function_first_use_time", System.currentTimeMillis() - 3L * 24 * 3600 * 1000 - 1000).commit();
        TextView label = start().findViewById(R.id.tv_limit_day);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Trial: 4 days left", label.getText().toString());
        label.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPluginDialog);
        assertTrue(logs(StatisticalManager.TAG).endsWith("plugin_dialog_show {from=climate_overview} platform 20"));
    }

    /**
     * The British locale puts the device outside the US, so the label opens the non-US purchase
     * dialog instead of the plugin offer.
     */
    @Test
    @Config(qualifiers = "en-rGB")
    public void outsideTheUsTheLabelOpensTheProPurchase() throws Exception {
        offer("TYPE_SHOWED_PURCHASE");
        TextView label = start().findViewById(R.id.tv_limit_day);
        assertEquals("Trial: 7 days left", label.getText().toString());
        label.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NonUsBillingDialog);
        assertTrue(logs(StatisticalManager.TAG).endsWith("non_us_vip_dialog_show {from=climate_overview} platform 20"));
        // The positive button starts the pro purchase. The looper is idled so the billing flow
        // runs, and its cancelled result shows up in the BillingManager log.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the pro purchase flow ran; the stand-in store ends it unpaid
        assertTrue(logs("BillingManager").contains("user cancelled the purchase flow"));
    }

    @Test
    public void labelIsHiddenForAnAdFreePackageSignedLikeTheAppOrAProUser() throws Exception {
        offer("TYPE_SHOWED_VIP");
        // The app's own signature is set to the same signature as an installed package with this
        // name, and the trial label is then hidden.
        Signature sig = new Signature("0102");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{sig};
        PackageInfo vip = new PackageInfo();
        vip.packageName = "com.renrafen.vip.ad.widget";
        vip.signatures = new Signature[]{sig};
        shadowOf(app.getPackageManager()).installPackage(vip);
        assertEquals(View.GONE, start().findViewById(R.id.tv_limit_day).getVisibility());

        // Once that package is removed, the label is visible again.
        shadowOf(app.getPackageManager()).deletePackage(vip.packageName);
        assertEquals(View.VISIBLE, start().findViewById(R.id.tv_limit_day).getVisibility());
        // A fresh RSA key pair signs the purchase JSON with SHA1withRSA. The manager is
        // initialised with the base64 public key, so the signature check passes and the purchase
        // counts as a pro subscription.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = "{\"productId\":\"pro_subs\",\"purchaseToken\":\"t\"}";
        java.security.Signature s = java.security.Signature.getInstance("SHA1withRSA");
        s.initSign(pair.getPrivate());
        s.update(json.getBytes("UTF-8"));
        BillingClient.addPurchase(BillingClient.SkuType.SUBS, new Purchase(json, Base64.getEncoder().encodeToString(s.sign())));
        AmberBillingManager.getInstance(app);
        // queryPurchases loads the subscription that was added above, after which the label is
        // hidden.
        BillingManager.getInstance().init(app, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())).queryPurchases(null);
        assertEquals(View.GONE, start().findViewById(R.id.tv_limit_day).getVisibility());
    }

    /**
     * Each message is preceded by a newline, so endsWith checks the most recent message for the
     * tag and contains checks any of them.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append('\n').append(item.msg);
        }
        return all.toString();
    }
}
