/*
 * Wraps a Smaato BannerView. The constructor creates the view and attaches its event listener,
 * loadAd starts the request and reports it, and the view's events come back to the listener as
 * loaded, failed or clicked calls.
 */
package com.dorroto.sdk.amberadsdk.banner.smaato;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.smaato.sdk.banner.BannerView;

import java.lang.ref.WeakReference;

/**
 * Banner ad backed by a Smaato BannerView, loaded with appId as the publisher and placementId as
 * the ad space. bannerSize 1003 selects the medium rectangle, anything else the small banner.
 */
public class SmattoBannerAd extends AmberBannerAdImpl {

    private final String appId;
    private BannerView bannerView;

    protected SmattoBannerAd(int step, @NonNull Context context, @NonNull String amberAppId, String adUnitId,
                             @NonNull String placementId, @NonNull AmberBannerAdListener adListener, int loadMethod,
                             int bannerSize, WeakReference<Context> activityContext, String appId) {
        super(step, context, amberAppId, adUnitId, placementId, adListener, loadMethod, activityContext, bannerSize);
        this.appId = appId;
        // initAd runs in the constructor, so bannerView exists before loadAd or destroy can be
        // called.
        initAd();
    }

    @Override
    public int getPlatform() {
        return 50016;
    }

    @Override
    public String getPlatformName() {
        return "smaato_banner";
    }

    @Override
    protected void initAd() {
        bannerView = new BannerView(mContext);
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(BannerView view) {
                // The view is stored before the listener hears of the load, so getAdView already
                // returns it inside onAdLoaded.
                setAdView(bannerView);
                mAdListener.onAdLoaded(SmattoBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(BannerView view, String error) {
                AmberAdLog.v("SmattoBannerAd onAdFailedToLoad " + error);
                // The network's error text is passed on unchanged and is also logged to analytics.
                mAdListener.onError(error);
                analyticsAdapter.sendAdError(error);
            }

            @Override
            public void onAdClicked(BannerView view) {
                mAdListener.onAdClicked(SmattoBannerAd.this);
            }
        });
    }

    @Override
    protected void loadAd() {
        // Example: bannerSize 1003 requests a 300 by 250 ad; any other value, such as 0, requests
        // 320 by 50.
        if (bannerSize == 1003) {
            bannerView.loadAd(appId, placementId, 300, 250);
        } else {
            bannerView.loadAd(appId, placementId, 320, 50);
        }
        // Reported once the request is started, not when it completes.
        mAdListener.onAdRequest(this);
    }

    @Override
    public void destroy() {
        bannerView.destroy();
    }
}
