/*
 * Keeps AppUseInfo's counters in one private SharedPreferences file: install and update times,
 * opens, use days with their current and longest runs of consecutive days, ad show and click
 * counts with their integer LTVs, and the referrer. Most methods take a Context but use only mSp;
 * the version getters ask AppUtil instead. The methods that add a use day, a show or a click read
 * the old values, write the new ones in one apply, then hand the old and new values to the
 * matching callback. Before initInstallTime has stored a time, getInstallTime returns the current
 * time.
 */
package com.renrafen.lib.appuser;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.lib.tools.AppUtil;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * AppUseInfo's store, in SharedPreferences; tells the callbacks of each change it makes.
 */
class AppUseInfoDB {

    /**
     * 86,400,000 milliseconds; divides both elapsed install time and local time into days.
     */
    static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private static final String SP_NAME = "app_use_info";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_LAST_INSTALL_DAY = "last_install_day";
    private static final String KEY_LAST_SEND_ACTIVE_TIME = "last_send_active_time";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_UPDATE_VERSION = "update_version";
    private static final String KEY_OPEN_COUNT = "open_count";
    private static final String KEY_USE_DAY = "use_day";
    private static final String KEY_LAST_USE_DAY = "last_use_day";
    private static final String KEY_NOW_CONTINUOUS_COUNT = "now_continuous_count";
    private static final String KEY_NOW_CONTINUOUS_START = "now_continuous_start";
    private static final String KEY_HISTORY_CONTINUOUS_COUNT = "history_continuous_count";
    private static final String KEY_HISTORY_CONTINUOUS_START = "history_continuous_start";
    private static final String KEY_AD_SHOW_COUNT = "ad_show_count";
    private static final String KEY_AD_SHOW_LTV = "ad_show_ltv";
    private static final String KEY_AD_CLICK_COUNT = "ad_click_count";
    private static final String KEY_AD_CLICK_LTV = "ad_click_ltv";
    private static final String KEY_REFERRER = "referrer";

    private final SharedPreferences mSp;
    private final AppUseInfo.AdCallBack mAdCallBack;
    private final AppUseInfo.UseCallback mUseCallback;

    AppUseInfoDB(Context context, AppUseInfo.AdCallBack adCallBack, AppUseInfo.UseCallback useCallback) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mAdCallBack = adCallBack;
        mUseCallback = useCallback;
    }

    /**
     * Stores the install time and version on the first start; on a later start with another
     * version code, stores the update time and the version it came from.
     */
    void initInstallTime(Context context) {
        // Example: with version code 12 stored and 13 running, this writes update_time as now,
        // update_version 12 and version_code 13. With the same code it writes nothing, and the
        // install time is never rewritten.
        long now = System.currentTimeMillis();
        int versionCode = getVersionCode(context);
        if (!mSp.contains(KEY_INSTALL_TIME)) {
            mSp.edit().putLong(KEY_INSTALL_TIME, now).putInt(KEY_VERSION_CODE, versionCode).apply();
        } else if (mSp.getInt(KEY_VERSION_CODE, versionCode) != versionCode) {
            mSp.edit().putLong(KEY_UPDATE_TIME, now).putInt(KEY_UPDATE_VERSION, mSp.getInt(KEY_VERSION_CODE, 0))
                    .putInt(KEY_VERSION_CODE, versionCode).apply();
        }
    }

    long getInstallTime(Context context) {
        // Falls back to now, so getInstallDay gives 0 until an install time is stored.
        return mSp.getLong(KEY_INSTALL_TIME, System.currentTimeMillis());
    }

    /**
     * Whole days since the install time, 0 on the install day.
     */
    long getInstallDay(Context context) {
        // Elapsed days, not calendar days: installed 36 hours ago gives 129,600,000 / 86,400,000 =
        // 1. No time zone is applied, unlike today().
        return (System.currentTimeMillis() - getInstallTime(context)) / ONE_DAY_MILLIS;
    }

    long getLastInstallDay(Context context) {
        return mSp.getLong(KEY_LAST_INSTALL_DAY, 0);
    }

    void setLastInstallDay(Context context, long installDay) {
        mSp.edit().putLong(KEY_LAST_INSTALL_DAY, installDay).apply();
    }

    long getLastSendActiveTime(Context context) {
        return mSp.getLong(KEY_LAST_SEND_ACTIVE_TIME, 0);
    }

    void setLastSendActiveTime(Context context, long time) {
        mSp.edit().putLong(KEY_LAST_SEND_ACTIVE_TIME, time).apply();
    }

    long getUpdateTime(Context context) {
        return mSp.getLong(KEY_UPDATE_TIME, 0);
    }

    int getUpdateVersion(Context context) {
        return mSp.getInt(KEY_UPDATE_VERSION, 0);
    }

    boolean hasUpdate(Context context) {
        // True from the first version change onward, since the update time is never removed.
        return mSp.contains(KEY_UPDATE_TIME);
    }

    int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }

    String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    void addOpenCount(Context context) {
        // apply updates the in-memory values at once, so a following getOpenCount already sees the
        // new count.
        mSp.edit().putInt(KEY_OPEN_COUNT, getOpenCount(context) + 1).apply();
    }

    int getOpenCount(Context context) {
        return mSp.getInt(KEY_OPEN_COUNT, 0);
    }

    /**
     * Local calendar days since the epoch.
     */
    private static long today() {
        long now = System.currentTimeMillis();
        // The zone offset at this instant is added so that days turn at local midnight. Example:
        // at UTC+8, 22:00 UTC of day k-1 is 86,400,000k - 7,200,000; adding 28,800,000 gives day
        // k.
        return (now + TimeZone.getDefault().getOffset(now)) / ONE_DAY_MILLIS;
    }

    boolean needStatisticalDay(Context context) {
        // The Long.MIN_VALUE default makes the first call true. If the clock moves back, this
        // stays false until the stored day is passed.
        return today() > mSp.getLong(KEY_LAST_USE_DAY, Long.MIN_VALUE);
    }

    long getUseDay(Context context) {
        return mSp.getLong(KEY_USE_DAY, 0);
    }

    /**
     * Counts today once. A use day right after the last one lengthens the current run, another
     * starts a new run; the longest run is kept with its start time.
     */
    void addUseDay(Context context) {
        // This guard keeps the count to one per local day, however often it is called.
        if (!needStatisticalDay(context)) {
            return;
        }
        long today = today();
        long now = System.currentTimeMillis();
        long oldUseDay = getUseDay(context);
        long oldRun = getNowMaxContinuousUseDayCount(context);
        // Starts a new run of 1 beginning now, unless the last use day was yesterday.
        long nowRun = 1;
        long runStart = now;
        // Example: last use day d-1 and a run of 3 gives a run of 4 keeping the old start; last
        // use day d-3 gives a new run of 1. With no stored day, the MIN_VALUE default never
        // matches.
        if (mSp.getLong(KEY_LAST_USE_DAY, Long.MIN_VALUE) == today - 1) {
            nowRun = oldRun + 1;
            runStart = getNowMaxContinuousUseDayStartTime(context);
        }
        long oldHistoryRun = getHistoryMaxContinuousUseDayCount(context);
        // One editor, so the day, count and run values are written together.
        SharedPreferences.Editor editor = mSp.edit().putLong(KEY_LAST_USE_DAY, today).putLong(KEY_USE_DAY, oldUseDay + 1)
                .putLong(KEY_NOW_CONTINUOUS_COUNT, nowRun).putLong(KEY_NOW_CONTINUOUS_START, runStart);
        // Only a strictly longer run replaces the record, so a tie keeps the earlier start time.
        if (nowRun > oldHistoryRun) {
            editor.putLong(KEY_HISTORY_CONTINUOUS_COUNT, nowRun).putLong(KEY_HISTORY_CONTINUOUS_START, runStart);
        }
        editor.apply();
        // Callbacks run after apply, so they can read the new values back.
        mUseCallback.onUseDayCountChange(context, oldUseDay, oldUseDay + 1);
        // A broken run of 1 followed by another run of 1 leaves the count unchanged, so no
        // callback is made.
        if (nowRun != oldRun) {
            mUseCallback.onNowMaxContinuousUseDayCountChange(context, oldRun, nowRun);
        }
        if (nowRun > oldHistoryRun) {
            mUseCallback.onHistoryMaxContinuousUseDayCountChange(context, oldHistoryRun, nowRun);
        }
    }

    long getHistoryMaxContinuousUseDayCount(Context context) {
        return mSp.getLong(KEY_HISTORY_CONTINUOUS_COUNT, 0);
    }

    long getHistoryMaxContinuousUseDayStartTime(Context context) {
        return mSp.getLong(KEY_HISTORY_CONTINUOUS_START, 0);
    }

    long getNowMaxContinuousUseDayCount(Context context) {
        return mSp.getLong(KEY_NOW_CONTINUOUS_COUNT, 0);
    }

    long getNowMaxContinuousUseDayStartTime(Context context) {
        return mSp.getLong(KEY_NOW_CONTINUOUS_START, 0);
    }

    long getAdShowCount(Context context) {
        return mSp.getLong(KEY_AD_SHOW_COUNT, 0);
    }

    long getAdClickCount(Context context) {
        return mSp.getLong(KEY_AD_CLICK_COUNT, 0);
    }

    double getAdShowLtv(Context context) {
        // LTVs are stored as int and widened to double on return.
        return mSp.getInt(KEY_AD_SHOW_LTV, 0);
    }

    double getAdClickLtv(Context context) {
        return mSp.getInt(KEY_AD_CLICK_LTV, 0);
    }

    double getAdAllLtv(Context context) {
        return mSp.getInt(KEY_AD_SHOW_LTV, 0) + mSp.getInt(KEY_AD_CLICK_LTV, 0);
    }

    /**
     * Adds one show and its ltv, then tells the AdCallBack of the count, the LTV and the LTV of all
     * ads.
     */
    void addAdShowCount(Context context, int ltv) {
        long oldCount = getAdShowCount(context);
        int oldLtv = mSp.getInt(KEY_AD_SHOW_LTV, 0);
        // Captured before the write so the callbacks get both old and new values.
        int oldAllLtv = (int) getAdAllLtv(context);
        mSp.edit().putLong(KEY_AD_SHOW_COUNT, oldCount + 1).putInt(KEY_AD_SHOW_LTV, oldLtv + ltv).apply();
        mAdCallBack.onAdShowCountChange(context, oldCount, oldCount + 1);
        // Example: show LTV 5, click LTV 3, adding a show with ltv 2 reports show 5 to 7 and all 8
        // to 10. With ltv 0, only the count callback fires.
        if (ltv != 0) {
            mAdCallBack.onAdShowLtvChange(context, oldLtv, oldLtv + ltv);
            mAdCallBack.onAdAllLtvChange(context, oldAllLtv, oldAllLtv + ltv);
        }
    }

    /**
     * As addAdShowCount, for a click.
     */
    void addAdClickCount(Context context, int ltv) {
        long oldCount = getAdClickCount(context);
        int oldLtv = mSp.getInt(KEY_AD_CLICK_LTV, 0);
        int oldAllLtv = (int) getAdAllLtv(context);
        mSp.edit().putLong(KEY_AD_CLICK_COUNT, oldCount + 1).putInt(KEY_AD_CLICK_LTV, oldLtv + ltv).apply();
        mAdCallBack.onAdClickCountChange(context, oldCount, oldCount + 1);
        if (ltv != 0) {
            mAdCallBack.onAdClickLtvChange(context, oldLtv, oldLtv + ltv);
            mAdCallBack.onAdAllLtvChange(context, oldAllLtv, oldAllLtv + ltv);
        }
    }

    String getReferrer(Context context) {
        // null until a referrer has been stored.
        return mSp.getString(KEY_REFERRER, null);
    }

    void setReferrer(Context context, String referrer) {
        // A later referrer overwrites the stored one.
        mSp.edit().putString(KEY_REFERRER, referrer).apply();
    }
}
