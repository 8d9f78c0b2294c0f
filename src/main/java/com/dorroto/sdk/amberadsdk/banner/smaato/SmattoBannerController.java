/*
 * Requires a placement id, then creates a SmattoBannerAd from the controller's fields and starts
 * its load. An empty or null placement id reports an error through mAdListenerAdapter and returns
 * without creating an ad. Only the placement id is checked here; appId is passed on as it is.
 */
package com.dorroto.sdk.amberadsdk.banner.smaato;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class SmattoBannerController extends AmberBannerController {


    /**
     * Takes bannerSize before viewGroup, the reverse of the base constructor's order, and swaps
     * them back when forwarding.
     */
    public SmattoBannerController(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> mAdExtras, @Nullable AmberBannerAdListener outerAdListener, int loadMethod, int bannerSize, ViewGroup viewGroup) {
        super(step, context, amberAppId, mAdExtras, outerAdListener, loadMethod, viewGroup, bannerSize);
    }

    @Override
    public void loadBannerAd() {

        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("smatto placementId is null");
            mAdListenerAdapter.onError("placementId is null");
            return;
        }
        // appId goes last and is not validated, so it may be null or empty here.
        SmattoBannerAd bannerAd = new SmattoBannerAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter, loadMethod, bannerSize, activityContext, appId);
        bannerAd.loadAd();

    }


}
