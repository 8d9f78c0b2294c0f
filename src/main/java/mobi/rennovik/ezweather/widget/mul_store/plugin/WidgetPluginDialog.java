package mobi.rennovik.ezweather.widget.mul_store.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The VIP plugin offer for a paid widget, with the widget's picture.
 */
public class WidgetPluginDialog extends VipPluginDialog {
    private static final int FROM_WIDGET_ITEM = 3;

    public WidgetPluginDialog(Context context, Drawable widget) {
        super(context, FROM_WIDGET_ITEM);
        ImageView image = new ImageView(context);
        image.setImageDrawable(widget);
        setView(image);
    }
}
