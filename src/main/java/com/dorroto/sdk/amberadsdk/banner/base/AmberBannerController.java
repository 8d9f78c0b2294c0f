/*
 * Base of a chain of banner sources. Each controller reads its ids from an extras map, is linked
 * to the next through nextAdController, and receives its ad's events through the inner
 * AdapterEventListener. With loadMethod 1 the chain runs serially: a failure loads the next
 * controller, and a success is shown at once. Otherwise a loaded ad is reported only once this
 * controller may result (step 0, multi-type, or the previous one failed) or its timeout fired, and
 * never after setResulted. Reporting means notifying the outer listener, sending fill analytics,
 * placing the view in containerView and telling parallelLoadListener.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.manager.AmberBannerManagerImpl;
import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AmberBannerController {
    protected final Context context;
    @NonNull
    protected final AdapterEventListener mAdListenerAdapter;
    protected final String appId;
    protected final String adUnitId;
    protected final String placementId;
    protected final String amberAppId;
    protected final int loadMethod;

    protected final int step;
    protected final WeakReference<Context> activityContext;
    @Nullable
    private AmberBannerAdListener mAdListener;
    /**
     * Parallel-mode state: isTimeOut and canResultNow let a stored ad be reported, isResulted
     * blocks any further report, and hasError with errorMsg keeps a failure to pass on once this
     * controller may result.
     */
    private boolean isTimeOut = false;
    private boolean isResulted = false;
    private boolean canResultNow = false;
    private boolean hasError = false;
    private boolean isMultiType = false;
    private String errorMsg = "";
    private AmberBannerController mNextAdController;
    private AmberBannerManagerImpl.ParallelLoadListener parallelLoadListener;
    private AmberBannerAdImpl amberBannerAd;

    protected ViewGroup containerView;

    protected int bannerSize;

    protected AmberBannerController(int step,@NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> mAdExtras, @Nullable AmberBannerAdListener outerAdListener, int loadMethod, ViewGroup containerView,int bannerSize) {
        // Only the application context is held strongly; the context passed in goes into
        // activityContext as a weak reference, so this controller does not keep it alive.
        this.context = context.getApplicationContext();
        this.mAdListener = outerAdListener;
        this.amberAppId = amberAppId;
        this.step = step;
        mAdListenerAdapter = new AdapterEventListener();
        // Each id is null when its key is absent, which subclasses such as
        // AppmonetBannerController check before loading.
        appId = mAdExtras.get("ad_extras_key_app_id");
        adUnitId = mAdExtras.get("ad_extras_key_unit_id");
        placementId = mAdExtras.get("ad_extras_key_placement_id");
        this.loadMethod = loadMethod;
        activityContext = new WeakReference<Context>(context);

        // A step 0 controller may report straight away; any other waits for setCanResultNow,
        // setIsMultiType or the timeout.
        if (this.step == 0) {
            canResultNow = true;
        }

        this.containerView = containerView;

        this.bannerSize = bannerSize;

    }

    public abstract void loadBannerAd();

    public AmberBannerController getNextAdController() {
        return mNextAdController;
    }

    public boolean isNextAdController(){
        return mNextAdController != null;
    }

    /**
     * Returns the argument rather than this, so calls chain down the list:
     * a.nextAdController(b).nextAdController(c) links a to b to c.
     */
    public AmberBannerController nextAdController(@NonNull AmberBannerController mNextAdController) {
        this.mNextAdController = mNextAdController;
        return mNextAdController;
    }

    /**
     * Overriding this to return false makes setTimeOut skip reporting, but only on a controller
     * with no next controller.
     */
    protected boolean isNeedHandleTimeOut() {
        return true;
    }

    /**
     * An ad that loaded but was held back is reported now unless a result was already given; if no
     * ad has arrived yet, the flag lets a later onAdLoaded report directly.
     */
    public void setTimeOut() {
        isTimeOut = true;
            if((isNextAdController() || isNeedHandleTimeOut()) && (!isResulted) && (amberBannerAd != null)) {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(amberBannerAd);
                }
                if (!isMultiType) {
                    amberBannerAd.analyticsAdapter.sendAdFill(true);
                }
                if(containerView != null) {
                    containerView.removeAllViewsInLayout();
                    containerView.addView(amberBannerAd.getAdView());
                }
                if (parallelLoadListener != null) {
                    parallelLoadListener.onResulted();
                }
            }
    }

    /**
     * The previous controller calls this after it fails. For example, A fails, B failed earlier
     * and C holds an ad: A's onError calls B.setCanResultNow, which reports nothing, sees hasError
     * and calls C.setCanResultNow, which reports C's ad. At the end of the chain, the stored
     * errorMsg goes to the outer listener.
     */
    private void setCanResultNow() {
        canResultNow = true;

        if(!isResulted && amberBannerAd != null) {
            if (mAdListener != null) {
                mAdListener.onAdLoaded(amberBannerAd);
            }
            if (!isMultiType) {
                amberBannerAd.analyticsAdapter.sendAdFill(true);
            }
            if(containerView != null) {
                containerView.removeAllViewsInLayout();
                containerView.addView(amberBannerAd.getAdView());
            }
            if (parallelLoadListener != null) {
                parallelLoadListener.onResulted();
            }

        }

        if (hasError) {
            if (isNextAdController()) {
                getNextAdController().setCanResultNow();
            } else {
                if (mAdListener != null) {
                    mAdListener.onError(errorMsg);
                }
            }
        }


    }

    /**
     * A multi-type controller may report at once and skips sendAdFill(true) when it does.
     */
    public void setIsMultiType() {
        canResultNow = true;
        isMultiType = true;
    }

    /**
     * After this call, parallel mode still stores a loaded ad but never reports it.
     */
    public void setResulted() {
        isResulted = true;
    }

    public void setParallelLoadListener(AmberBannerManagerImpl.ParallelLoadListener parallelLoadListener) {
        this.parallelLoadListener = parallelLoadListener;
    }

    public class AdapterEventListener implements AmberBannerAdListener {

        protected AdapterEventListener() {
        }

        @Override
        public void onBannerAdChainBeginRun(IAmberBannerManager impl) {

        }

        @Override
        public void onError(String amberAdError) {
            // The error is recorded first so that a later setCanResultNow can still forward it
            // down the chain.
            hasError = true;
            errorMsg = amberAdError;
            // load method 1: serial chain, fall through to the next controller
            if (loadMethod == 1) {
                if (isNextAdController()) {
                    mNextAdController.loadBannerAd();
                } else {
                    if (mAdListener != null) {
                        mAdListener.onError(amberAdError);
                    }
                }
            } else {
                // In parallel mode an error is acted on only when this controller may result;
                // otherwise it waits for setCanResultNow.
                if (canResultNow) {
                    if (isNextAdController()) {
                        getNextAdController().setCanResultNow();
                    } else {
                        if (mAdListener != null) {
                            mAdListener.onError(amberAdError);
                        }
                    }
                }
            }

        }

        @Override
        public void onAdLoaded(AmberBannerAd ad) {
            // The cast expects ads delivered here to be AmberBannerAdImpl instances, as
            // AppmonetBannerAd is.
            AmberBannerAdImpl impl = (AmberBannerAdImpl) ad;
            // sendAdFill(false) goes out for every load, and sendAdFill(true) only when the ad is
            // reported by a controller that is not multi-type.
            impl.analyticsAdapter.sendAdFill(false);

            // In serial mode the ad is shown immediately, without checking isResulted or telling
            // parallelLoadListener.
            if (loadMethod == 1) {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded(ad);
                }

                if (!isMultiType) {
                    impl.analyticsAdapter.sendAdFill(true);
                }

                if (containerView != null) {
                    // removeAllViewsInLayout drops the previous banner without requesting a layout
                    // pass, and addView then requests one.
                    containerView.removeAllViewsInLayout();
                    containerView.addView(ad.getAdView());
                }
            } else {
                // The ad is kept even when it is not reported yet, so that setTimeOut or
                // setCanResultNow can show it later.
                amberBannerAd = impl;

                if (!isResulted) {
                    if ((isTimeOut || canResultNow)) {
                        if (mAdListener != null) {
                            mAdListener.onAdLoaded(ad);
                        }

                        if (!isMultiType) {
                            impl.analyticsAdapter.sendAdFill(true);
                        }

                        if (containerView != null) {
                            containerView.removeAllViewsInLayout();
                            containerView.addView(ad.getAdView());
                        }

                        if (parallelLoadListener != null) {
                            parallelLoadListener.onResulted();
                        }
                    }
                }
            }


        }

        @Override
        public void onAdClicked(AmberBannerAd ad) {
            if (mAdListener != null) {
                mAdListener.onAdClicked(ad);
            }

            ((AmberBannerAdImpl) ad).analyticsAdapter.sendAdClick();
        }


        @Override
        public void onLoggingImpression(AmberBannerAd ad) {
            if (mAdListener != null) {
                mAdListener.onLoggingImpression(ad);
            }
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendAdImpression();
        }

        @Override
        public void onAdRequest(AmberBannerAd ad) {
            // The request time is stamped on the ad before the request analytics event is sent.
            ad.startRequestTime = System.currentTimeMillis();
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendAdRequest();
            if (mAdListener != null) {
                mAdListener.onAdRequest(ad);
            }
        }

        @Override
        public void onAdClose(AmberBannerAd ad) {
            if (mAdListener != null) {
                mAdListener.onAdClose(ad);
            }
        }
    }

}
