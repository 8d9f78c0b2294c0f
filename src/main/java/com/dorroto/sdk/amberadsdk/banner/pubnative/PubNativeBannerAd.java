/*
 * Wraps a PubNative banner view so the SDK's banner pipeline can load it and pass on its events.
 * The constructor keeps the activity from the weak reference, if it is one, and then calls initAd.
 * initAd builds a medium-rectangle or standard view from bannerSize and, when an activity is
 * known, registers an AdActivityUtils listener whose destroyed callback destroys the view. loadAd
 * then requests the placement and relays load, failure, impression and click callbacks to
 * mAdListener, handing the view to the base class through setAdView once it has loaded.
 */
package com.dorroto.sdk.amberadsdk.banner.pubnative;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.views.PNAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

public class PubNativeBannerAd extends AmberBannerAdImpl {


    private static final String TAG = "PubNativeBannerAd";

    private PNAdView mAdView;
    private Activity activity;

    protected PubNativeBannerAd(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull String adUnitId, @NonNull String placementId, @NonNull AmberBannerAdListener mAdListener, int loadMethod, WeakReference<Context> activityContext, int bannerSize) {
        super(step, context, amberAppId, adUnitId, placementId, mAdListener, loadMethod, activityContext, bannerSize);
        // Only an Activity context is kept; otherwise activity stays null and initAd registers no
        // lifecycle listener.
        if (activityContext.get() instanceof Activity) {
            this.activity = (Activity) activityContext.get();
        }
        // Runs in the constructor so that mAdView is already set when loadAd dereferences it
        // without a null check.
        initAd();
    }

    @Override
    protected void initAd() {
        AmberAdLog.v("PubNativeBannerAdinitAd");
        // Destroys any earlier view before a new one replaces it, so a repeated initAd does not
        // leave the old view alive.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        // Only 1003 selects the medium rectangle; any other value, for example 1001 or 0, gets the
        // standard banner view.
        switch (bannerSize) {
            // medium rectangle banner
            case 1003:
                mAdView = new PNMRectAdView(mContext);
                break;
            default:
                mAdView = new PNBannerAdView(mContext);
                break;
        }


        AmberAdLog.i("PubNativeBannerAd placementId = " + placementId);
        if (activity != null) {
            AdActivityUtils.getInstance().addListener(activity, new AdActivityUtils.AdActivityListener() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroys this wrapper's view and then unregisters the listener, so the
                    // callback does not run again for later activity events.
                    PubNativeBannerAd.this.destroy();
                    AdActivityUtils.getInstance().removeListener(this);
                }
            });
        }
    }

    @Override
    protected void loadAd() {
        AmberAdLog.v("PubNativeBannerAd loadAd");
        // Stamped into the base-class field just before the request is issued.
        startRequestTime = System.currentTimeMillis();
        mAdView.load(placementId, new PNAdView.Listener() {
            @Override
            public void onAdLoaded() {
                AmberAdLog.v("PubNativeBannerAd onAdLoaded");
                // The view reaches the base class only after a successful load, never on failure.
                setAdView(mAdView);
                mAdListener.onAdLoaded(PubNativeBannerAd.this);
            }

            @Override
            public void onAdLoadFailed(Throwable error) {
                // The same message, which may be null, goes to the listener and to analytics.
                AmberAdLog.v("PubNativeBannerAd onAdLoadFailed" + error.getMessage());
                mAdListener.onError(error.getMessage());
                analyticsAdapter.sendAdError(error.getMessage());
            }

            @Override
            public void onAdImpression() {
                AmberAdLog.v("PubNativeBannerAd onAdImpression");
                mAdListener.onLoggingImpression(PubNativeBannerAd.this);
            }

            @Override
            public void onAdClick() {
                AmberAdLog.v("PubNativeBannerAd onAdClicked");
                mAdListener.onAdClicked(PubNativeBannerAd.this);
            }
        });
        mAdListener.onAdRequest(this);
    }

    @Override
    public int getPlatform() {
        // Fixed platform identifier for this network, reported together with the name below.
        return 50011;
    }

    @Override
    public String getPlatformName() {
        return "pubnative_banner";
    }


    @Override
    public void destroy() {
        // The field keeps its reference after destruction; only initAd replaces it.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

}
