/*
 * Tests BillingManager's setup, purchase signature checks, purchase flows and the routing of each
 * answer, together with BillingHelper and AmberBillingManager. BillingClient is given purchases,
 * SKU details and response codes through its static methods. Before each test, BillingClient's
 * static state and both managers' sInstance singletons are cleared, and a new RSA key pair is
 * made. The public key goes to init() and purchases are signed with SHA1withRSA, so only purchases
 * signed by the matching private key verify. Setup callbacks go to recorder and per-call answers
 * to Answers, both appending to one events list whose order the tests assert.
 */
package com.renrafen.lib.billing;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.renrafen.lib.billing.callback.CallBackInfo;
import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.billing.callback.IConsumeResponseListener;
import com.renrafen.lib.billing.callback.IPurchaseHistoryRespnseListener;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.IQueryResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.billing.function.BillingFunction;
import com.renrafen.lib.widget.billing.AmberBillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * The application context handed to init, AmberBillingManager and BillingHelper.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Private half of this test's key pair; purchases signed with it verify against key.
     */
    private PrivateKey signer;
    /**
     * The public key as Base64 of its X.509 encoding, the form init() receives.
     */
    private String key;

    /**
     * getFunctionType prints as "inapp" or "subs", which tells which SKU list matched.
     */
    private final IBillingCallback recorder = new IBillingCallback() {
        public void onBeginSetUp() { events.add("begin"); }
        public void onRetrySetUp() { events.add("retry"); }
        public void onPurchaseSuccess(CallBackInfo i) { events.add("success " + i.getSkuId() + " " + i.getFunctionType()); }
        public void onUseCancel(CallBackInfo i) { events.add("cancel " + i.getSkuId() + " " + i.getFunctionType()); }
        public void startPurchaseFlow(CallBackInfo i) { events.add("start " + i.getSkuId()); }
        public void onUnknowCancel(CallBackInfo i) { events.add("unknown " + i.getResponseCode()); }
        public void onSetUpFinished(boolean canUse, int code) { events.add("setup " + canUse + " " + code); }
        public void onFirstQueryResponse(int code, List<Purchase> p) { events.add("first " + code + " " + p.size()); }
    };

    /** Records every listener's answer as one line. */
    private final class Answers implements IQueryResponseListener, ISkuDetailsResponseListener,
            IConsumeResponseListener, IPurchaseHistoryRespnseListener, IPurchaseResponseListener {
        /**
         * Each line lists the SKUs in the answer, so an unverified purchase shows as a missing SKU
         * rather than a missing line.
         */
        public void onSkuListResponse(int code, List<Purchase> p) { events.add("query " + code + skus(p)); }
        public void onSkuDetailsResponse(int code, List<SkuDetails> d) {
            String s = "details " + code;
            for (SkuDetails x : d) s += " " + x.getSku();
            events.add(s);
        }
        public void onConsumeResponse(int code, String token) { events.add("consume " + code); }
        public void onPurchaseHistoryResponse(int code, List<Purchase> p) { events.add("history " + code + skus(p)); }
        public void onSuccess(int code, List<Purchase> p) { events.add("ok " + code + skus(p)); }
        public void onUserCancel() { events.add("userCancel"); }
        public void onUnkonwCancle() { events.add("unknownCancel"); }
    }

    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        // BillingClient keeps its purchases and response codes in static state, which would
        // otherwise carry over from the previous test.
        BillingClient.reset();
        // Without clearing sInstance, getInstance would return a manager already initialised with
        // another test's key and functions.
        for (Class<?> c : new Class<?>[]{BillingManager.class, AmberBillingManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        KeyPair pair = keyPair();
        signer = pair.getPrivate();
        key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps generation quick; the manager only needs a key that matches the
        // signatures.
        g.initialize(1024);
        return g.generateKeyPair();
    }

    private static String skus(List<Purchase> p) {
        String s = "";
        for (Purchase x : p) s += " " + x.getSku();
        return s;
    }

    /**
     * The token is "t-" plus the SKU, so purchase("pro_life", signer) has token "t-pro_life", the
     * one consumed later; signing with any other key gives a purchase that fails verification.
     */
    private static Purchase purchase(String sku, PrivateKey by) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t-" + sku + "\"}";
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(by);
        s.update(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.getEncoder().encodeToString(s.sign()));
    }

    /** "pro" is sold as pro_life (in-app) or pro_month (subscription); a bought "vip" also gives it. */
    private BillingManager init() {
        // "pro" is matched by pro_life as in-app or pro_month as a subscription and is bound to
        // "vip", while "vip" has only the subscription vip_month; init comes last, after the
        // callback and functions are added.
        BillingManager m = BillingManager.getInstance().addProcessCallback(recorder)
                .addFunction(new BillingFunction("pro", Arrays.asList("pro_life"), Arrays.asList("pro_month"), "vip"))
                .addFunction(new BillingFunction("vip", null, Arrays.asList("vip_month")))
                .init(app, key);
        // Drains the setup work and the first query before the manager is returned.
        idle();
        return m;
    }

    private static void idle() {
        // Idles every known looper, not just the main one, so work posted to the billing thread
        // also finishes.
        for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
    }

    @Test
    public void initConnectsAndStartsThePeriodicQuery() {
        init();
        // the first query runs on the billing thread, so it may come before or after the setup callback
        assertEquals("begin", events.get(0));
        List<String> rest = new ArrayList<>(events.subList(1, events.size()));
        Collections.sort(rest);
        assertEquals(Arrays.asList("first 0 0", "setup true 0"), rest);
    }

    @Test
    public void onlyVerifiedPurchasesCountAndBoundFunctionsFollow() throws Exception {
        // pro_life is signed with an unrelated key, so the query answer lists no SKU and nothing
        // counts as bought.
        BillingClient.addPurchase(SkuType.INAPP, purchase("pro_life", keyPair().getPrivate()));
        BillingManager m = init();
        m.queryPurchases(answers);
        assertFalse(m.isFunctionSupport("pro") || m.isSkuBought("pro_life"));

        BillingClient.addPurchase(SkuType.SUBS, purchase("vip_month", signer));
        // A verified vip_month enables "vip" and, through the binding, "pro"; pro_life stays
        // unverified and the unknown function "none" is false.
        m.queryPurchases(answers);
        assertTrue(m.isSkuBought("vip_month") && m.isFunctionSupport("vip") && m.isFunctionSupport("pro"));
        assertFalse(m.isSkuBought("pro_life") || m.isFunctionSupport("none"));
        assertEquals(Arrays.asList("begin", "setup true 0", "first 0 0", "query 0", "query 0 vip_month"), events);
        // the 反射 path: the named package's BillingManager answers from its own store
        assertTrue(BillingHelper.isFunctionSupported(app, app.getPackageName(), "vip"));
        // A package that does not exist gives false.
        assertFalse(BillingHelper.isFunctionSupported(app, "no.such.pkg", "vip"));
    }

    @Test
    public void purchaseFlowResultsReachListenerAndCallbacks() throws Exception {
        BillingManager m = init();
        events.clear();
        // With no flow result set, the purchase ends as a user cancel, reported with type subs for
        // pro_month.
        m.initiatePurchaseFlow(null, "pro_month", answers);
        idle();
        BillingClient.setPurchaseFlowResult(BillingResponse.OK, purchase("pro_life", keyPair().getPrivate()));
        // An OK result with an unverified purchase still reports success to both listeners, but
        // the list is empty and "pro" stays off.
        m.initiatePurchaseFlow(null, "pro_life", answers);
        idle();
        assertFalse(m.isFunctionSupport("pro"));
        BillingClient.setPurchaseFlowResult(BillingResponse.OK, purchase("pro_life", signer));
        // The same flow with a verified purchase lists pro_life and turns "pro" on.
        m.initiatePurchaseFlow(null, "pro_life", answers);
        idle();
        assertTrue(m.isFunctionSupport("pro"));
        BillingClient.setPurchaseFlowResult(BillingResponse.ERROR, null);
        // An ERROR result goes to the unknown-cancel paths, and the callback gets code 6.
        m.initiatePurchaseFlow(null, "pro_life", answers);
        idle();
        assertEquals(Arrays.asList(
                "start pro_month", "userCancel", "cancel pro_month subs",
                "start pro_life", "ok 0", "success pro_life inapp",
                "start pro_life", "ok 0 pro_life", "success pro_life inapp",
                "start pro_life", "unknownCancel", "unknown 6"), events);
    }

    @Test
    public void detailsConsumeAndHistoryReachListenersAndReconnectOnce() throws Exception {
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"pro_life\",\"type\":\"inapp\"}"));
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"pro_month\",\"type\":\"subs\"}"));
        BillingClient.addPurchase(SkuType.INAPP, purchase("pro_life", signer));
        // Setup fails with code 3, so subscriptions are reported unsupported.
        BillingClient.setSetupResponseCode(BillingResponse.BILLING_UNAVAILABLE);
        BillingManager m = init();
        assertFalse(m.isSubscriptionSupported());
        BillingClient.setSetupResponseCode(BillingResponse.OK);
        // No idle follows these calls; each answer is delivered before the call returns. The first
        // call after the failed setup triggers one reconnect ("retry"), and the later calls do not
        // retry again.
        m.querySkuDetailsAsync("pro_month", answers);
        // Only pro_life comes back, since the details are filtered to the INAPP type.
        m.querySkuDetailsAsync(SkuType.INAPP, Arrays.asList("pro_life", "pro_month"), answers);
        m.queryPurchaseHistoryAsync(SkuType.INAPP, answers);
        // Consumes by the token purchase() built for pro_life.
        m.consumPurchases("t-pro_life", answers);
        assertEquals(Arrays.asList("begin", "setup false 3",
                "retry", "details 0 pro_month", "setup true 0", "details 0 pro_life",
                "history 0 pro_life", "consume 0"), events);
    }

    @Test
    public void amberManagerIsProOnlyWithAVerifiedProPurchase() throws Exception {
        BillingClient.addPurchase(SkuType.SUBS, purchase("pro_subs", signer));
        // AmberBillingManager is built before BillingManager is initialised with this test's key.
        AmberBillingManager amber = AmberBillingManager.getInstance(app);
        idle();
        assertTrue(amber.areSubscriptionsSupported());
        assertFalse(amber.isPro()); // the app holds no key the test's signature could match
        // Initialising the shared BillingManager with the test key and querying, with no listener,
        // makes the same amber instance report pro.
        BillingManager.getInstance().init(app, key).queryPurchases(null);
        assertTrue(amber.isPro());
    }
}
