/*
 * Stores the warning-pop flag as a boolean in the private "warning_preferences" SharedPreferences
 * file; a read returns false when nothing was saved.
 */
package mobi.rennovik.ezweather.widget.common.warn.pres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class WarningPreferences {
    private static final String SP_NAME = "warning_preferences";
    private static final String IS_SHOW_WARING_POP = "check_show_waring_pop";


    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }


    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public static void saveIsShowWaringPop(Context context, boolean isShow) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getEditor(context).putBoolean(IS_SHOW_WARING_POP, isShow).apply();
    }

    public static boolean isShowWaringPop(Context context) {
        return getSharedPreferences(context).getBoolean(IS_SHOW_WARING_POP, false);
    }
}
