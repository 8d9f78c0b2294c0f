/*
 * Listener for the billing stages. These are setup starting, retried and finished, the first
 * purchase query, the purchase flow starting, and a purchase that succeeds or is cancelled by the
 * user or otherwise.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 内购各流程的回调
 */
public interface IBillingCallback {
    void onBeginSetUp();

    void onRetrySetUp();

    void onPurchaseSuccess(CallBackInfo msg);

    void onUseCancel(CallBackInfo msg);

    void startPurchaseFlow(CallBackInfo msg);

    void onUnknowCancel(CallBackInfo msg);

    void onSetUpFinished(boolean canUse, int responseCode);

    void onFirstQueryResponse(int responseCode, List<Purchase> purchases);
}
