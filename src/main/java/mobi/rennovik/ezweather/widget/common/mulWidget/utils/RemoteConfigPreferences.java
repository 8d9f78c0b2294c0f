/*
 * Stores Remote Config values in the "remote_config_preferences" preferences. Each setter writes
 * one key and applies it on its own, and nothing in this class reads the values back.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Remote Config values that RemoteConfigUtils copies for the weekend report, the news
 * shop push and the ad refresh intervals.
 */
public class RemoteConfigPreferences {
    private static final String SP_NAME = "remote_config_preferences";
    /**
     * The start, end and trigger of the weekend morning report are kept as longs, in whatever unit
     * the caller passes.
     */
    private static final String WEEKEND_MORNING_REPORT_START = "weekend_morning_report_start";
    private static final String WEEKEND_MORNING_REPORT_END = "weekend_morning_report_end";
    private static final String WEEKEND_MORNING_REPORT_TRIGGER = "weekend_morning_report_trigger";
    private static final String NEWS_SHOP_PUSH_SWITCH = "news_shop_push_switch";
    private static final String AD_FRAGMENT_AD_REFRESH_INTERVAL = "ad_fragment_ad_refresh_interval";
    private static final String BRIEF_AD_REFRESH_INTERVAL = "brief_ad_refresh_interval";

    /**
     * The editor is returned uncommitted. Every caller must call apply or commit.
     */
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(Context context) {
        // Opens a fresh editor on each call, so setting several values in a row makes one apply
        // per value rather than one batch.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    public static void setWeekendMorningReportStart(Context context, long start) {
        getEditor(context).putLong(WEEKEND_MORNING_REPORT_START, start).apply();
    }

    public static void setWeekendMorningReportEnd(Context context, long end) {
        getEditor(context).putLong(WEEKEND_MORNING_REPORT_END, end).apply();
    }

    public static void setWeekendMorningReportTrigger(Context context, long trigger) {
        getEditor(context).putLong(WEEKEND_MORNING_REPORT_TRIGGER, trigger).apply();
    }

    /**
     * Stored as a boolean; until it is first set, the key is absent from the file.
     */
    public static void setNewsShopPushSwitch(Context context, boolean on) {
        getEditor(context).putBoolean(NEWS_SHOP_PUSH_SWITCH, on).apply();
    }

    /**
     * Both refresh intervals are kept as they are given, with no check of range or sign.
     */
    public static void setAdFragmentAdRefreshInterval(Context context, long interval) {
        getEditor(context).putLong(AD_FRAGMENT_AD_REFRESH_INTERVAL, interval).apply();
    }

    public static void setBriefAdRefreshInterval(Context context, long interval) {
        getEditor(context).putLong(BRIEF_AD_REFRESH_INTERVAL, interval).apply();
    }
}
