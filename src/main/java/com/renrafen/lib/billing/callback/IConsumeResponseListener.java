/*
 * Library-owned name for the billing client's ConsumeResponseListener, adding no methods.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.ConsumeResponseListener;

public interface IConsumeResponseListener extends ConsumeResponseListener {
}
