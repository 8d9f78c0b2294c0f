/*
 * Checks that createNotificationChannels creates 4 groups and 16 channels with the expected group,
 * name and importance. A second call does not recreate a deleted channel, but after the stored
 * config version is set to 1 another call restores all 16.
 */
package mobi.rennovik.ezweather.widget.common.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    private String channel(String id) {
        NotificationChannel c = manager.getNotificationChannel(id);
        // Returns "group name importance"; 2, 3 and 4 are the platform's low, default and high
        // importance levels. A missing channel makes this throw NullPointerException.
        return c.getGroup() + " " + c.getName() + " " + c.getImportance();
    }

    @Test
    public void createsGroupsAndChannelsOncePerConfigVersion() {
        NotificationChannelHelper.createNotificationChannels(app);

        assertEquals(4, manager.getNotificationChannelGroups().size());
        assertEquals("Thermometer notifications", manager.getNotificationChannelGroup("0x224").getName());
        assertEquals(16, manager.getNotificationChannels().size());
        assertEquals("0x2221 Permanent weather info 2", channel("0x8881"));
        assertEquals("0x2223 Severe weather warning 3", channel("0x8887"));
        assertEquals("0x224 Humidity in the status bar 4", channel("0x9004"));
        assertEquals("0x224 Temperature in the status bar (night) 4", channel("0x9005"));
        assertEquals("0x224 Humidity in the status bar (night) 4", channel("0x9006"));

        manager.deleteNotificationChannel("0x8881");
        NotificationChannelHelper.createNotificationChannels(app);
        assertNull(manager.getNotificationChannel("0x8881"));

        // Storing version 1 makes the next call create the channels again, which brings back the
        // deleted one.
        NotificationChannelPreferences.setNotificationChannelConfigVersion(app, 1);
        NotificationChannelHelper.createNotificationChannels(app);
        assertEquals(16, manager.getNotificationChannels().size());
    }
}
