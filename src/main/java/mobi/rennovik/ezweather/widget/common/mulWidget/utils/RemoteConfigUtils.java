/*
 * Copies Firebase Remote Config values into local preference stores, at most once per interval
 * that MulPreference decides. fetch checks that interval and that a FirebaseApp exists, stores the
 * update time, then fetches asynchronously. On success it activates the values and writes each key
 * into LockScreenPreference, WidgetPreference, MulPreference, RemoteConfigPreferences or the
 * install-page store. The interstitial timing string "count,n" is expanded by randomArray into n
 * distinct random cap positions, and it is reprocessed only when its text changes. One lazily
 * created FirebaseRemoteConfig, with XML defaults, is shared by every call.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrafen.lib.widget.dialog.InstallAndUnInstallSharePerfenceUtil;
import com.renrafen.lockscreen.LockScreenPreference;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.WidgetPreference;
import mobi.rennovik.ezweather.widget.common.mulWidget.MulPreference;

public class RemoteConfigUtils {
    /**
     * Separates the two numbers in "show_interstitial_ad_config", for example "6,3".
     */
    public static final String INTERSTITIAL_CONFIG_SPLIT = ",";
    public static final String NEW_AD_FIRST_BACKUP = "new_ad_first_backup";

    private static String TAG = "RemoteConfigUtils";

    private static FirebaseRemoteConfig firebaseRemoteConfig;
    private static final String OPEN_RADAR_FRAGMENT_OR_NOT = "open_radar_fragment_or_not";

    /**
     * Creates the instance on first use, so the XML defaults are applied once, before any fetch or
     * read.
     */
    private static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        if (firebaseRemoteConfig == null) {
            initFirebaseRemoteConfig();
        }
        return firebaseRemoteConfig;
    }

    private static void initFirebaseRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Until fetched values are activated, every getLong/getString/getBoolean below returns
        // these defaults.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_default);
    }

    public static void fetch(final Context context) {

        // FirebaseRemoteConfig.getInstance needs an initialized FirebaseApp, so the method bails
        // out when getApps is empty. It also stops when remoteConfigPassTime reports that the
        // interval has not passed.
        if (!MulPreference.remoteConfigPassTime(context) || FirebaseApp.getApps(context).isEmpty()) {
            return;
        }
        Log.d(TAG, "fetch start");
        // Stamped before the fetch starts, so the time is written even when the fetch later fails.
        MulPreference.setRemoteConfigLastUpdateTime(context);

        Task<Void> task = getFirebaseRemoteConfig().fetch();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "fetch weatherDataUpdateSuccess");
                // Activation makes the fetched values visible to the reads below. Without it they
                // would keep returning the previously active values or the defaults.
                getFirebaseRemoteConfig().activateFetched();

                LockScreenPreference.setCMNewsInterstitialAdLoadSpace(context,
                        (int) getFirebaseRemoteConfig().getLong("cmnews_interstitial_ad_load_space"));
                LockScreenPreference.setCMNewsInterstitalAdStyle(context, (int) getFirebaseRemoteConfig().getLong("cmnews_interstitial_ad_style"));
                WidgetPreference.setStartInterstitialAdRequestTime(context, (int) getFirebaseRemoteConfig().getLong("key_start_interstitial_ad_request_time"));
                WidgetPreference.setFacebookAdClickValue(context, getFirebaseRemoteConfig().getString(WidgetPreference.KEY_FACEBOOK_AD_CLICK_VALUE));

                //根据配置记录用户是否需要显示雷达地图功能
                MulPreference.setUserShowRadarFormConfig(context, Integer.parseInt(getFirebaseRemoteConfig().getString(OPEN_RADAR_FRAGMENT_OR_NOT)));

                //周末早报
                RemoteConfigPreferences.setWeekendMorningReportStart(context, getFirebaseRemoteConfig().getLong("weekend_morning_report_start"));
                RemoteConfigPreferences.setWeekendMorningReportEnd(context, getFirebaseRemoteConfig().getLong("weekend_morning_report_end"));
                RemoteConfigPreferences.setWeekendMorningReportTrigger(context, getFirebaseRemoteConfig().getLong("weekend_morning_report_trigger"));

                //商城NEWS
                RemoteConfigPreferences.setNewsShopPushSwitch(context, getFirebaseRemoteConfig().getBoolean("news_shop_shopify_push"));

                //AdFragment广告刷新间隔
                RemoteConfigPreferences.setAdFragmentAdRefreshInterval(context, getFirebaseRemoteConfig().getLong("ad_fragment_ad_refresh_interval"));

                //Brief广告刷新间隔
                RemoteConfigPreferences.setBriefAdRefreshInterval(context, getFirebaseRemoteConfig().getLong("brief_ad_refresh_interval"));

                //设置INSTALL按钮UI配置
                InstallAndUnInstallSharePerfenceUtil.setInstallPageStatus(context, getFirebaseRemoteConfig().getBoolean("InstallPage_Status"));
                //设置UnInstall按钮UI配置
                InstallAndUnInstallSharePerfenceUtil.setUnInstallPageStatus(context, getFirebaseRemoteConfig().getBoolean("UninstallPage_Status"));

                //插屏广告展示时机配置
                String nowConfig = getFirebaseRemoteConfig().getString("show_interstitial_ad_config");
                String lastConfig = WidgetPreference.getShowInterstitialAdConfig(context);

                // Comparing with the saved text means an unchanged config does not reset the start
                // ad count or redraw the caps on every fetch.
                if (!nowConfig.equals(lastConfig)) {
                    String[] configArray = nowConfig.split(INTERSTITIAL_CONFIG_SPLIT);
                    // A value with no comma, such as "" or "5", changes nothing. Parts after the
                    // second are ignored.
                    if (configArray.length >= 2) {
                        String similarCaps = "";
                        // For "6,3" the caps become three distinct numbers from 1..6 in random
                        // order, such as "4,1,6", and the interstitial times become 6.
                        try {
                            // If either number fails to parse, or more caps are asked than 1..max
                            // holds, caps stay "" and interstitial times are not updated. The count
                            // and config are still saved below.
                            similarCaps = randomArray(1, Integer.parseInt(configArray[0]), Integer.parseInt(configArray[1]));
                            MulPreference.setInterstitialTimes(context, Integer.parseInt(configArray[0]));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        //记录广告打开次数，将值设为1，对应等下下面的caps第一位，去计算当次广告是否需要展示
                        MulPreference.setStartAdCount(context, 1);
                        //记录相似caps
                        MulPreference.setShowInterstitialAdCaps(context, similarCaps);
                        //将api中取到的时机配置记录下来，方便以后判断是否有改动
                        WidgetPreference.setShowInterstitialAdConfig(context, nowConfig);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // Failure is only logged. The update time was already stored, so a retry waits for
                // the next interval.
                Log.d(TAG, "fetch failure");
            }
        });
    }

    /**
     * Draws n distinct integers from min..max inclusive, without replacement, and joins them with
     * commas in the order drawn. If max < min or n <= 0 it returns "". If n exceeds max - min + 1,
     * the list runs empty and nextInt(0) throws IllegalArgumentException. Example with min 1, max
     * 3, n 2: from [1,2,3] index 1 gives 2, leaving [1,3]; index 0 then gives 1, so the result is
     * "2,1".
     */
    public static String randomArray(int min, int max, int n) {
        String similarCaps = "";
        if (max >= min && n > 0) {
            List<Integer> list = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (int i = min; i <= max; i++) {
                list.add(i);
            }
            Random rand = new Random();
            for (int i = 0; i < n; i++) {
                int index = rand.nextInt(list.size());
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(list.get(index));
                // index is a primitive int, so this removes by position and not by value. That is
                // what keeps each drawn number from repeating.
                list.remove(index);
            }
            similarCaps = sb.toString();
        }
        return similarCaps;
    }
}
