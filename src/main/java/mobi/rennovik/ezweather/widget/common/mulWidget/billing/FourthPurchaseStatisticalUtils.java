/*
 * Reports each showing of the VIP plugin dialog as a plugin_dialog_show event whose one parameter,
 * from, names where it was opened.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.billing;

import android.content.Context;
import android.util.Log;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the events of the VIP plugin offer through StatisticalManager, like the subscription events.
 */
public class FourthPurchaseStatisticalUtils {
    private static final String TAG = FourthPurchaseStatisticalUtils.class.getSimpleName();
    //插件弹窗展示
    public static final String PLUGIN_DIALOG_SHOW = "plugin_dialog_show";

    public static void onSendPluginDialogShow(Context context, String from) {
        String action = PLUGIN_DIALOG_SHOW;
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        // Every event is also logged at error level, with its parameters, before it is sent.
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action, params);
    }
}
