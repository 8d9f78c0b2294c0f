/*
 * Library-owned name for the billing client's PurchaseHistoryResponseListener, adding no methods.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

public interface IPurchaseHistoryRespnseListener extends PurchaseHistoryResponseListener {
}
