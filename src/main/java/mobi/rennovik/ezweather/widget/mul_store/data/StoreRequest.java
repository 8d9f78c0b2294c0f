/*
 * fetch sends a GET for the page number in mNextPage, parses the JSON reply into ItemData objects
 * and posts the result to the handler. mNextPage is the only state, and it advances only after a
 * page has been parsed, so a failed fetch asks for the same page again. Parsing, including the
 * installed-app check for each item, runs in the HTTP library's callback. A new instance starts
 * again at page 0.
 */
package mobi.rennovik.ezweather.widget.mul_store.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrafen.lib.net.HttpManager;
import com.renrafen.lib.net.IHttpStrListener;
import com.renrafen.lib.net.params.IHttpRequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.rennovik.ezweather.widget.mul_store.R;
import mobi.rennovik.ezweather.widget.mul_store.utils.Utils;

/**
 * Fetches the store's widget packages page by page. The server's address is the string
 * store_server_url unless the "store_url" key of the "store_request" preferences names another.
 * Each fetch asks for the page after the last one received; listeners are answered on the main
 * thread.
 */
public class StoreRequest {
    private static final String SP_NAME = "store_request";
    private static final String KEY_STORE_URL = "store_url";

    /**
     * Posts both outcomes to the main thread so listeners can update views directly.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero-based, so the first fetch asks for page 0; it is changed only on the main thread.
     */
    private int mNextPage = 0;

    public interface StoreFetchListener {
        void onSucceed(ArrayList<ItemData> itemDatas, boolean isHasMore);

        void onFailed();
    }

    public void fetch(final Context context, final StoreFetchListener listener) {
        final Map<String, String> params = new HashMap<>();
        // The page number is read here, when fetch is called, not when the reply arrives.
        params.put("page", String.valueOf(mNextPage));
        // A url saved under the preferences key wins over the built-in string.
        String url = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_STORE_URL, context.getString(R.string.store_server_url));
        HttpManager.getInstance(context).get(context, url, new IHttpRequestParams() {
            @Override
            public Map<String, String> getStrParams() {
                return params;
            }
        }, new IHttpStrListener() {
            @Override
            public void onSuccess(Context c, int cacheType, int code, String data) {
                try {
                    // Expects {"items":[{"name","package","price","image"}],"has_more":bool}.
                    // Every field but image is required; any missing one throws JSONException and
                    // the fetch fails.
                    JSONObject page = new JSONObject(data);
                    JSONArray items = page.getJSONArray("items");
                    final ArrayList<ItemData> itemDatas = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        String pkg = item.getString("package");
                        // price is read as a double and narrowed to float, e.g. 0.99. A missing
                        // image gives "", because optString returns an empty string.
                        itemDatas.add(new ItemData(item.getString("name"), pkg, (float) item.getDouble("price"),
                                item.optString("image"), Utils.checkAppInstalled(context, pkg)));
                    }
                    final boolean isHasMore = page.getBoolean("has_more");
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Advanced just before the listener runs, so a fetch started from
                            // onSucceed asks for the next page, e.g. 1 after page 0.
                            mNextPage++;
                            listener.onSucceed(itemDatas, isHasMore);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply goes through the same path as a network failure: the
                    // listener gets onFailed and the page number stays.
                    onFail(c, cacheType, code, e.getMessage());
                }
            }

            @Override
            public void onFail(Context c, int cacheType, int code, String message) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed();
                    }
                });
            }

            @Override
            public void onFinal(Context c, int cacheType) {
            }
        });
    }
}
