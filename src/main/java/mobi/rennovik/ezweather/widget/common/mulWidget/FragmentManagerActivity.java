package mobi.rennovik.ezweather.widget.common.mulWidget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mobi.rennovik.ezweather.widget.common.mulWidget.data.WeatherData;
import mobi.rennovik.ezweather.widget.common.mulWidget.fragments.monthly.HistoryMonthlyFragment;

/**
 * The launcher screen: it shows the monthly climate card. The weather warning opens it with the
 * extras weather_warn_city and weather_warn, which this screen doesn't act on.
 */
public class FragmentManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherData.init(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HistoryMonthlyFragment())
                    .commit();
        }
    }
}
