package mobi.rennovik.ezweather.widget.common.toolbar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import mobi.rennovik.ezweather.widget.common.IToolbarStatusAidlInterface;
import mobi.rennovik.ezweather.widget.common.toolbar.ToolbarHelper;

/**
 * Answers action android.server.aidl: the main package's receivers hand it the toolbar clicks,
 * which it does here and then refreshes the main package's widget.
 */
public class ToolbarStatusService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final IToolbarStatusAidlInterface.Stub binder = new IToolbarStatusAidlInterface.Stub() {
        @Override
        public void click(final String action, final String mainPackage) {
            // Calls from another process come on a binder thread; clicks toast and open pages.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doClick(action, mainPackage);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void doClick(String action, String mainPackage) {
        switch (action) {
            case "wifi":
                ToolbarHelper.clickWifi(this);
                break;
            case "bluetooth":
                ToolbarHelper.clickBlueTooth(this);
                break;
            case "calendar":
                ToolbarHelper.clickCalendar(this);
                break;
            case "clock":
                ToolbarHelper.clickClock(this);
                break;
            case "bright":
                ToolbarHelper.clickBright(this);
                break;
            case "flashlight":
                // Refreshes the widget itself once the camera permission is answered.
                ToolbarHelper.clickFlashlight(this, mainPackage);
                return;
            default:
                return;
        }
        ToolbarHelper.updateWidget(this, mainPackage);
    }
}
