package com.renrafen.lib.appuser;

import android.content.Context;

/**
 * How the app has been installed and used: install and use days, opens, updates, ad counts and
 * their LTVs, and the install referrer. The instance is an AppUseInfoImpl made by init.
 */
public abstract class AppUseInfo {

    private static AppUseInfo sInstance;

    protected Context mApplicationContext;
    protected AdCallBack mAdCallback;
    protected UseCallback mUseCallback;

    /**
     * Called once, from the Application's onCreate; the callbacks may be null.
     */
    public static synchronized void init(Context context, AdCallBack adCallBack, UseCallback useCallback) {
        AppUseInfo appUseInfo = new AppUseInfoImpl();
        appUseInfo.mApplicationContext = context.getApplicationContext();
        appUseInfo.mAdCallback = adCallBack;
        appUseInfo.mUseCallback = useCallback;
        sInstance = appUseInfo;
        appUseInfo.onInit();
    }

    /**
     * null until init has been called.
     */
    public static synchronized AppUseInfo getInstance() {
        return sInstance;
    }

    protected abstract void onInit();

    abstract void notifyReferrer(String referrer);

    public abstract long getInstallTime();

    /**
     * 0 until an update has been seen.
     */
    public abstract long getUpdateTime();

    /**
     * The version code the last update came from.
     */
    public abstract int getUpdateVersion();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract void addOpenCount();

    public abstract int getOpenCount();

    public abstract boolean hasUpdate(Context context);

    /**
     * true while today is not yet counted as a use day.
     */
    public abstract boolean needStatisticalDay();

    public abstract long getUseDayCount();

    /**
     * Counts today as a use day, once a day.
     */
    public abstract void addUseDay();

    public abstract long getHistoryMaxContinuousUseDayCount();

    public abstract long getHistoryMaxContinuousUseDayStartTime();

    public abstract long getNowMaxContinuousUseDayCount();

    public abstract long getNowMaxContinuousUseDayStartTime();

    /**
     * Whole days since the install time, 0 on the install day.
     */
    public abstract long getInstallDayCount();

    public abstract long getAdShowCount();

    public abstract void addAdShowCount(int ltv);

    public abstract double getAdShowLtv();

    public abstract long getAdClickCount();

    public abstract void addAdClickCount(int ltv);

    public abstract double getAdClickLtv();

    public abstract double getAdAllLtv();

    /**
     * The callback fires once per target set when, within targetInstallDayCount install days, the
     * ad show and click counts reach their targets.
     */
    public abstract void addHighLtvCallback(long targetInstallDayCount, long targetAdShowCount, long targetAdClickCount, AdHighLtvCallBack adHighLtvCallBack);

    public abstract void registerReferrer(ReferrerListener referrerListener);

    public abstract void unregisterReferrer(ReferrerListener referrerListener);

    public abstract String getReferrer();

    public interface AdCallBack {
        void onAdShowCountChange(Context applicationContext, long oldShowCount, long nowShowCount);

        void onAdClickCountChange(Context applicationContext, long oldClickCount, long nowClickCount);

        void onAdShowLtvChange(Context applicationContext, int oldLtv, int nowLtv);

        void onAdClickLtvChange(Context applicationContext, int oldLtv, int nowLtv);

        void onAdAllLtvChange(Context applicationContext, int oldLtv, int nowLtv);
    }

    public interface UseCallback {
        void onHistoryMaxContinuousUseDayCountChange(Context applicationContext, long oldDay, long newDay);

        void onNowMaxContinuousUseDayCountChange(Context applicationContext, long oldDay, long newDay);

        void onUseDayCountChange(Context applicationContext, long oldDay, long newDay);

        void onInstallDayCountChange(Context applicationContext, long oldDay, long newDay);
    }

    public interface AdHighLtvCallBack {
        void onHighLtvAccomplish(long nowInstallDayCount, long targetInstallDayCount, long nowAdShowCount,
                                 long targetAdShowCount, long nowAdClickCount, long targetAdClickCount);
    }

    public interface ReferrerListener {
        void onReferrer(String referrer);
    }
}
