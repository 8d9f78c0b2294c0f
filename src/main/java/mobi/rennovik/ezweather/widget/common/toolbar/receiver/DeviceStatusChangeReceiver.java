/*
 * Redraws the main package's widget on every broadcast it receives, whatever the action; the
 * filter it is registered with decides which broadcasts arrive.
 */
package mobi.rennovik.ezweather.widget.common.toolbar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.rennovik.ezweather.widget.common.toolbar.ToolbarHelper;

/**
 * Wifi or bluetooth changed state: the main package's widget shows it anew.
 */
public class DeviceStatusChangeReceiver extends BroadcastReceiver {

    private final String mainPackage;

    /**
     * mainPackage names the package whose widget ToolbarHelper.updateWidget refreshes.
     */
    public DeviceStatusChangeReceiver(String mainPackage) {
        this.mainPackage = mainPackage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ToolbarHelper.updateWidget(context, mainPackage);
    }
}
