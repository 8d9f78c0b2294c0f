/*
 * Shows the pro offer as an AlertDialog, with or without a widget picture. Both public methods
 * prepare a builder and pass it to show, which adds the title, text and the two buttons. The
 * single instance holds no state.
 */
package mobi.rennovik.ezweather.widget.mul_store.view.dialog.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import mobi.rennovik.ezweather.widget.mul_store.R;
import mobi.rennovik.ezweather.widget.mul_store.view.dialog.SimpleActiveCallback;

/**
 * Shows the pro offer as a dialog whose button goes on through the active callback.
 */
public class BillingDialogManager {
    /**
     * Created eagerly with the class; it has no fields, so one instance serves every caller.
     */
    private static final BillingDialogManager INSTANCE = new BillingDialogManager();

    public static BillingDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * The offer for a paid widget, with the widget's picture.
     */
    public void showWidgetProdialog(Context context, Drawable widget, SimpleActiveCallback callback) {
        // The picture becomes the dialog's custom view, placed below the message.
        ImageView image = new ImageView(context);
        image.setImageDrawable(widget);
        show(new AlertDialog.Builder(context).setView(image), callback);
    }

    public void showBillingDialog(Context context, SimpleActiveCallback callback) {
        show(new AlertDialog.Builder(context), callback);
    }

    /**
     * callback must not be null, because the subscribe button calls it without a check. The "not
     * now" button has no listener, so it only dismisses the dialog.
     */
    private void show(AlertDialog.Builder builder, final SimpleActiveCallback callback) {
        builder.setTitle(R.string.store_pro_title)
                .setMessage(R.string.store_pro_des)
                .setPositiveButton(R.string.store_pro_subscribe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onActive();
                    }
                })
                .setNegativeButton(R.string.mul_store_not_now, null)
                .show();
    }
}
