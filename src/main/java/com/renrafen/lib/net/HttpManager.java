/*
 * Wraps OkHttp for the app: one shared client with a 100 MiB disk cache, a set of common
 * parameters added to every request, and a User-Agent built from app and device details.
 * Synchronous GET helpers go through getDataSync, which sets cache control by cache type, appends
 * the common and per-call parameters to the query string and may retry once with a different cache
 * type. POST helpers go through postDataSync, which sends the same parameters as a form body. The
 * async get and post run the synchronous path on a new thread, turn the body into the form the
 * listener's type asks for, and report through onSuccess or onFail, then onFinal. getInstance must
 * create the instance before any instance method is used, while addParams is static and can run
 * earlier.
 */
package com.renrafen.lib.net;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrafen.lib.device.DeviceId;
import com.renrafen.lib.net.params.HttpRequestParamsImplWithConfig;
import com.renrafen.lib.net.params.IHttpRequestParams;
import com.renrafen.lib.tools.AppUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpManager {
    /**
     * Content type of every POST body; getParams produces the matching key=value&key=value text.
     */
    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Holds the application context taken in the constructor, never an Activity; client creation,
     * the network check in the interceptor and async get with a null context all read it.
     */
    private static Context sContext;
    /**
     * Written once under the class lock in getInstance; volatile makes the fully built instance
     * visible to threads that skip the lock.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile HttpManager sInstance;
    /**
     * Common parameters shared by every request on every thread; each read and write locks on this
     * map itself.
     */
    private static final Map<String, String> sParams = new HashMap<>();
    private OkHttpClient mOkHttpClient;
    private Handler mOkHttpHandler;
    /**
     * Cache type used by the overloads that take none; 0 means request headers that bypass the
     * cache.
     */
    private int mCacheType = 0;
    /**
     * Filled on first use by getHeaderStart and reused afterwards, so the app and device part of
     * the User-Agent is computed once.
     */
    private String UA_START = "";

    //有网时短期缓存，无网时只读缓存
    private Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        @SuppressLint("MissingPermission")
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // 60 seconds of freshness while online; 2419200 seconds of accepted staleness, which
            // is 28 days.
            int maxAge = 60;
            int maxStale = 2419200;
            Request request = chain.request();
            okhttp3.Response response;
            // Online the request may hit the network; offline onlyIfCached keeps OkHttp from
            // trying the network and serves only what the disk cache holds.
            if (NetUtil.hasNetWork(sContext)) {
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxAge(maxAge, TimeUnit.SECONDS);
                cacheBuilder.maxStale(maxStale, TimeUnit.SECONDS);
                request = request.newBuilder().cacheControl(cacheBuilder.build()).build();
                okhttp3.Response originalResponse = chain.proceed(request);
                response = originalResponse.newBuilder().build();
            } else {
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxStale(maxStale, TimeUnit.SECONDS);
                cacheBuilder.onlyIfCached();
                request = request.newBuilder().cacheControl(cacheBuilder.build()).build();
                okhttp3.Response originalResponse = chain.proceed(request);
                response = originalResponse.newBuilder().build();
            }
            return response;
        }
    };

    /**
     * Only reached from getInstance, so the first caller's context decides sContext for the life
     * of the process.
     */
    private HttpManager(Context context) {
        if (context instanceof Application) {
            sContext = context;
        } else {
            sContext = context.getApplicationContext();
        }
        // mOkHttpClient is still null here, so createOkHttpClient builds the shared client with
        // its cache; the zeros make it read all three timeouts from NetConfigPreference.
        mOkHttpClient = createOkHttpClient(0, 0, 0);// 默认超时时长
        synchronized (sParams) {
            // device_id becomes a common parameter, so compoundParams adds it to every request
            // unless removeParam deletes it.
            sParams.put("device_id", DeviceId.getDeviceId(context));
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids the lock once the instance exists, and the
     * second check stops two racing threads from each building one. Contexts passed after the
     * first call are ignored.
     */
    public static HttpManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Kept for existing callers; it does nothing and the arguments are ignored.
     */
    @Deprecated
    public static void init(String appid, String token) {
        //not do
    }

    /**
     * 添加公共参数
     *
     * @param key
     * @param value
     */
    public static void addParams(String key, String value) {
        // Null or empty keys and values are dropped silently; a repeated key replaces the earlier
        // value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        synchronized (sParams) {
            sParams.put(key, value);
        }
    }

    /**
     * 添加公共参数
     *
     * @param key
     * @param value
     */
    public void addParam(String key, String value) {
        addParams(key, value);
    }

    /**
     * 移除公共参数
     *
     * @param key
     */
    public void removeParam(String key) {
        // Removing a key that is absent does nothing.
        synchronized (sParams) {
            sParams.remove(key);
        }
    }

    private void setDefaultCacheType(@CacheType int cacheType) {
        this.mCacheType = cacheType;
    }

    /**
     * A timeout of zero or less means use the value stored in NetConfigPreference; all values are
     * in milliseconds.
     */
    private OkHttpClient createOkHttpClient(long connectTimeout, long writeTimeout, long readTimeout) {
        if (connectTimeout <= 0) {
            connectTimeout = NetConfigPreference.getInstance(sContext).getConnectTimeout();
        }
        if (writeTimeout <= 0) {
            writeTimeout = NetConfigPreference.getInstance(sContext).getWriteTimeout();
        }
        if (readTimeout <= 0) {
            readTimeout = NetConfigPreference.getInstance(sContext).getReadTimeout();
        }
        if (mOkHttpClient != null) {
            // Per-request timeouts share the default client's connection pool and disk cache.
            return mOkHttpClient.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置缓存
        File cacheFile = new File(sContext.getCacheDir(), "net");
        // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB limit for the "net" folder under the app
        // cache dir.
        Cache cache = new Cache(cacheFile, 104857600L);
        builder.cache(cache);
        //设置超时
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        //设置拦截器
        //设置缓存天数
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                okhttp3.Response originalResponse = chain.proceed(request);
                // As a network interceptor this replaces the server's Cache-Control on each
                // network response, so OkHttp stores it as fresh for 2419200 seconds, 28 days,
                // whatever the server sent.
                String cache = "max-age=2419200";
                return originalResponse.newBuilder()
                        .removeHeader("Cache-Control")
                        .addHeader("Cache-Control", cache)
                        .build();
            }
        });
        return builder.build();
    }

    //同步返回结果
    public String getSyncString(Context context, String url, IHttpRequestParams param) {
        // Returns the body text only for a 2xx response; string() reads and closes the body, and a
        // failed response is closed here so its connection is released. Any failure gives null.
        okhttp3.Response response = getDataSync(context, url, param);
        if (response != null && response.isSuccessful()) {
            try {
                return response.body().string();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        } else if (response != null) {
            response.close();
        }
        return null;
    }

    /**
     * 同步返回结果
     *
     * @param context
     * @param url
     * @param param
     * @param errorMessage 返回错误信息
     * @return
     */
    public String getSyncString(Context context, String url, IHttpRequestParams param, ErrorMessage errorMessage) {
        // Same as the overload above, but on failure fills errorMessage when it is given. A
        // failure while reading the body still returns null and leaves errorMessage unchanged.
        okhttp3.Response response = getDataSync(context, url, param);
        if (response != null && response.isSuccessful()) {
            try {
                return response.body().string();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            if (errorMessage != null) {
                if (response == null) {
                    // No response means the URL was malformed or the call threw an IOException in
                    // getDataSync.
                    errorMessage.errorCode = ErrorMessage.ERROR_RESPONSE_NULL;
                    errorMessage.errorMessage = "response_is_null";
                } else {
                    // Example: a 404 sets errorCode 404 and errorMessage "http_code_404".
                    errorMessage.errorCode = response.code();
                    errorMessage.errorMessage = "http_code_" + response.code();
                }
            }
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    /**
     * 同步返回stream
     *
     * @param context
     * @param url
     * @param param
     * @return
     */
    public InputStream getSyncStream(Context context, String url, IHttpRequestParams param) {
        okhttp3.Response response = getDataSync(context, url, param);
        // The returned stream is the unread response body. The caller must close it to release the
        // connection. An unsuccessful response is closed here.
        if (response != null && !response.isSuccessful()) {
            response.close();
        }
        // Same null result as getSyncString when there was no response or it was not a 2xx.
        return response != null && response.isSuccessful() ? response.body().byteStream() : null;
    }

    /**
     * 同步返回reader
     *
     * @param context
     * @param url
     * @param param
     * @return
     */
    public Reader getSyncReader(Context context, String url, IHttpRequestParams param) {
        // Like getSyncStream: the caller owns the returned Reader and must close it to free the
        // connection; a failed response is closed here and gives null.
        okhttp3.Response response = getDataSync(context, url, param);
        if (response != null && !response.isSuccessful()) {
            response.close();
        }
        return response != null && response.isSuccessful() ? response.body().charStream() : null;
    }

    /**
     * 同步返回字节数组
     *
     * @param context
     * @param url
     * @param param
     * @return
     */
    public byte[] getSyncBytes(Context context, String url, IHttpRequestParams param) {
        // bytes() reads the whole body into memory and closes it; any error while reading,
        // including a missing body, returns null.
        okhttp3.Response response = getDataSync(context, url, param);
        if (response != null && response.isSuccessful()) {
            try {
                return response.body().bytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the default cache type mCacheType.
     */
    @Nullable
    public void get(@Nullable final Context context, final String url, @Nullable final IHttpRequestParams param, @Nullable IHttpListener<String> result) {
        get(context, url, param, result, mCacheType);
    }

    @Nullable
    public void get(@Nullable final Context context, final String url, @Nullable final IHttpRequestParams param, @Nullable final IHttpListener result, @CacheType final int cacheType) {
        // Each call starts its own thread, so listener callbacks run on that worker thread, not on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null context is allowed here; the request then uses the application context.
                okhttp3.Response response = getDataSync(context != null ? context : sContext, url, param, cacheType, true);
                if (result != null) {
                    if (response != null) {
                        // The body is converted even for a failed response, so a failing call
                        // still reads or opens the body first.
                        Object obj = responseBody2Data(response.body(), result);
                        if (response.isSuccessful() && obj != null) {
                            result.onSuccess(context, cacheType, 0, obj);
                        } else {
                            // -3 means a 2xx whose body could not be turned into the listener's
                            // type; -6 means a non-2xx status.
                            result.onFail(context, cacheType, response.isSuccessful() ? -3 : -6, null);
                        }
                    } else {
                        // -6 is also used when getDataSync produced no response at all.
                        result.onFail(context, cacheType, -6, null);
                    }
                    // Runs after exactly one of onSuccess or onFail whenever a listener was given.
                    result.onFinal(context, cacheType);
                }
            }
        }).start();
    }

    /**
     * Picks the body form from the listener's subtype, checked in this order, so a listener
     * implementing several interfaces gets the first match. Stream and Reader forms stay open for
     * the listener to read; any other listener type, or a null body, gives null, which the callers
     * report as -3 or -6.
     */
    private Object responseBody2Data(ResponseBody body, @Nullable IHttpListener result) {
        Object data = null;
        if (body != null && result != null) {
            if (result instanceof IHttpBytesListener) {
                try {
                    data = body.bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (result instanceof IHttpInputStreamListener) {
                data = body.byteStream();
            } else if (result instanceof IHttpStrListener) {
                try {
                    data = body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (result instanceof IHttpReaderListener) {
                data = body.charStream();
            }
        }
        return data;
    }

    private okhttp3.Response getDataSync(Context context, String url, IHttpRequestParams param) {
        return getDataSync(context, url, param, mCacheType, true);
    }

    /**
     * needHeaderParams is true on the first attempt; the retries below pass false because the URL
     * already carries the parameters, and a retry therefore also sends no User-Agent.
     */
    private okhttp3.Response getDataSync(final Context context, String url, IHttpRequestParams param, @CacheType int cacheType, boolean needHeaderParams) {
        Request.Builder builder = new Request.Builder();
        //设置缓存
        setRequestByCacheType(context, builder, cacheType);
        //设置头参数和url参数
        if (needHeaderParams) {
            String header = getHeader(context);
            if (!TextUtils.isEmpty(header)) {
                // OkHttp rejects header values with non-ASCII characters, so app names and similar
                // parts are escaped by utf8ToUnicode first.
                builder.addHeader("User-Agent", utf8ToUnicode(header));
            }
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                if (url.endsWith("&")) {
                    url = String.format("%s%s", url, getParams(param));
                } else {
                    url = String.format("%s&%s", url, getParams(param));
                }
            } else {
                url = String.format("%s?%s", url, getParams(param));
            }
        }
        try {
            // A malformed URL, including a null one that the step above turned into "null?…",
            // makes url() throw, and the method returns null instead.
            builder.url(url);
        } catch (Exception e) {
            //当URL结构错误时，去掉异常上抛
            e.printStackTrace();
            return null;
        }
        builder.get();
        Request request = builder.build();

        Call call;
        // Params carrying their own timeouts get a client made for this call; other params use the
        // shared client as is.
        if (param instanceof HttpRequestParamsImplWithConfig) {
            HttpRequestParamsImplWithConfig paramsImplWithConfig = (HttpRequestParamsImplWithConfig) param;
            // Params with their own timeouts get a client for this call built from the shared one,
            // so it keeps the shared connection pool and cache.
            call = createOkHttpClient(paramsImplWithConfig.getConnectTimeout(), paramsImplWithConfig.getWriteTimeout(), paramsImplWithConfig.getReadTimeout()).newCall(request);
        } else {
            call = mOkHttpClient.newCall(request);
        }
        okhttp3.Response response;
        try {
            response = call.execute();
            // Type 2 tries the cache first and falls back to the network (type 0); type 3 tries
            // the network first and falls back to the cache only (type 1). OkHttp answers an
            // onlyIfCached miss with 504, which lands here. Types 0 and 1 are returned as they
            // are.
            if (!response.isSuccessful()) {
                // 请求失败时换一种缓存方式重试，url已带参数，不再拼接
                if (cacheType == 2) {
                    response.close();
                    response = getDataSync(context, url, param, 0, false);
                } else if (cacheType == 3) {
                    response.close();
                    response = getDataSync(context, url, param, 1, false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Every type that sets cache control starts from max-age 300 s and max-stale 3600 s, then adds
     * noCache or onlyIfCached.
     */
    private void setRequestByCacheType(Context context, @NonNull Request.Builder builder, @CacheType int cacheType) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(300, TimeUnit.SECONDS);
        cacheBuilder.maxStale(3600, TimeUnit.SECONDS);

        boolean hasNetWork = NetUtil.hasNetWork(context);
        // Offline, types 1, 2 and 3 all become cache only; type 0 still goes out and so fails with
        // no network.
        if (!hasNetWork && cacheType != 0) {//无网络时，除类型0外都只读缓存
            cacheType = 1;
        }
        switch (cacheType) {
            case 0:
            case 3:
                cacheBuilder.noCache();
                break;
            case 1:
            case 2:
                // Only use the cached response, don't call the server
                cacheBuilder.onlyIfCached();
                break;
            // Any other value leaves the request without cache control, so OkHttp's default cache
            // rules apply.
            default:
                return;
        }
        builder.cacheControl(cacheBuilder.build());
    }

    /**
     * Unlike getSyncString, failure returns an empty string, not null.
     */
    public String postSync(Context context, String url, IHttpRequestParams param) {
        okhttp3.Response response = postDataSync(context, url, param);
        if (response != null && response.isSuccessful()) {
            try {
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response != null) {
            response.close();
        }
        return "";
    }

    /**
     * Like the async get, but without cache types: every callback reports cache type 0.
     */
    public void post(final Context context, final String url, final IHttpRequestParams param, final IHttpListener result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                okhttp3.Response response = postDataSync(context, url, param);
                if (result != null) {
                    if (response != null) {
                        Object obj = responseBody2Data(response.body(), result);
                        if (response.isSuccessful() && obj != null) {
                            result.onSuccess(context, 0, 0, obj);
                        } else {
                            result.onFail(context, 0, response.isSuccessful() ? -3 : -6, null);
                        }
                    } else {
                        result.onFail(context, 0, -6, null);
                    }
                    result.onFinal(context, 0);
                }
            }
        }).start();
    }

    /**
     * Unlike getDataSync, POST has no cache handling and no retry, and an IOException gives null.
     */
    private okhttp3.Response postDataSync(Context context, String url, IHttpRequestParams param) {
        Request.Builder builder = new Request.Builder();
        //设置头参数
        String header = getHeader(context);
        if (!TextUtils.isEmpty(header)) {
            builder = builder.addHeader("User-Agent", utf8ToUnicode(header));
        }
        // A malformed URL makes url() throw; nothing here catches that exception, so it reaches
        // the caller.
        builder = builder.url(url);

        // The common and per-call parameters go into the form body, not the query string.
        RequestBody body = RequestBody.create(MEDIA_TYPE_FORM, getParams(param));
        Request request = builder.post(body).build();
        Call call;
        if (param instanceof HttpRequestParamsImplWithConfig) {
            HttpRequestParamsImplWithConfig paramsImplWithConfig = (HttpRequestParamsImplWithConfig) param;
            call = createOkHttpClient(paramsImplWithConfig.getConnectTimeout(), paramsImplWithConfig.getWriteTimeout(), paramsImplWithConfig.getReadTimeout()).newCall(request);
        } else {
            call = mOkHttpClient.newCall(request);
        }
        okhttp3.Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined with "&", in the map's iteration order.
     * An empty map gives an empty string.
     */
    private String getParams(IHttpRequestParams param) {
        Map<String, String> maps = compoundParams(param);
        StringBuilder stringBuilder = new StringBuilder();
        if (maps != null && maps.size() > 0) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("&");
                }
                try {
                    stringBuilder.append(String.format("%s=%s", URLEncoder.encode(entry.getKey(), "utf-8"), URLEncoder.encode(entry.getValue(), "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * With no per-call params the result is a copy of the common params taken under the lock, so
     * later changes don't affect it. Otherwise the common params are put into the map getStrParams
     * returns, and on a key clash the common value replaces the per-call one.
     */
    private Map<String, String> compoundParams(IHttpRequestParams param) {
        Map results;
        if (param == null || param.getStrParams() == null || param.getStrParams().size() == 0) {
            synchronized (sParams) {
                results = new HashMap<>(sParams);
            }
        } else {
            results = param.getStrParams();
            synchronized (sParams) {
                for (Map.Entry<String, String> entry : sParams.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Entries with an empty key or value are skipped in this branch only; the
                        // copy above keeps sParams as it is.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            results.put(key, value);
                        }
                    }
                }
            }
        }
        return results;
    }

    private String utf8ToUnicode(String inStr) {
        char[] myBuffer = inStr.toCharArray();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inStr.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                sb.append(myBuffer[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                // Example: full-width 'Ａ' is 65313, and 65313 − 65248 is 65, plain 'A'.
                int j = myBuffer[i] - 65248;
                sb.append((char) j);
            } else {
                // The short cast sign-extends chars from 0x8000 up, so toHexString yields eight
                // digits starting with "ffff". Example: U+8BF7 gives "ffff8bf7".
                short s = (short) myBuffer[i];
                String hexS = Integer.toHexString(s);
                String unicode = "\\u" + hexS;
                unicode = unicode.toLowerCase();
                if (unicode.contains("ffff") && unicode.length() >= 10) {
                    unicode = unicode.replaceAll("ffff", "");
                }
                sb.append(unicode);
            }
        }
        return sb.toString();
    }

    @SuppressLint("MissingPermission")
    private String getHeader(Context context) {
        // The network type is read on every request, so the User-Agent follows the current
        // connection while the rest stays cached.
        return getHeaderStart(context) + NetUtil.getNetTypeName(context);
    }

    private String getHeaderStart(Context context) {
        // Computed once from the first context passed; each part is followed by a space, so the
        // network type name follows directly.
        if (TextUtils.isEmpty(UA_START)) {
            UA_START =  AppUtil.getAppName(context) + " " +
                    AppUtil.getVersionName(context) + " " +
                    AppUtil.getVersionCode(context) + " " +
                    context.getPackageName() + " " +
                    AppUtil.getSystemVersion(context) + " " +
                    DeviceId.getDeviceId(context) + " ";
        }
        return UA_START;
    }

    // 字符串转Hex
    @Deprecated
    public static String str2Hex(String str) throws UnsupportedEncodingException {
        // Sign 1 keeps the number positive so %x gives plain hex. For example, "A" is 0x41 and
        // yields \x41.
        // Padded to two digits a byte, so a first byte below 0x10 keeps its leading zero.
        byte[] bytes = str.getBytes("UTF-8");
        String hexRaw = bytes.length == 0 ? "" : String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
        char[] hexRawArr = hexRaw.toCharArray();
        StringBuilder hexFmtStr = new StringBuilder();
        // Each pass takes two hex digits, one byte; the padding keeps the length even, so i never
        // runs past the end. Example: "AB" gives \x41\x42.
        for (int i = 0; i < hexRawArr.length; ) {
            hexFmtStr.append("\\x").append(hexRawArr[i++]).append(hexRawArr[i++]);
        }
        return hexFmtStr.toString();
    }

    /**
     * Filled by getSyncString on a failed request; errorCode holds the HTTP status, or
     * ERROR_RESPONSE_NULL when no response came back.
     */
    public static class ErrorMessage {
        /**
         * Negative, so it cannot clash with an HTTP status code.
         */
        public static final int ERROR_RESPONSE_NULL = -1;

        int errorCode;
        String errorMessage;
    }

}
