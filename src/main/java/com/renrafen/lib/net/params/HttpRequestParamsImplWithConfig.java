/*
 * Request parameters that carry their own connect, write and read timeouts. The constructor copies
 * the given map into its own HashMap, so later changes to the caller's map do not show, and null
 * gives an empty map.
 */
package com.renrafen.lib.net.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters that carry their own timeouts in milliseconds; zero or less falls back to
 * NetConfigPreference.
 */
public class HttpRequestParamsImplWithConfig implements IHttpRequestParams {
    private final Map<String, String> mParams = new HashMap<>();
    private final long mConnectTimeout;
    private final long mWriteTimeout;
    private final long mReadTimeout;

    public HttpRequestParamsImplWithConfig(Map<String, String> params, long connectTimeout, long writeTimeout, long readTimeout) {
        if (params != null) {
            mParams.putAll(params);
        }
        mConnectTimeout = connectTimeout;
        mWriteTimeout = writeTimeout;
        mReadTimeout = readTimeout;
    }

    @Override
    public Map<String, String> getStrParams() {
        // Returns the internal map itself, so anything a caller adds to it becomes part of this
        // request's parameters.
        return mParams;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }
}
