package mobi.rennovik.ezweather.widget.common.updateapp;

public class UpdateAppUtils {
    /**
     * The campaign the store page is opened with from the update dialog.
     */
    public static final String UPDATE_APP_CAMPAIGN = "update_app_dialog";
}
