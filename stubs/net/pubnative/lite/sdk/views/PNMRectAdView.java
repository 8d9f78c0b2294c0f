// Stand-in for the PubNative Lite SDK (an outside ad service, not served): the 300x250 rectangle.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class PNMRectAdView extends PNAdView {

    public PNMRectAdView(Context context) {
        super(context, 300, 250);
    }
}
