/*
 * Holds the context, placement, listener and an AnalyticsAdapter labelled with platform name,
 * step, unit and placement for one network's interstitial; subclasses implement loading, showing,
 * the loaded check and teardown.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.utils.AnalyticsAdapter;

import java.lang.ref.WeakReference;

/**
 * Base of the interstitials of one network. A subclass reports to mAdListener, which is the
 * control's adapter; the loaded ad is shown by showAd once isAdLoad.
 */
public abstract class AmberInterstitialAdImpl {
    protected final Context context;
    protected final String placementId;
    protected final AmberInterstitialAdListener mAdListener;
    /**
     * Read by AmberInterstitialControl's adapter, in the same package, to log the request, fill,
     * impression and click of this ad.
     */
    protected final AnalyticsAdapter analyticsAdapter;

    protected AmberInterstitialAdImpl(int step, @NonNull Context context, @NonNull String amberAppId, String adUnitId,
                                      @NonNull String placementId, @NonNull AmberInterstitialAdListener adListener,
                                      int loadMethod, WeakReference<Context> activityContext) {
        this.context = context;
        this.placementId = placementId;
        this.mAdListener = adListener;
        // getPlatformName is called before the subclass constructor body runs, so it must not rely
        // on subclass fields.
        analyticsAdapter = new AnalyticsAdapter(getPlatformName(), step, adUnitId, placementId);
    }

    protected abstract void initAd();

    protected abstract void loadAd();

    public abstract void showAd();

    public abstract void destroy();

    public abstract boolean isAdLoad();

    public abstract int getPlatform();

    public abstract String getPlatformName();
}
