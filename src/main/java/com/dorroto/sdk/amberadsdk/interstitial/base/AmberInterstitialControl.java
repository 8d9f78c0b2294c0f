/*
 * Holds the ids, step, load method and contexts a network's interstitial needs, plus an adapter
 * for the ad to report to. Each event the adapter receives is logged to that ad's AnalyticsAdapter
 * where one applies, then passed to the outer listener if one was given.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Loads the interstitial of one network. The ids are read from the ad extras as
 * AmberBannerController reads them; mAdListenerAdapter sends the analytics and forwards every event
 * to the outer listener.
 */
public abstract class AmberInterstitialControl {
    protected final Context context;
    @NonNull
    protected final AdapterEventListener mAdListenerAdapter;
    protected final String adUnitId;
    protected final String placementId;
    protected final String amberAppId;
    protected final int loadMethod;
    protected final int step;
    protected final WeakReference<Context> activityContext;
    @Nullable
    private final AmberInterstitialAdListener mAdListener;

    protected AmberInterstitialControl(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> mAdExtras, @Nullable AmberInterstitialAdListener outerAdListener, int loadMethod) {
        // Only the application context is kept strongly; the given context is held through a weak
        // reference in activityContext, so the control does not keep it alive.
        this.context = context.getApplicationContext();
        this.mAdListener = outerAdListener;
        this.amberAppId = amberAppId;
        this.step = step;
        mAdListenerAdapter = new AdapterEventListener();
        // A key missing from the extras leaves the id null.
        adUnitId = mAdExtras.get("ad_extras_key_unit_id");
        placementId = mAdExtras.get("ad_extras_key_placement_id");
        this.loadMethod = loadMethod;
        activityContext = new WeakReference<Context>(context);
    }

    public abstract void loadInterstitialAd();

    public class AdapterEventListener implements AmberInterstitialAdListener {

        protected AdapterEventListener() {
        }

        @Override
        public void onAdLoaded(AmberInterstitialAdImpl ad) {
            // Fill is logged with true before the outer listener is called, whether or not one
            // exists.
            ad.analyticsAdapter.sendAdFill(true);
            if (mAdListener != null) {
                mAdListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onError(String amberAdError) {
            // An error comes with no ad, so nothing is logged here.
            if (mAdListener != null) {
                mAdListener.onError(amberAdError);
            }
        }

        @Override
        public void onLoggingImpression(AmberInterstitialAdImpl ad) {
            ad.analyticsAdapter.sendAdImpression();
            if (mAdListener != null) {
                mAdListener.onLoggingImpression(ad);
            }
        }

        @Override
        public void onAdClicked(AmberInterstitialAdImpl ad) {
            ad.analyticsAdapter.sendAdClick();
            if (mAdListener != null) {
                mAdListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClose(AmberInterstitialAdImpl ad) {
            // Close is forwarded without an analytics event.
            if (mAdListener != null) {
                mAdListener.onAdClose(ad);
            }
        }

        @Override
        public void onAdRequest(AmberInterstitialAdImpl ad) {
            // Every event except error and close is logged to analytics even when mAdListener is
            // null.
            ad.analyticsAdapter.sendAdRequest();
            if (mAdListener != null) {
                mAdListener.onAdRequest(ad);
            }
        }
    }
}
