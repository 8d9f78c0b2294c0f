/*
 * Keeps one weather warning overlay on screen at a time and handles its buttons. showFloatWindow
 * reuses the PopWarningView cached under "warning_pop_window", closing it first if it is still
 * shown. Both clicks cancel the notification whose id is the current city's id.
 */
package mobi.rennovik.ezweather.widget.common.warn.core;

import android.app.NotificationManager;
import android.content.Context;

import mobi.rennovik.ezweather.widget.common.mulWidget.aqi.widget.PopCacheManager;
import mobi.rennovik.ezweather.widget.common.mulWidget.data.CityDataManager;
import mobi.rennovik.ezweather.widget.common.push.listener.PopWindowClickListener;
import mobi.rennovik.ezweather.widget.common.warn.entity.WarningInfo;
import mobi.rennovik.ezweather.widget.common.warn.pres.WarningPreferences;

public class WeatherWarningWindowManager implements PopWindowClickListener {

    public void showFloatWindow(Context context, WarningInfo info) {
        // Clears the warning-pop flag each time a window is shown.
        WarningPreferences.saveIsShowWaringPop(context, false);
        PopWarningView popWarningView = (PopWarningView) PopCacheManager.getInstance().getPopWindow("warning_pop_window");
        if (popWarningView == null) {
            popWarningView = new PopWarningView(context, this);
        } else if (!popWarningView.isHasRemoved()) {
            // A view that is still attached must be removed before showPopWindow adds it again,
            // since WindowManager rejects adding a view that is already attached.
            popWarningView.closePopWindow();
        }
        // Stored again because closePopWindow removes this cache entry.
        PopCacheManager.getInstance().putPopWindow("warning_pop_window", popWarningView);
        popWarningView.showPopWindow(info);
    }

    @Override
    public void onWeatherDetailClick(Context context) {
        dismissNotification(context);
    }

    private void dismissNotification(Context context) {
        if (context != null) {
            CityDataManager cityDataManager = new CityDataManager(context);
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nManager != null)
                nManager.cancel(cityDataManager.getCurrentCityId());
        }
    }

    @Override
    public void onCloseClick(Context context) {
        dismissNotification(context);
    }

}
