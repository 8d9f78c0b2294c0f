package mobi.rennovik.ezweather.widget.common.mulWidget.aqi.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the pop-up views by key so a later show reuses the same view.
 */
public class PopCacheManager {
    private static final PopCacheManager INSTANCE = new PopCacheManager();
    private final Map<String, View> mCache = new HashMap<>();

    public static PopCacheManager getInstance() {
        return INSTANCE;
    }

    private PopCacheManager() {
    }

    /**
     * Null when nothing is kept under key.
     */
    public View getPopWindow(String key) {
        return mCache.get(key);
    }

    public void putPopWindow(String key, View view) {
        mCache.put(key, view);
    }

    public void removeCache(String key) {
        mCache.remove(key);
    }
}
