package mobi.rennovik.ezweather.widget.common.mulWidget.billing;

import android.content.Context;
import android.util.Log;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the events of the pro offer shown outside the US through StatisticalManager, like the
 * subscription events.
 */
public class NonUsBillingStatisticsUtil {
    private static final String TAG = NonUsBillingStatisticsUtil.class.getSimpleName();
    //非美国用户内购弹窗展示
    public static final String NON_US_VIP_DIALOG_SHOW = "non_us_vip_dialog_show";

    public static void sendNonUsVipDialogShow(Context context, String from) {
        String action = NON_US_VIP_DIALOG_SHOW;
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action, params);
    }
}
