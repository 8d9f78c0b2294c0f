/*
 * Result of one purchase flow: success with the response code and purchases, a user cancel, or any
 * other cancel.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 一次购买流程的结果
 */
public interface IPurchaseResponseListener {
    void onSuccess(int responseCode, List<Purchase> purchases);

    void onUserCancel();

    void onUnkonwCancle();
}
