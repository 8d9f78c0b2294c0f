package mobi.rennovik.ezweather.widget.common.mulWidget.fragments.monthly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.rennovik.ezweather.widget.common.R;

/**
 * The monthly climate card: a line with the year's highest and lowest temperature and the most
 * rain days of a month, then a line for each month.
 */
public class HistoryMonthlyCardView extends LinearLayout {

    public HistoryMonthlyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void fillData(List<MonthForecast> monthForecastList, int maxTemp, int minTemp, float maxRainDay, int cityId) {
        removeAllViews();
        addLine(getContext().getString(R.string.monthly_card_summary, maxTemp, minTemp, maxRainDay));
        for (MonthForecast month : monthForecastList) {
            addLine(getContext().getString(R.string.monthly_card_month, month.getMonthName(),
                    month.getHighTemp(), month.getLowTemp(), month.getRainDay()));
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line);
    }
}
