package mobi.rennovik.ezweather.widget.mul_store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rating stars' place in a store item; the store gives no rating, so it draws nothing.
 */
public class StarView extends View {

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
