package com.renrafen.lib.statistical.firebase;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Firebase events: an event counts as one when any added controller takes its name. The Firebase
 * back end is an outside service, so a counted event is logged under this class's tag.
 */
public class FirebaseEvent {

    public static final String TAG = "FirebaseEvent";
    private static final FirebaseEvent INSTANCE = new FirebaseEvent();
    private final List<EventController> mControllers = new ArrayList<>();

    /**
     * The context is not needed by this log-only back end.
     */
    public static FirebaseEvent getInstance(Context context) {
        return INSTANCE;
    }

    private FirebaseEvent() {}

    public void addEventController(EventController controller) {
        synchronized (mControllers) {
            mControllers.add(controller);
        }
    }

    public void logEvent(String eventName, Map<String, String> params) {
        synchronized (mControllers) {
            for (EventController controller : mControllers) {
                if (controller.isFirebaseEvent(eventName)) {
                    Log.i(TAG, eventName + " " + params);
                    return;
                }
            }
        }
    }

    public interface EventController {
        boolean isFirebaseEvent(String eventName);
    }
}
