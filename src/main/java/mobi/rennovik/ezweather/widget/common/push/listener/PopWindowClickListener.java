package mobi.rennovik.ezweather.widget.common.push.listener;

import android.content.Context;

/**
 * Told when the user taps a pop-up card or its close button.
 */
public interface PopWindowClickListener {
    void onWeatherDetailClick(Context context);

    void onCloseClick(Context context);
}
