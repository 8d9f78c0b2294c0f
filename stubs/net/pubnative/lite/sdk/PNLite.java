// Stand-in for the PubNative Lite SDK (an outside ad service, not served): called members only.
package net.pubnative.lite.sdk;

import android.app.Application;

public class PNLite {

    /** The stand-in serves no ads from a service, so there is nothing to set up. */
    public static void initialize(String appToken, Application application) {
    }
}
