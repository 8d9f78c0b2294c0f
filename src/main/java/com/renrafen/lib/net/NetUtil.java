/*
 * Reads connectivity from ConnectivityManager's active network info. Both public checks need
 * ACCESS_NETWORK_STATE and treat a missing service or no active network as offline.
 */
package com.renrafen.lib.net;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;

public class NetUtil {

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean hasNetWork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "" with no network.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static String getNetTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is known but not connected also gives "".
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated here as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
