/*
 * Adapts an AppMonet interstitial to the SDK's interstitial contract. The constructor calls
 * initAd, which creates the AppMonet object for the placement and attaches a listener that maps
 * loaded, failed, shown, clicked and dismissed events onto mAdListener, with failures also sent to
 * analytics. Afterwards loadAd starts loading and reports the request, showAd displays the ad,
 * isAdLoad reports readiness and destroy releases the object. Each of these checks
 * monetInterstitial for null before use.
 */
package com.dorroto.sdk.amberadsdk.interstitial.appmonet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.monet.bidder.AppMonetErrorCode;
import com.monet.bidder.AppMonetInterstitial;

import java.lang.ref.WeakReference;

public class AppmonetInterstitialAd extends AmberInterstitialAdImpl {

    private static final String TAG = AppmonetInterstitialAd.class.getSimpleName();

    private AppMonetInterstitial monetInterstitial;

    public AppmonetInterstitialAd(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull String adUnitId, @NonNull String placementId, @NonNull AmberInterstitialAdListener mAdListener, int loadMethod, WeakReference<Context> activityContext) {
        super(step, context, amberAppId, adUnitId, placementId, mAdListener, loadMethod, activityContext);
        // Called here so that monetInterstitial and its listener exist before any load, show or
        // readiness check.
        initAd();
    }


    @Override
    protected void initAd() {


        // Built with the base context field, not activityContext.
        monetInterstitial = new AppMonetInterstitial(context, placementId);
        monetInterstitial.setInterstitialAdListener(new AppMonetInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(AppMonetInterstitial appMonetInterstitial) {
                AmberAdLog.v(TAG + " onAdLoaded");
                mAdListener.onAdLoaded(AppmonetInterstitialAd.this);
            }

            @Override
            public void onInterstitialFailed(AppMonetInterstitial appMonetInterstitial, AppMonetErrorCode appMonetErrorCode) {
                // The error code's string form is used for the log, the listener and analytics
                // alike.
                AmberAdLog.v(TAG + " onError " + appMonetErrorCode.toString());
                mAdListener.onError(appMonetErrorCode.toString());
                analyticsAdapter.sendAdError(appMonetErrorCode.toString());
            }

            @Override
            public void onInterstitialShown(AppMonetInterstitial appMonetInterstitial) {
                AmberAdLog.v(TAG + " onLoggingImpression");
                // The shown event is what counts as an impression for this network.
                mAdListener.onLoggingImpression(AppmonetInterstitialAd.this);
            }

            @Override
            public void onInterstitialClicked(AppMonetInterstitial appMonetInterstitial) {
                AmberAdLog.v(TAG + " onAdClicked");
                mAdListener.onAdClicked(AppmonetInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(AppMonetInterstitial appMonetInterstitial) {
                AmberAdLog.v(TAG + " onAdClose");
                mAdListener.onAdClose(AppmonetInterstitialAd.this);
            }
        });
    }

    @Override
    public int getPlatform() {
        // Fixed platform identifier, paired with the name below.
        return 50015;
    }

    @Override
    public String getPlatformName() {
        return "appmonet_interstitial";
    }

    @Override
    protected void loadAd() {
        // When no AppMonet object exists, nothing is loaded and onAdRequest is not reported.
        if (monetInterstitial != null) {
            monetInterstitial.load();
            // The request is reported after load() has been called, not before.
            mAdListener.onAdRequest(this);
            AmberAdLog.v(TAG + " onAdRequest");
        }
    }

    @Override
    public void showAd() {
        // Readiness is reported separately by isAdLoad; this only checks that the object exists.
        if (monetInterstitial != null) {
            AmberAdLog.v(TAG + " showAd");
            monetInterstitial.show();
        }
    }

    @Override
    public void destroy() {
        if (monetInterstitial != null) {
            monetInterstitial.destroy();
        }

    }

    @Override
    public boolean isAdLoad() {
        // False when the object is missing or AppMonet reports it is not ready.
        return monetInterstitial != null && monetInterstitial.isReady();
    }
}
