/*
 * Keeps the multi-widget settings in the "mul_preference" preferences: when Remote Config was last
 * fetched, ad and radar config values, the app-update message and its force flag, and a 24-hour
 * clock choice per index. Each setter writes one key with apply, so the value can be read back at
 * once while the disk write finishes later. remoteConfigPassTime reads the time that
 * setRemoteConfigLastUpdateTime stores, so a caller checks the first and records the second after
 * fetching.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

public class MulPreference {
    private static final String SP_NAME = "mul_preference";

    /**
     * Remote Config is fetched at most once in this interval.
     */
    private static final long REMOTE_CONFIG_INTERVAL = 12 * 60 * 60 * 1000L;

    private static final String REMOTE_CONFIG_LAST_UPDATE_TIME = "remote_config_last_update_time";
    private static final String USER_SHOW_RADAR_FORM_CONFIG = "user_show_radar_form_config";
    private static final String INTERSTITIAL_TIMES = "interstitial_times";
    private static final String START_AD_COUNT = "start_ad_count";
    private static final String SHOW_INTERSTITIAL_AD_CAPS = "show_interstitial_ad_caps";
    private static final String UPDATE_APP_OR_NOT = "update_app_or_not";
    private static final String UPDATE_APP_MSG_JSON = "update_app_msg_json";
    private static final String UPDATE_APP_FORCE_OR_NOT = "update_app_force_or_not";
    /**
     * A prefix: the key is this plus the index, so index 3 is stored as 24_format_stat_3 and each
     * index keeps its own choice.
     */
    private static final String FORMAT_24_STAT = "24_format_stat_";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The editor is returned uncommitted. Every caller must call apply or commit.
     */
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * With no stored time lastTime is 0, so the first call returns true. After an update at 08:00
     * it returns false at 19:59 and true from 20:00. A clock set before the stored time gives a
     * negative difference and false.
     */
    public static boolean remoteConfigPassTime(Context context) {
        long lastTime = getSharedPreferences(context).getLong(REMOTE_CONFIG_LAST_UPDATE_TIME, 0);
        return System.currentTimeMillis() - lastTime >= REMOTE_CONFIG_INTERVAL;
    }

    public static void setRemoteConfigLastUpdateTime(Context context) {
        // Stores the current time, so remoteConfigPassTime returns false for the next twelve
        // hours.
        getEditor(context).putLong(REMOTE_CONFIG_LAST_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    public static void setUserShowRadarFormConfig(Context context, int config) {
        getEditor(context).putInt(USER_SHOW_RADAR_FORM_CONFIG, config).apply();
    }

    public static void setInterstitialTimes(Context context, int times) {
        getEditor(context).putInt(INTERSTITIAL_TIMES, times).apply();
    }

    public static void setStartAdCount(Context context, int count) {
        getEditor(context).putInt(START_AD_COUNT, count).apply();
    }

    public static void setShowInterstitialAdCaps(Context context, String caps) {
        getEditor(context).putString(SHOW_INTERSTITIAL_AD_CAPS, caps).apply();
    }

    public static void setUpdateAppOrNot(Context context, boolean update) {
        getEditor(context).putBoolean(UPDATE_APP_OR_NOT, update).apply();
    }

    /**
     * A null json removes the stored message.
     */
    public static void setUpdateAppMsgJson(Context context, String json) {
        getEditor(context).putString(UPDATE_APP_MSG_JSON, json).apply();
    }

    public static String getUpdateAppMsgJson(Context context) {
        // Null until a message is stored, or after a null one has removed it.
        return getSharedPreferences(context).getString(UPDATE_APP_MSG_JSON, null);
    }

    public static void setUpdateAppForceOrNot(Context context, boolean force) {
        getEditor(context).putBoolean(UPDATE_APP_FORCE_OR_NOT, force).apply();
    }

    public static boolean getUpdateAppForceOrNot(Context context) {
        return getSharedPreferences(context).getBoolean(UPDATE_APP_FORCE_OR_NOT, false);
    }

    /**
     * True for the 24-hour clock. Until a choice is stored under this index it follows the
     * system's time format setting.
     */
    public static boolean get24FormatStat(Context context, int index) {
        // The default is worked out on each read, so a change of the system setting shows here
        // until a choice is stored.
        return getSharedPreferences(context).getBoolean(FORMAT_24_STAT + index, DateFormat.is24HourFormat(context));
    }
}
