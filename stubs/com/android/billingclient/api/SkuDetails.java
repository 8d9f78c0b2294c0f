// Stand-in for Google Play Billing 1.x SkuDetails (see BillingClient): a sku's JSON details.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mSku;
    private final String mType;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        mSku = json.optString("productId");
        mType = json.optString("type");
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }
}
