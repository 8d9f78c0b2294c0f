/*
 * Wraps an AppMonetView as one banner ad in the chain. The constructor calls initAd, which builds
 * the view, sizes it from bannerSize, keys it with placementId and registers a listener. loadAd
 * starts the view's request and reports onAdRequest to the listener it was given. The view's
 * callbacks then become onAdLoaded, onError plus an analytics error event, or onAdClicked on that
 * same listener. destroy releases the view.
 */
package com.dorroto.sdk.amberadsdk.banner.appmonet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.monet.bidder.AppMonetAdSize;
import com.monet.bidder.AppMonetErrorCode;
import com.monet.bidder.AppMonetView;

import java.lang.ref.WeakReference;

public class AppmonetBannerAd extends AmberBannerAdImpl {
    private final String TAG = AppmonetBannerAd.class.getSimpleName();

    private AppMonetView appMonetView;

    protected AppmonetBannerAd(int step,@NonNull Context mContext,@NonNull String amberAppId,@NonNull String adUnitId,
                         @NonNull String placementId,@NonNull AmberBannerAdListener adListener,int loadMethod,
                         int bannerSize, WeakReference<Context> weakActivity) {
        super(step,mContext, amberAppId, adUnitId, placementId, adListener,loadMethod,weakActivity, bannerSize);
        // initAd reads mContext, bannerSize and placementId, so it has to run after the super call
        // that receives them.
        initAd();
    }

    @Override
    public int getPlatform() {
        return 50015;
    }

    @Override
    public String getPlatformName() {
        return "appmonet_banner";
    }

    @Override
    protected void loadAd() {
        if (appMonetView != null) {
            appMonetView.loadAd();
        }
        // When this ad is built by AppmonetBannerController, the listener is that controller's
        // AdapterEventListener, which stamps the request time and sends the request analytics
        // event.
        mAdListener.onAdRequest(this);
    }

    @Override
    public void destroy() {
        if (appMonetView != null) {
            appMonetView.destroy();
        }
    }

    @Override
    protected void initAd() {
        appMonetView = new AppMonetView(mContext);
        AppMonetAdSize appMonetAdSize;
        // 1001 selects the small banner, anything else the medium rectangle
        if (bannerSize == 1001) {
            appMonetAdSize = new AppMonetAdSize(300, 50);
        } else {
            appMonetAdSize = new AppMonetAdSize(300, 250);
        }

        // The ad size has to be set before loadAd asks the view for an ad.
        appMonetView.setAdSize(appMonetAdSize);
        appMonetView.setAdUnitId(placementId);

        appMonetView.setBannerAdListener(new AppMonetView.BannerAdListener() {
            @Override
            public void onBannerLoaded(AppMonetView appMonetView) {
                // The view is handed to setAdView before onAdLoaded, because the controller then
                // places getAdView() into its container when it reports the load.
                setAdView(AppmonetBannerAd.this.appMonetView);
                AppmonetBannerAd.this.mAdListener.onAdLoaded( AppmonetBannerAd.this);
            }

            @Override
            public void onBannerFailed(AppMonetView appMonetView, AppMonetErrorCode appMonetErrorCode) {
                // The error code's text goes both to the listener and to analytics, and the
                // controller's adapter uses it to move a serial chain on to the next controller.
                AppmonetBannerAd.this.mAdListener.onError(appMonetErrorCode.toString());
                AppmonetBannerAd.this.analyticsAdapter.sendAdError(appMonetErrorCode.toString());
            }

            @Override
            public void onBannerClicked(AppMonetView appMonetView) {

                AppmonetBannerAd.this.mAdListener.onAdClicked(AppmonetBannerAd.this);
            }
        });
    }
}
