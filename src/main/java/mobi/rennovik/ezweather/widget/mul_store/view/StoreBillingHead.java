/*
 * Builds the pro banner in code: a vertical light-blue block with a title, a description and a
 * subscribe button. The button does nothing until setActiveCallback supplies a
 * SimpleActiveCallback; after that, every tap calls its onActive.
 */
package mobi.rennovik.ezweather.widget.mul_store.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import mobi.rennovik.ezweather.widget.mul_store.R;
import mobi.rennovik.ezweather.widget.mul_store.view.dialog.SimpleActiveCallback;

/**
 * The store's pro banner: the offer and a subscribe button that goes on through the active
 * callback.
 */
public class StoreBillingHead extends LinearLayout {
    private SimpleActiveCallback mActiveCallback;

    public StoreBillingHead(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E3F2FD"));
        // 16 dp converted to pixels by screen density, e.g. density 2.0 gives 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Full width, and only as tall as its three children.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setText(R.string.store_pro_title);
        // The plain setTextSize(float) takes sp, so the title follows the user's font scale.
        title.setTextSize(18);
        addView(title);
        TextView des = new TextView(context);
        des.setText(R.string.store_pro_des);
        addView(des);
        Button subscribe = new Button(context);
        subscribe.setText(R.string.store_pro_subscribe);
        subscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a callback is set are ignored.
                if (mActiveCallback != null) {
                    mActiveCallback.onActive();
                }
            }
        });
        addView(subscribe);
    }

    /**
     * Replaces any earlier callback; null makes the button do nothing again.
     */
    public void setActiveCallback(SimpleActiveCallback callback) {
        mActiveCallback = callback;
    }
}
