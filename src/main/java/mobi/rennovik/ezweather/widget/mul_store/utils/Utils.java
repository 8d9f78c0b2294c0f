package mobi.rennovik.ezweather.widget.mul_store.utils;

import android.content.Context;
import android.content.Intent;

import com.dorroto.sdk.amberadsdk.utils.AmberAdBlocker;
import com.renrafen.lib.widget.status.WidgetStatusManager;

import mobi.rennovik.ezweather.widget.common.mulWidget.utils.RemoteViewUtil;

public class Utils {
    /** The toolbar service that every multi-widget theme package carries (see ToolbarHelper). */
    private static final String ACTION_THEME_SERVICE = "android.server.aidl";

    /**
     * Whether pkg is an installed theme package of the multi-widget host, which applies it in place.
     */
    public static boolean isMulWidget(Context context, String pkg) {
        Intent intent = new Intent(ACTION_THEME_SERVICE).setPackage(pkg);
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    /**
     * Makes pkg the theme of the placed widgets and redraws them.
     */
    public static void applyWidgetByPkgName(Context context, String pkg) {
        WidgetStatusManager.getInstance().setUsingTheme(pkg);
        RemoteViewUtil.updateWidget(context);
    }

    public static boolean checkAppInstalled(Context context, String pkg) {
        return AmberAdBlocker.checkIsAppInstalled(context, pkg);
    }

    /**
     * Opens pkg's launcher activity; does nothing when it has none.
     */
    public static void startAPP(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
