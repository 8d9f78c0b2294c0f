package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;

import mobi.rennovik.ezweather.widget.mul_store.utils.PurchaseInfoUtil;

public class PurchaseStatusUtil {

    /**
     * True when this user is offered the in-app purchase rather than the VIP plugin app.
     */
    public static boolean isAppBillingType(Context context) {
        return PurchaseInfoUtil.getPurchaseType(context) == PurchaseInfoUtil.PurchaseType.TYPE_SHOWED_PURCHASE;
    }
}
