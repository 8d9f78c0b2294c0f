/*
 * Registers the app's notification channel groups and channels with the system on Android O and
 * later, at most once per configuration version. createNotificationChannels builds one
 * NotificationChannelGroup for each EnumChannelGroups constant and one NotificationChannel for
 * each EnumChannel constant, taking display names from string resources. It hands both lists to
 * NotificationManager, groups first so that the group id set on each channel already exists. The
 * version it last applied is stored through NotificationChannelPreferences, so later calls return
 * early until NOTIFICATION_CHANNEL_CONFIG_VERSION changes.
 */
package mobi.rennovik.ezweather.widget.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.ezweather.widget.common.R;

public class NotificationChannelHelper {

    /**
     * Compared with the stored version on every call; raising this number makes the next
     * createNotificationChannels call register every group and channel again.
     */
    private static final long NOTIFICATION_CHANNEL_CONFIG_VERSION = 2;

    /**
     * Group ids. Each EnumChannel entry names one of these, and setGroup uses it to place the
     * channel under that group in system settings.
     */
    private static final String CHANNEL_GROUP_ID_PERMANENT_WEATHER_INFO = "0x2221";
    private static final String CHANNEL_GROUP_ID_NORMAL_WEATHER_NOTIFICATIONS = "0x2222";
    private static final String CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS = "0x2223";
    public static final String CHANNEL_GROUP_ID_THERMOMETER_NOTIFICATIONS = "0x224";

    /**
     * Channel ids registered below; a notification posted with one of these ids is shown under the
     * matching channel and its importance.
     */
    public static final String CHANNEL_ID_PERMANENT_WEATHER_INFO = "0x8881";

    // 0x2222
    public static final String CHANNEL_ID_DAILY_WEATHER_NOTIFICATION = "0x8882";
    public static final String CHANNEL_ID_AQI_NOTIFICATIONS = "0x8883";//aqi轉變
    public static final String CHANNEL_ID_TEMPERATURE_CHANGE_NOTIFICATIONS = "0x8884";

    // 0x2223
    public static final String CHANNEL_ID_FEATURE_RECOMMENDATION = "0x8885"; // 功能推薦
    public static final String CHANNEL_ID_HOUR_WEATHER_CHANGE_NOTIFICATION = "0x8886";
    public static final String CHANNEL_ID_HEAVY_WEATHER_WARNING = "0x8887";
    public static final String CHANNEL_ID_APP_UPDATE_NOTIFICATION = "0x8888";

    // 0x224
    public static final String CHANNEL_ID_TEMPERATURE_NOTIFICATION = "0x9003";
    public static final String CHANNEL_ID_HUMIDITY_NOTIFICATION = "0x9004";
    public static final String CHANNEL_ID_TEMPERATURE_NOTIFICATION_NIGHT = "0x9005";
    public static final String CHANNEL_ID_HUMIDITY_NOTIFICATION_NIGHT = "0x9006";

    /**
     * Night variants sit in the same groups as their day counterparts. In the important group they
     * use IMPORTANCE_LOW instead of IMPORTANCE_DEFAULT, while the thermometer night channels keep
     * IMPORTANCE_HIGH.
     */
    public static final String CHANNEL_ID_FEATURE_RECOMMENDATION_NIGHT = "0x8889";
    public static final String CHANNEL_ID_HOUR_WEATHER_CHANGE_NOTIFICATION_NIGHT = "0x9000";
    public static final String CHANNEL_ID_HEAVY_WEATHER_WARNING_NIGHT = "0x9001";
    public static final String CHANNEL_ID_APP_UPDATE_NOTIFICATION_NIGHT = "0x9002";


    public static void createNotificationChannels(Context context) {
        // Notification channels and groups exist only from API 26, so older devices need no setup
        // and nothing is stored for them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Returns -1 when nothing has been saved, which differs from the constant, so a fresh
        // install always gets past the check below.
        long configVersion = NotificationChannelPreferences.getNotificationChannelConfigVersion(context);
        if (NOTIFICATION_CHANNEL_CONFIG_VERSION == configVersion) {
            return;
        }
        // getSystemService can return null, which is why registration below is guarded.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources resources = context.getResources();
        EnumChannelGroups[] groupValues = EnumChannelGroups.values();
        List<NotificationChannelGroup> notificationChannelGroupList = new ArrayList<>();
        // One group per enum constant, in declaration order, each with its name resolved from a
        // string resource.
        for (EnumChannelGroups groupValue : groupValues) {
            NotificationChannelGroup group = new NotificationChannelGroup(groupValue.channelGroupId
                    , getString(resources, groupValue.channelGroupName));
            notificationChannelGroupList.add(group);
        }
        EnumChannel[] values = EnumChannel.values();
        List<NotificationChannel> notificationChannelList = new ArrayList<>();
        for (EnumChannel value : values) {
            // The system keeps user changes to an existing channel, so editing the importance of
            // an entry here may not reach devices that already have that channel id.
            NotificationChannel notificationChannel = new NotificationChannel(value.channelId
                    , getString(resources, value.channelName)
                    , value.importance);
            // Links the channel to its group by id only; the group object itself is registered
            // separately above.
            notificationChannel.setGroup(value.channelGroupId);
            notificationChannelList.add(notificationChannel);
        }
        if (notificationManager != null) {
            // Groups are registered before channels because each channel refers to a group id that
            // must already exist.
            notificationManager.createNotificationChannelGroups(notificationChannelGroupList);
            notificationManager.createNotificationChannels(notificationChannelList);
        }
        // Saving the version makes every later call return early at the version check until the
        // constant is raised.
        NotificationChannelPreferences.setNotificationChannelConfigVersion(context, NOTIFICATION_CHANNEL_CONFIG_VERSION);
    }

    /**
     * Each constant pairs a group id with the string resource used as its visible name.
     */
    private enum EnumChannelGroups {
        PERMANENT(CHANNEL_GROUP_ID_PERMANENT_WEATHER_INFO, R.string.permanent_weather_info),
        NORMAL(CHANNEL_GROUP_ID_NORMAL_WEATHER_NOTIFICATIONS, R.string.normal_weather_notifications),
        IMPORTANT(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS, R.string.important_weather_notifications),
        THERMOMETER(CHANNEL_GROUP_ID_THERMOMETER_NOTIFICATIONS, R.string.thermometer_notifications),
        ;

        @StringRes
        int channelGroupName;
        String channelGroupId;

        EnumChannelGroups(String channelGroupId, @StringRes int nameResId) {
            this.channelGroupId = channelGroupId;
            this.channelGroupName = nameResId;
        }
    }

    /**
     * Each entry ties one channel id to its group id, name resource and importance level;
     * createNotificationChannels builds the channels in declaration order.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private enum EnumChannel {
        PERMANENT_WEATHER_INFO(CHANNEL_GROUP_ID_PERMANENT_WEATHER_INFO, CHANNEL_ID_PERMANENT_WEATHER_INFO
                , R.string.permanent_weather_info, NotificationManager.IMPORTANCE_LOW),
        DAILY_WEATHER_NOTIFICATION(CHANNEL_GROUP_ID_NORMAL_WEATHER_NOTIFICATIONS, CHANNEL_ID_DAILY_WEATHER_NOTIFICATION
                , R.string.daily_weather_notification, NotificationManager.IMPORTANCE_LOW),
        AQI_NOTIFICATIONS(CHANNEL_GROUP_ID_NORMAL_WEATHER_NOTIFICATIONS, CHANNEL_ID_AQI_NOTIFICATIONS
                , R.string.aqi_notifications, NotificationManager.IMPORTANCE_LOW),
        TEMPERATURE_CHANGE_NOTIFICATIONS(CHANNEL_GROUP_ID_NORMAL_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_TEMPERATURE_CHANGE_NOTIFICATIONS
                , R.string.temperature_change_notifications, NotificationManager.IMPORTANCE_LOW),
        FEATURE_RECOMMENDATION(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_FEATURE_RECOMMENDATION
                , R.string.feature_recommendation, NotificationManager.IMPORTANCE_DEFAULT),
        HOUR_WEATHER_CHANGE_NOTIFICATION(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_HOUR_WEATHER_CHANGE_NOTIFICATION
                , R.string.hour_weather_change_notification, NotificationManager.IMPORTANCE_DEFAULT),
        HEAVY_WEATHER_WARNING(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_HEAVY_WEATHER_WARNING
                , R.string.heavy_weather_warning, NotificationManager.IMPORTANCE_DEFAULT),
        APP_UPDATE_NOTIFICATION(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_APP_UPDATE_NOTIFICATION
                , R.string.app_update_notification, NotificationManager.IMPORTANCE_DEFAULT),

        FEATURE_RECOMMENDATION_NIGHT(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_FEATURE_RECOMMENDATION_NIGHT
                , R.string.feature_recommendation_night, NotificationManager.IMPORTANCE_LOW),
        HOUR_WEATHER_CHANGE_NOTIFICATION_NIGHT(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_HOUR_WEATHER_CHANGE_NOTIFICATION_NIGHT
                , R.string.hour_weather_change_notification_night, NotificationManager.IMPORTANCE_LOW),
        HEAVY_WEATHER_WARNING_NIGHT(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_HEAVY_WEATHER_WARNING_NIGHT
                , R.string.heavy_weather_warning_night, NotificationManager.IMPORTANCE_LOW),
        APP_UPDATE_NOTIFICATION_NIGHT(CHANNEL_GROUP_ID_IMPORTANT_WEATHER_NOTIFICATIONS
                , CHANNEL_ID_APP_UPDATE_NOTIFICATION_NIGHT
                , R.string.app_update_notification_night, NotificationManager.IMPORTANCE_LOW),

        APP_TEMPERATURE_NOTIFICATION(CHANNEL_GROUP_ID_THERMOMETER_NOTIFICATIONS
                , CHANNEL_ID_TEMPERATURE_NOTIFICATION
                , R.string.app_temperature_notification, NotificationManager.IMPORTANCE_HIGH),
        APP_HUMIDITY_NOTIFICATION(CHANNEL_GROUP_ID_THERMOMETER_NOTIFICATIONS
                , CHANNEL_ID_HUMIDITY_NOTIFICATION
                , R.string.app_humidity_notification, NotificationManager.IMPORTANCE_HIGH),

        APP_TEMPERATURE_NOTIFICATION_NIGHT(CHANNEL_GROUP_ID_THERMOMETER_NOTIFICATIONS
                , CHANNEL_ID_TEMPERATURE_NOTIFICATION_NIGHT
                , R.string.app_temperature_notification_night, NotificationManager.IMPORTANCE_HIGH),
        APP_HUMIDITY_NOTIFICATION_NIGHT(CHANNEL_GROUP_ID_THERMOMETER_NOTIFICATIONS
                , CHANNEL_ID_HUMIDITY_NOTIFICATION_NIGHT
                , R.string.app_humidity_notification_night, NotificationManager.IMPORTANCE_HIGH),
        ;

        String channelGroupId;
        String channelId;
        @StringRes
        int channelName;
        int importance;

        EnumChannel(String channelGroupId, String channelId, @StringRes int channelName, int importance) {
            this.channelGroupId = channelGroupId;
            this.channelId = channelId;
            this.channelName = channelName;
            this.importance = importance;
        }
    }

    /**
     * Resolves the resource to text in the current locale; Resources.getString throws
     * Resources.NotFoundException if the id does not exist.
     */
    private static String getString(Resources res, @StringRes int strId) {
        return res.getString(strId);
    }

}
