package mobi.rennovik.ezweather.widget.common.mulWidget.data;

/**
 * A city the weather is shown for: its id and where it lies.
 */
public class CityData {
    private final int cityId;
    private final double lat;
    private final double lon;

    public CityData(int cityId, double lat, double lon) {
        this.cityId = cityId;
        this.lat = lat;
        this.lon = lon;
    }

    public int getCityId() {
        return cityId;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
