package mobi.rennovik.ezweather.widget.mul_store.utils;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;

/**
 * Store click and install events, with the package and the one-based place of the clicked item.
 */
public class StoreEventUtils {

    /**
     * The install event to send once the package is installed from the store, as
     * "event,package,clickTimes".
     */
    public static String getDownloadUMData(String pkg, String clickTimes, String event) {
        return event + "," + pkg + "," + clickTimes;
    }

    public static void onUMStoreClickAndInstallEvent(Context context, String event, String pkg, String clickTimes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", pkg);
        params.put("click_times", clickTimes);
        StatisticalManager.getInstance().sendDefaultEvent(context, event, params);
    }
}
