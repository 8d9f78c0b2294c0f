package mobi.rennovik.ezweather.widget.common.push.utils;

import android.os.Build;
import android.view.WindowManager;

public class OverlayUtils {

    /**
     * The window type an overlay drawn over other apps takes: from Android O only
     * TYPE_APPLICATION_OVERLAY is allowed for it.
     */
    public static int getFloatWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
