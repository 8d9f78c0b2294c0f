/*
 * Tracks app usage and ad statistics by handing storage to AppUseInfoDB, and serves as both the ad
 * callback and the use callback that the DB reports changes to. onInit wires everything up: it
 * creates the DB, registers receivers for clock changes and the install-referrer action, and
 * starts two self-rescheduling timers on a main-looper Handler. One timer re-checks the
 * install-day count at each whole day counted from install time; the other sends a full statistics
 * event once per day at a boundary shifted by a fixed 8-hour offset. Change callbacks are passed
 * on to the optional outer callbacks and also trigger high-LTV goal checks, whose one-time
 * delivery is remembered in SharedPreferences. Referrer listeners sit in a synchronized list and
 * are told each time a referrer is stored.
 */
package com.renrafen.lib.appuser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * use AppUseInfo
 */
class AppUseInfoImpl extends AppUseInfo implements AppUseInfo.AdCallBack, AppUseInfo.UseCallback {

    private static final String TAG = "AppUseInfoLog";
    /**
     * Message codes for mHandle. Each scheduler removes its own pending code before posting it
     * again, so after a call at most one message of each kind is queued.
     */
    private final int MSG_UPDATE_DAY = 1001;
    private final int MSG_UPDATE_SESSION_EVENT = 1002;
    /**
     * Created in onInit; every getter and both schedulers dereference it, so none of them may run
     * before onInit.
     */
    private AppUseInfoDB mAppUseInfoDB;
    /**
     * Pending high-LTV goals, guarded by the list's own monitor. Entries are equal when their
     * three targets match, so the list holds at most one callback per target triple.
     */
    private final List<HighLtv> mHighLtvList = new ArrayList<>();
    /**
     * Guarded by the list's own monitor; registerReferrer keeps it free of duplicates as judged by
     * equals.
     */
    private final List<ReferrerListener> mReferrerListeners = new ArrayList<>();

    private final long ONE_DAY_TIME = TimeUnit.DAYS.toMillis(1);
    /**
     * 每日活跃session
     */
    private final String SELF_SESSION = "universal_alive";
    /**
     * Both timers post to this handler on the main looper, so their handlers run on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle;

    @Override
    @SuppressLint("MissingPermission")
    protected void onInit() {
        // Passing this twice makes this object receive the DB's ad and use change notifications,
        // which it forwards and uses to re-check high-LTV goals.
        mAppUseInfoDB = new AppUseInfoDB(mApplicationContext, this, this);
        mAppUseInfoDB.initInstallTime(mApplicationContext);
        // Seeding the last-seen install day with the current count means the startup check below
        // finds no increase and reports no install-day change.
        mAppUseInfoDB.setLastInstallDay(mApplicationContext, mAppUseInfoDB.getInstallDay(mApplicationContext));
        FirebaseEvent.getInstance(mApplicationContext).addEventController(new EventControllerAlways(Collections.singletonList(SELF_SESSION)));

        // Built before the calls below because both of them remove and post messages on it; a null
        // handler there would throw.
        mHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, "handleMessage");
                if (msg.what == MSG_UPDATE_DAY) {
                    notifyInstallDayCountChang();
                } else if (msg.what == MSG_UPDATE_SESSION_EVENT) {
                    startSendNewDayEvent();
                }
            }
        };
        // Runs both checks once at startup; from then on each reschedules itself through mHandle.
        notifyInstallDayCountChang();
        startSendNewDayEvent();
        // A time change moves the next boundary for both timers, so both are recomputed; each
        // clears its own pending message, which drops the old schedule.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyInstallDayCountChang();
                startSendNewDayEvent();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mApplicationContext.registerReceiver(broadcastReceiver, intentFilter);

        BroadcastReceiver referrerBroadcastReceiver = new ReferrerReceiver();
        IntentFilter referrerIntentFilter = new IntentFilter();
        referrerIntentFilter.addAction("com.android.vending.INSTALL_REFERRER");
        mApplicationContext.registerReceiver(referrerBroadcastReceiver, referrerIntentFilter);
    }

    /**
     * Starts true. The first NoSuchMethodError from the three-argument sendAllEvent turns it off
     * for good, so later sends call the two-argument form directly.
     */
    private boolean mUseNewStatisticalApi = true;

    /**
     * 开始发送全量打点：当前时间-上次发送SessionEvent的时间
     */
    private synchronized void startSendNewDayEvent() {
        long nowTimeMillis = System.currentTimeMillis();
        long lastSendTimeMillis = mAppUseInfoDB.getLastSendActiveTime(mApplicationContext);
        // 28800000 ms is an 8-hour offset, so on the UTC-based millisecond clock the daily
        // boundary falls at 16:00 UTC. A negative result means the event is due now.
        long waitTime = getNextWaitTime(nowTimeMillis, lastSendTimeMillis, 28800000L);
        if (waitTime < 0) {
            if (mUseNewStatisticalApi) {
                try {
                    StatisticalManager.getInstance().sendAllEvent(mApplicationContext, false, SELF_SESSION);
                } catch (NoSuchMethodError e) {
                    mUseNewStatisticalApi = false;
                    StatisticalManager.getInstance().sendAllEvent(mApplicationContext, SELF_SESSION);
                }
            } else {
                StatisticalManager.getInstance().sendAllEvent(mApplicationContext, SELF_SESSION);
            }
            // Stored before the nested call so that call sees the last send as now; it then finds
            // the event not yet due and schedules the next boundary instead of sending again.
            mAppUseInfoDB.setLastSendActiveTime(mApplicationContext, nowTimeMillis);
            startSendNewDayEvent();
        } else {
            mHandle.removeMessages(MSG_UPDATE_SESSION_EVENT);
            // The 50 ms margin makes the message land past the boundary. At or after it, the
            // re-check computes the following boundary, finds that more than a day lies past the
            // last send, and sends.
            mHandle.sendEmptyMessageDelayed(MSG_UPDATE_SESSION_EVENT, waitTime + 50L);
        }
    }

    /**
     * 下一次延时的时间，-1表示立即发送
     */
    private long getNextWaitTime(long nowTimeMillis, long lastSendTimeMillis, long zoneTimeMillis) {
        // 当前时间在上次发送时间的24小时之内，延迟发送
        if (lastSendTimeMillis <= nowTimeMillis && (nowTimeMillis - lastSendTimeMillis) < ONE_DAY_TIME) {
            if (logInfo) {
                Log.d(TAG, "当前时区：" + zoneTimeMillis / (60 * 60 * 1000) + ":00  " + "时间："
                        + ((nowTimeMillis / 1000) / 86400) + "天" + (((nowTimeMillis / 1000) % 86400) / 3600) + "小时"
                        + (((nowTimeMillis / 1000) / 60) % 60) + "分钟");
            }
            //当前一天内时间超过，有多少个零点
            long AddDay = 0;
            // Time of day on the raw millisecond clock, that is, milliseconds since the last UTC
            // midnight.
            long beyondMillis = nowTimeMillis % ONE_DAY_TIME;
            // With zone at 8 h, -zone is negative and beyondMillis is not, so this adds one day
            // every time. The next test adds a second day once beyondMillis reaches 24 h - 8 h =
            // 16 h.
            if (beyondMillis >= (-zoneTimeMillis)) {
                AddDay += 1;
            }
            if (beyondMillis >= (ONE_DAY_TIME - zoneTimeMillis)) {
                AddDay += 1;
            }
            // Example: at now = day D + 10 h, AddDay is 1 and next = D + 16 h; at now = D + 20 h,
            // AddDay is 2 and next = D + 40 h. In both cases next is the first boundary strictly
            // after now, 0 to 24 h ahead.
            long nextSendTimeMillis = ((nowTimeMillis / ONE_DAY_TIME) + AddDay) * ONE_DAY_TIME - zoneTimeMillis;
            long nextTimeMillis = nextSendTimeMillis - lastSendTimeMillis;
            // Example: last = D + 15 h, now = D + 20 h. Now is within a day of last, but next = D
            // + 40 h is 25 h past last, so the D + 16 h boundary has passed since the last send
            // and -1 is returned.
            if (nextTimeMillis > ONE_DAY_TIME) {   //以上次发送时间为起点，24小时后仍然没有到发送时间，需要立即发送
                if (logInfo) {
                    Log.d(TAG, "延期：" + "立即发送吧");
                }
            } else { // 以当前时间为起点，延迟，等到发送时间
                // Example: last = D + 17 h, now = D + 20 h gives next = D + 40 h, only 23 h past
                // last, so the wait is 20 h.
                long waitMillis = nextSendTimeMillis - nowTimeMillis;
                if (logInfo) {
                    Log.d(TAG, "延期：" + waitMillis / 1000 / 86400 + "天" + (waitMillis / 1000 % 86400) / 3600 + "小时"
                            + (waitMillis / 1000 / 60) % 60 + "分钟");
                }

                return waitMillis;
            }
        }
        // Also reached when the last send lies after now or a full day or more has passed since
        // it; in either case the caller sends at once.
        return -1;
    }

    private boolean logInfo = false;

    /**
     * install day count maintenance
     */
    private synchronized void notifyInstallDayCountChang() {
        // Cleared first so a call from startup or the time-change receiver replaces the pending
        // check instead of adding a second one.
        mHandle.removeMessages(MSG_UPDATE_DAY);

        //1.刷新安装天数
        long lastInstallDayCount = mAppUseInfoDB.getLastInstallDay(mApplicationContext);
        long nowInstallDayCount = mAppUseInfoDB.getInstallDay(mApplicationContext);
        // Only an increase is stored and reported. A lower count leaves the stored value as it is
        // and fires nothing.
        if (nowInstallDayCount > lastInstallDayCount) {
            //如果大于才会存储并且回调
            mAppUseInfoDB.setLastInstallDay(mApplicationContext, nowInstallDayCount);
            onInstallDayCountChange(mApplicationContext, lastInstallDayCount, nowInstallDayCount);
        }

        //2.设置定时任务
        long nowTime = System.currentTimeMillis();
        long installTime = mAppUseInfoDB.getInstallTime(mApplicationContext);
        long timeSinceInstall = nowTime - installTime;
        // Example: 1.5 days since install leaves a remainder of 0.5 day, so the next check runs in
        // 0.5 day plus 30 s, just after the next whole install day. Java's % keeps the sign, so a
        // clock set before the install time gives a delay longer than one day.
        long delayMillis = AppUseInfoDB.ONE_DAY_MILLIS - (timeSinceInstall % AppUseInfoDB.ONE_DAY_MILLIS);
        mHandle.sendEmptyMessageDelayed(MSG_UPDATE_DAY, delayMillis + 30000);

    }

    @Override
    public synchronized long getInstallTime() {
        return mAppUseInfoDB.getInstallTime(mApplicationContext);
    }

    @Override
    public synchronized long getUpdateTime() {
        return mAppUseInfoDB.getUpdateTime(mApplicationContext);
    }

    @Override
    public synchronized int getUpdateVersion() {
        return mAppUseInfoDB.getUpdateVersion(mApplicationContext);
    }

    @Override
    public int getVersionCode() {
        return mAppUseInfoDB.getVersionCode(mApplicationContext);
    }

    @Override
    public String getVersionName() {
        return mAppUseInfoDB.getVersionName(mApplicationContext);
    }

    @Override
    public synchronized void addOpenCount() {
        mAppUseInfoDB.addOpenCount(mApplicationContext);
    }

    @Override
    public synchronized int getOpenCount() {
        return mAppUseInfoDB.getOpenCount(mApplicationContext);
    }

    /**
     * The context argument is ignored; the stored application context is passed to the DB.
     */
    @Override
    public synchronized boolean hasUpdate(Context context) {
        return mAppUseInfoDB.hasUpdate(mApplicationContext);
    }

    @Override
    public boolean needStatisticalDay() {
        return mAppUseInfoDB.needStatisticalDay(mApplicationContext);
    }

    @Override
    public synchronized long getUseDayCount() {
        return mAppUseInfoDB.getUseDay(mApplicationContext);
    }

    @Override
    public synchronized void addUseDay() {
        mAppUseInfoDB.addUseDay(mApplicationContext);
    }

    @Override
    public synchronized long getHistoryMaxContinuousUseDayCount() {
        return mAppUseInfoDB.getHistoryMaxContinuousUseDayCount(mApplicationContext);
    }

    @Override
    public long getHistoryMaxContinuousUseDayStartTime() {
        return mAppUseInfoDB.getHistoryMaxContinuousUseDayStartTime(mApplicationContext);
    }

    @Override
    public long getNowMaxContinuousUseDayCount() {
        return mAppUseInfoDB.getNowMaxContinuousUseDayCount(mApplicationContext);
    }

    @Override
    public long getNowMaxContinuousUseDayStartTime() {
        return mAppUseInfoDB.getNowMaxContinuousUseDayStartTime(mApplicationContext);
    }

    @Override
    public synchronized long getInstallDayCount() {
        return mAppUseInfoDB.getInstallDay(mApplicationContext);
    }

    @Override
    public synchronized long getAdShowCount() {
        return mAppUseInfoDB.getAdShowCount(mApplicationContext);
    }

    @Override
    public synchronized void addAdShowCount(int ltv) {
        mAppUseInfoDB.addAdShowCount(mApplicationContext, ltv);
    }

    @Override
    public double getAdShowLtv() {
        return mAppUseInfoDB.getAdShowLtv(mApplicationContext);
    }

    @Override
    public synchronized long getAdClickCount() {
        return mAppUseInfoDB.getAdClickCount(mApplicationContext);
    }

    @Override
    public synchronized void addAdClickCount(int ltv) {
        mAppUseInfoDB.addAdClickCount(mApplicationContext, ltv);
    }

    @Override
    public double getAdClickLtv() {
        return mAppUseInfoDB.getAdClickLtv(mApplicationContext);
    }

    @Override
    public double getAdAllLtv() {
        return mAppUseInfoDB.getAdAllLtv(mApplicationContext);
    }

    /**
     * A null callback is ignored. A goal is listed only if needAddCallback accepts it for the
     * current counts. If a goal with the same three targets is already listed, it is kept and the
     * new callback is dropped.
     */
    @Override
    public void addHighLtvCallback(long targetInstallDayCount, long targetAdShowCount, long targetAdClickCount, AdHighLtvCallBack adHighLtvCallBack) {
        if (adHighLtvCallBack != null) {
            HighLtv highLtv = new HighLtv(mApplicationContext, targetInstallDayCount, targetAdShowCount, targetAdClickCount, adHighLtvCallBack);
            if (highLtv.needAddCallback(getInstallDayCount(), getAdShowCount(), getAdClickCount())) {
                addHighLtv(highLtv);
            }
        }
    }

    @Override
    public void registerReferrer(ReferrerListener referrerListener) {
        // Locks the list itself, the same monitor notifyReferrer holds while it calls listeners.
        synchronized (mReferrerListeners) {
            if (!mReferrerListeners.contains(referrerListener)) {
                mReferrerListeners.add(referrerListener);
            }
        }
    }

    @Override
    public void unregisterReferrer(ReferrerListener referrerListener) {
        synchronized (mReferrerListeners) {
            mReferrerListeners.remove(referrerListener);
        }
    }

    @Override
    public String getReferrer() {
        return mAppUseInfoDB.getReferrer(mApplicationContext);
    }

    @Override
    void notifyReferrer(String referrer) {
        // Stored before any listener is called. Listeners then run while the list's lock is held,
        // so a register or unregister from another thread waits until all of them have finished.
        mAppUseInfoDB.setReferrer(mApplicationContext, referrer);
        synchronized (mReferrerListeners) {
            // A copy is walked, so a listener may unregister itself from within onReferrer.
            for (ReferrerListener referrerListener : new ArrayList<>(mReferrerListeners)) {
                referrerListener.onReferrer(referrer);
            }
        }
    }

    private void addHighLtv(HighLtv highLtv) {
        synchronized (mHighLtvList) {
            if (mHighLtvList.contains(highLtv)) {
                Log.d(HighLtv.TAG, "is contains");
            } else {
                Log.d(HighLtv.TAG, "add success");
                mHighLtvList.add(highLtv);
            }
        }
    }

    private void removeHighLtv(HighLtv highLtv) {
        synchronized (mHighLtvList) {
            mHighLtvList.remove(highLtv);
        }
    }

    /**
     * if notify succeed , remove from HighLtvList
     */
    private void notifyHighLtv() {
        // Counts are read once and every entry is tested against them. An entry is removed only
        // when its callback ran and the sent flag was committed; an entry that is already marked
        // sent, or that no longer meets its targets, stays listed.
        synchronized (mHighLtvList) {
            long nowInstallCount = getInstallDayCount();
            long nowAdShowCount = getAdShowCount();
            long nowAdClickCount = getAdClickCount();
            Iterator<HighLtv> iterator = mHighLtvList.iterator();
            while (iterator.hasNext()) {
                HighLtv next = iterator.next();
                if (next.notifyCallback(nowInstallCount, nowAdShowCount, nowAdClickCount)) {
                    iterator.remove();
                }
            }
        }
    }

    //以下为callback

    @Override
    public void onAdShowCountChange(Context applicationContext, long oldShowCount, long nowShowCount) {
        if (mAdCallback != null) {
            mAdCallback.onAdShowCountChange(applicationContext, oldShowCount, nowShowCount);
        }
        // Show count is one of a goal's inputs, so goals are re-checked after forwarding.
        notifyHighLtv();
    }

    @Override
    public void onAdClickCountChange(Context applicationContext, long oldClickCount, long nowClickCount) {
        if (mAdCallback != null) {
            mAdCallback.onAdClickCountChange(applicationContext, oldClickCount, nowClickCount);
        }
        // Click count is also a goal input, so goals are re-checked here as well.
        notifyHighLtv();
    }

    @Override
    public void onAdShowLtvChange(Context applicationContext, int oldLtv, int nowLtv) {
        // LTV changes are only forwarded. Goals compare counts, not LTV, so nothing is re-checked.
        if (mAdCallback != null) {
            mAdCallback.onAdShowLtvChange(applicationContext, oldLtv, nowLtv);
        }
    }

    @Override
    public void onAdClickLtvChange(Context applicationContext, int oldLtv, int nowLtv) {
        if (mAdCallback != null) {
            mAdCallback.onAdClickLtvChange(applicationContext, oldLtv, nowLtv);
        }
    }

    @Override
    public void onAdAllLtvChange(Context applicationContext, int oldLtv, int nowLtv) {
        if (mAdCallback != null) {
            mAdCallback.onAdAllLtvChange(applicationContext, oldLtv, nowLtv);
        }
    }

    @Override
    public void onHistoryMaxContinuousUseDayCountChange(Context applicationContext, long oldDay, long newDay) {
        // The use callbacks below only forward when an outer callback is set; only the install-day
        // one also re-checks goals.
        if (mUseCallback != null) {
            mUseCallback.onHistoryMaxContinuousUseDayCountChange(applicationContext, oldDay, newDay);
        }
    }

    @Override
    public void onNowMaxContinuousUseDayCountChange(Context applicationContext, long oldDay, long newDay) {
        if (mUseCallback != null) {
            mUseCallback.onNowMaxContinuousUseDayCountChange(applicationContext, oldDay, newDay);
        }
    }

    @Override
    public void onUseDayCountChange(Context applicationContext, long oldDay, long newDay) {
        if (mUseCallback != null) {
            mUseCallback.onUseDayCountChange(applicationContext, oldDay, newDay);
        }
    }

    @Override
    public void onInstallDayCountChange(Context applicationContext, long oldDay, long newDay) {
        if (mUseCallback != null) {
            mUseCallback.onInstallDayCountChange(applicationContext, oldDay, newDay);
        }
        // Install day is the third goal input. This runs from notifyInstallDayCountChang while
        // that method holds this object's lock, and the count getters it calls lock the same
        // object again reentrantly.
        notifyHighLtv();
    }

    /**
     * One high-LTV goal. It is reached while the install-day count is at most its target and the
     * show and click counts have each reached theirs. A persisted flag keyed by the targets makes
     * it fire at most once across runs.
     */
    private static class HighLtv {
        public static final String TAG = "HighLtv";
        private static final String TAB_NAME = "HighLtv";
        /**
         * Shared by all goals and opened by the first constructor call; later instances reuse it.
         */
        private static SharedPreferences sSharedPreferences;

        long mTargetInstallDayCount, mTargetAdShowCount, mTargetAdClickCount;
        AdHighLtvCallBack mCallback;

        private HighLtv(Context appApplicationContext, long targetInstallDayCount, long targetAdShowCount, long targetAdClickCount, AdHighLtvCallBack callBack) {
            if (sSharedPreferences == null) {
                sSharedPreferences = appApplicationContext.getSharedPreferences(TAB_NAME, Context.MODE_PRIVATE);
            }
            mTargetInstallDayCount = targetInstallDayCount;
            mTargetAdShowCount = targetAdShowCount;
            mTargetAdClickCount = targetAdClickCount;
            mCallback = callBack;

        }

        private boolean needAddCallback(long nowInstallDayCount, long nowAdShowCount, long nowAdClickCount) {
            // Accepts while the install-day window is open and at least one ad count is at or
            // below its target. Example: with targets (3, 10, 2), counts (1, 12, 1) are accepted
            // because clicks 1 ≤ 2, and counts (1, 12, 3) are rejected.
            boolean withinTargets = (nowInstallDayCount <= mTargetInstallDayCount && (nowAdShowCount <= mTargetAdShowCount || nowAdClickCount <= mTargetAdClickCount));
            boolean isSend = sSharedPreferences.getBoolean(getKey(), false);
            Log.d(TAG, "needAddCallback:" + withinTargets);
            Log.d(TAG, "isSend:" + isSend);
            return withinTargets && !isSend;
        }

        private boolean notifyCallback(long nowInstallDayCount, long nowAdShowCount, long nowAdClickCount) {
            Log.d(TAG, nowInstallDayCount + "<?" + mTargetInstallDayCount
                    + " & " + nowAdShowCount + ">=?" + mTargetAdShowCount
                    + " & " + nowAdClickCount + ">=?" + mTargetAdClickCount);
            // Unlike needAddCallback, this needs both ad counts at or above target. Example:
            // counts (2, 12, 2) meet targets (3, 10, 2).
            boolean targetsReached = (nowInstallDayCount <= mTargetInstallDayCount && nowAdShowCount >= mTargetAdShowCount && nowAdClickCount >= mTargetAdClickCount);
            if (targetsReached) {
                Log.d(TAG, "result:true");
                String key = getKey();
                boolean isSend = sSharedPreferences.getBoolean(key, false);
                Log.d(TAG, "isSend:" + isSend);
                if (!isSend) {
                    mCallback.onHighLtvAccomplish(nowInstallDayCount, mTargetInstallDayCount, nowAdShowCount, mTargetAdShowCount, nowAdClickCount, mTargetAdClickCount);
                    // commit writes synchronously and its result becomes the return value, so the
                    // entry leaves the list only once the flag is saved.
                    return sSharedPreferences.edit().putBoolean(key, true).commit();
                }
            } else {
                Log.d(TAG, "result:false");
            }
            // Also returned when the flag was already set, so such an entry stays in the list.
            return false;
        }

        @Override
        public boolean equals(Object o) {
            // Compares the three targets only and ignores the callback. A non-HighLtv argument
            // falls back to Object identity and so is never equal.
            if (o instanceof HighLtv) {
                HighLtv highLtv = (HighLtv) o;
                return this.mTargetInstallDayCount == highLtv.mTargetInstallDayCount
                        && this.mTargetAdShowCount == highLtv.mTargetAdShowCount
                        && this.mTargetAdClickCount == highLtv.mTargetAdClickCount;
            }
            return super.equals(o);
        }

        private String getKey() {
            // Built from the three targets, so goals with equal targets share one sent flag
            // whatever their callbacks are.
            return "key" + "_" + mTargetInstallDayCount + "_" + mTargetAdShowCount + "_" + mTargetAdClickCount;
        }
    }
}
