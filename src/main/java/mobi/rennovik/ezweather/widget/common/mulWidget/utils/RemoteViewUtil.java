/*
 * Sends each of this package's widget providers an update broadcast carrying the ids of its placed
 * widgets.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

public class RemoteViewUtil {

    /**
     * Asks each widget provider of this package to update all of its placed widgets.
     */
    public static void updateWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            // Installed providers include other apps' providers; those are skipped.
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            // With no widget placed the array is empty, and the broadcast is still sent.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
            context.sendBroadcast(intent);
        }
    }
}
