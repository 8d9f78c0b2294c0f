/*
 * Events of one banner chain and its ads; AmberBannerManagerImpl calls onBannerAdChainBeginRun
 * with itself before any controller loads.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

public interface AmberBannerAdListener {
    void onBannerAdChainBeginRun(IAmberBannerManager impl);

    void onError(String amberAdError);

    void onAdLoaded(AmberBannerAd ad);

    void onAdClicked(AmberBannerAd ad);

    void onLoggingImpression(AmberBannerAd ad);

    void onAdRequest(AmberBannerAd ad);

    void onAdClose(AmberBannerAd ad);
}
