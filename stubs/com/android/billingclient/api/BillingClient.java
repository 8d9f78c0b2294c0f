// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing), which Maven does not serve.
// It holds no store: it connects, supports subscriptions and answers unpaid (no purchases; a purchase
// flow ends with USER_CANCELED). Only a test's own call (the static test-facing methods below, which no
// main code calls) may give it purchases, sku details or other response codes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static int sSetupResponseCode;
    private static int sFlowResponseCode;
    private static Purchase sFlowPurchase;
    private static final List<Purchase> sPurchases = new ArrayList<>();
    private static final List<String> sPurchaseTypes = new ArrayList<>();
    private static final List<SkuDetails> sSkuDetails = new ArrayList<>();

    static {
        reset();
    }

    /** Test-facing: back to unpaid, connecting with OK. */
    public static synchronized void reset() {
        sSetupResponseCode = BillingResponse.OK;
        sFlowResponseCode = BillingResponse.USER_CANCELED;
        sFlowPurchase = null;
        sPurchases.clear();
        sPurchaseTypes.clear();
        sSkuDetails.clear();
    }

    /** Test-facing: the code that following connections finish with. */
    public static synchronized void setSetupResponseCode(int responseCode) {
        sSetupResponseCode = responseCode;
    }

    /** Test-facing: how following purchase flows end (the purchase is given on OK). */
    public static synchronized void setPurchaseFlowResult(int responseCode, Purchase purchase) {
        sFlowResponseCode = responseCode;
        sFlowPurchase = purchase;
    }

    /** Test-facing: an owned purchase of the given sku type. */
    public static synchronized void addPurchase(String skuType, Purchase purchase) {
        sPurchases.add(purchase);
        sPurchaseTypes.add(skuType);
    }

    /** Test-facing: details of a sku the store sells. */
    public static synchronized void addSkuDetails(SkuDetails skuDetails) {
        sSkuDetails.add(skuDetails);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(BillingClientStateListener listener) {
        int responseCode;
        synchronized (BillingClient.class) {
            responseCode = sSetupResponseCode;
        }
        mReady = responseCode == BillingResponse.OK;
        listener.onBillingSetupFinished(responseCode);
    }

    public void endConnection() {
        mReady = false;
    }

    public int isFeatureSupported(String feature) {
        if (!mReady) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.ERROR;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, purchasesOf(skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(BillingResponse.OK, purchasesOf(skuType));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> result = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : sSkuDetails) {
                if (details.getType().equals(params.mType) && params.mSkus.contains(details.getSku())) {
                    result.add(details);
                }
            }
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, result);
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        int responseCode = BillingResponse.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (int i = 0; i < sPurchases.size(); i++) {
                if (sPurchases.get(i).mToken.equals(purchaseToken)) {
                    sPurchases.remove(i);
                    sPurchaseTypes.remove(i);
                    responseCode = BillingResponse.OK;
                    break;
                }
            }
        }
        listener.onConsumeResponse(responseCode, purchaseToken);
    }

    /** The store's screen answers later, on the main thread, through the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int responseCode;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            responseCode = sFlowResponseCode;
            if (responseCode == BillingResponse.OK) {
                addPurchase(params.mType, sFlowPurchase);
                purchases = Collections.singletonList(sFlowPurchase);
            } else {
                purchases = null;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(responseCode, purchases);
            }
        });
        return BillingResponse.OK;
    }

    private static synchronized List<Purchase> purchasesOf(String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (int i = 0; i < sPurchases.size(); i++) {
            if (sPurchaseTypes.get(i).equals(skuType)) {
                result.add(sPurchases.get(i));
            }
        }
        return result;
    }
}
