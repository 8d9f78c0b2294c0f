/*
 * Checks that TimeFormatUtils follows the system 12/24-hour setting, both for a full month/day
 * time and for the current time.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static android.provider.Settings.System.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilsTest {

    @Test
    public void followsTheTimeFormatSetting() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar c = Calendar.getInstance();
        // March 5 at 15:07 formats as "03/05 15:07" under 24 hours and as "03/05 03:07 PM" under
        // 12 hours.
        c.set(2024, Calendar.MARCH, 5, 15, 7);
        long time = c.getTimeInMillis();

        putString(app.getContentResolver(), TIME_12_24, "24");
        assertEquals("03/05 15:07", TimeFormatUtils.getTimeFormatFullName(app, time));
        // The current time changes between runs, so only its shape is checked.
        assertTrue(TimeFormatUtils.getCurrentTimeText(app).matches("\\d\\d:\\d\\d"));

        putString(app.getContentResolver(), TIME_12_24, "12");
        assertEquals("03/05 03:07 PM", TimeFormatUtils.getTimeFormatFullName(app, time));
        assertTrue(TimeFormatUtils.getCurrentTimeText(app).matches("\\d\\d:\\d\\d [AP]M"));
    }
}
