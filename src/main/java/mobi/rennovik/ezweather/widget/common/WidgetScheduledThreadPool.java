package mobi.rennovik.ezweather.widget.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's one background thread for scheduled work; its jobs run one after another.
 */
public class WidgetScheduledThreadPool {
    private static final WidgetScheduledThreadPool INSTANCE = new WidgetScheduledThreadPool();

    private final ScheduledExecutorService mScheduledThreadPool = Executors.newScheduledThreadPool(1);

    public static WidgetScheduledThreadPool getInstance() {
        return INSTANCE;
    }

    private WidgetScheduledThreadPool() {}

    public ScheduledExecutorService getScheduledThreadPool() {
        return mScheduledThreadPool;
    }
}
