/*
 * Declares the in-app billing API as an abstract singleton whose one instance is a
 * BillingManagerImpl. Public methods cover setup, product and purchase queries, consumption, the
 * purchase flow and function checks. init, addFunction and addProcessCallback return the manager
 * so calls can be chained, as AmberBillingManager chains addFunction before init. The
 * package-private on... and startPurchaseFlow methods run parallel to the methods of
 * IBillingCallback, which callers register through addProcessCallback.
 */
package com.renrafen.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.renrafen.lib.billing.callback.CallBackInfo;
import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.billing.callback.IBillingUpdateListener;
import com.renrafen.lib.billing.callback.IConsumeResponseListener;
import com.renrafen.lib.billing.callback.IPurchaseHistoryRespnseListener;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.IQueryResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.billing.function.BillingFunction;

import java.util.List;

/**
 * 内购管理，单例，由BillingManagerImpl实现
 */
public abstract class BillingManager {
    private static BillingManager sInstance;

    /**
     * synchronized keeps two threads from each creating an instance on the first call; every later
     * call returns the same object.
     */
    public static synchronized BillingManager getInstance() {
        if (sInstance == null) {
            sInstance = new BillingManagerImpl();
        }
        return sInstance;
    }

    public abstract BillingManager init(Context context, String publicKey);

    public abstract void queryPurchases(IQueryResponseListener listener);

    public abstract BillingManager addProcessCallback(@NonNull IBillingCallback callback);

    public abstract List<IBillingCallback> getProcessCallback();

    public abstract void querySkuDetailsAsync(String itemType, List<String> skuList, ISkuDetailsResponseListener listener);

    public abstract void querySkuDetailsAsync(String skuId, ISkuDetailsResponseListener listener);

    public abstract void consumPurchases(String purchaseToken, IConsumeResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(String skuType, IPurchaseHistoryRespnseListener listener);

    public abstract boolean isSubscriptionSupported();

    public abstract void registerBillingUpdatesListener(IBillingUpdateListener listener);

    public abstract void unregisterBillingUpdatesListener(IBillingUpdateListener listener);

    public abstract void initiatePurchaseFlow(Activity activity, String skuId, IPurchaseResponseListener listener);

    public abstract BillingManager addFunction(BillingFunction featureType);

    /**
     * The single-argument form is the in-process check. The protected two-argument form below is
     * the one BillingHelper finds by name and parameter types through reflection from another
     * package, so its signature must not change.
     */
    public abstract boolean isFunctionSupport(String functionType);

    public abstract boolean isSkuBought(String... skuIds);

    /**
     * 只查本地数据库，BillingHelper通过反射从其他包调用
     */
    protected abstract boolean isFunctionSupport(Context context, String functionType);

    abstract void onBeginSetUp();

    abstract void onRetrySetUp();

    abstract void onPurchaseSuccess(CallBackInfo msg);

    abstract void onUserCancel(CallBackInfo msg);

    abstract void startPurchaseFlow(CallBackInfo callBackInfo);

    abstract void onUnKnowCancel(CallBackInfo msg);

    abstract void onSetUpFinished(boolean canUse, int responseCode);

    abstract void onFirstQueryResponse(int responseCode, List<Purchase> list);
}
