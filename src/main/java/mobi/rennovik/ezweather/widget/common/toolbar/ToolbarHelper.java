/*
 * Backs a widget toolbar of quick switches. It reads and toggles Bluetooth, Wi‑Fi, airplane mode,
 * screen brightness and a stored flashlight flag, and opens calendar, alarm and settings screens.
 * Most click methods are entry points: they check a permission or the platform level, then call a
 * change method, which reads the current state through the get/is methods and writes the opposite.
 * All state is static. It covers a cached Bluetooth adapter, two broadcast receivers that
 * registerAllReceiver registers and unRegisterAllReceiver releases, and a bound AIDL interface.
 * getServiceConnection stores that interface. Widget refreshes go through updateWidget, which
 * picks a local or a cross-package update.
 */
package mobi.rennovik.ezweather.widget.common.toolbar;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.util.Log;
import android.widget.Toast;

import com.renrafen.lib.widget.status.WidgetStatusManager;

import java.util.Timer;
import java.util.TimerTask;

import mobi.rennovik.ezweather.widget.common.IToolbarStatusAidlInterface;
import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.mulWidget.utils.RemoteViewUtil;
import mobi.rennovik.ezweather.widget.common.mulWidget.utils.ToolUtils;
import mobi.rennovik.ezweather.widget.common.permission.PermissionHelper;
import mobi.rennovik.ezweather.widget.common.permission.callback.PermissionGuideListener;
import mobi.rennovik.ezweather.widget.common.toolbar.callback.IServiceConnectInterface;
import mobi.rennovik.ezweather.widget.common.toolbar.prefs.ToolBarPreference;
import mobi.rennovik.ezweather.widget.common.toolbar.receiver.DeviceStatusChangeReceiver;
import mobi.rennovik.ezweather.widget.common.toolbar.receiver.MotionReceiver;

/**
 * Holds no instance fields, so every method works only on the static fields below and on the
 * Context it is given.
 */
public class ToolbarHelper {

    /**
     * Log tag, used when clickBlueTooth finds its permission missing.
     */
    private static final String TAG = "PhoneSettingsTool";
    /**
     * Permission name passed to PermissionHelper.checkHasPermission by clickBlueTooth;
     * BLUETOOTH_ADMIN is not checked there.
     */
    private static final String BlueToothPermission = "android.permission.BLUETOOTH";
    /**
     * Permission name passed to PermissionHelper.checkHasPermission by clickWifi.
     */
    private static final String WifiPermission = "android.permission.CHANGE_WIFI_STATE";
    /**
     * Binder proxy shared by every ServiceConnection built in getServiceConnection; it is set on
     * the first connect and cleared on disconnect.
     */
    private static IToolbarStatusAidlInterface toolbarStatusAidlInterface;
    /**
     * Once non-null, registerAllReceiver skips creating and registering it again;
     * unRegisterAllReceiver sets it back to null.
     */
    private static MotionReceiver motionReceiver;

    //蓝牙
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Same once-only guard as motionReceiver, for the receiver of system Wi‑Fi and Bluetooth state
     * broadcasts.
     */
    private static DeviceStatusChangeReceiver deviceStatusChangeReceiver;

    /**
     * Refreshes the cached adapter before enabling, so a later closeBluetooth has one to act on.
     * Returns false when the device has no adapter, otherwise whatever enable() reports.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public static boolean openBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.enable();
    }

    /**
     * Never fetches the adapter. It returns false and does nothing unless openBluetooth or
     * getBluetoothStatus ran earlier, and returns true whatever disable() reports.
     * changeBluetoothState keeps the needed order by reading the status first.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public static boolean closeBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.disable();
            return true;
        }
        return false;
    }

    /**
     * Also refreshes the cached adapter. Yields STATE_OFF when there is no adapter or its state is
     * not one of the four listed, so callers only ever see these four constants.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    public static int getBluetoothStatus(Context mContext) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        int status = BluetoothAdapter.STATE_OFF;
        if (bluetoothAdapter != null) {
            switch (bluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_ON:
                    status = BluetoothAdapter.STATE_ON;
                    break;
                case BluetoothAdapter.STATE_OFF:
                    status = BluetoothAdapter.STATE_OFF;
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    status = BluetoothAdapter.STATE_TURNING_ON;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    status = BluetoothAdapter.STATE_TURNING_OFF;
                    break;
            }
        }
        return status;
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH, Manifest
            .permission.BLUETOOTH_ADMIN})
    public static void changeBluetoothState(Context context) {
        boolean nowState = false;
        // TURNING_ON counts as on, so a tap during power-up turns Bluetooth off, while TURNING_OFF
        // counts as off and triggers enable. Each status read also refreshes the cached adapter
        // that closeBluetooth needs.
        if (getBluetoothStatus(context) == BluetoothAdapter.STATE_TURNING_ON || getBluetoothStatus
                (context) == BluetoothAdapter.STATE_ON) {
            nowState = true;
        }
        if (nowState) {
            closeBluetooth();
        } else {
            openBluetooth();
        }
    }

    private static Intent getSysSettingsIntent(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private static void startSysSettingsPage(Context context, String action) {
        context.startActivity(getSysSettingsIntent(action));
    }

    @RequiresPermission(Manifest.permission.CHANGE_WIFI_STATE)
    public static void changeWifiState(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        // Returns without change when the Wi‑Fi system service is unavailable.
        if (wifiManager == null) {
            return;
        }
        int wifiState = getWifiStatus(context);
        // isEnabled is the value to set, not the current one. It is true when the radio is
        // disabled, disabling or unknown, and false when it is enabled or enabling. For example,
        // WIFI_STATE_DISABLED leads to setWifiEnabled(true).
        boolean isEnabled = wifiState == WifiManager.WIFI_STATE_DISABLING || wifiState == WifiManager.WIFI_STATE_DISABLED
                || wifiState == WifiManager.WIFI_STATE_UNKNOWN;
        wifiManager.setWifiEnabled(isEnabled);
    }

    private static WifiManager getWifiManager(Context context) {
        // Looks the service up through the application context rather than the Context passed in.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Plain alias of getWifiState.
     */
    public static int getWifiStatus(Context context) {
        return getWifiState(context);
    }

    public static int getWifiState(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        // Yields WIFI_STATE_UNKNOWN when no WifiManager is available.
        return wifiManager == null
                ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState();
    }

    /**
     * 设置飞行模式
     *
     * @param context
     */
    public static void changeFlightMode(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            // Flips the airplane flag between 0 and 1: in Settings.System up to JELLY_BEAN, in
            // Settings.Global later. A missing setting throws before any write, so nothing is
            // written, but the broadcast below is still attempted.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                if (Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON) == 1) {
                    Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
                } else {
                    Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);
                }
            } else {
                if (Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON) == 1) {
                    Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0);
                } else {
                    Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, 1);
                }
            }
        } catch (Settings.SettingNotFoundException | SecurityException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        try {
            context.sendBroadcast(intent);
        } catch (SecurityException e) {
            // Writing the Global setting and sending this protected broadcast need system rights.
            e.printStackTrace();
        }
    }

    /**
     * 获得飞行模式是否开启
     */
    public static boolean isFlightModeEnabled(Context context) {
        boolean isAirPlaneModeOpen = false;
        // From KITKAT on, reads Settings.Global and yields false if the key is missing. Before
        // that, it reads the value as a string and treats anything other than "0" as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON) == 1) {
                    isAirPlaneModeOpen = true;
                } else {
                    isAirPlaneModeOpen = false;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if (!"0".equals(Settings.System.getString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON))) {
                isAirPlaneModeOpen = true;
            }
        }

        return isAirPlaneModeOpen;
    }

    /**
     * 获得亮度
     *
     * @param context
     * @return
     */
    public static int getBrightness(Context context) {
        // Stays 0 when the setting is missing, which getBrightStatus maps to status 0.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 获得亮度是否是自动调节
     *
     * @param context
     * @return
     */
    public static boolean isBrightnessModeAuto(Context context) {
        // A missing mode setting is reported as manual.
        boolean autoMode = false;
        try {
            int mode = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            autoMode = mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoMode;
    }

    /**
     * 切换亮度调节模式
     *
     * @param context
     * @param isModeAuto true:切换为手动调节模式； false:切换为自动调节模式
     */
    public static void changeBrightnessMode(Context context, boolean isModeAuto) {
        int mode = 0;
        // clickBright passes true only after seeing automatic mode, so the fixed level written
        // next by changeBrightStatus is not left under automatic adjustment.
        if (isModeAuto) {
            mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        } else {
            mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }

        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * 获得亮度状态
     *
     * @param context
     * @return 0:亮度为0; 1:(0,64]; 2:(64,128]及其他; 3:(128,192]; 4:(192,255]
     */
    public static int getBrightStatus(Context context) {
        // Starting at 2 makes any value outside 0..255, such as -5 or 300, fall into the middle
        // band. Example: 200 passes only the last test (>192, ≤255) and yields 4.
        int result = 2;
        int brightness = getBrightness(context);
        if (brightness == 0) {
            result = 0;
        } else if (brightness <= 64 && brightness > 0) {
            result = 1;
        } else if (brightness <= 128 && brightness > 64) {
            result = 2;
        } else if (brightness <= 192 && brightness > 128) {
            result = 3;
        } else if (brightness <= 255 && brightness > 192) {
            result = 4;
        }

        return result;
    }

    /**
     * 切换状态
     *
     * @param context
     */
    public static void changeBrightStatus(Context context) {
        // Steps brightness through the cycle 0→64→128→192→255→0. Each target is the top of the
        // next band, so the status advances by one per call. Example: 100 has status 2 and is set
        // to 192, which reads back as 3, so the next tap sets 255.
        int status = getBrightStatus(context);
        switch (status) {
            case 0:
                setBrightness(context, 64);
                break;
            case 1:
                setBrightness(context, 128);
                break;
            case 2:
                setBrightness(context, 192);
                break;
            case 3:
                setBrightness(context, 255);
                break;
            case 4:
                setBrightness(context, 0);
                break;
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param context
     */
    public static void setBrightness(Context context, int brightness) {
        // No range check; the value is written as given.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * 设置屏幕亮度
     *
     * @param context
     */
    public static void setBrightness(Context context, float coe) {
        // Scales a 0..1 factor to 0..255 and truncates. For example, 0.5 gives (int)127.5 = 127;
        // factors outside 0..1 produce values outside that range.
        int brightness = (int) (255 * coe);
        setBrightness(context, brightness);
    }

    /**
     * 注册亮度改变监听器
     *
     * @param context
     * @param observer
     */
    public static void registerBrightnessObserver(Context context, ContentObserver observer) {
        // Watches descendants too. The same observer instance must go to
        // unregisterBrightnessObserver to stop the callbacks.
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, observer);
    }

    /**
     * 解除亮度改变监听器
     *
     * @param context
     * @param observer
     */
    public static void unregisterBrightnessObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * 跳转到写设置界面
     *
     * @param context
     */
    public static void goWriteSettings(Context context) {
        Intent goWriteSettings = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        goWriteSettings.setData(Uri.parse("package:" + context.getPackageName()));
        // Opens this package's write-settings page when an activity resolves for it, otherwise the
        // app details page. Both get NEW_TASK because the context need not be an Activity.
        if (context.getPackageManager().resolveActivity(goWriteSettings, PackageManager.MATCH_ALL) != null) {
            goWriteSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goWriteSettings);
        } else {
            Intent goAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            goAppSettings.setData(Uri.fromParts("package", context.getPackageName(), null));
            goAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goAppSettings);
        }
    }

    /**
     * 手机快捷工具 当前手机锁屏的状态
     *
     * @param context
     * @return 始终为 false
     */
    public static boolean isLockerEnabled(Context context) {
        return false;
    }

    /**
     * 手机快捷工具 手电筒打开状态
     *
     * @param context
     * @return
     */
    public static int getFlashlightStatus(Context context) {
        // Reports the stored flag as 1 or 0, not the hardware state; clickFlashlight keeps that
        // flag in step with each toggle.
        return ToolBarPreference.getFlashlightStatus(context) ? 1 : 0;
    }

    /**
     * 模拟点击事件。检查权限逻辑封装在此。
     */

    @RequiresPermission(Manifest.permission.CHANGE_WIFI_STATE)
    public static void clickWifi(Context context) {
        // Without the permission it does nothing and logs nothing, unlike clickBlueTooth.
        if (PermissionHelper.checkHasPermission(context, WifiPermission)) {
            ToolbarHelper.changeWifiState(context);
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH, Manifest
            .permission.BLUETOOTH_ADMIN})
    public static void clickBlueTooth(Context context) {
        // Only the BLUETOOTH permission is checked before the toggle.
        if (PermissionHelper.checkHasPermission(context, BlueToothPermission)) {
            ToolbarHelper.changeBluetoothState(context);
        } else {
            Log.e(TAG, "clickBlueTooth: 缺少blueToothPermission");
        }
    }

    public static void clickFlight(Context context) {
        // No permission check here; changeFlightMode catches its own SecurityException.
        ToolbarHelper.changeFlightMode(context);
    }

    public static void clickCalendar(Context context) {
        try {
            // Asks for the calendar provider's view with MIME type time/epoch. Any failure,
            // including no matching activity, is caught and shown as a toast that uses the same
            // string resource as clickClock.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK and TASK_ON_HOME
            // make the target start in a fresh task that returns to the home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

            Uri uri = Uri.parse("content://com.android.calendar/");
            intent.setDataAndType(uri, "time/epoch");
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getText(R.string.fail_to_open_clock), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void clickClock(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        // Checks that an alarm activity resolves before starting, instead of catching the failure.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.fail_to_open_clock), Toast.LENGTH_SHORT).show();
        }
    }

    public static void clickBright(Context context) {
        // From M on, the write-settings grant is needed. Without it the user is sent to
        // goWriteSettings and brightness is not changed on this tap. Before M the write is
        // attempted and a SecurityException is caught.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.System.canWrite(context)) {
                if (isBrightnessModeAuto(context)) {
                    changeBrightnessMode(context, true);
                }
                changeBrightStatus(context);
            } else {
                goWriteSettings(context);
            }
        } else {
            try {
                if (isBrightnessModeAuto(context)) {
                    changeBrightnessMode(context, true);
                }
                changeBrightStatus(context);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clickFlashlight(final Context context, final String mainPackage) {
        // HighGlimUtil serves LOLLIPOP and later, LowVersionGlimUtil older levels. An unsupported
        // device gets the flag cleared and returns without a widget refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!HighGlimUtil.isSupportFlash(context)) {
                ToolBarPreference.setFlashlightStatus(context, false);
                return;
            }
        } else {
            if (!LowVersionGlimUtil.isSupportFlash(context)) {
                ToolBarPreference.setFlashlightStatus(context, false);
                return;
            }
        }

        // The camera permission result arrives through the listener. Only onGrantResult toggles
        // the light; every branch stores the resulting flag and then refreshes the widget.
        PermissionHelper.requestPermission(context, Manifest.permission.CAMERA, "", false, new PermissionGuideListener() {
            @Override
            public void onGrantResult(String permission) {
                // The direction comes from the stored flag, not the hardware, so the flag must
                // stay accurate for the next tap to invert it correctly.
                if (ToolBarPreference.getFlashlightStatus(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        HighGlimUtil.closeLight(context);
                    } else {
                        LowVersionGlimUtil.closeLight(context);
                    }

                    ToolBarPreference.setFlashlightStatus(context, false);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        HighGlimUtil.openLight(context);
                    } else {
                        LowVersionGlimUtil.openLight(context);
                    }

                    ToolBarPreference.setFlashlightStatus(context, true);
                }
                updateWidget(context, mainPackage);
            }

            @Override
            public void onDeniedResult(String permission) {
                // A denial stores off and refreshes the widget so it shows the light as off.
                ToolBarPreference.setFlashlightStatus(context, false);
                updateWidget(context, mainPackage);
            }

            @Override
            public void onRationale(String permission) {
                // A rationale prompt is handled like a denial: off is stored and the widget
                // refreshed.
                ToolBarPreference.setFlashlightStatus(context, false);
                updateWidget(context, mainPackage);
            }
        });
    }

    public static void registerAllReceiver(Context context, IToolbarStatusAidlInterface toolbarStatusAidlInterface,
                                           final String mainPackage) {
        // Registers motionReceiver for the toolbar's custom actions and deviceStatusChangeReceiver
        // for system Wi‑Fi and Bluetooth changes, each only while its field is null. The
        // toolbarStatusAidlInterface parameter shadows the static field and goes only to
        // MotionReceiver.
        if (motionReceiver == null) {
            motionReceiver = new MotionReceiver(toolbarStatusAidlInterface, mainPackage);

            IntentFilter intentFilter = new IntentFilter();
            // getPendingIntent builds broadcasts with a bare action, which these strings match.
            intentFilter.addAction("wifi");
            intentFilter.addAction("bluetooth");
            intentFilter.addAction("calendar");
            intentFilter.addAction("clock");
            intentFilter.addAction("bright");
            intentFilter.addAction("flashlight");
            intentFilter.setPriority(50000);
            try {
                // If registering throws, one unregister-and-register retry is made; an exception
                // from the retry reaches the caller.
                context.registerReceiver(motionReceiver, intentFilter);
            } catch (Exception e) {
                try {
                    context.unregisterReceiver(motionReceiver);
                } catch (IllegalArgumentException notRegistered) {
                    notRegistered.printStackTrace();
                }
                context.registerReceiver(motionReceiver, intentFilter);
            }
        }

        if (deviceStatusChangeReceiver == null) {
            deviceStatusChangeReceiver = new DeviceStatusChangeReceiver(mainPackage);

            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            try {
                // Same single retry as above; this path also logs the first exception.
                context.registerReceiver(deviceStatusChangeReceiver, filter);
            }  catch (Exception e) {
                e.printStackTrace();
                try {
                    context.unregisterReceiver(deviceStatusChangeReceiver);
                } catch (IllegalArgumentException notRegistered) {
                    notRegistered.printStackTrace();
                }
                context.registerReceiver(deviceStatusChangeReceiver, filter);
            }
        }

    }

    public static void unRegisterAllReceiver(Context context) {
        // Call only after registerAllReceiver has registered both, because unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered. Clearing the
        // fields afterwards lets the next registerAllReceiver call register fresh receivers.
        context.unregisterReceiver(motionReceiver);
        context.unregisterReceiver(deviceStatusChangeReceiver);
        motionReceiver = null;
        deviceStatusChangeReceiver = null;
    }

    public static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(action);
        // With request code 0 and no flags, calls with the same action return the same
        // PendingIntent rather than distinct ones.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    public static void updateWidget(Context context, String mainPackageName) {
        // When the caller is the main package itself, the widget is redrawn locally; otherwise
        // ToolUtils gets both package names. A null mainPackageName throws NullPointerException
        // here.
        if (mainPackageName.equals(context.getPackageName())) {
            RemoteViewUtil.updateWidget(context);
        } else {
            ToolUtils.updateWidget(context, mainPackageName, context.getPackageName());
        }
    }

    public static void startActivity(Context context, ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // NEW_TASK lets a non-Activity context start the component.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static ServiceConnection getServiceConnection(final IServiceConnectInterface serviceConnectInterface) {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Keeps the first binder in the shared static field and ignores later ones while
                // it is set, so every connection hands the same interface to its own callback.
                if (toolbarStatusAidlInterface == null) {
                    toolbarStatusAidlInterface = IToolbarStatusAidlInterface.Stub.asInterface(iBinder);
                }

                serviceConnectInterface.connected(toolbarStatusAidlInterface);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // The dead binder is dropped, so the next connection's binder is used.
                toolbarStatusAidlInterface = null;
                serviceConnectInterface.disConnected();
            }
        };
    }

    public static void connectService(final Context mainPkgContext , Context themeContext, IToolbarStatusAidlInterface toolbarStatusAidlInterface, ServiceConnection
            serviceConnection) {
        // A non-null interface means nothing is bound anew. Otherwise it binds, by action, to a
        // service in themeContext's package, with mainPkgContext owning the binding.
        if (toolbarStatusAidlInterface == null) {
            Intent intent = new Intent();
            intent.setAction("android.server.aidl");
            intent.setPackage(themeContext.getPackageName());

            boolean bound = mainPkgContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // On failure, LiveActivity is launched from the package that WidgetStatusManager
            // reports as the theme in use. The delayed retry reuses the same intent and
            // connection, and its return value is not checked.
            if (!bound) {
                ComponentName componentName = new ComponentName(WidgetStatusManager
                        .getInstance().getUsingTheme(), "mobi.rennovik.ezweather.widget.common.toolbar.activity.live.LiveActivity");
                startActivity(mainPkgContext, componentName);

                // 启动主题页面后延迟重新绑定服务
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mainPkgContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        // The one retry is done, so the timer's thread ends.
                        timer.cancel();
                    }
                }, 2000);
            }
        }
    }

}
