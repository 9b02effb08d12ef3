// Stand-in for Google Play Billing's BillingClient. The store is reachable but nothing is paid: no
// purchase is owned and every purchase flow ends USER_CANCELED, unless a test has paid a purchase
// with setTestPurchase: the next purchase flow for its product makes it, and the store owns it until
// it is consumed. Answers arrive on the main thread, as the store's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();

    /** For tests only: the purchase that the next purchase flow for its product makes (null: the store holds nothing). */
    public static synchronized void setTestPurchase(Purchase purchase) {
        testPurchases.clear();
        owned.clear();
        if (purchase != null) {
            testPurchases.add(purchase);
        }
    }

    /** The test's purchases for the product, now owned. */
    private static synchronized List<Purchase> pay(String productId) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            if (purchase.getProducts().contains(productId)) {
                found.add(purchase);
            }
        }
        testPurchases.removeAll(found);
        owned.addAll(found);
        return found;
    }

    private static synchronized boolean consume(String purchaseToken) {
        return owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, unlike the real builder, which needs it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, so build does not require pending purchases to be enabled, while the real
         * builder throws without them.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ready is set at once, before the callback runs, and onBillingServiceDisconnected is never
     * called; the real client is ready only once setup finishes.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (ready) purchases.addAll(owned);
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    /**
     * One details object is made for each requested product, with no price or offers, whether or
     * not the store has it; the real client returns only products the store knows.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                details.add(new ProductDetails(product.getProductId(), product.getProductType()));
            }
        }
        BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        handler.post(() -> responseListener.onProductDetailsResponse(result, details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        List<Purchase> purchases = pay(params.getProductDetails().getProductId());
        if (purchases.isEmpty()) {
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No payment made"), null));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        BillingResult result = !ready ? disconnected()
                : consume(token) ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase");
        handler.post(() -> responseListener.onConsumeResponse(result, token));
    }
}
