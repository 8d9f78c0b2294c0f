/*
 * Callbacks of one HTTP request, generic in the type of the success body; each callback also
 * carries the cache mode in use.
 */
package com.renrafen.lib.net;

import android.content.Context;

public interface IHttpListener<T> {
    void onSuccess(Context context, @CacheType int cacheType, int code, T data);

    void onFail(Context context, @CacheType int cacheType, int code, String message);

    void onFinal(Context context, @CacheType int cacheType);
}
