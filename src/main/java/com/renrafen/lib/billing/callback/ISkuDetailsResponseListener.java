/*
 * Receives a SKU details query's response code and the list of details.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface ISkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
