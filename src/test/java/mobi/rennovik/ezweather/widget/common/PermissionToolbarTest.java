/*
 * Robolectric tests for PermissionHelper and the toolbar. Permission requests reach
 * AndPermission's PermissionActivity or SetPermissionActivity, which openStarted drives, and Calls
 * logs every callback into calls so one string checks their order. Toolbar actions go through the
 * AIDL click of a locally bound ToolbarStatusService, tagged with MAIN. Broadcasts addressed to
 * MAIN are counted as toolbar refreshes. Work the code posts to the main looper runs only when a
 * helper idles the looper.
 */
package mobi.rennovik.ezweather.widget.common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.*;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.provider.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import mobi.rennovik.ezweather.widget.common.permission.PermissionHelper;
import mobi.rennovik.ezweather.widget.common.permission.callback.*;
import mobi.rennovik.ezweather.widget.common.permission.entity.PermissionInfo;
import mobi.rennovik.ezweather.widget.common.permission.ui.SetPermissionActivity;
import mobi.rennovik.ezweather.widget.common.toolbar.ToolbarHelper;
import mobi.rennovik.ezweather.widget.common.toolbar.activity.live.LiveActivity;
import mobi.rennovik.ezweather.widget.common.toolbar.callback.IServiceConnectInterface;
import mobi.rennovik.ezweather.widget.common.toolbar.prefs.ToolBarPreference;
import mobi.rennovik.ezweather.widget.common.toolbar.service.ToolbarStatusService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionToolbarTest {

    private static final String LOC = "android.permission.ACCESS_FINE_LOCATION";
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    /**
     * Package name passed with clicks and receiver registration; refresh broadcasts are addressed
     * to it.
     */
    private static final String MAIN = "main.app";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication sa = shadowOf(app);
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
    private final List<Object> calls = new ArrayList<>();
    /**
     * onBind returns a local binder, and Stub.asInterface on a local binder gives back the
     * service's own stub, which is why later assertSame checks against service can pass.
     */
    private final IToolbarStatusAidlInterface service = IToolbarStatusAidlInterface.Stub.asInterface(
            Robolectric.setupService(ToolbarStatusService.class).onBind(null));

    /**
     * List overloads log as "grant[...]" and String overloads as "grant ...", so the log shows
     * which callback fired.
     */
    private class Calls implements IPermissionCallBack, PermissionGuideListener, ISettingAction {
        public void onGrantResult(List<String> p) { calls.add("grant" + p); }
        public void onDeniedResult(List<String> p) { calls.add("deny" + p); }
        public void onCompleted() { calls.add("done"); }
        public void onGrantResult(String p) { calls.add("grant " + p); }
        public void onDeniedResult(String p) { calls.add("deny " + p); }
        public void onRationale(String p) { calls.add("why " + p); }
        public void onAction() { calls.add("back"); }
    }

    // On AndPermission's page the user denies or comes back.
    private void openStarted() {
        // Takes the next started activity; if none was started this throws, so each call must
        // match exactly one started page.
        Intent intent = sa.getNextStartedActivity();
        if (intent.getComponent().getClassName().endsWith("SetPermissionActivity")) {
            Robolectric.buildActivity(SetPermissionActivity.class, intent).setup();
            return;
        }
        // Only create is run, which is where the page requests permissions or starts a screen for
        // result.
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, intent).create().get();
        ShadowActivity.PermissionsRequest r = shadowOf(page).getLastRequestedPermission();
        // No permission request means the page opened a settings screen for result, which is
        // cancelled here as the user coming back.
        if (r == null) {
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        } else {
            // A single DENIED entry is enough because every request in these tests names one
            // permission.
            page.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        }
        // Runs posted and delayed UI tasks so the library's callbacks reach Calls before any
        // assertion.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    private void click(String action) throws Exception {
        service.click(action, MAIN);
        ShadowLooper.idleMainLooper();
    }

    private void send(String... actions) {
        for (String action : actions) app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    private int refreshes() {
        int n = 0;
        // getBroadcastIntents holds every broadcast of the test, including the package-less ones
        // from send, so only those addressed to MAIN are counted.
        for (Intent i : sa.getBroadcastIntents()) if (MAIN.equals(i.getPackage())) n++;
        return n;
    }

    @Test
    public void checksAndListsPermissions() {
        sa.grantPermissions(LOC);
        assertTrue(PermissionHelper.checkHasPermission(app, LOC));
        sa.grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertTrue(PermissionHelper.checkHasStoragePermission(app));

        List<PermissionInfo> infos = PermissionHelper.getAllPermissionInfo(app);
        // The two entries are joined into one string so a single assertion checks order and grant
        // state: LOC granted first, PHONE not granted second.
        assertEquals(LOC + true + PHONE + false, infos.get(0).getPermissions() + infos.get(0).isHasGrant()
                + infos.get(1).getPermissions() + infos.get(1).isHasGrant());

        // PHONE is ungranted and no rationale flag is set for it, and the helper reports it as
        // always denied.
        assertTrue(PermissionHelper.hasAlwaysDeniedPermission(app, PHONE));
    }

    @Test
    public void requestsReportToCallbacks() {
        sa.grantPermissions(LOC);
        // LOC is already granted, so the log expects grant and done without any page; PHONE needs
        // a page, which openStarted then denies.
        PermissionHelper.requestPermissions(app, new Calls(), LOC);
        PermissionHelper.requestPermissions(app, new Calls(), PHONE);
        openStarted();
        Fragment f = new Fragment();
        Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager().beginTransaction()
                .add(f, "f").commitNow();
        PermissionHelper.requestPermissions(f, new Calls(), LOC);
        // The settings page is answered by coming back, which shows up as "back" in the log.
        PermissionHelper.goToSettingPage(app, new Calls());
        openStarted();

        PermissionHelper.requestPermission(app, LOC, "", new Calls());
        openStarted();
        // With the rationale flag set, PHONE logs "why" before "deny", and it needs two
        // openStarted calls because two pages are started in turn.
        pm.setShouldShowRequestPermissionRationale(PHONE, true);
        PermissionHelper.requestPermission(app, PHONE, "", new Calls());
        openStarted();
        openStarted();
        assertEquals("[grant[" + LOC + "], done, deny[" + PHONE + "], done, grant[" + LOC + "], done, back, grant "
                + LOC + ", why " + PHONE + ", deny " + PHONE + "]", calls.toString());
        // The last toast shown is the permission-denied tip.
        assertEquals(app.getString(R.string.permission_denied_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiversToggleWifiAndBluetooth() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        bt.enable();
        ToolbarHelper.registerAllReceiver(app, service, MAIN);
        // Without CHANGE_WIFI_STATE and BLUETOOTH granted, these broadcasts leave both radios on.
        send("wifi", "bluetooth");
        assertTrue(wifi.isWifiEnabled() && bt.isEnabled());
        sa.grantPermissions("android.permission.CHANGE_WIFI_STATE", "android.permission.BLUETOOTH");
        send("wifi", "bluetooth", WifiManager.WIFI_STATE_CHANGED_ACTION);
        // With the permissions granted, the same broadcasts turn both off.
        assertFalse(wifi.isWifiEnabled() || bt.isEnabled());
        // The two rounds of sends produce five refreshes to MAIN in all.
        assertEquals(5, refreshes());
        ToolbarHelper.unRegisterAllReceiver(app);
        send("wifi", WifiManager.WIFI_STATE_CHANGED_ACTION);
        // After unregistering, the receivers no longer react, so the count stays at 5.
        assertEquals(5, refreshes());
        ToolbarHelper.registerAllReceiver(app, service, MAIN);
        send(BluetoothAdapter.ACTION_STATE_CHANGED);
        ToolbarHelper.unRegisterAllReceiver(app);
        // Registering again, a Bluetooth state change adds exactly one refresh, giving 6.
        assertEquals(6, refreshes());
    }

    @Test
    public void brightnessAndFlightToggle() throws Exception {
        ContentResolver cr = app.getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // From brightness 100 in automatic mode, one click leaves brightness 192 in manual mode.
        click("bright");
        assertEquals(192, ToolbarHelper.getBrightness(app));
        assertFalse(ToolbarHelper.isBrightnessModeAuto(app));
        // Setting the WRITE_SETTINGS app op to MODE_ERRORED takes away the right to change
        // settings, so the next click opens the app details screen instead.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        click("bright");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sa.getNextStartedActivity().getAction());

        ShadowSettings.setAirplaneMode(false);
        ToolbarHelper.clickFlight(app);
        // Starting with airplane mode off, clickFlight turns it on.
        assertTrue(ToolbarHelper.isFlightModeEnabled(app));
    }

    @Test
    public void flashlightNeedsCameraAndFlash() throws Exception {
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ShadowCameraManager camera = shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE));
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        sa.grantPermissions("android.permission.CAMERA");
        // Even with CAMERA granted, a click starts a page that openStarted must consume; the torch
        // and the stored status both become on, and a second click turns the torch off.
        click("flashlight");
        openStarted();
        assertTrue(camera.getTorchMode("0") && ToolBarPreference.getFlashlightStatus(app));
        click("flashlight");
        openStarted();
        assertFalse(camera.getTorchMode("0"));

        ToolBarPreference.setFlashlightStatus(app, true);
        sa.denyPermissions("android.permission.CAMERA");
        // With CAMERA denied, the click needs two pages handled; the stored status is reset to
        // false, and three refreshes were sent in this test.
        click("flashlight");
        openStarted();
        openStarted();
        assertFalse(ToolBarPreference.getFlashlightStatus(app));
        assertEquals(3, refreshes());

        ToolBarPreference.setFlashlightStatus(app, true);
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        // Without the flash feature, a click resets the stored status without starting any page.
        click("flashlight");
        assertFalse(ToolBarPreference.getFlashlightStatus(app));
    }

    @Test
    public void calendarAndClockOpenOrToast() throws Exception {
        // With activity checking on and nothing resolvable, both actions fall back to a toast, so
        // two toasts are shown and the clock one is last.
        sa.checkActivities(true);
        click("calendar");
        click("clock");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.fail_to_open_clock), ShadowToast.getTextOfLatestToast());

        sa.checkActivities(false);
        ResolveInfo clock = new ResolveInfo();
        clock.activityInfo = new ActivityInfo();
        clock.activityInfo.packageName = clock.activityInfo.name = "c";
        // Once a handler for ACTION_SET_ALARM is registered and checking is off, the clock click
        // starts that intent, and the calendar click starts the calendar content URI.
        pm.addResolveInfoForIntent(new Intent(AlarmClock.ACTION_SET_ALARM), clock);
        click("clock");
        assertEquals(AlarmClock.ACTION_SET_ALARM, sa.getNextStartedActivity().getAction());
        click("calendar");
        assertEquals("content://com.android.calendar/", sa.getNextStartedActivity().getDataString());
    }

    @Test
    public void connectsOrOpensLiveActivityAndRetries() throws Exception {
        ServiceConnection c = ToolbarHelper.getServiceConnection(new IServiceConnectInterface() {
            public void connected(IToolbarStatusAidlInterface i) { calls.add(i); }
            public void disConnected() { }
        });
        // bindService will hand back the running service's binder, so after idling the connection
        // reports the same stub instance.
        sa.setComponentNameAndServiceForBindService(null, service.asBinder());
        ToolbarHelper.connectService(app, app, null, c);
        ShadowLooper.idleMainLooper();
        assertSame(service, calls.get(0));

        // With this action unbindable, connecting fails and LiveActivity of this app is started
        // instead.
        sa.declareActionUnbindable("android.server.aidl");
        ToolbarHelper.connectService(app, app, null, c);
        assertEquals(app.getPackageName() + "/" + LiveActivity.class.getName(),
                sa.getNextStartedActivity().getComponent().flattenToString());
        shadowOf(ShadowInstrumentation.getInstrumentation()).getUnbindableActions().clear();
        // Binding is allowed again, and the test waits 3 seconds of real time before idling so the
        // retry comes due and reports a second connection.
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls.size());

        c.onServiceDisconnected(null); // the service died: its new binder replaces the old one
        IToolbarStatusAidlInterface again = IToolbarStatusAidlInterface.Stub.asInterface(
                Robolectric.setupService(ToolbarStatusService.class).onBind(null));
        // The new binder is reported as the third logged entry, the same object as again.
        c.onServiceConnected(null, again.asBinder());
        assertSame(again, calls.get(2));
    }
}
