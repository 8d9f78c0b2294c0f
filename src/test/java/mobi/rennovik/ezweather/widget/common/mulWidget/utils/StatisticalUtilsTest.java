/*
 * Checks that each billing and weather-source statistics helper sends one event with its
 * parameters through StatisticalManager, by reading the Robolectric log lines for its tag. Each
 * line reads: event name, parameter map or null, then "platform" and a number.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticalUtilsTest {

    @Test
    public void eachKindOfEventIsLoggedWithItsParams() {
        Context c = RuntimeEnvironment.getApplication();
        ShadowLog.clear(); // the app's start logs its own events
        ThirdBillingPurchaseStatisticalUtils.sendSubStoreBannerShow(c);
        ThirdBillingPurchaseStatisticalUtils.sendSubDialogShow(c, "home");
        ThirdBillingPurchaseStatisticalUtils.sendSubDialogBtnClick(c, "store", "year");
        WeatherSourceStatisticalUtils.onWeatherRequestAccuStart(c);
        WeatherSourceStatisticalUtils.onWeatherRequestForecastSuccess(c);
        WeatherSourceStatisticalUtils.onWeatherRequestAccuFailed(c, "timeout");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(StatisticalManager.TAG);
        // Six calls produce six lines, in the order the calls were made.
        assertEquals(6, logs.size());
        assertEquals("sub_store_banner_show null platform 20", logs.get(0).msg);
        assertEquals("sub_dialog_show {from=home} platform 20", logs.get(1).msg);
        // A map with two entries has no fixed order, so the pattern accepts both orderings.
        assertTrue(logs.get(2).msg.matches("sub_dialog_btn_click \\{(from=store, buy_type=year|buy_type=year, from=store)} platform 20"));
        // Weather-source events carry platform 5, while the billing events above carry 20.
        assertEquals("Wrequest_Start {from=AccuWeather} platform 5", logs.get(3).msg);
        assertEquals("Wrequest_Success {from=forecast} platform 5", logs.get(4).msg);
        assertTrue(logs.get(5).msg.matches("Wrequest_Failed \\{(reason=timeout, from=AccuWeather|from=AccuWeather, reason=timeout)} platform 5"));
        // no controller names these as Firebase events
        assertTrue(ShadowLog.getLogsForTag(FirebaseEvent.TAG).isEmpty());
    }
}
