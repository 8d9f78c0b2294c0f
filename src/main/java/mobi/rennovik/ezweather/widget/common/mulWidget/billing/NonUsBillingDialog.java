package mobi.rennovik.ezweather.widget.common.mulWidget.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renrafen.lib.widget.billing.AmberBillingManager;

import mobi.rennovik.ezweather.widget.common.R;

/**
 * Offers the pro subscription where the app sells it itself outside the US; its button starts the
 * pro purchase flow from the activity the dialog is shown in.
 */
public class NonUsBillingDialog extends AlertDialog {

    public NonUsBillingDialog(final Context context) {
        super(context);
        setTitle(R.string.non_us_billing_title);
        setMessage(context.getString(R.string.non_us_billing_des));
        setButton(BUTTON_POSITIVE, context.getString(R.string.non_us_billing_buy), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AmberBillingManager.getInstance(context).purchasePro((Activity) context);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.mul_store_not_now), (DialogInterface.OnClickListener) null);
    }
}
