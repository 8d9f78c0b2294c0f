// Stand-in for the AppMonet SDK (an outside ad service, not served): called members only.
// A load answers on the main looper, failed for an empty ad unit, else loaded; the ad is a plain
// grey view of the ad size, and a click on it is reported.
package com.monet.bidder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AppMonetView extends View {
    private String adUnitId;
    private BannerAdListener listener;
    private boolean destroyed;

    public AppMonetView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClicked(AppMonetView.this);
                }
            }
        });
    }

    public void setAdSize(AppMonetAdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onBannerFailed(AppMonetView.this, AppMonetErrorCode.NO_FILL);
                } else {
                    listener.onBannerLoaded(AppMonetView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface BannerAdListener {
        void onBannerLoaded(AppMonetView view);

        void onBannerFailed(AppMonetView view, AppMonetErrorCode errorCode);

        void onBannerClicked(AppMonetView view);
    }
}
