package mobi.rennovik.ezweather.widget.mul_store.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.renrafen.lib.widget.billing.AmberBillingManager;

import mobi.rennovik.ezweather.widget.common.mulWidget.utils.ThirdBillingPurchaseStatisticalUtils;

/**
 * What a pro offer's button does: logs the click with the offer's source and starts the pro
 * purchase from the activity that shows the offer.
 */
public class SimpleActiveCallback {
    private final String mFrom;
    private final Context mContext;

    public SimpleActiveCallback(String from, Context context) {
        mFrom = from;
        mContext = context;
    }

    public void onActive() {
        ThirdBillingPurchaseStatisticalUtils.sendSubDialogBtnClick(mContext, mFrom, "pro");
        if (mContext instanceof Activity) {
            AmberBillingManager.getInstance(mContext).purchasePro((Activity) mContext);
        }
    }
}
