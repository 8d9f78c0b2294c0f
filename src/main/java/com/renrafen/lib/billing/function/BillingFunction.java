/*
 * Value object for one purchasable function: its type, the in-app and subscription SKU ids tied to
 * it, and its bound function types. The lists and array are stored as given, not copied.
 */
package com.renrafen.lib.billing.function;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个内购功能：功能类型，开通它的内购和订阅商品Id，以及与它绑定（同样可开通它）的功能
 */
public class BillingFunction {
    private final String functionType;
    private final List<String> inAppSkuIds;
    private final List<String> subsSkuIds;
    private final String[] bindFunctions;

    public BillingFunction(String functionType, List<String> inAppSkuIds, List<String> subsSkuIds,
                           String... bindFunctions) {
        this.functionType = functionType;
        this.inAppSkuIds = inAppSkuIds;
        this.subsSkuIds = subsSkuIds;
        // Called with no bind functions, this is an empty array.
        this.bindFunctions = bindFunctions;
    }

    public String getFunctionType() {
        return functionType;
    }

    public List<String> getSkuIds() {
        // Builds a new list on each call, in-app ids first and then subscription ids; a null list
        // adds nothing. For example, in-app [a] with subs null gives [a], and both null give an
        // empty list.
        List<String> skuIds = new ArrayList<>();
        if (inAppSkuIds != null) {
            skuIds.addAll(inAppSkuIds);
        }
        if (subsSkuIds != null) {
            skuIds.addAll(subsSkuIds);
        }
        return skuIds;
    }

    public List<String> getInAppSkuIds() {
        return inAppSkuIds;
    }

    public List<String> getSubsSkuIds() {
        return subsSkuIds;
    }

    public String[] getBindFunctions() {
        return bindFunctions;
    }
}
