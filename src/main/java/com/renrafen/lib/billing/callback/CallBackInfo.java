/*
 * Mutable holder of what a purchase step reports: the SKU id, the response code and the function
 * type, each set through its setter. Unset fields stay null, or 0 for the code.
 */
package com.renrafen.lib.billing.callback;

/**
 * 购买流程回调给IBillingCallback的信息
 */
public class CallBackInfo {
    private String skuId;
    private int responseCode;
    private String functionType;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }
}
