/*
 * Tests the floating weather-warning card that WeatherWarningWindowManager adds through the window
 * manager. It checks the card's texts, tint, size, position and window type, that later warnings
 * reuse a single card, and what tapping the card or its close button does. setUp clears the cached
 * pop window, stores current city 7, posts a notification with id 7 and shows a first warning, so
 * every test starts with one card on screen. screen() reads the added views from Robolectric's
 * window-manager shadow.
 */
package mobi.rennovik.ezweather.widget.common.warn.core;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.renrafen.lib.statistical.StatisticalManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.List;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.mulWidget.FragmentManagerActivity;
import mobi.rennovik.ezweather.widget.common.mulWidget.aqi.widget.PopCacheManager;
import mobi.rennovik.ezweather.widget.common.warn.entity.WarningInfo;
import mobi.rennovik.ezweather.widget.common.warn.pres.WarningPreferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A width of 360dp at xxhdpi (3x) is 1080 px, so the asserted card width of 1020 leaves 60 px to
 * spare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeatherWarningWindowManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WeatherWarningWindowManager manager = new WeatherWarningWindowManager();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // The pop-window cache outlives a single test, so it is cleared to make setUp show a new
        // card.
        PopCacheManager.getInstance().removeCache("warning_pop_window");
        app.getSharedPreferences("city_data", Context.MODE_PRIVATE).edit().putInt("current_city_id", 7).commit();
        // The notification id matches city id 7; the tap and close tests expect it to be
        // cancelled.
        nm.notify(7, new Notification());
        manager.showFloatWindow(app, new WarningInfo("Oslo", "Snow", Color.BLUE));
    }

    private List<View> screen() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private String text(int id) {
        return ((TextView) screen().get(0).findViewById(id)).getText().toString();
    }

    /**
     * The trailing space stops a longer event name that starts with the same text from counting as
     * a match.
     */
    private boolean sent(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StatisticalManager.TAG)) {
            if (item.msg.startsWith(event + " ")) return true;
        }
        return false;
    }

    private void tap(int id) {
        screen().get(0).findViewById(id).performClick();
    }

    @Test
    public void showsTheCardAndReusesIt() {
        // The 24-hour setting makes the card's time read HH:mm.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // The flag is set to true here, and the next warning must reset it to false.
        WarningPreferences.saveIsShowWaringPop(app, true);
        View card = screen().get(0);
        manager.showFloatWindow(app, new WarningInfo("Paris", "Storm tonight", Color.RED));

        assertFalse(WarningPreferences.isShowWaringPop(app));
        assertEquals(1, screen().size());
        assertSame(card, screen().get(0));
        assertEquals("EZ Weather Widget", text(R.id.pop_alert_content_app_name));
        assertEquals("Paris - Weather alert", text(R.id.pop_alert_content_title));
        assertEquals("Storm tonight", text(R.id.pop_alert_content_desc));
        assertTrue(text(R.id.pop_alert_content_time).matches("\\d\\d:\\d\\d"));
        // The alert icon is tinted with the warning's color using SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) card.findViewById(R.id.pop_alert_content_layout_ic_alert)).getColorFilter());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) card.getLayoutParams();
        assertEquals(1020, lp.width);
        assertEquals(30, lp.y);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        assertTrue(sent("push_warning_float_show"));

        // a third warning still shows one card
        manager.showFloatWindow(app, new WarningInfo("Rome", "Heat", Color.RED));
        assertEquals(1, screen().size());
        assertEquals("Rome - Weather alert", text(R.id.pop_alert_content_title));
    }

    @Test
    public void tappingTheCardOpensTheCity() {
        tap(R.id.pop_alert_content_layout_container);

        // A tap cancels the notification, removes the card and starts the main activity with the
        // warning's city and a warn flag.
        assertEquals(0, shadowOf(nm).size());
        assertTrue(screen().isEmpty());
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentManagerActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("Oslo", start.getStringExtra("weather_warn_city"));
        assertTrue(start.getBooleanExtra("weather_warn", false));
        assertTrue(sent("push_warning_float_click"));
    }

    @Test
    public void closingDropsTheCard() {
        View card = screen().get(0);
        tap(R.id.pop_alert_content_close);

        assertEquals(0, shadowOf(nm).size());
        assertTrue(screen().isEmpty());
        assertNull(PopCacheManager.getInstance().getPopWindow("warning_pop_window"));
        assertTrue(sent("push_warning_float_close"));
        // A second click on the close button after the card is gone must not throw.
        card.findViewById(R.id.pop_alert_content_close).performClick();

        manager.showFloatWindow(app, new WarningInfo("Oslo", "Snow", Color.BLUE));
        // After closing, the next warning builds a new card view instead of reusing the removed
        // one.
        assertNotSame(card, screen().get(0));
    }
}
