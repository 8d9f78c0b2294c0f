/*
 * Forwards each broadcast's action, with the main package name, to the toolbar status service
 * through its AIDL proxy. The proxy is fixed at construction, so the receiver works only while
 * that binding lasts.
 */
package mobi.rennovik.ezweather.widget.common.toolbar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import mobi.rennovik.ezweather.widget.common.IToolbarStatusAidlInterface;

/**
 * Hands each toolbar click (the broadcast's action) to the toolbar status service, which does it.
 */
public class MotionReceiver extends BroadcastReceiver {

    private final IToolbarStatusAidlInterface toolbarStatusAidlInterface;
    private final String mainPackage;

    /**
     * toolbarStatusAidlInterface must not be null, because onReceive calls it without a check.
     */
    public MotionReceiver(IToolbarStatusAidlInterface toolbarStatusAidlInterface, String mainPackage) {
        this.toolbarStatusAidlInterface = toolbarStatusAidlInterface;
        this.mainPackage = mainPackage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // ToolbarStatusService matches the action against names such as "wifi" or "flashlight"
            // and ignores any other.
            toolbarStatusAidlInterface.click(intent.getAction(), mainPackage);
        } catch (RemoteException e) {
            // A RemoteException, as when the service's process has died, is printed and that click
            // is dropped.
            e.printStackTrace();
        }
    }
}
