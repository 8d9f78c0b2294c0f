/*
 * Stores the notification channel configuration version that NotificationChannelHelper last
 * applied, in a private SharedPreferences file.
 */
package mobi.rennovik.ezweather.widget.common.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationChannelPreferences {

    private static final String SP_NAME = "channel_preference";

    private static final String NOTIFICATION_CHANNEL_CONFIG_VERSION = "notification_channel_config_version";

    private static SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEdit(Context context) {
        return getSharePreferences(context).edit();
    }

    public static void setNotificationChannelConfigVersion(Context context, long version) {
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // immediate read sees the new version.
        getEdit(context).putLong(NOTIFICATION_CHANNEL_CONFIG_VERSION, version).apply();
    }

    public static long getNotificationChannelConfigVersion(Context context) {
        // Falls back to -1 when the key was never written, so the helper treats the device as
        // needing channel registration.
        return getSharePreferences(context).getLong(NOTIFICATION_CHANNEL_CONFIG_VERSION, -1);
    }

}
