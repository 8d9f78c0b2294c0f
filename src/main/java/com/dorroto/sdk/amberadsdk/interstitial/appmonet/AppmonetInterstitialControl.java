/*
 * Requires a placement id, then creates an AppmonetInterstitialAd from the controller's fields,
 * with mAdListenerAdapter as its listener, and starts loading. An empty or null placement id
 * reports an error and returns without creating an ad.
 */
package com.dorroto.sdk.amberadsdk.interstitial.appmonet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialControl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class AppmonetInterstitialControl extends AmberInterstitialControl {

    public AppmonetInterstitialControl(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> mAdExtras, @Nullable AmberInterstitialAdListener outerAdListener, int loadMethod) {
        super(step, context, amberAppId, mAdExtras, outerAdListener, loadMethod);
    }

    @Override
    public void loadInterstitialAd() {

        // TextUtils.isEmpty is true for both null and an empty string.
        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("Appmonet placementId is null");
            mAdListenerAdapter.onError("placementId is null");
            return;
        }
        // The instance is not stored here; the listener receives it through the onAdLoaded and
        // other callbacks.
        AppmonetInterstitialAd interstitialAd = new AppmonetInterstitialAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter, loadMethod, activityContext);
        interstitialAd.loadAd();
    }


}
