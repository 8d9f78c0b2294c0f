/*
 * Drives AppUseInfo's counting of install days, use days, runs of consecutive days, opens,
 * updates, ad counts and values, referrers and session sends. Robolectric's clock stands in for
 * the passing days, moved by idling the main looper or by SystemClock.setCurrentTimeMillis. Every
 * change callback is turned by a Recorder into a "name old>new" entry in one list, so tests assert
 * the exact order of changes. To model a clock set back, stored values are written directly
 * through AppUseInfoDB before a time-change broadcast.
 */
package com.renrafen.lib.appuser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app code is instrumented so that its System.currentTimeMillis follows Robolectric's clock.
 * A second init stands for a restart of the process.
 */
@RunWith(RobolectricTestRunner.class)
// A bare Application: each test starts AppUseInfo itself, as the app's start would.
@Config(instrumentedPackages = "com.renrafen.lib", application = Application.class)
public class AppUseInfoTest {

    /**
     * Uses the code's own day length so the counted days match the clock steps exactly; HOUR is
     * derived from it.
     */
    private static final long DAY = AppUseInfoDB.ONE_DAY_MILLIS;
    private static final long HOUR = DAY / 24;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every Recorder a test creates, so callbacks from before and after a restart land
     * in one sequence.
     */
    private final List<String> events = new ArrayList<>();

    private class Recorder implements AppUseInfo.AdCallBack, AppUseInfo.UseCallback {
        public void onAdShowCountChange(Context c, long o, long n) { events.add("show " + o + ">" + n); }
        public void onAdClickCountChange(Context c, long o, long n) { events.add("click " + o + ">" + n); }
        public void onAdShowLtvChange(Context c, int o, int n) { events.add("showLtv " + o + ">" + n); }
        public void onAdClickLtvChange(Context c, int o, int n) { events.add("clickLtv " + o + ">" + n); }
        public void onAdAllLtvChange(Context c, int o, int n) { events.add("allLtv " + o + ">" + n); }
        public void onHistoryMaxContinuousUseDayCountChange(Context c, long o, long n) { events.add("history " + o + ">" + n); }
        public void onNowMaxContinuousUseDayCountChange(Context c, long o, long n) { events.add("run " + o + ">" + n); }
        public void onUseDayCountChange(Context c, long o, long n) { events.add("use " + o + ">" + n); }
        public void onInstallDayCountChange(Context c, long o, long n) { events.add("install " + o + ">" + n); }
    }

    /**
     * Each call makes a new Recorder and runs init again over the data already stored, which is
     * how counts survive a restart.
     */
    private AppUseInfo start() {
        Recorder recorder = new Recorder();
        AppUseInfo.init(context, recorder, recorder);
        return AppUseInfo.getInstance();
    }

    /**
     * Advances the main looper's clock by millis and runs the delayed tasks that fall due in that
     * span; idle(0) runs only tasks already due.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Idling after the send lets AppUseInfo's receivers handle the intent before the assertions.
     */
    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        idle(0);
    }

    @Test
    public void installDayCountGrowsOnlyWhileRunningAndNeverGoesBack() {
        AppUseInfo info = start();
        long install = info.getInstallTime();
        // A day and 31 s of looper time produce exactly one install callback, 0>1.
        idle(DAY + 31000);
        assertEquals(Arrays.asList("install 0>1"), events);

        // The clock is put four days past install and the code restarted: the day count comes from
        // the stored install time, which is unchanged, and no new callback fires.
        SystemClock.setCurrentTimeMillis(install + 4 * DAY);
        info = start();
        assertEquals(4, info.getInstallDayCount());
        assertEquals(install, info.getInstallTime());
        // day 6 was counted before the clock was set back two days
        new AppUseInfoDB(context, null, null).setLastInstallDay(context, 6);
        // Computed day 4 plus two days is 6, which does not exceed the stored 6, so nothing fires;
        // one more day reaches 7 and fires 6>7.
        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle(2 * DAY + 31000);
        assertEquals(1, events.size());
        idle(DAY);
        assertEquals(Arrays.asList("install 0>1", "install 6>7"), events);
    }

    @Test
    public void useDaysRunsOpensAndUpdates() {
        AppUseInfo info = start();
        long t0 = info.getInstallTime();
        // True before any use day is counted on the current day, false once it has been.
        assertTrue(info.needStatisticalDay());
        info.addUseDay();
        // A second use on the same day changes nothing; the events show a single "use 0>1".
        info.addUseDay();
        info.addOpenCount();
        assertFalse(info.needStatisticalDay());
        idle(DAY);
        // On the next day the use count, current run and longest run all go to 2.
        info.addUseDay();
        idle(2 * DAY);
        // After a two-day gap the use count rises to 3, but the current run restarts at 1 with
        // start time t0 + 3 days; the longest run stays 2 from t0.
        info.addUseDay();
        info.addOpenCount();
        assertEquals(Arrays.asList("use 0>1", "run 0>1", "history 0>1", "use 1>2", "run 1>2", "history 1>2",
                "install 0>1", "install 1>2", "use 2>3", "run 2>1"), events);
        assertEquals(3, info.getUseDayCount());
        assertEquals(2, info.getHistoryMaxContinuousUseDayCount());
        assertEquals(t0, info.getHistoryMaxContinuousUseDayStartTime());
        assertEquals(1, info.getNowMaxContinuousUseDayCount());
        assertEquals(t0 + 3 * DAY, info.getNowMaxContinuousUseDayStartTime());
        assertEquals(2, info.getOpenCount());
        // No version change has happened yet, so no update is reported.
        assertFalse(info.hasUpdate(context));

        PackageInfo packageInfo = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Raising the stored versionCode before the restart makes the next init record an update.
        packageInfo.versionCode = 2;
        packageInfo.versionName = "2.0";
        info = start();
        assertTrue(info.hasUpdate(context));
        assertEquals(1, info.getUpdateVersion());
        // The update time is the clock at the restart, t0 + 3 days, and the open count carries
        // over unchanged.
        assertEquals(t0 + 3 * DAY, info.getUpdateTime());
        assertEquals(2, info.getVersionCode());
        assertEquals("2.0", info.getVersionName());
        assertEquals(2, info.getOpenCount());
    }

    @Test
    public void adCountsLtvsAndHighLtvOncePerTargetSet() {
        final List<String> fired = new ArrayList<>();
        AppUseInfo.AdHighLtvCallBack highLtv = new AppUseInfo.AdHighLtvCallBack() {
            @Override
            public void onHighLtvAccomplish(long day, long targetDay, long show, long targetShow, long click, long targetClick) {
                fired.add(day + "/" + show + "/" + click);
            }
        };
        AppUseInfo info = start();
        // The fired entry is "day/show/click", so the callback receives the values reached, here 1
        // day, 2 shows and 1 click.
        info.addHighLtvCallback(1, 2, 1, highLtv);
        info.addHighLtvCallback(0, 1, 0, highLtv); // its install-day limit passes first
        idle(DAY + 31000);
        // The argument is a value, not a count: show count 0>1, show value 0>3, total 0>3; the
        // click then adds click 0>1, click value 0>5, total 3>8.
        info.addAdShowCount(3);
        info.addAdClickCount(5);
        // After one day, one show and one click, the two-show target is not met yet.
        assertTrue(fired.isEmpty());
        // A zero value still counts a show, so shows reach 2 and the target fires, with no value
        // callbacks since the values are unchanged.
        info.addAdShowCount(0);
        assertEquals(Arrays.asList("1/2/1"), fired);

        info = start();
        // After the restart, the same target is registered again and a third show passes, yet it
        // does not fire again: the reached target is kept in stored data.
        info.addHighLtvCallback(1, 2, 1, highLtv);
        info.addAdShowCount(0);
        assertEquals(1, fired.size());
        assertEquals(Arrays.asList("install 0>1", "show 0>1", "showLtv 0>3", "allLtv 0>3", "click 0>1",
                "clickLtv 0>5", "allLtv 3>8", "show 1>2", "show 2>3"), events);
        assertEquals(3, info.getAdShowCount());
        assertEquals(1, info.getAdClickCount());
        assertEquals(3.0, info.getAdShowLtv(), 0);
        assertEquals(5.0, info.getAdClickLtv(), 0);
        assertEquals(8.0, info.getAdAllLtv(), 0);
    }

    @Test
    public void referrerBroadcastIsStoredAndToldOnce() {
        final List<String> got = new ArrayList<>();
        AppUseInfo.ReferrerListener listener = new AppUseInfo.ReferrerListener() {
            @Override
            public void onReferrer(String referrer) {
                got.add(referrer);
            }
        };
        // Declared final so the anonymous listener below can unregister itself from it.
        final AppUseInfo info = start();
        info.registerReferrer(new AppUseInfo.ReferrerListener() {
            @Override
            public void onReferrer(String referrer) {
                info.unregisterReferrer(this); // leaves within its callback: the next is still told
            }
        });
        info.registerReferrer(listener);
        // Registering the same listener twice still yields one delivery of "utm_source=a".
        info.registerReferrer(listener);
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=a"));
        info.unregisterReferrer(listener);
        // The unregistered listener hears nothing more, but the stored referrer is replaced by the
        // newest broadcast.
        broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=b"));
        assertEquals(Arrays.asList("utm_source=a"), got);
        assertEquals("utm_source=b", info.getReferrer());
    }

    @Test
    public void sessionEventIsSentWhenDueThenAtEachBoundary() {
        SystemClock.setCurrentTimeMillis(20000 * DAY + 10 * HOUR); // 10:00 UTC, never sent
        start();
        // The first start sends a session event at once, seen as one log entry under
        // StatisticalManager's tag.
        assertEquals(1, ShadowLog.getLogsForTag(StatisticalManager.TAG).size());
        idle(6 * HOUR - 1000); // the boundary is 16:00 UTC, midnight at UTC+8
        assertEquals(1, ShadowLog.getLogsForTag(StatisticalManager.TAG).size());
        idle(2000);
        // One second past the boundary the second send happens.
        assertEquals(2, ShadowLog.getLogsForTag(StatisticalManager.TAG).size());

        // the clock was set back behind the last send
        new AppUseInfoDB(context, null, null).setLastSendActiveTime(context, 21000 * DAY);
        // With the stored last send ahead of the clock, the time-change broadcast causes another
        // send; the Firebase log then holds three entries, the newest being the alive event with a
        // null value.
        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        List<ShadowLog.LogItem> firebase = ShadowLog.getLogsForTag(FirebaseEvent.TAG);
        assertEquals(3, firebase.size());
        assertEquals("universal_alive null", firebase.get(2).msg);
    }
}
