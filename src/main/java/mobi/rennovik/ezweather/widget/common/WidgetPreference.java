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
}
