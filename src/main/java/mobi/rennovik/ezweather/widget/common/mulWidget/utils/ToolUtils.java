package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

public class ToolUtils {

    private static final String EXTRA_THEME_PACKAGE = "theme_package";

    /**
     * Asks the main package, which holds the widgets, to update them; themePackageName names the
     * theme that asks.
     */
    public static void updateWidget(Context context, String mainPackageName, String themePackageName) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(mainPackageName);
        intent.putExtra(EXTRA_THEME_PACKAGE, themePackageName);
        context.sendBroadcast(intent);
    }

    /**
     * The time now, in the 12- or 24-hour form the user chose.
     */
    public static String getCurrentClockOnFormatString(Context context) {
        return TimeFormatUtils.getCurrentTimeText(context);
    }
}
