/*
 * Starts one AppMonet banner request for this link of the chain. It fails early through the
 * adapter listener when placementId or appId is empty. Otherwise it initialises the AppMonet SDK
 * with appId and creates an AppmonetBannerAd wired to mAdListenerAdapter, so every result flows
 * back through the base controller's chaining logic.
 */
package com.dorroto.sdk.amberadsdk.banner.appmonet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.monet.bidder.AppMonet;
import com.monet.bidder.AppMonetConfiguration;

import java.util.Map;

public class AppmonetBannerController extends AmberBannerController {


    public AppmonetBannerController(int step, @NonNull Context context,  @NonNull String amberAppId,@NonNull Map<String, String> mAdExtras, @Nullable AmberBannerAdListener outerAdListener,int loadMethod,int bannerSize, ViewGroup containerView) {
        super(step,context, amberAppId, mAdExtras, outerAdListener,loadMethod,containerView, bannerSize);
    }



    @Override
    public void loadBannerAd() {
        // TextUtils.isEmpty covers both null and "", so a missing extras key ends here with
        // onError, which in serial mode moves on to the next controller.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(appId)) {
            AmberAdLog.w("appmonet id is null");
            mAdListenerAdapter.onError("id is null");
            return;
        }
        AppMonetConfiguration configuration = new AppMonetConfiguration.Builder().applicationId(appId).build();
        // The SDK is initialised on every load, before the ad view is created; context is the
        // application context kept by the base constructor.
        AppMonet.init(context,configuration);
        // activityContext is the weak reference to the context the caller originally passed in.
        AppmonetBannerAd bannerAd = new AppmonetBannerAd(step,context,amberAppId,adUnitId, placementId, mAdListenerAdapter,loadMethod,bannerSize, activityContext);
        bannerAd.loadAd();

    }


}
