/*
 * Shows a monthly climate card for the current city, with a VIP trial label whose visibility
 * depends on billing type, region, ad-blocker package checks and pro status. Creating the view
 * hides the root, then fillData checks city and weather data and hands off to initData. initData
 * reads the cached monthly JSON for the city, or fetches and caches it, on a shared scheduled
 * pool. fill validates that JSON off the main thread and posts a success or failure message to
 * mHandler. The handler computes temperature and rain extremes, fills the card and bottom text,
 * and makes the root visible.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.fragments.monthly;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrafen.caiyun.pres.CaiYunPreferenceUtil;
import com.renrafen.lib.widget.billing.AmberBillingManager;
import com.dorroto.sdk.amberadsdk.utils.AmberAdBlocker;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.WidgetPreference;
import mobi.rennovik.ezweather.widget.common.WidgetScheduledThreadPool;
import mobi.rennovik.ezweather.widget.common.mulWidget.billing.FourthPurchaseStatisticalUtils;
import mobi.rennovik.ezweather.widget.common.mulWidget.billing.NonUsBillingDialog;
import mobi.rennovik.ezweather.widget.common.mulWidget.billing.NonUsBillingStatisticsUtil;
import mobi.rennovik.ezweather.widget.common.mulWidget.data.CityData;
import mobi.rennovik.ezweather.widget.common.mulWidget.data.CityDataManager;
import mobi.rennovik.ezweather.widget.common.mulWidget.data.WeatherData;
import mobi.rennovik.ezweather.widget.common.mulWidget.fragments.weather.BaseWeatherFragment;
import mobi.rennovik.ezweather.widget.common.mulWidget.utils.PurchaseStatusUtil;
import mobi.rennovik.ezweather.widget.mul_store.plugin.VipPluginDialog;
import mobi.rennovik.ezweather.widget.mul_store.utils.PurchaseInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 近期月报告fragment
 */
public class HistoryMonthlyFragment extends BaseWeatherFragment {

    /**
     * Set from getActivity() in onCreateView; the background task, dialogs and handler all rely on
     * it being set first.
     */
    private Context context;
    /**
     * Root of the inflated layout; stays GONE until the handler receives SUCCESS_INIT_DATA.
     */
    private View view;
    private HistoryMonthlyCardView mMonthlyCardView;
    /**
     * Latitude and city id of the last usable city, stored by fillData for the handler, which
     * passes them to the introduction text and the card.
     */
    private double lat;
    private TextView mBottomText;
    private int cityID;

    /**
     * Message codes for mHandler: success carries the parsed forecast list in msg.obj, failure
     * carries nothing.
     */
    public final static int SUCCESS_INIT_DATA = 0x00020200;
    public final static int FAILURE_INIT_DATA = 0x00020201;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.weather_fragment_monthly_layout, null);
        mMonthlyCardView = view.findViewById(R.id.view_monthly_card);
        mBottomText = view.findViewById(R.id.text_bottom);
        // Arabic locales never show the bottom text; the handler leaves it hidden for them too.
        if ("ar".equals(Locale.getDefault().getLanguage())){
            mBottomText.setVisibility(View.GONE);
        }
        // Hidden until the handler confirms a non-empty forecast list, so a failed load never
        // shows an empty card.
        view.setVisibility(View.GONE);

        //add limit days
        TextView limitDay = (TextView) view.findViewById(R.id.tv_limit_day);
        PurchaseInfoUtil.getPurchaseType(context);
        // Outside app billing, either of two package checks hides the label, otherwise trial text
        // is shown; pro users also hide it, but only where subscriptions are supported.
        if(!PurchaseStatusUtil.isAppBillingType(context)){
            if(AmberAdBlocker.checkoutAdBlockerPkgAndSignature(context, "com.renrafen.vip.ad.widget.vip")
                    || AmberAdBlocker.checkoutAdBlockerPkgAndSignature(context, "com.renrafen.vip.ad.widget")){
                limitDay.setVisibility(View.GONE);
            }else{
                initLimitDay(limitDay);
            }
            if(AmberBillingManager.getInstance(context).areSubscriptionsSupported()){
                if(AmberBillingManager.getInstance(context).isPro()){
                    limitDay.setVisibility(View.GONE);
                }
            }
        }else{
            // Under app billing the trial text is set only for non-US users, and pro status hides
            // the label regardless of region.
            if(!CaiYunPreferenceUtil.isUs(context)){
                initLimitDay(limitDay);
            }
            if(AmberBillingManager.getInstance(context).isPro()){
                limitDay.setVisibility(View.GONE);
            }

        }

        fillData();
        return view;
    }

    private void initLimitDay(TextView limitDay) {
        // Fills the remaining trial time into the localized template.
        limitDay.setText(String.format(getString(R.string.plug_card_vip_trial_des),
                String.valueOf(WidgetPreference.getVipFunctionRemainingTrialTime(context))));
        limitDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-US users under app billing get the non-US billing dialog; everyone else gets
                // the plugin dialog. Each path first records a statistics event tagged
                // "climate_overview".
                if(PurchaseStatusUtil.isAppBillingType(context) && !CaiYunPreferenceUtil.isUs(context)){
                    NonUsBillingStatisticsUtil.sendNonUsVipDialogShow(context, "climate_overview");
                    NonUsBillingDialog nonUsBillingDialog = new NonUsBillingDialog(context);
                    nonUsBillingDialog.show();
                }else{
                    FourthPurchaseStatisticalUtils.onSendPluginDialogShow(context, "climate_overview");
                    VipPluginDialog nonVipDialog = new VipPluginDialog(context, 5);
                    nonVipDialog.show();
                }

            }
        });
    }

    /**
     * Loading only starts when a current city exists and the shared weather data is present and
     * usable; otherwise the card is hidden and nothing is scheduled.
     */
    private void fillData() {
        CityDataManager cityDataManager = new CityDataManager(context);
        CityData cityData = cityDataManager.getCurrentCityData();
        WeatherData weatherData = WeatherData.getInstance();

        if (cityData != null
                && weatherData != null
                && weatherData.isCanUse()) {
            lat = cityData.getLat();
            cityID = cityData.getCityId();
            initData(cityData, cityData.getCityId());
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void initData(final CityData cityData, final int cityId) {
        // Runs off the main thread because it reads preferences, may fetch over the network and
        // parses JSON.
        WidgetScheduledThreadPool.getInstance().getScheduledThreadPool().schedule(new Runnable() {
            @Override
            public void run() {
                String monthlyData = WidgetPreference.getMonthlyData(context, cityId);

                JSONObject data = null;
                // An empty cache triggers a fetch; this method writes the next-update time but
                // never reads it, so any cached value is used as is.
                if (TextUtils.isEmpty(monthlyData)) {
                    data = MonthForecast.updateJson(context, cityData.getLat(), cityData.getLon());
                    if(data!=null){
                        // 30L keeps the product in long arithmetic: 30 days is 2,592,000,000 ms,
                        // which overflows int. The random term adds 0 to 86,400,000 ms, spreading
                        // refreshes across a day.
                        long mNextUpdateTime = System.currentTimeMillis() + (long)(30L * 24 * 3600 * 1000 + Math.random()*24*3600*1000);
                        WidgetPreference.setMonthlyDataUpdateNextTime(context, mNextUpdateTime, cityId);
                        // Only a non-null fetch result is cached, so a failed fetch leaves the
                        // cache empty and the next load fetches again.
                        WidgetPreference.setMonthlyData(context, data.toString(), cityId);
                    }
                } else {
                    // A malformed cached string leaves data null, which fill turns into
                    // FAILURE_INIT_DATA.
                    try {
                        data = new JSONObject(monthlyData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                fill(data);
            }
        }, 0, TimeUnit.MICROSECONDS);
    }


    /**
     * 填充月度数据
     *
     * @param jsonObject jsonObject
     */
    private void fill(JSONObject jsonObject) {
        // Success needs status "ok", a "data" object and a non-empty parsed list; if any one is
        // missing, control falls through to the failure message.
        if (jsonObject != null && jsonObject.optString("status", "").equals("ok")) {
            jsonObject = jsonObject.optJSONObject("data");
            if (jsonObject != null) {
                List<MonthForecast> monthForecastList = MonthForecast.parseMonthForecastData(context, jsonObject);
                if(monthForecastList != null && monthForecastList.size() > 0){
                    // Posting through the handler moves view updates off the pool thread.
                    mHandler.obtainMessage(SUCCESS_INIT_DATA, monthForecastList).sendToTarget();
                    return;
                }
            }
        }

        mHandler.sendEmptyMessage(FAILURE_INIT_DATA);
    }

    @Override
    public void onWeatherDataUpdate() {
        // Reruns the whole chain, so each weather update schedules a new background load for the
        // current city.
        fillData();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case FAILURE_INIT_DATA:
                view.setVisibility(View.GONE);
                break;
                case SUCCESS_INIT_DATA:

                    // Sentinels that the first element always replaces, since fill only sends
                    // non-empty lists. For highs 20 and 25 and lows 10 and 8, maxTemp becomes 25
                    // and minTemp 8.
                    int minTemp = 999;
                    int maxTemp = -999;
                    float maxRainDay = -1;

                    List<MonthForecast> monthForecastList = (List<MonthForecast>) msg.obj;

                    for (MonthForecast monthForecast : monthForecastList) {
                        int dayTempHigh = monthForecast.getHighTemp();
                        int dayTempLow = monthForecast.getLowTemp();
                        float rainDay = monthForecast.getRainDay();
                        if (dayTempHigh > maxTemp) {
                            maxTemp = dayTempHigh;
                        }
                        if (dayTempLow < minTemp) {
                            minTemp = dayTempLow;
                        }
                        if (rainDay > maxRainDay) {
                            maxRainDay = rainDay;
                        }
                    }

                    // Shown before the card is filled; the extremes let the card scale against the
                    // whole month.
                    view.setVisibility(View.VISIBLE);
                    mMonthlyCardView.fillData(monthForecastList, maxTemp, minTemp, maxRainDay, cityID);


                    String text = MonthForecast.getIntroductionText(monthForecastList, lat,
                            context.getApplicationContext());

                    // Empty text hides the bottom line. Otherwise it is hidden when
                    // isNeedDismissTextView says so, and shown only for non-Arabic locales, which
                    // stay GONE from onCreateView.
                    if (TextUtils.isEmpty(text)){
                        mBottomText.setVisibility(View.GONE);
                    } else {
                        mBottomText.setText(text);
                        if(isNeedDismissTextView(context)){
                            mBottomText.setVisibility(View.GONE);
                        }else if(!"ar".equals(Locale.getDefault().getLanguage())){
                            mBottomText.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * 当前时间早于2016/07/06且系统语言为阿拉伯语时，隐藏底部文字描述。
     */
    private boolean isNeedDismissTextView(Context context){
        // Returns true only while the current time has not passed this constant and the
        // configuration language contains "ar"; after that moment it always returns false.
        long DATE_2016_07_06 = 1467734400000L;
        if(System.currentTimeMillis() > DATE_2016_07_06) {
            return false;
        }else if(context.getResources().getConfiguration().locale.getLanguage().contains("ar")){
            return true;
        }
        return false;
    }


}
