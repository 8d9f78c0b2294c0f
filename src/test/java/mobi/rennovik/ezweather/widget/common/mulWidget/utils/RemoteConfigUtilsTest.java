/*
 * Tests RemoteConfigUtils. fetch does nothing until a FirebaseApp exists and until enough time has
 * passed since the last update. Fetched or default values are copied into several shared
 * preference files, and the interstitial ad caps are rebuilt only when a new, accepted config
 * arrives. randomArray is tested on its own. The fetch helper sets fetched values, calls fetch and
 * idles the main looper so posted work finishes; fetchLater first backdates the stored last-update
 * time.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mobi.rennovik.ezweather.widget.common.WidgetPreference;
import mobi.rennovik.ezweather.widget.common.mulWidget.MulPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Map<String, ?> prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Arguments are key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private void fetch(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            FirebaseRemoteConfig.getInstance().setFetchedValue(keyValues[i], keyValues[i + 1]);
        }
        RemoteConfigUtils.fetch(app);
        shadowOf(app.getMainLooper()).idle();
    }

    /** Fetches a config as if the last fetch was hours ago. */
    private String fetchLater(int hours, String config) {
        // The multiplication is done in long to avoid int overflow; 13 hours backdates by
        // 46,800,000 ms.
        app.getSharedPreferences("mul_preference", Context.MODE_PRIVATE).edit().putLong("remote_config_last_update_time",
                System.currentTimeMillis() - hours * 3600000L).commit();
        fetch("show_interstitial_ad_config", config);
        return WidgetPreference.getShowInterstitialAdConfig(app);
    }

    @Test
    public void fetchNeedsAnAppAndTheIntervalAndRebuildsCapsOnlyForANewConfig() {
        // Before initializeApp, fetch writes nothing at all.
        RemoteConfigUtils.fetch(app);
        shadowOf(app.getMainLooper()).idle();
        assertTrue(prefs("widget_preference").isEmpty());

        FirebaseApp.initializeApp(app);
        fetch("show_interstitial_ad_config", "4,2");
        MulPreference.setStartAdCount(app, 3);
        // "6,2" is ignored because the interval has not passed. It is still ignored 11 hours
        // later, while the 13-hour fetches are applied, so the interval lies between 11 and 13
        // hours.
        fetch("show_interstitial_ad_config", "6,2");
        assertEquals("4,2", fetchLater(11, "6,2"));
        fetchLater(13, "4,2");
        // A value without two parts is not stored: the config stays "4,2" and start_ad_count keeps
        // the 3 set above.
        assertEquals("4,2", fetchLater(13, "7"));
        assertEquals(3, prefs("mul_preference").get("start_ad_count"));
        // A new accepted config resets start_ad_count from 3 to 1.
        assertEquals("6,2", fetchLater(13, "6,2"));
        assertEquals(1, prefs("mul_preference").get("start_ad_count"));
        assertEquals("2,3", fetchLater(13, "2,3")); // more caps than 1..2 holds: none are picked
        assertEquals("", prefs("mul_preference").get("show_interstitial_ad_caps"));
    }

    @Test
    public void copiesEveryFetchedOrDefaultValueToItsPreference() {
        FirebaseApp.initializeApp(app);
        fetch("cmnews_interstitial_ad_load_space", "7", "cmnews_interstitial_ad_style", "2",
                "news_shop_shopify_push", "true",
                "InstallPage_Status", "true", "show_interstitial_ad_config", "5,2");

        // The TreeMap merges all five preference files and sorts the keys, so toString gives a
        // fixed order to compare against.
        Map<String, Object> all = new TreeMap<>();
        for (String file : new String[]{"lock_screen_preference", "widget_preference",
                "remote_config_preferences", "install_uninstall_preference", "mul_preference"}) {
            all.putAll(prefs(file));
        }
        // The caps are chosen at random, so only their length is checked; the update time changes
        // from run to run and is simply removed.
        assertEquals(3, ((String) all.remove("show_interstitial_ad_caps")).length());
        assertNotNull(all.remove("remote_config_last_update_time"));
        // Keys that were not fetched appear with their default values. Some fetched keys are
        // stored under other names, for example InstallPage_Status as install_page_status.
        assertEquals("{ad_fragment_ad_refresh_interval=30, brief_ad_refresh_interval=30, "
                + "cmnews_interstitial_ad_load_space=7, cmnews_interstitial_ad_style=2, facebook_ad_click_value=0, "
                + "install_page_status=true, interstitial_times=5, news_shop_push_switch=true, "
                + "show_interstitial_ad_config=5,2, start_ad_count=1, start_interstitial_ad_request_time=5, "
                + "uninstall_page_status=false, user_show_radar_form_config=1, weekend_morning_report_end=10, "
                + "weekend_morning_report_start=6, weekend_morning_report_trigger=8}", all.toString());
    }

    @Test
    public void randomArrayPicksDistinctValuesInRange() {
        // Five distinct values from the range 3 to 7 can only be all of them, so the sorted result
        // is fully known.
        String[] all = RemoteConfigUtils.randomArray(3, 7, 5).split(",");
        Arrays.sort(all);
        assertEquals("[3, 4, 5, 6, 7]", Arrays.toString(all));
        // A minimum above the maximum and a count of 0 both give an empty string.
        assertEquals("", RemoteConfigUtils.randomArray(5, 4, 1) + RemoteConfigUtils.randomArray(1, 5, 0));
    }
}
