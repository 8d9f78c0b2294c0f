/*
 * A startup smoke test: the WidgetApplication must set up four notification channel groups, an
 * install time, billing with subscriptions but not pro, and Firebase, and then RunApp.launch must
 * produce a launcher screen for the given stored city.
 */
package mobi.rennovik.ezweather.widget.common;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.renrafen.lib.appuser.AppUseInfo;
import com.renrafen.lib.widget.billing.AmberBillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsItsPartsAndTheLauncherShowsTheCardForAStoredCity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WidgetApplication);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(4, notifications.getNotificationChannelGroups().size());
        assertTrue(AppUseInfo.getInstance().getInstallTime() > 0);
        assertTrue(AmberBillingManager.getInstance(app).areSubscriptionsSupported());
        assertFalse(AmberBillingManager.getInstance(app).isPro());
        assertFalse(FirebaseApp.getApps(app).isEmpty());

        // The screen text is used as the assertion message, so a failure prints what was rendered;
        // at least 13 lines are expected.
        String screen = RunApp.launch("7,52.5,13.4");
        assertTrue(screen, screen.split("\n").length >= 13);
    }
}
