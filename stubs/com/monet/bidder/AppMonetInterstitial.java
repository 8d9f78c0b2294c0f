// Stand-in for the AppMonet SDK (an outside ad service, not served): called members only.
// A load answers on the main looper, failed for an empty ad unit, else loaded and ready; show
// reports the ad shown once and uses it up. It has no screen of its own.
package com.monet.bidder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppMonetInterstitial {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public AppMonetInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onInterstitialFailed(AppMonetInterstitial.this, AppMonetErrorCode.NO_FILL);
                } else {
                    ready = true;
                    listener.onInterstitialLoaded(AppMonetInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialShown(AppMonetInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(AppMonetInterstitial interstitial);

        void onInterstitialFailed(AppMonetInterstitial interstitial, AppMonetErrorCode errorCode);

        void onInterstitialShown(AppMonetInterstitial interstitial);

        void onInterstitialClicked(AppMonetInterstitial interstitial);

        void onInterstitialDismissed(AppMonetInterstitial interstitial);
    }
}
