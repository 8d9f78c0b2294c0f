/*
 * Reports the lifecycle of weather requests to StatisticalManager under code 5, as start, success
 * or failure events. Each event's "from" key names the source, either "AccuWeather" or "forecast".
 * Failure events also carry the caller's "reason". Six methods cover the two sources times the
 * three outcomes, and each builds a fresh map for every event.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

/***
 * 天气请求来源统计
 */

public class WeatherSourceStatisticalUtils {

    /**
     * The three action names are shared by both sources, so the "from" value is what tells them
     * apart.
     */
    public static final String ACTION_START = "Wrequest_Start";

    public static final String ACTION_SUCCESS = "Wrequest_Success";

    public static final String ACTION_FAILED = "Wrequest_Failed";

    /**
     * Sent as a request to the AccuWeather source begins. The matching Success or Failed event
     * carries the same "from" value.
     */
    public static void onWeatherRequestAccuStart(Context context){
        Map<String, String> params = new HashMap<>();
        //AccuWeather
        //forecast
        params.put("from", "AccuWeather");
        StatisticalManager.getInstance().sendEvent(context, 5, ACTION_START, params);
    }

    /**
     * Same as the AccuWeather start event, but tagged "forecast".
     */
    public static void onWeatherRequestForecastStart(Context context){
        Map<String, String> params = new HashMap<>();
        //AccuWeather
        //forecast
        params.put("from", "forecast");
        StatisticalManager.getInstance().sendEvent(context, 5, ACTION_START, params);
    }

    public static void onWeatherRequestAccuSuccess(Context context){
        Map<String, String> params = new HashMap<>();
        //AccuWeather
        //forecast
        params.put("from", "AccuWeather");
        StatisticalManager.getInstance().sendEvent(context, 5, ACTION_SUCCESS, params);
    }

    public static void onWeatherRequestForecastSuccess(Context context){
        Map<String, String> params = new HashMap<>();
        //AccuWeather
        //forecast
        params.put("from", "forecast");
        StatisticalManager.getInstance().sendEvent(context, 5, ACTION_SUCCESS, params);
    }

    /**
     * reason is stored as given, next to the "AccuWeather" source tag.
     */
    public static void onWeatherRequestAccuFailed(Context context, String reason){
        Map<String, String> params = new HashMap<>();
        //AccuWeather
        //forecast
        params.put("reason", reason);
        params.put("from", "AccuWeather");
        StatisticalManager.getInstance().sendEvent(context, 5, ACTION_FAILED, params);
    }

    /**
     * Same as the AccuWeather failure, but tagged "forecast".
     */
    public static void onWeatherRequestForecastFailed(Context context, String reason){
        Map<String, String> params = new HashMap<>();
        //AccuWeather
        //forecast
        params.put("reason", reason);
        params.put("from", "forecast");
        StatisticalManager.getInstance().sendEvent(context, 5, ACTION_FAILED, params);
    }

}
