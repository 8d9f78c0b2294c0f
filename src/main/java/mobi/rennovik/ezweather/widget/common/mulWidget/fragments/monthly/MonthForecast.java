package mobi.rennovik.ezweather.widget.common.mulWidget.fragments.monthly;

import android.content.Context;
import android.text.TextUtils;

import com.renrafen.lib.net.HttpManager;
import com.renrafen.lib.net.params.IHttpRequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.WidgetPreference;

/**
 * One month of a place's climate: its usual high and low temperature (°C) and its rain days.
 */
public class MonthForecast {
    /**
     * Between the tropics the seasons are told by rain rather than by temperature.
     */
    private static final double TROPIC_LAT = 23.44;

    private final String monthName;
    private final int highTemp;
    private final int lowTemp;
    private final float rainDay;

    private MonthForecast(String monthName, int highTemp, int lowTemp, float rainDay) {
        this.monthName = monthName;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
        this.rainDay = rainDay;
    }

    /**
     * Asks the monthly climate server for the place's months; null when it can't be reached or
     * answers no JSON. The answer is {"status":"ok","data":{"months":[…]}}.
     */
    public static JSONObject updateJson(Context context, double lat, double lon) {
        final Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(lat));
        params.put("lon", String.valueOf(lon));
        String result = HttpManager.getInstance(context).getSyncString(context,
                WidgetPreference.getMonthlyClimateUrl(context), new IHttpRequestParams() {
                    @Override
                    public Map<String, String> getStrParams() {
                        return params;
                    }
                });
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads data's "months", each {"month":1…12,"high":int,"low":int,"rain_days":number}. Without
     * months, or with a month lacking one of these, the list is empty.
     */
    public static List<MonthForecast> parseMonthForecastData(Context context, JSONObject data) {
        List<MonthForecast> list = new ArrayList<>();
        String[] monthNames = new DateFormatSymbols(context.getResources().getConfiguration().locale).getShortMonths();
        JSONArray months = data.optJSONArray("months");
        if (months == null) {
            return list;
        }
        try {
            for (int i = 0; i < months.length(); i++) {
                JSONObject month = months.getJSONObject(i);
                list.add(new MonthForecast(monthNames[month.getInt("month") - 1], month.getInt("high"),
                        month.getInt("low"), (float) month.getDouble("rain_days")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list.clear();
        }
        return list;
    }

    /**
     * A line on the year: between the tropics its wettest and driest month, elsewhere its warmest
     * and coldest month and the one with the most rain days. Empty without months.
     */
    public static String getIntroductionText(List<MonthForecast> list, double lat, Context context) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        MonthForecast warmest = list.get(0);
        MonthForecast coldest = list.get(0);
        MonthForecast wettest = list.get(0);
        MonthForecast driest = list.get(0);
        for (MonthForecast month : list) {
            if (month.highTemp > warmest.highTemp) {
                warmest = month;
            }
            if (month.lowTemp < coldest.lowTemp) {
                coldest = month;
            }
            if (month.rainDay > wettest.rainDay) {
                wettest = month;
            }
            if (month.rainDay < driest.rainDay) {
                driest = month;
            }
        }
        if (Math.abs(lat) < TROPIC_LAT) {
            return context.getString(R.string.monthly_intro_tropics, wettest.monthName, wettest.rainDay,
                    driest.monthName, driest.rainDay);
        }
        return context.getString(R.string.monthly_intro, warmest.monthName, warmest.highTemp,
                coldest.monthName, coldest.lowTemp, wettest.monthName);
    }

    public String getMonthName() {
        return monthName;
    }

    public int getHighTemp() {
        return highTemp;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public float getRainDay() {
        return rainDay;
    }
}
