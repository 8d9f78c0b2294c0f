package com.dorroto.sdk.amberadsdk.utils;

/**
 * Analytics of one ad. Each event ends in the log through AmberAdLog; no analytics service is
 * called.
 */
public class AnalyticsAdapter {
    private final String ad;

    public AnalyticsAdapter(String platformName, int step, String adUnitId, String placementId) {
        ad = platformName + " step " + step + " unit " + adUnitId + " placement " + placementId;
    }

    public void sendAdRequest() {
        AmberAdLog.i("ad_request " + ad);
    }

    /**
     * @param delivered false when the ad has loaded, true when it is handed to the listener.
     */
    public void sendAdFill(boolean delivered) {
        AmberAdLog.i("ad_fill " + delivered + " " + ad);
    }

    public void sendAdClick() {
        AmberAdLog.i("ad_click " + ad);
    }

    public void sendAdImpression() {
        AmberAdLog.i("ad_impression " + ad);
    }

    public void sendAdError(String error) {
        AmberAdLog.i("ad_error " + ad + " " + error);
    }
}
