package com.dorroto.sdk.amberadsdk.banner.base;

import android.view.View;

/**
 * A banner as the outer listener sees it: its view, once loaded, and when it was requested.
 */
public abstract class AmberBannerAd {
    public long startRequestTime;
    View adView;

    public View getAdView() {
        return adView;
    }
}
