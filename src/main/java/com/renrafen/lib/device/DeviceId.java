/*
 * Returns an id for the device: the system ANDROID_ID when the platform gives one. Otherwise it
 * uses a random UUID created on first need and stored in private preferences, so later calls
 * return the same value.
 */
package com.renrafen.lib.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceId {
    private static final String SP_NAME = "device_id_preference";
    private static final String DEVICE_ID = "device_id";

    /**
     * The device's ANDROID_ID; where it has none, a random id made once and kept in preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        id = sp.getString(DEVICE_ID, null);
        // An empty stored value is regenerated like a missing one; apply writes in the background
        // while the new id is returned at once.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }
}
