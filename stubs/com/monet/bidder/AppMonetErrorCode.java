// Stand-in for the AppMonet SDK (an outside ad service, not served): called members only.
package com.monet.bidder;

public enum AppMonetErrorCode {
    /** No ad for an empty ad unit. */
    NO_FILL
}
