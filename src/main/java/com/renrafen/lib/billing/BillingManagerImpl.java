/*
 * Wraps the Play Billing client so the app can connect to the billing service, run purchase,
 * query, consume and SKU-detail requests, and keep a local BillingDb record of which SKUs are
 * bought and which registered functions they unlock. Requests go through executeServiceRequest,
 * which runs them at once while connected or reconnects and runs them after an OK setup. Purchases
 * come from the six-hourly query on a shared handler thread and from the purchase-flow callback;
 * both are signature-checked and fed to updateFunctionState to refresh the database.
 * isFunctionSupport answers from that database, from other packages' billing providers or from
 * bound functions, after waiting for a background package scan that init starts. Registered
 * IBillingCallback objects hear of each setup, retry and purchase step under a read-write lock.
 */
package com.renrafen.lib.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.renrafen.lib.billing.callback.CallBackInfo;
import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.billing.callback.IBillingUpdateListener;
import com.renrafen.lib.billing.callback.IConsumeResponseListener;
import com.renrafen.lib.billing.callback.IPurchaseHistoryRespnseListener;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.IQueryResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.billing.function.BillingFunction;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BillingManagerImpl extends BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    /**
     * Sentinel kept in mBillingClientResponseCode until the first onBillingSetupFinished stores
     * the real response code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private BillingClient mBillingClient;
    private Context mApplicationContext;
    /**
     * One update thread shared by every instance; the static block starts it so each
     * BillingUpdateHandle gets a live looper.
     */
    private static final HandlerThread sHandlerThread = new HandlerThread("update_billing_thread");
    /**
     * Set true only by a setup that returns OK and false on disconnect; executeServiceRequest
     * reads it to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /**
     * Key passed to the signature checks on every queried purchase and every purchase from the
     * flow callback.
     */
    private String BASE_64_ENCODED_PUBLIC_KEY = "";

    /**
     * Registered functions plus the SKU ids of all of them, split by SKU type; addFunction fills
     * these under mFeatureTypeLock and getBillingTypeById searches the id lists.
     */
    private List<BillingFunction> billingFunctions = new ArrayList<>();
    private List<String> mInAPPSkuIds = new ArrayList<>();
    private List<String> mSubsSkuIds = new ArrayList<>();
    private ReadWriteLock mFeatureTypeLock = new ReentrantReadWriteLock();
    private static final int MSG_UPDATE = 1;
    /**
     * Interval between automatic purchase refreshes: six hours, or 21,600,000 ms, set in the
     * static block.
     */
    private static final long TIME;

    /**
     * Stays null until the scan thread in init finishes; queryFunctionSupported then asks each
     * listed package.
     */
    private List<String> mBillingPackages = null;
    private BillingDb mBillingDb;
    private final List<IBillingCallback> mBillingCallbacks = new ArrayList<>();
    private final List<IBillingUpdateListener> mBillingUpdateListeners = new ArrayList<>();
    /**
     * Lets onFirstQueryResponse fire only for the first finished purchase query of this instance.
     */
    private boolean isFirstQuery = true;
    private ReadWriteLock mCallbackLock = new ReentrantReadWriteLock();
    private ReadWriteLock mBillingUpdatelistenerLock = new ReentrantReadWriteLock();
    /**
     * Counted down once by the package scan thread, so isFunctionSupport can block until
     * mBillingPackages has been assigned.
     */
    private CountDownLatch mCountDownLatch;
    private boolean queryBillingPkgFinished;
    /**
     * Guards startAutoUpdate so that a repeated start does not queue a second update cycle.
     */
    private boolean mStarted = false;

    /**
     * mCurrentSkuId, mCurrentFunctionType and mPurchaseResponseListener hold the state of the
     * purchase flow in progress; initiatePurchaseFlow sets them and onPurchasesUpdated reads and
     * then clears them.
     */
    private String mCurrentSkuId;

    private String mCurrentFunctionType;

    private IPurchaseResponseListener mPurchaseResponseListener;

    /**
     * Bound to the shared thread's looper, so the periodic queryPurchases call is dispatched there
     * rather than on the caller's thread.
     */
    private final BillingUpdateHandle mUpdateHandle = new BillingUpdateHandle(sHandlerThread.getLooper());

    static {
        // Started before any instance exists, since HandlerThread.getLooper returns null for a
        // thread that was never started.
        sHandlerThread.start();
        TIME = TimeUnit.HOURS.toMillis(6);
    }

    /**
     * Keeps the application context from the first non-null context given, so later calls cannot
     * swap it, and throws if none has ever been supplied. Each call builds a new BillingClient,
     * BillingDb and one-count latch. Callbacks must be added before this call to get onBeginSetUp,
     * because that notice is sent synchronously here.
     */
    @Override
    public BillingManager init(Context context, String publicKey) {
        if (this.mApplicationContext == null && context != null) {
            if (context instanceof Application) {
                this.mApplicationContext = context;
            } else {
                this.mApplicationContext = context.getApplicationContext();
            }
        }
        if (this.mApplicationContext == null) {
            throw new RuntimeException("queryFunctionSupported 方法中context方法不可为空");
        }
        this.BASE_64_ENCODED_PUBLIC_KEY = publicKey;
        this.mBillingClient = BillingClient.newBuilder(mApplicationContext).setListener(this).build();
        this.mBillingDb = new BillingDb(mApplicationContext);
        // Created before the scan thread starts, so isFunctionSupport always has a latch to await
        // once a context is set.
        mCountDownLatch = new CountDownLatch(1);
        onBeginSetUp();

        // startAutoUpdate is called only from this runnable, so periodic updates begin only if the
        // connection opened here sets up with OK.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "startServiceConnection: ");
                startAutoUpdate();
            }
        });
        //开个子线程，查询具备商店功能的包
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mBillingPackages is assigned before the count-down, so a thread woken from await
                // sees the scanned list.
                mBillingPackages = BillingUtils.getBillingPackages(mApplicationContext);
                mCountDownLatch.countDown();
                queryBillingPkgFinished = true;
            }
        }
        ).start();
        return this;
    }

    private void destroy() {
        if (this.mBillingClient != null && this.mBillingClient.isReady()) {
            this.mBillingClient.endConnection();
            this.mBillingClient = null;
        }
    }

    /**
     * Gathers INAPP purchases and, when subscriptions are supported and the SUBS query answers OK,
     * appends those purchases into the INAPP result's own list. The combined result therefore
     * keeps the INAPP response code when it reaches onQueryPurchasesFinished. The update handler
     * calls this with a null listener.
     */
    @Override
    public void queryPurchases(final IQueryResponseListener listener) {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult purchasesResult;

                // If there are subscriptions supported, we add subscription rows as well
                purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult = mBillingClient
                            .queryPurchases(BillingClient.SkuType.SUBS);
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        purchasesResult.getPurchasesList().addAll(
                                subscriptionResult.getPurchasesList());
                    }
                }
                onQueryPurchasesFinished(purchasesResult, listener);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Sends the first MSG_UPDATE at once; the handler then re-arms itself every TIME ms.
     */
    private void startAutoUpdate() {
        if (!mStarted) {
            Log.d(TAG, "startAutoUpdate: ");

            mStarted = true;
            mUpdateHandle.startAuto();
        }
    }

    /**
     * Removes the pending MSG_UPDATE and clears mStarted so that startAutoUpdate can begin a new
     * cycle.
     */
    private void stopAutoUpdate() {
        if (mStarted) {
            Log.d(TAG, "stopAutoUpdate: ");
            mStarted = false;
            mUpdateHandle.stopAuto();
        }
    }

    /**
     * A callback already registered (by equals) is not added twice, so each one is notified once
     * per event.
     */
    @Override
    public BillingManager addProcessCallback(@NonNull IBillingCallback callback) {
        mCallbackLock.writeLock().lock();
        if (!this.mBillingCallbacks.contains(callback)) {
            this.mBillingCallbacks.add(callback);
        }
        mCallbackLock.writeLock().unlock();
        return this;
    }

    /**
     * Returns a copy taken under the read lock, so callers can iterate it while other threads add
     * callbacks.
     */
    @Override
    public List<IBillingCallback> getProcessCallback() {
        mCallbackLock.readLock().lock();
        List<IBillingCallback> list = new ArrayList<>(mBillingCallbacks);
        mCallbackLock.readLock().unlock();
        return list;
    }

    /**
     * Returns null and notifies no one if mBillingClient has been cleared. Otherwise it keeps only
     * purchases that pass BillingUtils.isValidPurchase with the public key. Those purchases
     * refresh the database before the listener and, on the first query only, the process callbacks
     * are told.
     */
    private List<Purchase> onQueryPurchasesFinished(Purchase.PurchasesResult result, IQueryResponseListener listener) {
        List<Purchase> purchases = null;
        // Have we been disposed of in the meantime? If so, then quit
        if (mBillingClient == null) {
            return purchases;
        }
        purchases = new ArrayList<>();
        if(result != null) {
            List<Purchase> queryPurchases = result.getPurchasesList();
            if (queryPurchases != null) {
                for (Purchase purchase : queryPurchases) {
                    if (BillingUtils.isValidPurchase(purchase, BASE_64_ENCODED_PUBLIC_KEY)) {
                        purchases.add(purchase);
                    }
                }
            }
        }
        updatePurchaseInfo(purchases);
        if (listener != null) {
            listener.onSkuListResponse(result.getResponseCode(), purchases);
        }

        // The flag is cleared before notifying, so a callback that starts another query
        // synchronously does not get a second first-query notice.
        if (isFirstQuery) {
            isFirstQuery = false;
            onFirstQueryResponse(result.getResponseCode(), purchases);
        }

        return purchases;
    }

    /**
     * The library's response code and details list reach the listener unchanged; if the service is
     * down the request runs only after a reconnect sets up with OK.
     */
    @Override
    public void querySkuDetailsAsync(String itemType, List<String> skuList, final ISkuDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the sku details async
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * Resolves the SKU type from the registered id lists and sends a one-element query; for
     * example, an id from some function's in-app list becomes an INAPP query. An id that no
     * function lists gets a null type, which is passed on as is.
     */
    @Override
    public void querySkuDetailsAsync(String skuId, ISkuDetailsResponseListener listener) {
        Log.d(TAG, "querySkuDetailsAsync: ");
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        String skuType = getBillingTypeById(skuId);
        querySkuDetailsAsync(skuType, skuList, listener);
    }

    /**
     * The listener is handed straight to consumeAsync, so it must also be the library's consume
     * listener type for this to compile.
     */
    @Override
    public void consumPurchases(final String purchaseToken, final IConsumeResponseListener listener) {
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchaseToken, listener);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    /**
     * As with consume, the listener goes straight to the library call, which reports the history.
     */
    @Override
    public void queryPurchaseHistoryAsync(final String skuType, final IPurchaseHistoryRespnseListener listener) {
        Runnable queryPurchaseHistoryequest = new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(skuType, listener);
            }
        };

        executeServiceRequest(queryPurchaseHistoryequest);
    }

    /**
     * Reports the result of the flow started by initiatePurchaseFlow as OK, USER_CANCELED or any
     * other code. Process callbacks are told only when mCurrentSkuId is set, and their
     * CallBackInfo carries the SKU type held in mCurrentFunctionType. On OK, only purchases whose
     * signature checks against the public key reach the listener and updatePurchaseInfo.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        CallBackInfo callBackInfo = new CallBackInfo();
        callBackInfo.setSkuId(mCurrentSkuId);
        callBackInfo.setResponseCode(responseCode);
        callBackInfo.setFunctionType(mCurrentFunctionType);

        if (responseCode == BillingClient.BillingResponse.OK) {
            Log.i(TAG, "onPurchasesUpdated() - BillingResponse.OK");
            // 判断此次购买的产品是否合法
            List<Purchase> purchaseList = new ArrayList<>();
            // A purchase whose signature fails is dropped without notice; the listener still gets
            // onSuccess, possibly with an empty list.
            for (Purchase purchase : purchases) {
                if (BillingUtils.verifyValidSignature(BASE_64_ENCODED_PUBLIC_KEY, purchase.getOriginalJson()
                        , purchase.getSignature())) {
                    purchaseList.add(purchase);
                }
            }
            if (mPurchaseResponseListener != null) {
                mPurchaseResponseListener.onSuccess(responseCode, purchaseList);
            }
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onPurchaseSuccess(callBackInfo);
            }
            updatePurchaseInfo(purchaseList);

        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if (mPurchaseResponseListener != null) {
                mPurchaseResponseListener.onUserCancel();
            }
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onUserCancel(callBackInfo);
            }

        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            if (mPurchaseResponseListener != null) {
                mPurchaseResponseListener.onUnkonwCancle();
            }
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onUnKnowCancel(callBackInfo);
            }
        }

        // Clearing the flow state means a later update that no flow started reaches neither the
        // old listener nor the process callbacks.
        mPurchaseResponseListener = null;
        mCurrentSkuId = null;
        mCurrentFunctionType = null;
    }

    //检查功能是否支持和商品是否购买
    private void updatePurchaseInfo(List<Purchase> purchases) {
        if (billingFunctions != null) {
            for (BillingFunction function : billingFunctions) {
                updateFunctionState(purchases, function);
            }
        }
    }

    /*主要做了
     *检查功能支持情况
     *商品是否已被购买
     * */
    private void updateFunctionState(List<Purchase> purchases, BillingFunction billingFunction) {
        // Writes a bought flag for every SKU of the function and a support flag for the function,
        // true when any of its SKUs appears among the purchases. Unmatched SKUs are written as
        // false, so a refresh also clears earlier entries. For example, skuIds [a, b] with one
        // purchase of b store a=false and b=true, and mark the function as supported.
        String functionType = billingFunction.getFunctionType();
        List<String> skuIds = billingFunction.getSkuIds();
        // A null list leaves the database untouched, while an empty list marks every SKU and the
        // function false.
        if (purchases == null || skuIds == null) {
            return;
        }

        boolean isFunctionSupported = false;
        for (String skuId : skuIds) {
            boolean isSkuBought = false;
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(skuId)) {
                    isSkuBought = true;
                    break;
                }
            }
            if (isSkuBought) {
                isFunctionSupported = true;
            }
            mBillingDb.setSkuBought(skuId, isSkuBought);
        }
        mBillingDb.setFunctionSupport(functionType, isFunctionSupported);
    }


    /**
     * 开始连接到应用内购
     *
     * @param executeOnSuccess 调用的runnable
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // Recreates the client if it was cleared. executeOnSuccess runs only when setup returns
        // OK. For any other code the runnable is dropped, but the code is still stored and the
        // process callbacks still get onSetUpFinished.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mApplicationContext).setListener(this).build();
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Stored after executeOnSuccess has run, so the runnable still sees the previous
                // code; isBillingCanUse compares this value with OK.
                mBillingClientResponseCode = billingResponseCode;
                onSetUpFinished(isSubscriptionSupported(), billingResponseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes here; the next executeServiceRequest call reconnects.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Runs the request at once while connected. Otherwise it tells the callbacks of the retry and
     * passes the request as the success action of a new connection, so it runs only if that setup
     * returns OK.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            onRetrySetUp();
            startServiceConnection(runnable);
        }
    }

    /**
     * False when there is no client or when the SUBSCRIPTIONS feature check returns anything but
     * OK.
     */
    @Override
    public boolean isSubscriptionSupported() {
        boolean succeeded = false;
        if (mBillingClient != null) {
            final int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            if (responseCode != BillingClient.BillingResponse.OK) {
                Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
            }
            succeeded = responseCode == BillingClient.BillingResponse.OK;
        }
        return succeeded;
    }

    /**
     * Adds the listener only if it is not already present, under the write lock.
     */
    @Override
    public void registerBillingUpdatesListener(IBillingUpdateListener listener) {
        mBillingUpdatelistenerLock.writeLock().lock();
        if (!mBillingUpdateListeners.contains(listener)) {
            mBillingUpdateListeners.add(listener);
        }
        mBillingUpdatelistenerLock.writeLock().unlock();

    }

    @Override
    public void unregisterBillingUpdatesListener(IBillingUpdateListener listener) {
        mBillingUpdatelistenerLock.writeLock().lock();
        if (mBillingUpdateListeners.contains(listener)) {
            mBillingUpdateListeners.remove(listener);
        }
        mBillingUpdatelistenerLock.writeLock().unlock();
    }


    private boolean isBillingCanUse() {
        return mBillingClientResponseCode == BillingClient.BillingResponse.OK;
    }

    /**
     * 定期自动更新各个功能支持情况
     */
    private class BillingUpdateHandle extends Handler {

        private BillingUpdateHandle(Looper looper) {
            super(looper);
        }

        public void startAuto() {
            startQuery();
        }

        public void stopAuto() {
            removeMessages(MSG_UPDATE);
        }

        void startQuery() {
            Message message = new Message();
            message.what = MSG_UPDATE;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE:
                    Log.d(TAG, "开始更新内购数据: ");
                    queryPurchases(null);
                    // Dropping any pending MSG_UPDATE before re-arming leaves at most one update
                    // queued; the next run follows TIME ms, that is six hours, after this one.
                    removeMessages(MSG_UPDATE);
                    sendEmptyMessageDelayed(MSG_UPDATE, TIME);
                    break;
            }
        }
    }

    /**
     * 通过 配置在inappSkuIds和subsSkuIds管理,获取商品ID的类型
     *
     * @param skuId 商品Id
     * @return Skutype
     */
    private String getBillingTypeById(String skuId) {
        // In-app ids are searched first, so an id listed under both types resolves to INAPP. A
        // null or empty id returns null without logging; a non-empty id found in neither list logs
        // an error and returns null.
        String billingType = null;
        if (!TextUtils.isEmpty(skuId)) {
            if (mInAPPSkuIds != null) {
                for (String inAppSkuId : mInAPPSkuIds) {
                    if (skuId.equals(inAppSkuId)) {
                        billingType = BillingClient.SkuType.INAPP;
                        return billingType;
                    }
                }
            }
            if (mSubsSkuIds != null) {
                for (String subSkuId : mSubsSkuIds) {
                    if (skuId.equals(subSkuId)) {
                        billingType = BillingClient.SkuType.SUBS;
                        return billingType;
                    }
                }
            }
            Log.e(TAG, "商品Id配置错误");
        }
        return billingType;
    }

    /**
     * Stores the listener, SKU and type for onPurchasesUpdated before launching, then sends
     * startPurchaseFlow to the callbacks with a CallBackInfo that carries only the SKU id. That
     * notice goes out after the request has been run or queued behind a reconnect.
     */
    @Override
    public void initiatePurchaseFlow(Activity activity, String skuId, IPurchaseResponseListener listener) {
        mPurchaseResponseListener = listener;
        String billingType = getBillingTypeById(skuId);
        mCurrentSkuId = skuId;
        mCurrentFunctionType = billingType;
        initiatePurchaseFlow(activity, skuId, null, billingType);
        CallBackInfo callBackInfo = new CallBackInfo();
        callBackInfo.setSkuId(skuId);
        startPurchaseFlow(callBackInfo);
    }

    /**
     * @param activity
     * @param skuId    购买商品Id
     * @param oldSkus  替代的老的商品id
     */
    public void initiatePurchaseFlow(final Activity activity, final String skuId, final String oldSkus, final String billingType) {
        // No result is returned here; it arrives through onPurchasesUpdated because this object is
        // the client's purchases listener.
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).setOldSku(oldSkus).build();
                mBillingClient.launchBillingFlow(activity, purchaseParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * 向管理器中添加一个功能
     *
     * @param featureType 功能类型
     * @return 返回manager本身
     */
    @Override

    public BillingManager addFunction(BillingFunction featureType) {
        // A function already present (by equals) is not added twice, but its in-app and
        // subscription ids are appended again on every call, so the id lists can hold repeats;
        // getBillingTypeById only needs the first match.
        mFeatureTypeLock.writeLock().lock();
        if (!billingFunctions.contains(featureType)) {
            billingFunctions.add(featureType);
        }
        //将商品ID添加进对应的list
        if (featureType.getInAppSkuIds() != null) {
            mInAPPSkuIds.addAll(featureType.getInAppSkuIds());
        }
        if (featureType.getSubsSkuIds() != null) {
            mSubsSkuIds.addAll(featureType.getSubsSkuIds());
        }
        mFeatureTypeLock.writeLock().unlock();
        return this;
    }

    /**
     * 通过功能类型判断此功能是否支持，以方便作出相应的操作
     *
     * @param functionType 功能类型
     * @return true  支持，fale 不支持
     */
    @Override
    public boolean isFunctionSupport(String functionType) {
        // Returns false before init has set a context. Otherwise it blocks until the scan thread
        // counts down, then asks queryFunctionSupported about this function and, failing that,
        // about each function bound to it, stopping at the first supported one. For example, if A
        // is bound to B and C and only C is supported, the result is true.
        if (mApplicationContext == null) {
            Log.d(TAG, "mApplicationContext为空: ");
            return false;
        }
        if (mBillingDb == null) {
            mBillingDb = new BillingDb(mApplicationContext);
        }
        if (!queryBillingPkgFinished) {
            try {
                // On interruption the trace is printed and the query goes ahead; with
                // mBillingPackages still null, queryFunctionSupported consults only the local
                // database.
                mCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        boolean isSupport = queryFunctionSupported(functionType);
        //当本模块不支持，则查询绑定模块
        if (!isSupport) {
            String[] bindFunctions = getBindFunction(functionType);
            if (bindFunctions != null) {
                for (String function : bindFunctions) {
                    isSupport = queryFunctionSupported(function);
                    if (isSupport) {
                        break;
                    }
                }
            }
        }
        return isSupport;
    }

    /**
     * 获取与此功能绑定的功能
     */
    private String[] getBindFunction(String functionType) {
        // Bound functions come from the first registered function whose type matches; null when
        // none matches.
        for (BillingFunction function : billingFunctions) {
            if (function.getFunctionType().equals(functionType)) {
                return function.getBindFunctions();
            }
        }
        return null;
    }

    /**
     * 首先查询本地数据库中是否有支持的记录，如果有则直接返回true,如果没有，则通过其他包的ContentProvider或BillingHelper查询
     *
     * @param functionType 要查询的功能
     * @return true：当前功能可用，       false：当前功能不可用
     */
    private boolean queryFunctionSupported(String functionType) {
        //先查询数据库是否有支持数据
        boolean isSupport = mBillingDb.isFunctionSpport(functionType);
        if (!isSupport) {
            String[] projection = new String[]{functionType};
            if (mBillingPackages == null) {
                return isSupport;
            }
            for (String packagename : mBillingPackages) {
                if (packagename.equals(mApplicationContext.getPackageName())) {
                    continue;
                }
                String funcitonRequestPath = "content://" + packagename + ".billing";
                Cursor cursor = mApplicationContext.getContentResolver().query(Uri.parse(funcitonRequestPath), projection, null, null, null);
                String querystatus = null;
                if (cursor != null) {
                    querystatus = "contentProvider";
                    while (cursor.moveToNext()) {
                        // With several rows the last one decides. Boolean.valueOf yields true only
                        // for the text true in any letter case, so null or other text counts as
                        // unsupported.
                        isSupport = Boolean.valueOf(cursor.getString(cursor.getColumnIndex(functionType)));
                    }
                    cursor.close();
                } else {
                    querystatus = "反射";
                    isSupport = BillingHelper.isFunctionSupported(mApplicationContext, packagename, functionType);
                }
                Log.d(TAG, packagename + "包通过: " + querystatus + "查询，结果为" + isSupport);
                if (isSupport) {
                    return isSupport;
                }
            }
        }

        return isSupport;
    }

    /**
     * 获取与此功能绑定的功能
     */
    private String[] getBindFunctions(String functionType) {
        for (BillingFunction function : billingFunctions) {
            if (function.getFunctionType().equals(functionType)) {
                return function.getBindFunctions();
            }
        }
        return null;
    }

    /**
     * 通过id查询商品是否被购买
     */
    @Override
    public boolean isSkuBought(String... skuIds) {
        // Returns false for a null or empty array, or when no database has been created yet.
        if (skuIds == null) {
            return false;
        }
        for (String skuId : skuIds) {
            if (mBillingDb != null) {
                return mBillingDb.isSkuBought(skuId);
            }
        }
        return false;
    }

    /**
     * Reads only the local database, creating it from the given context if needed; it neither
     * waits for the package scan nor asks other packages.
     */
    @Override
    protected boolean isFunctionSupport(Context context, String functionType) {
        if (mBillingDb == null) {
            mBillingDb = new BillingDb(context);
        }
        return mBillingDb.isFunctionSpport(functionType);
    }

    /**
     * Each dispatch method holds the read lock for its whole loop and skips null entries. A
     * callback must not call addProcessCallback from inside a notification, since
     * ReentrantReadWriteLock cannot give the write lock to a thread holding the read lock.
     */
    @Override
    void onBeginSetUp() {
        //通知监听器初始化开始
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onBeginSetUp();
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void onRetrySetUp() {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onRetrySetUp();
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void onPurchaseSuccess(CallBackInfo msg) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onPurchaseSuccess(msg);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void onUserCancel(CallBackInfo msg) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onUseCancel(msg);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void startPurchaseFlow(CallBackInfo callBackInfo) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.startPurchaseFlow(callBackInfo);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    void onUnKnowCancel(CallBackInfo msg) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onUnknowCancel(msg);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    /**
     * canUse carries the subscription-support check made just after setup, not the setup result
     * itself; responseCode carries that result.
     */
    @Override
    void onSetUpFinished(boolean canUse, int responseCode) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onSetUpFinished(canUse, responseCode);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    /**
     * Receives the filtered purchase list from the first completed purchase query.
     */
    @Override
    void onFirstQueryResponse(int responseCode, List<Purchase> list) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onFirstQueryResponse(responseCode, list);
            }
        }
        mCallbackLock.readLock().unlock();
    }
}
