/*
 * Registers itself with the application's lifecycle callbacks and, for each callback, calls only
 * the listeners whose stored activity is the very activity the callback is for. Listeners are
 * mapped to activities in a LinkedHashMap, so they are called in the order in which they were
 * first added.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the lifecycle of one activity to the listeners added for it.
 */
public class AdActivityUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * One shared instance, so the application registration and the listener map are kept across
     * callers.
     */
    private static final AdActivityUtils INSTANCE = new AdActivityUtils();

    /**
     * Keyed by listener: adding the same listener again moves it to the new activity but keeps its
     * first place in the order. An entry stays until removeListener is called.
     */
    private final Map<AdActivityListener, Activity> listeners = new LinkedHashMap<>();
    private Application application;

    public static AdActivityUtils getInstance() {
        return INSTANCE;
    }

    public void addListener(Activity activity, AdActivityListener listener) {
        // The first call finds application null and registers; later calls register again only if
        // the activity belongs to a different Application object.
        if (application != activity.getApplication()) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(this);
        }
        listeners.put(listener, activity);
    }

    public void removeListener(AdActivityListener listener) {
        listeners.remove(listener);
    }

    // A copy, so a listener may remove itself while it is called.
    private List<AdActivityListener> listenersOf(Activity activity) {
        List<AdActivityListener> found = new ArrayList<>();
        for (Map.Entry<AdActivityListener, Activity> entry : listeners.entrySet()) {
            // Identity, not equals, picks the listeners of exactly this activity instance.
            if (entry.getValue() == activity) {
                found.add(entry.getKey());
            }
        }
        return found;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityDestroyed(activity);
        }
    }

    /**
     * Listeners implement every lifecycle method, but each is called only for the activity it was
     * added with.
     */
    public interface AdActivityListener extends Application.ActivityLifecycleCallbacks {
    }
}
