/*
 * Keeps the flashlight's on/off state in the private "toolbar_preference" file so it outlasts the
 * process.
 */
package mobi.rennovik.ezweather.widget.common.toolbar.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ToolBarPreference {

    private static final String SP_NAME = "toolbar_preference";
    private static final String FLASHLIGHT_STATUS = "flashlight_status";

    /**
     * Fetched by name on each call; the system gives back the same instance for the same name.
     */
    private static SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * false (off) until a value has been saved.
     */
    public static boolean getFlashlightStatus(Context context) {
        return getSharePreferences(context).getBoolean(FLASHLIGHT_STATUS, false);
    }

    public static void setFlashlightStatus(Context context, boolean isOn) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value in memory.
        getSharePreferences(context).edit().putBoolean(FLASHLIGHT_STATUS, isOn).apply();
    }
}
