/*
 * Checks HttpManager's synchronous and asynchronous requests against a local MockWebServer. It
 * covers the query parameters and User-Agent added to each request, how failures are reported,
 * which body type each listener receives, the cache modes, per-request timeouts and form posts.
 * Before each test ANDROID_ID is fixed and the sInstance singleton is cleared, so a new manager
 * reads device id "dev1". The server starts before and shuts down after every test. Async calls
 * are awaited through Rec's latch, which counts down in onFinal, so a test reads code and data
 * only after the call has finished.
 */
package com.renrafen.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.renrafen.lib.net.params.HttpRequestParamsImplWithConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private HttpManager http;

    /**
     * code starts at 1 so a test can tell when neither onSuccess nor onFail set it; data is an
     * Object so one class can hold each body type.
     */
    static class Rec<T> implements IHttpListener<T> {
        final CountDownLatch done = new CountDownLatch(1);
        Object data;
        int code = 1;

        public void onSuccess(Context c, int cacheType, int code, T data) {
            this.code = code;
            this.data = data;
        }

        public void onFail(Context c, int cacheType, int code, String message) {
            this.code = code;
        }

        public void onFinal(Context c, int cacheType) {
            done.countDown();
        }
    }

    /**
     * Each subclass implements one listener interface, and the body arrives as that interface's
     * type: String, byte[], InputStream or Reader.
     */
    static class Str extends Rec<String> implements IHttpStrListener {
    }

    static class Bytes extends Rec<byte[]> implements IHttpBytesListener {
    }

    static class Stream extends Rec<InputStream> implements IHttpInputStreamListener {
    }

    static class Chars extends Rec<Reader> implements IHttpReaderListener {
    }

    @Before
    public void setUp() throws Exception {
        // Set before the manager is made, since it reads the device id when it is created.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        // the singleton keeps device_id and the User-Agent of the first test that made it
        Field instance = HttpManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.start();
        http = HttpManager.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Queued replies are served in order, one per request.
     */
    private void reply(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /**
     * Reads only the first line, from either an InputStream or a Reader.
     */
    private static String line(Object r) throws Exception {
        Reader reader = r instanceof InputStream ? new InputStreamReader((InputStream) r) : (Reader) r;
        return new BufferedReader(reader).readLine();
    }

    /**
     * Fails the test if onFinal has not run within 10 s.
     */
    private static <T extends Rec> T done(T rec) throws Exception {
        assertTrue(rec.done.await(10, TimeUnit.SECONDS));
        return rec;
    }

    /**
     * Always requests /c with no extra parameters, so the cacheType alone decides the outcome.
     */
    private <T extends Rec> T get(T rec, int cacheType) throws Exception {
        http.get(context, url("/c"), null, rec, cacheType);
        return done(rec);
    }

    @Test
    public void syncGettersSendPublicAndOwnParamsAndUserAgent() throws Exception {
        // Parameters added through addParams go on every request; both k values are present, and
        // queryParameter returns the first one, which is the public value.
        HttpManager.addParams("k", "pub");
        HttpManager.addParams("p", "1");
        Map<String, String> own = new HashMap<>();
        own.put("k", "own");
        own.put("q", "2");
        reply(200, "s");
        assertEquals("s", http.getSyncString(context, url("/a"), new HttpRequestParamsImplWithConfig(own, 0, 0, 0)));
        RecordedRequest r = server.takeRequest();
        HttpUrl u = r.getRequestUrl();
        assertTrue(r.getPath().startsWith("/a?"));
        assertEquals("pub", u.queryParameter("k"));
        assertEquals("2", u.queryParameter("q"));
        assertEquals("1", u.queryParameter("p"));
        // The device_id parameter comes from the ANDROID_ID set in setUp.
        assertEquals("dev1", u.queryParameter("device_id"));
        // The agent joins a fixed prefix, the package name, the Android release, the device id and
        // the network type name.
        assertEquals("EZ Weather Widget 1.0.0 1 " + context.getPackageName() + " " + Build.VERSION.RELEASE
                + " dev1 " + NetUtil.getNetTypeName(context), r.getHeader("User-Agent"));

        // Removing p drops it from later requests.
        http.removeParam("p");
        reply(200, "b");
        assertEquals("b", new String(http.getSyncBytes(context, url("/b?x=1"), null)));
        r = server.takeRequest();
        // A URL that already has a query gets the parameters appended after "&".
        assertTrue(r.getPath().startsWith("/b?x=1&"));
        assertNull(r.getRequestUrl().queryParameter("p"));
        assertEquals("pub", r.getRequestUrl().queryParameter("k"));
        reply(200, "c");
        assertEquals("c", line(http.getSyncStream(context, url("/c?x=1&"), null)));
        // A URL ending in "&" gets no second "&", which the regex checks by refusing "&&".
        assertTrue(server.takeRequest().getPath().matches("/c\\?x=1&[^&].*"));
        reply(200, "r");
        assertEquals("r", line(http.getSyncReader(context, url("/d"), null)));
        http.removeParam("k");
    }

    @Test
    public void errorMessageTellsTheHttpCodeOrNoResponse() throws Exception {
        reply(404, "");
        HttpManager.ErrorMessage e = new HttpManager.ErrorMessage();
        // A 404 gives null and fills the ErrorMessage with the code and "http_code_404".
        assertNull(http.getSyncString(context, url("/e"), null, e));
        assertEquals(404, e.errorCode);
        assertEquals("http_code_404", e.errorMessage);
        e = new HttpManager.ErrorMessage();
        // A malformed URL and an unreachable server both report "response_is_null".
        http.getSyncString(context, "not a url", null, e);
        assertEquals("response_is_null", e.errorMessage);
        // The server is started only to get a free address and then shut down, so connecting to it
        // fails.
        MockWebServer dead = new MockWebServer();
        dead.start();
        String deadUrl = dead.url("/").toString();
        dead.shutdown();
        e = new HttpManager.ErrorMessage();
        http.getSyncString(context, deadUrl, null, e);
        assertEquals(HttpManager.ErrorMessage.ERROR_RESPONSE_NULL, e.errorCode);
        assertEquals("response_is_null", e.errorMessage);
    }

    @Test
    public void asyncListenersGetTheirTypeOrAFailCode() throws Exception {
        // Four replies are queued for the four gets that follow, served in that order.
        reply(200, "s");
        reply(200, "b");
        reply(200, "i");
        reply(200, "r");
        assertEquals("s", get(new Str(), 0).data);
        assertEquals("b", new String((byte[]) get(new Bytes(), 0).data));
        assertEquals("i", line(get(new Stream(), 0).data));
        assertEquals("r", line(get(new Chars(), 0).data));
        reply(500, "e");
        // A 500 reply reaches onFail with -6.
        assertEquals(-6, get(new Str(), 0).code);
        reply(200, "x");
        // A listener implementing only IHttpListener gets -3 even on a 200 reply.
        assertEquals(-3, get(new Rec<Object>(), 0).code);
        reply(200, "n");
        Str noContext = new Str();
        // A null context still completes the call and delivers the body.
        http.get(null, url("/n"), null, noContext);
        assertEquals("n", done(noContext).data);
        reply(200, "p");
        Str post = new Str();
        http.post(context, url("/p"), null, post);
        assertEquals("p", done(post).data);
        reply(404, "");
        post = new Str();
        // A failed post gets the same -6 as a failed get.
        http.post(context, url("/p"), null, post);
        assertEquals(-6, done(post).code);
    }

    @Test
    public void cacheTypesFallBackTheOtherWay() throws Exception {
        // With nothing cached, type 1 fails with -6 without sending a request; no reply is queued
        // for it.
        assertEquals(-6, get(new Str(), 1).code);
        reply(200, "one");
        // Type 2 fetches once and caches "one"; the repeat calls of types 1 and 2 then answer from
        // the cache without a request.
        assertEquals("one", get(new Str(), 2).data);
        assertEquals("one", get(new Str(), 1).data);
        assertEquals("one", get(new Str(), 2).data);
        reply(200, "two");
        assertEquals("two", get(new Str(), 0).data);
        reply(500, "");
        // Type 3 tries the network, gets 500 and falls back to the cached "two".
        assertEquals("two", get(new Str(), 3).data);
        // Three requests so far: the first type 2 call, the type 0 call and the type 3 call.
        assertEquals(3, server.getRequestCount());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, type 3 answers from the cache without sending a request, so the
        // count stays 3.
        assertEquals("two", get(new Str(), 3).data);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void ownTimeoutsOverrideTheDefaults() throws Exception {
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(500, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(500, TimeUnit.MILLISECONDS));
        // The fourth argument of 100 makes the first call give null before the delayed headers
        // arrive; that call uses up the first queued reply.
        assertNull(http.getSyncString(context, url("/t"), new HttpRequestParamsImplWithConfig(null, 0, 0, 100)));
        // Without own params, the default timeout lets the second delayed reply arrive.
        assertEquals("late", http.getSyncString(context, url("/t"), null));
        reply(200, "own");
        // All-zero settings fall back to the defaults, so this call succeeds.
        assertEquals("own", http.getSyncString(context, url("/t"), new HttpRequestParamsImplWithConfig(null, 0, 0, 0)));
        server.takeRequest();
        server.takeRequest();
        // The third request is the second on its connection, so the all-zero call reused the
        // connection from the default call.
        assertEquals(1, server.takeRequest().getSequenceNumber()); // on the shared client's connection
    }

    @Test
    public void postSyncSendsTheFormBodyAndGivesEmptyOnFailure() throws Exception {
        reply(200, "ok");
        assertEquals("ok", http.postSync(context, url("/f"),
                new HttpRequestParamsImplWithConfig(Collections.singletonMap("a b", "x&y"), 0, 0, 0)));
        RecordedRequest r = server.takeRequest();
        assertEquals("POST", r.getMethod());
        assertTrue(r.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        String body = r.getBody().readUtf8();
        assertTrue(body.contains("a+b=x%26y"));
        assertTrue(body.contains("device_id=dev1"));
        reply(500, "bad");
        // A 500 reply makes postSync return an empty string rather than null.
        assertEquals("", http.postSync(context, url("/f"), null));
    }
}
