// Stand-in for the Smaato banner SDK (an outside ad service, not served): called members only.
// A load answers on the main looper, failed for an empty publisher or ad space, else loaded; the
// ad is a plain grey view of the ad size, and a click on it is reported.
package com.smaato.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class BannerView extends View {
    private EventListener listener;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(BannerView.this);
                }
            }
        });
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String publisherId, final String adSpaceId, int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (widthDp * density));
        setMinimumHeight((int) (heightDp * density));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(publisherId) || TextUtils.isEmpty(adSpaceId)) {
                    listener.onAdFailedToLoad(BannerView.this, "publisher or ad space is empty");
                } else {
                    listener.onAdLoaded(BannerView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface EventListener {
        void onAdLoaded(BannerView view);

        void onAdFailedToLoad(BannerView view, String error);

        void onAdClicked(BannerView view);
    }
}
