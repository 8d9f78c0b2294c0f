package mobi.rennovik.ezweather.widget.common.mulWidget.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

/**
 * The current city's weather as the app keeps it: a JSON text in the "weather_data" preferences
 * under current_weather. The start hands over the context it is read with.
 */
public class WeatherData {
    private static final String SP_NAME = "weather_data";
    private static final String CURRENT_WEATHER = "current_weather";
    private static final WeatherData INSTANCE = new WeatherData();

    // Only the application context is kept.
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static WeatherData getInstance() {
        return INSTANCE;
    }

    private WeatherData() {}

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * True once weather of the current city is stored; false before init.
     */
    public boolean isCanUse() {
        return sContext != null && !TextUtils.isEmpty(sContext
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(CURRENT_WEATHER, null));
    }
}
