/*
 * Events of one interstitial; AmberInterstitialControl's adapter implements it and forwards each
 * event to an optional outer listener.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

public interface AmberInterstitialAdListener {
    void onAdLoaded(AmberInterstitialAdImpl ad);

    void onError(String amberAdError);

    void onLoggingImpression(AmberInterstitialAdImpl ad);

    void onAdClicked(AmberInterstitialAdImpl ad);

    void onAdClose(AmberInterstitialAdImpl ad);

    void onAdRequest(AmberInterstitialAdImpl ad);
}
