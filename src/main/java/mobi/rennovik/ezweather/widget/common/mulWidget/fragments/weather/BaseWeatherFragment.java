package mobi.rennovik.ezweather.widget.common.mulWidget.fragments.weather;

import android.support.v4.app.Fragment;

/**
 * A page that shows the current city's weather and refills itself when that weather is updated.
 */
public abstract class BaseWeatherFragment extends Fragment {

    public abstract void onWeatherDataUpdate();
}
