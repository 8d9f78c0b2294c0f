package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class FloatingWindowManager {

    /**
     * Before Android M an app may draw over others once the manifest asks for it.
     */
    public static boolean canDrawOverlayViews(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
