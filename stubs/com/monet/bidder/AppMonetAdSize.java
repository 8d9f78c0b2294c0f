// Stand-in for the AppMonet SDK (an outside ad service, not served): called members only.
package com.monet.bidder;

public class AppMonetAdSize {
    final int width;
    final int height;

    public AppMonetAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
