// Stand-in for Firebase Remote Config (firebase-config is not served): keeps the XML defaults, and
// a fetch brings only the values a test has given with setFetchedValue, as there is no server.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> pending = new HashMap<>();
    /**
     * What the last fetch brought, until activateFetched; null when nothing is waiting.
     */
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    /**
     * Needs the default FirebaseApp: throws IllegalStateException before it is initialised.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Reads a defaults resource: entries of a key and a value under a defaultsMap.
     */
    public void setDefaults(int resourceId) {
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    defaults.put(key, value == null ? "" : value);
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad Remote Config defaults resource", e);
        } finally {
            parser.close();
        }
    }

    /**
     * The value the next fetch brings for key, as a server would send it. Only tests call this.
     */
    public synchronized void setFetchedValue(String key, String value) {
        pending.put(key, value);
    }

    /**
     * Succeeds with the values given since the last fetch; activateFetched makes them the active
     * ones.
     */
    public synchronized Task<Void> fetch() {
        fetched = new HashMap<>(pending);
        pending.clear();
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public synchronized void activateFetched() {
        if (fetched != null) {
            active = fetched;
            fetched = null;
        }
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    /**
     * 0 when the value is missing or not a number.
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}
