/*
 * Lazily created singleton that reads three timeouts from private preferences. Each defaults to
 * 15000 ms (15 s) when nothing has been stored for it. getInstance uses double-checked locking on
 * a volatile field. It keeps the application context, not the caller's, so holding the singleton
 * does not hold an activity.
 */
package com.renrafen.lib.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The default timeouts of HttpManager's clients, in milliseconds.
 */
public class NetConfigPreference {
    private static final String SP_NAME = "net_config_preference";
    private static final String CONNECT_TIMEOUT = "connect_timeout";
    private static final String WRITE_TIMEOUT = "write_timeout";
    private static final String READ_TIMEOUT = "read_timeout";
    private static final long DEFAULT_TIMEOUT = 15000L;
    /**
     * volatile makes the fully built instance visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile NetConfigPreference sInstance;
    private final SharedPreferences mPreferences;

    private NetConfigPreference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static NetConfigPreference getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetConfigPreference.class) {
                if (sInstance == null) {
                    sInstance = new NetConfigPreference(context);
                }
            }
        }
        return sInstance;
    }

    public long getConnectTimeout() {
        return mPreferences.getLong(CONNECT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public long getWriteTimeout() {
        return mPreferences.getLong(WRITE_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public long getReadTimeout() {
        return mPreferences.getLong(READ_TIMEOUT, DEFAULT_TIMEOUT);
    }
}
