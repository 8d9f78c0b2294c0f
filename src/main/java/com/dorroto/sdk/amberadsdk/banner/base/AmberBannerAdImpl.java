/*
 * Holds what every network's banner needs: the context, placement, size, the listener that events
 * go to, and an AnalyticsAdapter labelled with the subclass's platform name, step, unit and
 * placement. Subclasses set the loaded view through setAdView and implement creation, loading and
 * teardown.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dorroto.sdk.amberadsdk.utils.AnalyticsAdapter;

import java.lang.ref.WeakReference;

/**
 * Base of the banners of one network. A subclass builds its view in initAd, starts the request in
 * loadAd and reports to mAdListener, which is the controller's adapter.
 */
public abstract class AmberBannerAdImpl extends AmberBannerAd {
    protected final Context mContext;
    protected final String placementId;
    protected final int bannerSize;
    protected final AmberBannerAdListener mAdListener;
    protected final AnalyticsAdapter analyticsAdapter;

    protected AmberBannerAdImpl(int step, @NonNull Context context, @NonNull String amberAppId, String adUnitId,
                                @NonNull String placementId, @NonNull AmberBannerAdListener adListener, int loadMethod,
                                WeakReference<Context> activityContext, int bannerSize) {
        this.mContext = context;
        this.placementId = placementId;
        this.bannerSize = bannerSize;
        this.mAdListener = adListener;
        // getPlatformName runs here, before the subclass constructor body, so its result must not
        // depend on subclass fields.
        analyticsAdapter = new AnalyticsAdapter(getPlatformName(), step, adUnitId, placementId);
    }

    /**
     * Sets the view that getAdView returns; a subclass calls it before it reports the load.
     */
    protected void setAdView(View view) {
        adView = view;
    }

    public abstract int getPlatform();

    public abstract String getPlatformName();

    protected abstract void initAd();

    protected abstract void loadAd();

    public abstract void destroy();
}
