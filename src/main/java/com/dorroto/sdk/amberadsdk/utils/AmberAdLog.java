package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

/**
 * Log of the ad SDK, under one tag.
 */
public class AmberAdLog {
    private static final String TAG = "AmberAdSdk";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
