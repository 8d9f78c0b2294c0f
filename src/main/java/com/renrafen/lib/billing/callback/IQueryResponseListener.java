/*
 * Receives a purchase query's response code and the purchases it returned.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IQueryResponseListener {
    void onSkuListResponse(int responseCode, List<Purchase> purchases);
}
