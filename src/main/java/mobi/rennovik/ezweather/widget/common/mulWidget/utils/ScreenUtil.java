/*
 * Reads the width from the resources' display metrics, so it follows the current orientation.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * The screen width in pixels.
     */
    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
