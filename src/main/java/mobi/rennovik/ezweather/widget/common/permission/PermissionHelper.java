/*
 * Wraps the AndPermission library for runtime permission checks and requests, and passes guided
 * requests on to SetPermissionActivity. The check methods answer synchronously, while
 * requestPermissions and goToSettingPage return at once and report later through the callbacks
 * they are given. The overlay check is delegated to FloatingWindowManager, and every
 * requestPermission overload ends in the same SetPermissionActivity.start call.
 */
package mobi.rennovik.ezweather.widget.common.permission;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.mulWidget.utils.FloatingWindowManager;
import mobi.rennovik.ezweather.widget.common.permission.callback.IPermissionCallBack;
import mobi.rennovik.ezweather.widget.common.permission.callback.ISettingAction;
import mobi.rennovik.ezweather.widget.common.permission.callback.PermissionGuideListener;
import mobi.rennovik.ezweather.widget.common.permission.entity.PermissionInfo;
import mobi.rennovik.ezweather.widget.common.permission.ui.SetPermissionActivity;

/**
 * 权限管理工具类
 */

public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    public static final String[] WIDGET_PERMISSIONS = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION"};

    public static final String[] STORAGE_PERMISSION = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static final String[] STORAGE_LOCATION_PERMISSION = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] ALL_PERMISSION = new String[]{
            "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * 检查是否有悬浮窗的权限
     *
     * @param context
     * @return
     */
    public static boolean canDrawOverlays(Context context) {
        // Delegates entirely to FloatingWindowManager; this class adds no logic of its own to the
        // overlay check.
        return FloatingWindowManager.canDrawOverlayViews(context);
    }

    /**
     * 前往设置页
     *
     * @param context
     * @param settingAction
     */
    public static void goToSettingPage(Context context, final ISettingAction settingAction) {
        // Opens the app's permission settings page; onComeback runs when the user returns, so
        // settingAction must be non-null or that return path fails.
        AndPermission.with(context).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
                settingAction.onAction();
            }
        }).start();
    }

    /**
     * 是否有某些权限被拒绝，并且选中了不再询问
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    /**
     * 获取所有权限的信息，包括图标标题描述和是否给予权限
     *
     * @param context
     * @return
     */
    public static ArrayList<PermissionInfo> getAllPermissionInfo(Context context) {
        // Two fixed entries, location first and phone second, each holding an icon, a title, a
        // description resource and the permission it covers.
        PermissionInfo locationInfo = new PermissionInfo(R.drawable.ic_permission_location, R.string.location
                , R.string.more_accurate_weather, "android.permission.ACCESS_FINE_LOCATION");
        PermissionInfo phoneInfo = new PermissionInfo(R.drawable.ic_permission_phone, R.string.phone
                , R.string.avoid_reprot_conver, "android.permission.READ_PHONE_STATE");
        ArrayList<PermissionInfo> permissionInfos = new ArrayList<>();
        permissionInfos.add(locationInfo);
        permissionInfos.add(phoneInfo);
        // Grant state is read fresh on every call and stored on new objects, so the returned list
        // reflects the permissions at the moment of the call.
        for (PermissionInfo permissionInfo : permissionInfos) {
            boolean hasPermissions = AndPermission.hasPermissions(context, permissionInfo.getPermissions());
            permissionInfo.setHasGrant(hasPermissions);
        }
        return permissionInfos;
    }


    /**
     * 请求权限
     *
     * @param context
     * @param permissionCallBack
     * @param permissions
     */
    public static void requestPermissions(Context context, final IPermissionCallBack permissionCallBack
            , String... permissions) {
        // Shows the system request for all the given permissions. The callback gets either the
        // granted list or the denied list, and each path then calls onCompleted, so shared cleanup
        // placed there runs either way.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        permissionCallBack.onGrantResult(data);
                        permissionCallBack.onCompleted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        permissionCallBack.onDeniedResult(data);
                        permissionCallBack.onCompleted();
                    }
                })
                .start();
    }

    /**
     * Fragment版本的权限请求
     *
     * @param fragment
     * @param permissionCallBack
     * @param permissions
     */
    public static void requestPermissions(Fragment fragment, final IPermissionCallBack permissionCallBack
            , String... permissions) {
        // Same flow as the Context overload, but the request is made through the support Fragment,
        // so its results come back to that fragment.
        AndPermission.with(fragment)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        permissionCallBack.onGrantResult(data);
                        permissionCallBack.onCompleted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        permissionCallBack.onDeniedResult(data);
                        permissionCallBack.onCompleted();
                    }
                })
                .start();
    }

    /**
     * 检查是否有权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean checkHasPermission(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean checkHasStoragePermission(Context context) {
        // Checks only WRITE_EXTERNAL_STORAGE, the single entry of STORAGE_PERMISSION.
        return AndPermission.hasPermissions(context, STORAGE_PERMISSION);
    }

    /**
     * 请求权限，未授权时提示
     *
     * @param context
     * @param permission
     * @param permissionListener
     */
    public static void requestPermission(Context context, String permission, String permissionText
            , PermissionGuideListener permissionListener) {
        // Uses the defaults isExit false, isShowPrompt false and isNeedTip true.
        requestPermission(context, permission, permissionText, false, false, true, permissionListener);
    }

    /**
     * 请求权限，未授权时是否提示由isNeedTip决定
     *
     * @param context
     * @param permission
     * @param isNeedTip
     * @param permissionListener
     */
    public static void requestPermission(Context context, String permission, String permissionText
            , boolean isNeedTip, PermissionGuideListener permissionListener) {
        // Uses the same false defaults for isExit and isShowPrompt as the shorter overload, and
        // passes the caller's isNeedTip through.
        requestPermission(context, permission, permissionText, false, false, isNeedTip, permissionListener);
    }


    /**
     * 请求权限
     *
     * @param context
     * @param permission
     * @param isExit
     * @param isShowPrompt
     * @param permissionListener
     */
    public static void requestPermission(Context context, String permission, String permissionText
            , boolean isExit, boolean isShowPrompt, boolean isNeedTip, PermissionGuideListener permissionListener) {

        // Every requestPermission overload ends here. The permission, its text, the three flags
        // and the listener go unchanged to SetPermissionActivity.start, so this path neither
        // checks nor requests anything within this class and returns before any result arrives.
        SetPermissionActivity.start(context, permission, permissionText, isExit, isShowPrompt
                                    , isNeedTip, permissionListener);
    }

}
