package com.dorroto.sdk.amberadsdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;

import java.util.List;

/**
 * Links the controllers into one chain in their order and runs it: loadMethod 1 loads the head
 * (a failure loads the next), any other loadMethod loads all at once. After timeOut every step is
 * told of the timeout, and once one step has resulted all are set resulted.
 */
public class AmberBannerManagerImpl implements IAmberBannerManager {

    public interface ParallelLoadListener {
        void onResulted();
    }

    private final List<AmberBannerController> controllers;
    private final int loadMethod;
    private final long timeOut;
    @Nullable
    private final AmberBannerAdListener adListener;

    public AmberBannerManagerImpl(@NonNull final List<AmberBannerController> controllers, int loadMethod, long timeOut,
                                  @Nullable AmberBannerAdListener outerAdListener) {
        this.controllers = controllers;
        this.loadMethod = loadMethod;
        this.timeOut = timeOut;
        this.adListener = outerAdListener;
        ParallelLoadListener parallelLoadListener = new ParallelLoadListener() {
            @Override
            public void onResulted() {
                for (AmberBannerController controller : controllers) {
                    controller.setResulted();
                }
            }
        };
        for (int i = 0; i < controllers.size(); i++) {
            controllers.get(i).setParallelLoadListener(parallelLoadListener);
            if (i > 0) {
                controllers.get(i - 1).nextAdController(controllers.get(i));
            }
        }
    }

    @Override
    public void loadAd() {
        if (adListener != null) {
            adListener.onBannerAdChainBeginRun(this);
        }
        if (loadMethod == 1) {
            controllers.get(0).loadBannerAd();
        } else {
            for (AmberBannerController controller : controllers) {
                controller.loadBannerAd();
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (AmberBannerController controller : controllers) {
                    controller.setTimeOut();
                }
            }
        }, timeOut);
    }
}
