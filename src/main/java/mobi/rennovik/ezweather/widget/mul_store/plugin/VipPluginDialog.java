package mobi.rennovik.ezweather.widget.mul_store.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renrafen.lib.gpmanager.DownloadAppManager;

import mobi.rennovik.ezweather.widget.mul_store.R;

/**
 * Offers the VIP plugin app; its button opens the plugin's store page. from tells where the offer
 * was opened and goes into the download campaign.
 */
public class VipPluginDialog extends AlertDialog {
    public static final String VIP_PLUGIN_PKG = "com.renrafen.vip.ad.widget.vip";

    public VipPluginDialog(final Context context, final int from) {
        super(context);
        setTitle(R.string.vip_plugin_title);
        setMessage(context.getString(R.string.vip_plugin_des));
        setButton(BUTTON_POSITIVE, context.getString(R.string.download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadAppManager.getInstance().downloadApp(context, VIP_PLUGIN_PKG, "vip_plugin_" + from);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.mul_store_not_now), (DialogInterface.OnClickListener) null);
    }
}
