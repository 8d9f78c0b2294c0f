package mobi.rennovik.ezweather.widget.mul_store.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store's settings: whether the user changed the widgets' skin from the store, and for each
 * package sent to the store for download, where the download came from.
 */
public class StorePreference {
    private static final String SP_NAME = "mul_store";
    private static final String HAS_CHANGED_SKIN = "has_changed_skin";
    private static final String DOWNLOAD_FROM_PLAY_UM_DATA = "download_from_play_um_data_";
    private static final String DOWNLOAD_FROM_PLAY_EVENT_NAME = "download_from_play_event_name_";

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    public static void setHasChangedSkinStatus(Context context, boolean changed) {
        edit(context).putBoolean(HAS_CHANGED_SKIN, changed).apply();
    }

    public static void setDownloadFromPlayUMData(Context context, String pkg, String data) {
        edit(context).putString(DOWNLOAD_FROM_PLAY_UM_DATA + pkg, data).apply();
    }

    public static void setDownloadFromPlayEventName(Context context, String pkg, String eventName) {
        edit(context).putString(DOWNLOAD_FROM_PLAY_EVENT_NAME + pkg, eventName).apply();
    }
}
