package com.renrafen.lib.statistical;

import android.content.Context;
import android.util.Log;

import com.renrafen.lib.statistical.firebase.FirebaseEvent;

import java.util.Map;

/**
 * Sends the app's events. Analytics back ends are outside services, so each event ends in the
 * Android log with its name, parameters and platform; FirebaseEvent's controllers decide which of
 * them are also logged as Firebase events.
 */
public class StatisticalManager {

    public static final String TAG = "StatisticalManager";
    private static final StatisticalManager INSTANCE = new StatisticalManager();

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    private StatisticalManager() {}

    /**
     * @param platform the platform flags the caller passes (5, 20 ...), logged as given
     */
    public void sendEvent(Context context, int platform, String eventName) {
        sendEvent(context, platform, eventName, null);
    }

    public void sendEvent(Context context, int platform, String eventName, Map<String, String> params) {
        send(context, String.valueOf(platform), eventName, params);
    }

    public void sendDefaultEvent(Context context, String eventName) {
        sendDefaultEvent(context, eventName, null);
    }

    public void sendDefaultEvent(Context context, String eventName, Map<String, String> params) {
        send(context, "default", eventName, params);
    }

    /**
     * @param flag passed on to the log as given; this log-only back end gives it no other meaning
     */
    public void sendAllEvent(Context context, boolean flag, String eventName) {
        send(context, "all(" + flag + ")", eventName, null);
    }

    public void sendAllEvent(Context context, String eventName) {
        sendAllEvent(context, false, eventName);
    }

    private void send(Context context, String platform, String eventName, Map<String, String> params) {
        Log.i(TAG, eventName + " " + params + " platform " + platform);
        FirebaseEvent.getInstance(context).logEvent(eventName, params);
    }
}
