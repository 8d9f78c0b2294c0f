/*
 * Robolectric tests for the battery-optimization guide. They check how its leader picks a result
 * from the app's PowerManager exemption and its own conditions, and that starting the guide opens
 * WidgetAliveGuideBatteryDialog. They also follow the dialog's allow button to the system
 * ignore-battery-optimizations screen, and how that screen's answer reaches callbacks, the
 * preference counters and the dialog's closing. A callback is registered on the manager singleton
 * before each test and removed after it, so results holds only the current test's callback
 * results.
 */
package com.renrafen.lib.widget.guide_alive.plan.battery;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.provider.Settings;

import com.renrafen.lib.widget.guide_alive.BaseWidgetAliveGuideDialog;
import com.renrafen.lib.widget.guide_alive.R;
import com.renrafen.lib.widget.guide_alive.WidgetAliveGuideManager;
import com.renrafen.lib.widget.guide_alive.callback.Condition;
import com.renrafen.lib.widget.guide_alive.callback.OpenDialogCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetAliveGuideBatteryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gathers every result passed to the registered callback, in arrival order.
     */
    private final List<OpenDialogCallback.Result> results = new ArrayList<>();
    private final OpenDialogCallback callback = new OpenDialogCallback() {
        @Override
        public void onWidgetAliveSystemViewCallback(BaseWidgetAliveGuideDialog dialog, Result result) {
            results.add(result);
        }
    };

    @Before
    public void register() {
        WidgetAliveGuideManager.getInstance().registerSystemViewCallback(callback);
    }

    @After
    public void unregister() {
        // The manager is a shared singleton, so removing this test's callback keeps it from
        // collecting results in later tests.
        WidgetAliveGuideManager.getInstance().unregisterSystemViewCallback(callback);
    }

    private WidgetAliveGuideBatteryDialog openDialog() {
        // setup drives the activity through create, start and resume, so its views are laid out
        // and can be clicked.
        ActivityController<WidgetAliveGuideBatteryDialog> controller =
                Robolectric.buildActivity(WidgetAliveGuideBatteryDialog.class).setup();
        return controller.get();
    }

    /**
     * Registers a settings activity that resolves the ignore-battery-optimizations request. The
     * filter needs the DEFAULT category and the package scheme to match an implicit intent that
     * carries a package: URI.
     */
    private void handleIgnoreBatteryScreen() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings", "Battery"));
        IntentFilter filter = new IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.settings", "Battery"), filter);
    }

    @Test
    public void leaderAnswersFromTheExemptionAndItsConditions() {
        WidgetAliveGuideBatteryLeader leader = new WidgetAliveGuideBatteryLeader();
        // A new leader with no exemption and no conditions fills.
        assertEquals(Condition.Result.FILL, leader.getConditionResult(app));

        leader.addCondition(new Condition() {
            @Override
            public boolean isFillCondition() {
                return false;
            }
        });
        // One false condition turns the result into NOT_FILL.
        assertEquals(Condition.Result.NOT_FILL, leader.getConditionResult(app));

        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(powerManager).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Once the app is exempted, the result is ALREADY_SET even though the failing condition is
        // still attached, so the exemption is checked first.
        assertEquals(Condition.Result.ALREADY_SET, leader.getConditionResult(app));
    }

    @Test
    public void leaderStartsTheDialogWithItsLayout() {
        // Called with the application context, not an Activity, which is why the started intent
        // must carry FLAG_ACTIVITY_NEW_TASK.
        new WidgetAliveGuideBatteryLeader().startGuideDialog(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetAliveGuideBatteryDialog.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Building the dialog from the intent the leader started shows its layout is inflated and
        // that showing it bumps the guide-dialog count to 1.
        WidgetAliveGuideBatteryDialog dialog = Robolectric.buildActivity(WidgetAliveGuideBatteryDialog.class, started).setup().get();
        assertNotNull(dialog.findViewById(R.id.dialog_guide_alive_btn_allow));
        assertEquals(1, WidgetAliveGuideBatteryPreference.getYindaoBatteryOptimizationDialogCount(app));
    }

    @Test
    public void allowOpensTheSystemScreenAndItsResultReachesCallbacksAndPreference() {
        handleIgnoreBatteryScreen();
        WidgetAliveGuideBatteryDialog dialog = openDialog();

        dialog.findViewById(R.id.dialog_guide_alive_btn_allow).performClick();

        ShadowActivity shadow = shadowOf(dialog);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, forResult.intent.getAction());
        // The request names this app through a package: URI, for example package:<app package>.
        assertEquals("package:" + app.getPackageName(), forResult.intent.getDataString());
        // The dialog's window alpha is 0 while the system screen is up, so only the system screen
        // is visible.
        assertEquals(0f, dialog.getWindow().getAttributes().alpha, 0f);
        // The system-dialog count rises only when the request screen is actually launched; compare
        // the no-screen test below, where it stays 0.
        assertEquals(1, WidgetAliveGuideBatteryPreference.getSystemBatteryOptimizationDialogCount(app));

        // Feeding RESULT_OK back as the activity result is what triggers the callback, the
        // preference update and finishing.
        shadow.receiveResult(forResult.intent, Activity.RESULT_OK, null);

        assertEquals(1, results.size());
        assertEquals(OpenDialogCallback.Result.SET_SUCCESS, results.get(0));
        assertTrue(WidgetAliveGuideBatteryPreference.isAllowIgnoreBatteryOptimization(app));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aRefusedSystemScreenCountsAsFailure() {
        handleIgnoreBatteryScreen();
        WidgetAliveGuideBatteryDialog dialog = openDialog();
        dialog.findViewById(R.id.dialog_guide_alive_btn_allow).performClick();
        ShadowActivity shadow = shadowOf(dialog);

        // RESULT_CANCELED maps to SET_FAIL and leaves the allow flag false.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals(OpenDialogCallback.Result.SET_FAIL, results.get(0));
        assertFalse(WidgetAliveGuideBatteryPreference.isAllowIgnoreBatteryOptimization(app));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void allowWithNoSystemScreenReportsErrorAndCloses() {
        // With activity checking on and no screen registered, starting the request fails instead
        // of being recorded.
        shadowOf(app).checkActivities(true);
        WidgetAliveGuideBatteryDialog dialog = openDialog();

        dialog.findViewById(R.id.dialog_guide_alive_btn_allow).performClick();

        // The failure is reported once as ERROR, no system dialog is counted and the dialog still
        // closes.
        assertEquals(1, results.size());
        assertEquals(OpenDialogCallback.Result.ERROR, results.get(0));
        assertTrue(WidgetAliveGuideBatteryPreference.isAllowIgnoreBatteryOptimization(app));
        assertEquals(0, WidgetAliveGuideBatteryPreference.getSystemBatteryOptimizationDialogCount(app));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cancelCloses() {
        WidgetAliveGuideBatteryDialog dialog = openDialog();

        // The cancel image closes the dialog without sending any result.
        dialog.findViewById(R.id.dialog_guide_alive_img_cancel).performClick();

        assertTrue(dialog.isFinishing());
        assertTrue(results.isEmpty());
    }
}
