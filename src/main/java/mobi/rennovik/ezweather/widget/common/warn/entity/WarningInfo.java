package mobi.rennovik.ezweather.widget.common.warn.entity;

/**
 * One weather warning as the overlay card shows it: the city, the warning text and the colour the
 * alert icon is tinted with.
 */
public class WarningInfo {
    private String cityName;
    private String content;
    private int iconFilterColor;

    public WarningInfo(String cityName, String content, int iconFilterColor) {
        this.cityName = cityName;
        this.content = content;
        this.iconFilterColor = iconFilterColor;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContent() {
        return content;
    }

    public int getIconFilterColor() {
        return iconFilterColor;
    }
}
