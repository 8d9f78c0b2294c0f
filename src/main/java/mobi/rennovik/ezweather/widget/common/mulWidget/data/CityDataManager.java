package mobi.rennovik.ezweather.widget.common.mulWidget.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's current city as the app keeps it in the "city_data" preferences: current_city_id
 * (int), current_city_lat and current_city_lon (float). Without an id there is no current city.
 */
public class CityDataManager {
    private static final String SP_NAME = "city_data";
    private static final String CURRENT_CITY_ID = "current_city_id";
    private static final String CURRENT_CITY_LAT = "current_city_lat";
    private static final String CURRENT_CITY_LON = "current_city_lon";
    private static final int NO_CITY = -1;

    private final SharedPreferences mPreferences;

    public CityDataManager(Context context) {
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * -1 while there is no current city.
     */
    public int getCurrentCityId() {
        return mPreferences.getInt(CURRENT_CITY_ID, NO_CITY);
    }

    /**
     * Null while there is no current city.
     */
    public CityData getCurrentCityData() {
        int cityId = getCurrentCityId();
        if (cityId == NO_CITY) {
            return null;
        }
        return new CityData(cityId, mPreferences.getFloat(CURRENT_CITY_LAT, 0),
                mPreferences.getFloat(CURRENT_CITY_LON, 0));
    }
}
