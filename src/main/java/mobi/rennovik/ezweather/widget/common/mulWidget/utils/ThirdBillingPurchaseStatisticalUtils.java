/*
 * Sends subscription-related analytics events through StatisticalManager, all with the same code
 * 20 and one of the action names declared here. The four "show" senders send the action alone. The
 * dialog-show, dialog-click and status senders attach a map carrying "from" and/or "buy_type".
 * Every sender first logs the action and params at error level.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;
import android.util.Log;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

public class ThirdBillingPurchaseStatisticalUtils {
    /**
     * Uses the class's simple name, so the tag follows the class if it is renamed.
     */
    private static final String TAG = ThirdBillingPurchaseStatisticalUtils.class.getSimpleName();
    //首页展示
    public static final String BILLING_SUB_HOMEPAGE_SHOW = "sub_homepage_show";
    //设置页展示
    public static final String BILLING_SUB_SETTING_SHOW = "sub_setting_show";
    //商城页Banner展示
    public static final String BILLING_SUB_STORE_BANNER_SHOW = "sub_store_banner_show";
    //主页卡片展示
    public static final String BILLING_SUB_HOMEPAGE_CARD_SHOW = "sub_homepage_card_show";
    //弹窗展示
    public static final String BILLING_SUB_DIALOG_SHOW = "sub_dialog_show";
    //弹窗按钮点击
    public static final String BILLING_SUB_DIALOG_BTN_CLICK = "sub_dialog_btn_click";
    //订阅状态
    public static final String BILLING_SUB_STATUS = "sub_status";

    public static void sendSubHomepageShow(Context context) {
        String action = BILLING_SUB_HOMEPAGE_SHOW;
        // Null here only feeds the log line; the three-argument sendEvent overload below takes no
        // params at all.
        Map<String, String> params = null;
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        // 20 is the same code that every sender in this class passes.
        StatisticalManager.getInstance().sendEvent(context, 20, action);
    }

    public static void sendSubSettingShow(Context context) {
        String action = BILLING_SUB_SETTING_SHOW;
        Map<String, String> params = null;
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action);
    }

    public static void sendSubStoreBannerShow(Context context) {
        String action = BILLING_SUB_STORE_BANNER_SHOW;
        Map<String, String> params = null;
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action);
    }

    public static void sendSubHomeCardShow(Context context) {
        String action = BILLING_SUB_HOMEPAGE_CARD_SHOW;
        Map<String, String> params = null;
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action);
    }

    /**
     * The caller's from string is recorded under the "from" key.
     */
    public static void sendSubDialogShow(Context context, String from) {
        String action = BILLING_SUB_DIALOG_SHOW;
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action, params);
    }

    /**
     * Both values travel in one map, so one event carries the source screen and the purchase type
     * together.
     */
    public static void sendSubDialogBtnClick(Context context, String from , String buyType) {
        String action = BILLING_SUB_DIALOG_BTN_CLICK;
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("buy_type", buyType);
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action, params);
    }

    /**
     * Records only the purchase type, under "buy_type", with no "from".
     */
    public static void sendSubStatus(Context context, String buyType) {
        String action = BILLING_SUB_STATUS;
        Map<String, String> params = new HashMap<>();
        params.put("buy_type", buyType);
        Log.e(TAG, "action -- " + action + ", params -- " + params);
        StatisticalManager.getInstance().sendEvent(context, 20, action, params);
    }


}
