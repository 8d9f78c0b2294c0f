// Stand-in for the AppMonet SDK (an outside ad service, not served): called members only.
package com.monet.bidder;

import android.content.Context;

public class AppMonet {

    /** The stand-in serves no ads from a service, so there is nothing to set up. */
    public static void init(Context context, AppMonetConfiguration configuration) {
    }
}
