package mobi.rennovik.ezweather.widget.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class WidgetPreference {
    private static final String SP_NAME = "widget_preference";

    /**
     * Also the Remote Config key the value is read from.
     */
    public static final String KEY_FACEBOOK_AD_CLICK_VALUE = "facebook_ad_click_value";

    private static final String START_INTERSTITIAL_AD_REQUEST_TIME = "start_interstitial_ad_request_time";
    private static final String SHOW_INTERSTITIAL_AD_CONFIG = "show_interstitial_ad_config";
    private static final String VIP_FUNCTION_FIRST_USE_TIME = "vip_function_first_use_time";
    private static final String MONTHLY_DATA = "monthly_data_";
    private static final String MONTHLY_DATA_UPDATE_NEXT_TIME = "monthly_data_update_next_time_";
    private static final String MONTHLY_CLIMATE_URL = "monthly_climate_url";

    /**
     * The VIP functions can be tried for this many days from their first use.
     */
    private static final int VIP_FUNCTION_TRIAL_DAYS = 7;
    private static final long DAY = 24 * 60 * 60 * 1000L;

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

    public static void setStartInterstitialAdRequestTime(Context context, int time) {
        getEditor(context).putInt(START_INTERSTITIAL_AD_REQUEST_TIME, time).apply();
    }

    public static void setFacebookAdClickValue(Context context, String value) {
        getEditor(context).putString(KEY_FACEBOOK_AD_CLICK_VALUE, value).apply();
    }

    public static void setShowInterstitialAdConfig(Context context, String config) {
        getEditor(context).putString(SHOW_INTERSTITIAL_AD_CONFIG, config).apply();
    }

    /**
     * Reads "" until a config has been stored.
     */
    public static String getShowInterstitialAdConfig(Context context) {
        return getSharedPreferences(context).getString(SHOW_INTERSTITIAL_AD_CONFIG, "");
    }

    /**
     * Days left of the VIP trial. The first call keeps its time as the trial's start for good, so
     * the count never starts over; a clock set back gives no more than the whole trial.
     */
    public static int getVipFunctionRemainingTrialTime(Context context) {
        long now = System.currentTimeMillis();
        long firstUse = getSharedPreferences(context).getLong(VIP_FUNCTION_FIRST_USE_TIME, 0);
        if (firstUse == 0) {
            firstUse = now;
            getEditor(context).putLong(VIP_FUNCTION_FIRST_USE_TIME, firstUse).apply();
        }
        long daysLeft = VIP_FUNCTION_TRIAL_DAYS - (now - firstUse) / DAY;
        return (int) Math.max(0, Math.min(VIP_FUNCTION_TRIAL_DAYS, daysLeft));
    }

    /**
     * The city's monthly climate JSON, or null until one is stored.
     */
    public static String getMonthlyData(Context context, int cityId) {
        return getSharedPreferences(context).getString(MONTHLY_DATA + cityId, null);
    }

    public static void setMonthlyData(Context context, String data, int cityId) {
        getEditor(context).putString(MONTHLY_DATA + cityId, data).apply();
    }

    public static void setMonthlyDataUpdateNextTime(Context context, long time, int cityId) {
        getEditor(context).putLong(MONTHLY_DATA_UPDATE_NEXT_TIME + cityId, time).apply();
    }

    /**
     * The monthly climate server's address: the string resource, unless monthly_climate_url is set
     * here.
     */
    public static String getMonthlyClimateUrl(Context context) {
        return getSharedPreferences(context).getString(MONTHLY_CLIMATE_URL, context.getString(R.string.monthly_climate_url));
    }
}
