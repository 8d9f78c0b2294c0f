package mobi.rennovik.ezweather.widget.mul_store.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.lib.widget.billing.AmberBillingManager;

/**
 * Which offer this user is shown: the in-app purchase (subscription) or the VIP plugin app. It is
 * decided on the first call and kept, so the user always sees the same kind of offer.
 */
public class PurchaseInfoUtil {
    private static final String SP_NAME = "purchase_info";
    private static final String PURCHASE_TYPE = "purchase_type";

    public enum PurchaseType {
        TYPE_SHOWED_PURCHASE, TYPE_SHOWED_VIP
    }

    /**
     * The in-app purchase is offered where this device supports subscriptions, else the VIP plugin.
     */
    public static PurchaseType getPurchaseType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String stored = sp.getString(PURCHASE_TYPE, null);
        if (stored != null) {
            return PurchaseType.valueOf(stored);
        }
        PurchaseType type = AmberBillingManager.getInstance(context).areSubscriptionsSupported()
                ? PurchaseType.TYPE_SHOWED_PURCHASE : PurchaseType.TYPE_SHOWED_VIP;
        sp.edit().putString(PURCHASE_TYPE, type.name()).apply();
        return type;
    }
}
