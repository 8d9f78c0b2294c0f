/*
 * Checks the PubNative app id and placement id held by the base controller, initializes the
 * PubNative SDK with the app id, then creates a PubNativeBannerAd and starts its load. Each failed
 * check reports through mAdListenerAdapter and returns before any SDK call or ad creation.
 */
package com.dorroto.sdk.amberadsdk.banner.pubnative;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

import net.pubnative.lite.sdk.PNLite;

public class PubNativeBannerController extends AmberBannerController {

    public PubNativeBannerController(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> mAdExtras, @Nullable AmberBannerAdListener outerAdListener, int loadMethod, ViewGroup viewGroup, int bannerSize) {
        super(step, context, amberAppId, mAdExtras, outerAdListener, loadMethod, viewGroup, bannerSize);
    }

    @Override
    public void loadBannerAd() {
        // Checked first, so when both ids are missing only the app id error is reported.
        if (TextUtils.isEmpty(appId)) {
            AmberAdLog.w("pubnative appId is null");
            mAdListenerAdapter.onError("appId is null");
            return;
        }

        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("pubnative placementId is null");
            mAdListenerAdapter.onError("placementId is null");
            return;
        }

        // The cast requires the application context to be an Application, and initialization runs
        // on every load call.
        PNLite.initialize(appId, (Application) context.getApplicationContext());

        // The ad's constructor has already built its view, so loadAd can be called at once.
        PubNativeBannerAd bannerAd = new PubNativeBannerAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter, loadMethod, activityContext, bannerSize);
        bannerAd.loadAd();
    }


}
