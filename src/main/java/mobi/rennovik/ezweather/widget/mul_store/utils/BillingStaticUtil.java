package mobi.rennovik.ezweather.widget.mul_store.utils;

import android.content.Context;

import mobi.rennovik.ezweather.widget.common.mulWidget.utils.ThirdBillingPurchaseStatisticalUtils;

/**
 * Logs that a pro offer was shown: the store's banner, or a purchase dialog opened from "from".
 */
public class BillingStaticUtil {

    public static void logShow(Context context, String from) {
        if ("store_banner".equals(from)) {
            ThirdBillingPurchaseStatisticalUtils.sendSubStoreBannerShow(context);
        } else {
            ThirdBillingPurchaseStatisticalUtils.sendSubDialogShow(context, from);
        }
    }
}
