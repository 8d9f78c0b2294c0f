package com.renrafen.lib.widget.billing;

import android.app.Activity;
import android.content.Context;

import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.function.BillingFunction;

import java.util.Collections;

/**
 * 小部件的内购入口：pro功能（订阅）是否已开通，是否支持订阅
 */
public class AmberBillingManager {
    private static final String FUNCTION_PRO = "pro";
    private static final String SKU_PRO_SUBS = "pro_subs";
    // The app's Google Play public key (base64) belongs here; none is made, so no purchase verifies.
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    private static AmberBillingManager sInstance;
    private final BillingManager mBillingManager;

    private AmberBillingManager(Context context) {
        mBillingManager = BillingManager.getInstance()
                .addFunction(new BillingFunction(FUNCTION_PRO, null, Collections.singletonList(SKU_PRO_SUBS)))
                .init(context, BASE_64_ENCODED_PUBLIC_KEY);
    }

    public static synchronized AmberBillingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AmberBillingManager(context);
        }
        return sInstance;
    }

    public boolean areSubscriptionsSupported() {
        return mBillingManager.isSubscriptionSupported();
    }

    public boolean isPro() {
        return mBillingManager.isFunctionSupport(FUNCTION_PRO);
    }

    /**
     * Starts the purchase flow of the pro subscription; the result reaches the billing callbacks.
     */
    public void purchasePro(Activity activity) {
        mBillingManager.initiatePurchaseFlow(activity, SKU_PRO_SUBS, null);
    }
}
