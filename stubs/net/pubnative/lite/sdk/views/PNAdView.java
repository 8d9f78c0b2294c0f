// Stand-in for the PubNative Lite SDK (an outside ad service, not served): called members only.
// A load answers on the main looper, failed for an empty zone, else loaded; the ad is a plain grey
// view of the ad size, and a click on it is reported. After destroy it answers nothing.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public abstract class PNAdView extends View {
    private Listener listener;
    private boolean destroyed;

    PNAdView(Context context, int widthDp, int heightDp) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (widthDp * density));
        setMinimumHeight((int) (heightDp * density));
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void load(final String zoneId, Listener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(zoneId)) {
                    PNAdView.this.listener.onAdLoadFailed(new Exception("zone id is empty"));
                } else {
                    PNAdView.this.listener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
