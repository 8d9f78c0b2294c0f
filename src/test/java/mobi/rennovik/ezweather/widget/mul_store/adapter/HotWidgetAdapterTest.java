/*
 * Exercises the store's hot-widget adapter under Robolectric against a local store server whose
 * URL is written into the "store_request" preferences before each test. Each test builds a
 * two-column grid in a plain activity, lets the adapter draw, taps rows and checks the texts,
 * dialogs, started intents, preferences and statistics logs that follow. The purchase type is
 * forced through the "purchase_info" preferences that PurchaseInfoUtil reads, so the header and
 * the offers can switch between in-app purchase and VIP plugin. The paging test counts fetches so
 * that settle can wait until each fetch asked for is answered.
 */
package mobi.rennovik.ezweather.widget.mul_store.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.widget.billing.AmberBillingManager;
import com.renrafen.lib.widget.status.WidgetStatusManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.rennovik.ezweather.widget.mul_store.R;
import mobi.rennovik.ezweather.widget.mul_store.data.ItemData;
import mobi.rennovik.ezweather.widget.mul_store.data.StoreRequest;
import mobi.rennovik.ezweather.widget.mul_store.plugin.VipPluginDialog;
import mobi.rennovik.ezweather.widget.mul_store.plugin.WidgetPluginDialog;
import mobi.rennovik.ezweather.widget.mul_store.server.StoreServer;
import mobi.rennovik.ezweather.widget.mul_store.view.StoreBillingHead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotWidgetAdapterTest {
    /**
     * T prefixes every test item's package, so item("a") stands for T + "a"; MAIN_APP is the
     * package whose store page the need-main-app dialog opens.
     */
    private static final String T = "mobi.rennovik.ezweather.widget.theme.", MAIN_APP = "mobi.rennovik.ezweather";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Packages, services and activities added here are what the code under test finds when it
     * queries the package manager.
     */
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
    private HttpServer server;
    private String url;
    private Activity act;
    private RecyclerView rv;
    /**
     * Only the counting request of the paging test raises these; elsewhere both stay 0, so settle
     * returns after its first pass.
     */
    private int asked, answered;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which the next line reads back into the URL.
        server = StoreServer.start(0);
        url = "http://localhost:" + server.getAddress().getPort() + "/store";
        setUrl(url);
        // The billing manager is created and every looper idled before the activity is built, so
        // anything it posted runs before the test starts.
        AmberBillingManager.getInstance(app);
        for (android.os.Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // WidgetStatusManager is a singleton that outlives a test, so the theme and the
        // placed-widget count are reset each time.
        WidgetStatusManager.getInstance().setUsingTheme(null);
        WidgetStatusManager.getInstance().setUsingWidgetNumber(0);
        // A stored type makes getPurchaseType return at once, without asking whether subscriptions
        // are supported.
        type("TYPE_SHOWED_PURCHASE");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void setUrl(String u) {
        // commit writes synchronously, so the next fetch already reads the new URL.
        app.getSharedPreferences("store_request", Context.MODE_PRIVATE).edit().putString("store_url", u).commit();
    }

    /**
     * t must be a PurchaseType constant name, since getPurchaseType passes the stored text to
     * valueOf.
     */
    private void type(String t) {
        app.getSharedPreferences("purchase_info", Context.MODE_PRIVATE).edit().putString("purchase_type", t).commit();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
    }

    /**
     * A price of 0 shows as free; down marks the package as installed.
     */
    private static ItemData item(String name, float price, boolean down) {
        return new ItemData(name, T + name, price, null, down);
    }

    /**
     * Each call makes a fresh RecyclerView and adapter and swaps them into the activity; rv then
     * points to the newest, which at and text read.
     */
    private HotWidgetAdapter show(StoreRequest req, boolean more, ItemData... items) throws Exception {
        rv = new RecyclerView(act);
        rv.setLayoutManager(new GridLayoutManager(act, 2));
        act.setContentView(rv);
        HotWidgetAdapter a = new HotWidgetAdapter(act, new ArrayList<>(Arrays.asList(items)), rv, req, more);
        rv.setAdapter(a);
        settle();
        return a;
    }

    /** Idles and lays out until every fetch asked for has been answered. */
    private void settle() throws Exception {
        // 500 passes with a 10 ms sleep give roughly five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(act.getMainLooper()).idle();
            // The tall exact size lays out every row, so findViewHolderForAdapterPosition finds a
            // holder at each position the tests use.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            if (asked == answered) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no answer");
    }

    private View at(int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(int pos, int id) {
        return ((TextView) at(pos).findViewById(id)).getText().toString();
    }

    private String title() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private boolean sent(String event) {
        // Statistics are checked through the log under StatisticalManager's tag; a message starts
        // with the event name, as in "item_click {item_order=1}".
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(StatisticalManager.TAG)) {
            if (l.msg.startsWith(event)) return true;
        }
        return false;
    }

    @Test
    public void headerItemsAndFooterSpanAndTheHeaderFollowsThePurchaseType() throws Exception {
        HotWidgetAdapter a = show(null, false, item("a", 0, false));
        GridLayoutManager.SpanSizeLookup span = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
        // Positions 0, 1 and 2 are header, item and footer: header and footer fill both columns,
        // an item takes one.
        assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(span.getSpanSize(0), span.getSpanSize(1), span.getSpanSize(2)));
        assertEquals(HotWidgetAdapter.TYPE_HEAD, a.getItemViewType(0));
        assertTrue(at(0) instanceof StoreBillingHead);
        // sub_store_banner_show is what BillingStaticUtil logs for the "store_banner" source.
        assertTrue(sent("sub_store_banner_show"));
        at(0).performClick();
        assertEquals(act.getString(R.string.store_pro_title), title());

        // With the VIP type, position 0 holds no billing header and a tap opens the VIP plugin
        // offer instead.
        type("TYPE_SHOWED_VIP");
        show(null, false, item("a", 0, false));
        assertFalse(at(0) instanceof StoreBillingHead);
        at(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPluginDialog);

        install("com.renrafen.vip.widget"); // a VIP package: no header
        // The header is chosen when the adapter is built: an adapter made before the VIP package
        // appeared still reports TYPE_HEAD.
        assertEquals(HotWidgetAdapter.TYPE_HEAD, a.getItemViewType(0)); // a list built with one keeps it
        a = show(null, false, item("a", 0, false));
        // With the header gone the count is one item plus the footer, and the item moves to
        // position 0.
        assertEquals(2, a.getItemCount());
        assertEquals(0, a.getItemViewType(0));
    }

    @Test
    public void itemStatesAndTheirTaps() throws Exception {
        WidgetStatusManager.getInstance().setUsingWidgetNumber(1);
        WidgetStatusManager.getInstance().setUsingTheme(T + "used");
        // A service answering android.server.aidl makes Utils.isMulWidget true, so T + "mul" is
        // applied in place.
        ComponentName service = new ComponentName(T + "mul", T + "mul.S");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("android.server.aidl"));
        show(null, false, item("used", 0, true), item("mul", 0, true), item("own", 0, true),
                item("free", 0, false), item("paid", 0.99f, false));
        // Positions 1 to 5 hold the five items in order; the theme in use shows "Using" and the
        // subscript badge.
        assertEquals("Using", text(1, R.id.text_jump));
        assertEquals(View.VISIBLE, at(1).findViewById(R.id.layout_subscript).getVisibility());
        at(1).performClick();
        assertEquals(act.getString(R.string.using_them), ShadowToast.getTextOfLatestToast());
        assertEquals("Free", text(4, R.id.text_price));
        assertEquals("Download", text(4, R.id.text_jump));
        // A paid, not-installed item shows its price as "$ 0.99" and offers a trial.
        assertEquals("$ 0.99", text(5, R.id.text_price));
        assertEquals("Trial", text(5, R.id.text_jump));

        // a multi-widget package is applied in place and the badge moves to it
        assertEquals("Apply", text(2, R.id.text_jump));
        at(2).performClick();
        // Applying redraws the list, so settle lets the new row states be laid out before they are
        // read.
        settle();
        assertEquals(T + "mul", WidgetStatusManager.getInstance().getUsingTheme());
        // The applied theme is also stored under using_theme in the "widget_status" preferences.
        assertEquals(T + "mul", app.getSharedPreferences("widget_status", Context.MODE_PRIVATE).getString("using_theme", null));
        assertEquals("Using", text(2, R.id.text_jump));
        assertEquals("Apply", text(1, R.id.text_jump));
        assertTrue(app.getSharedPreferences("mul_store", Context.MODE_PRIVATE).getBoolean("has_changed_skin", false));

        // another package needs the main app: its download is offered, else the package is started
        at(3).performClick();
        // T + "own" is installed but is no multi-widget theme; while MAIN_APP is missing, a dialog
        // asks for it and its neutral button opens its store page.
        assertEquals(act.getString(R.string.mul_store_need_amber), title());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(act.getMainLooper()).idle();
        assertEquals(MAIN_APP, shadowOf(act).getNextStartedActivity().getData().getQueryParameter("id"));
        // Once the main app is installed and the package has a launcher activity, the same tap
        // starts that activity.
        install(MAIN_APP);
        ComponentName launcher = new ComponentName(T + "own", T + "own.Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
        at(3).performClick();
        assertEquals(launcher, shadowOf(act).getNextStartedActivity().getComponent());
    }

    @Test
    public void tappingANotDownloadedItemDownloadsOrOffersByPurchaseType() throws Exception {
        show(null, false, item("free", 0, false), item("paid", 0.99f, false));
        at(1).performClick();
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(T + "free", store.getData().getQueryParameter("id"));
        // The store link carries the package as id and the campaign as referrer.
        assertEquals("utm_campaign=store", store.getData().getQueryParameter("referrer"));
        assertTrue(sent("item_click {item_order=1}"));
        assertTrue(sent("store_click_download_hot_ac") && sent("store_click_download_widget"));
        assertTrue(sent("st_hot_more_item_click"));
        assertEquals("play_download_feature", app.getSharedPreferences("mul_store", Context.MODE_PRIVATE)
                .getString("download_from_play_event_name_" + T + "free", null));
        // The stored install data follows getDownloadUMData's "event,package,clickTimes" form,
        // here with "2" as the click count.
        assertEquals("st_hot_more_item_install," + T + "free,2", app.getSharedPreferences("mul_store", Context.MODE_PRIVATE)
                .getString("download_from_play_um_data_" + T + "free", null));

        at(2).performClick(); // paid: the pro offer
        // A price above 0 opens the pro offer rather than the store.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals(act.getString(R.string.store_pro_title), title());
        assertTrue(sent("sub_dialog_show {from=widget_item}"));

        type("TYPE_SHOWED_VIP");
        at(2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WidgetPluginDialog);
        assertTrue(sent("plug_store_dialog_show"));

        // Once the VIP plugin package is installed, a paid item goes straight to its store page
        // like a free one.
        install("com.renrafen.vip.ad.widget.vip"); // VIP: straight to the store
        at(2).performClick();
        assertEquals(T + "paid", shadowOf(act).getNextStartedActivity().getData().getQueryParameter("id"));
    }

    @Test
    public void theFooterPagesFromTheStoreRetriesAfterAFailureAndStopsAtTheEnd() throws Exception {
        // Wraps both callbacks to count each fetch asked for and answered.
        StoreRequest req = new StoreRequest() {
            @Override
            public void fetch(Context c, final StoreFetchListener l) {
                asked++;
                super.fetch(c, new StoreFetchListener() {
                    public void onSucceed(ArrayList<ItemData> items, boolean more) {
                        answered++;
                        l.onSucceed(items, more);
                    }

                    public void onFailed() {
                        answered++;
                        l.onFailed();
                    }
                });
            }
        };
        final ArrayList<ItemData> first = new ArrayList<>();
        rv = new RecyclerView(act);
        // The first page is fetched directly, as the store screen would before building the
        // adapter; it holds 3 items.
        req.fetch(act, new StoreRequest.StoreFetchListener() {
            public void onSucceed(ArrayList<ItemData> items, boolean more) {
                first.addAll(items);
            }

            public void onFailed() {
            }
        });
        settle();
        assertEquals(3, first.size());

        // The server has no /none page, so the adapter's next fetch fails.
        setUrl(url.replace("/store", "/none")); // no such page: the fetch fails
        HotWidgetAdapter a = show(req, true, first.toArray(new ItemData[0]));
        // With more pages expected the count is the header, 3 items and the footer: 1 + 3 + 1 = 5.
        assertEquals(5, a.getItemCount());
        assertEquals(act.getString(R.string.load_error_try_again), text(4, R.id.text_loading));

        setUrl(url);
        at(4).findViewById(R.id.text_loading).performClick();
        settle();
        // 3 items from the first page plus 4 from pages 2 and 3 make 7 rows between header and
        // footer; the last page reports no more, so the footer reads no_more.
        assertEquals(1 + 7 + 1, a.getItemCount());
        assertEquals("$ 2.99", text(7, R.id.text_price));
        assertEquals(act.getString(R.string.no_more), text(8, R.id.text_loading));
        assertEquals(4, asked); // the first page, the failure, its retry (page 2) and page 3
        settle();
        // A further settle asks for nothing, so paging stays stopped once the server reports the
        // end.
        assertEquals(4, asked);
    }
}
