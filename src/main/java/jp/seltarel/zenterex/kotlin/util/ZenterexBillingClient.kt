/*
 * Wraps the Google Play Billing client for one-time in-app products: it connects, checks what the
 * user already owns, fetches product details, launches the purchase screen and consumes purchases.
 * The public entry points `purchaseProduct` and `startRetry` both call `startConnection` first,
 * which rebuilds the client. Once setup succeeds they query purchases and branch on purchase
 * state; new purchases arrive later through the listener set in `startConnection`. The companion
 * holds the single `BillingClient` and the callback handlers, and the private async methods throw
 * if no connection has been started. Every failure becomes a `PurchaseException` tagged with a
 * `FailType` and is delivered to `onFail`, and lifecycle destruction ends the connection.
 */
package jp.seltarel.zenterex.kotlin.util

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.extension.getAppGlobalApplication2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import jp.seltarel.zenterex.kotlin.util.BillingResponseKt.describeResponseCode
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

/**
 * When a lifecycleOwner is given, the instance observes it so that `onDestroy` ends the
 * connection; `onFail` defaults to a no-op, so failures are dropped unless a listener is supplied
 * here or assigned later.
 */
class ZenterexBillingClient(lifecycleOwner: LifecycleOwner? = null, onFail: (PurchaseException) -> Unit = {}) : DefaultLifecycleObserver {
    // Names the step that failed. `Pending` is also used when a purchase exists but is not yet in
    // the PURCHASED state, and `UnKnown` wraps any exception that is not already a
    // `PurchaseException`.
    enum class FailType {
        UnKnown,
        Disconnected,
        LaunchBillingFlow,
        SetupFinished,
        PurchasesUpdated,
        Pending,
        PurchasesAsync,
        ProductDetails,
        ConsumeResponse,
    }

    // Backing store for `onFail`; it can be replaced after construction, and callbacks that read
    // `onFail` when they fire will use the new listener.
    private var failListener: ((PurchaseException) -> Unit) = onFail
    var onFail: ((PurchaseException) -> Unit)
        set(value) {
            failListener = value
        }
        get() {
            return failListener
        }

    init {
        // Re-register so the observer is never added twice
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner?.lifecycle?.addObserver( this )
    }

    // Plain snapshot of the `Purchase` fields this class needs, including `purchaseToken`, which
    // consuming requires.
    data class ZenterexPurchase(
            val purchaseState: Int,
            val orderId: String?,
            val purchaseToken: String,
            val originalJson: String,
            val signature: String,
            val isAcknowledged: Boolean) {
        companion object {
            fun fromPurchase(purchase: Purchase): ZenterexPurchase {
                return ZenterexPurchase(
                        purchase.purchaseState,
                        purchase.orderId,
                        purchase.purchaseToken,
                        purchase.originalJson,
                        purchase.signature,
                        purchase.isAcknowledged
                )
            }
        }
    }

    // The default message is the type name, a space and the described response code. For example,
    // `FailType.Pending` with no `billingResult` yields "Pending " with a trailing space. Callers
    // in this class usually pass an explicit message built by `buildErrorMessage`.
    class PurchaseException(
        val failType: FailType,
        val billingResult: BillingResult? = null,
        val errorMessage: String? = "${failType.name} ${billingResult?.let { describeResponseCode(it.responseCode) } ?: ""}",
        cause: Throwable? = null
    ) : Exception(errorMessage, cause)

    companion object {
        /**
         * A single client for the whole process, shared by every instance. `startConnection`
         * replaces it and `endConnection` sets it to null, so ending the connection from one
         * instance, including through a lifecycle destroy, also disconnects any other instance.
         */
        private var billingClient: BillingClient? = null

        /**
         * Public entry for the one-by-one consume loop in `processPurchases`; the list passed in
         * is emptied as it is processed.
         */
        fun processPurchaseList(
            onComplete: () -> Unit,
            onAlreadyPurchase: (ZenterexPurchase, consume: (((Boolean) -> Unit) -> Unit), fail: () -> Unit) -> Unit,
            client: ZenterexBillingClient,
            purchases: MutableList<Purchase>
        ) {
            processPurchases(onComplete, onAlreadyPurchase, client, purchases)
        }

        /**
         * Consumes the purchase through the instance's client; the result or failure comes back
         * asynchronously through the two callbacks.
         */
        fun consumePurchase(
            client: ZenterexBillingClient,
            purchase: ZenterexPurchase,
            onSuccess: () -> Unit,
            onFailPurchase: (PurchaseException) -> Unit
        ) {
            client.consumeAsync(purchase, onSuccess, onFailPurchase)
        }

        /**
         * Returns the first purchase that matches both the given state and the product id, or null
         * if none matches.
         */
        fun findPurchase(
            client: ZenterexBillingClient,
            purchases: List<Purchase>,
            state: Int,
            productId: String
        ): Purchase? {
            return client.findPurchaseByState(purchases, state, productId)
        }

        fun queryProductDetails(
            client: ZenterexBillingClient,
            productId: String,
            onSuccess: (ProductDetails) -> Unit
        ) {
            client.queryProductDetailsAsync(productId, onSuccess)
        }

        fun queryPurchases(
            client: ZenterexBillingClient,
            onSuccess: (List<Purchase>) -> Unit
        ) {
            client.queryPurchasesAsync(onSuccess)
        }

        /**
         * Handles the purchase-update listener. Only the first purchase of a successful update is
         * passed on. A non-OK code, or an OK code with no purchases, becomes a `PurchasesUpdated`
         * failure routed through `handleException` to `onFail`. For example, a cancelled flow with
         * a null list produces the "purchases.isNullOrEmpty()" message.
         */
        private fun handlePurchasesUpdated(client: ZenterexBillingClient, onPurchase: (ZenterexPurchase) -> Unit, billingResult: BillingResult, purchases: List<Purchase>?) {
            try {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                    LogUtil.debug(client.buildErrorMessage(billingResult, "onPurchasesUpdated"))
                    onPurchase(ZenterexPurchase.fromPurchase(purchases.first()))
                } else {
                    if (purchases.isNullOrEmpty()) {
                        throw PurchaseException(FailType.PurchasesUpdated, billingResult, client.buildErrorMessage(billingResult, "onPurchasesUpdated purchases.isNullOrEmpty()"))
                    }
                    throw PurchaseException(FailType.PurchasesUpdated, billingResult, client.buildErrorMessage(billingResult, "onPurchasesUpdated"))
                }
            } catch (e: Exception) {
                client.handleException(e)
            }
        }

        /**
         * Walks the list recursively, one purchase at a time, and removes each head from the
         * mutable list. The caller gets the purchase, a consume function that takes a result
         * callback, and a skip function. The next item is handled only after the caller invokes
         * consume or skip; if it does neither, the walk stops and `onComplete` never runs. Example
         * with two purchases: the first is removed and consumed, the callback gets true, the walk
         * recurses with one left, then with none, and `onComplete` fires.
         */
        private fun processPurchases(
            onComplete: () -> Unit,
            onAlreadyPurchase: (ZenterexPurchase, consume: (((Boolean) -> Unit) -> Unit), fail: () -> Unit) -> Unit,
            client: ZenterexBillingClient,
            purchases: MutableList<Purchase>
        ) {
            if (purchases.isEmpty()) {
                onComplete()
                return
            }

            val zenterexPurchase = ZenterexPurchase.fromPurchase(purchases.removeAt(0))
            onAlreadyPurchase(zenterexPurchase,
                { onCompletePurchase ->
                    consumePurchase(client, zenterexPurchase,
                    onSuccess = {
                        onCompletePurchase(true)
                        processPurchaseList(
                            onComplete,
                            onAlreadyPurchase,
                            client,
                            purchases
                        )
                    }, onFailPurchase = { failPurchase ->
                            if (failPurchase.failType == FailType.Disconnected) {
                                client.onFail(failPurchase)
                            } else {
                                onCompletePurchase(false)
                                processPurchaseList(
                                    onComplete,
                                    onAlreadyPurchase,
                                    client,
                                    purchases
                                )
                            }
                        }
                    )
                },
                {
                    // The skip path continues the walk without consuming this purchase.
                    processPurchaseList(
                        onComplete,
                        onAlreadyPurchase,
                        client,
                        purchases
                    )
                }
            )
        }

        /**
         * Gives the caller the purchase together with a consume function. The caller passes its
         * own success callback, and failures go to the `onFail` value read at the moment consume
         * is invoked.
         */
        fun dispatchConsume(p: (ZenterexPurchase, (() -> Unit) -> Unit) -> Unit, client: ZenterexBillingClient, purchase: ZenterexPurchase) {
            launchConsume(p, client, purchase)
        }

        /**
         * Because `onSuccess` runs inside the try block, an exception it throws is also caught and
         * reported to `onFail` as a `ConsumeResponse` failure. In the catch block the original
         * exception's message and cause are copied into a new `ConsumeResponse` exception.
         */
        private fun onConsumeResponse(
            client: ZenterexBillingClient,
            purchase: ZenterexPurchase,
            onSuccess: () -> Unit,
            onFail: (PurchaseException) -> Unit,
            billingResult: BillingResult,
            message: String
        ) {
            try {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    LogUtil.logException(Exception(client.buildErrorMessage(billingResult, "onConsumeResponse", purchase)))
                    onSuccess()
                } else {
                    throw PurchaseException(FailType.ConsumeResponse, billingResult, client.buildErrorMessage(billingResult, "onConsumeResponse", purchase))
                }
            } catch (e: Exception) {
                LogUtil.debug("msg:" + client.buildErrorMessage(billingResult, "onConsumeResponse", purchase))
                onFail(PurchaseException(FailType.ConsumeResponse, billingResult, e.message, e.cause))
            }
        }

        private fun launchConsume(p: (ZenterexPurchase, (() -> Unit) -> Unit) -> Unit, client: ZenterexBillingClient, purchase: ZenterexPurchase) {
            p(purchase, { onSuccess ->
                consumePurchase(client, purchase, onSuccess, client.onFail)
            })
        }

        fun dispatchOnPurchase(p: (ZenterexPurchase, (() -> Unit) -> Unit) -> Unit, client: ZenterexBillingClient, purchase: ZenterexPurchase) {
            launchOnPurchase(p, client, purchase)
        }

        private fun launchOnPurchase(p: (ZenterexPurchase, (() -> Unit) -> Unit) -> Unit, client: ZenterexBillingClient, purchase: ZenterexPurchase) {
            p(purchase) { onSuccess ->
                consumePurchase(client, purchase, onSuccess, client.onFail)
            }
        }

        /**
         * The query asks for a single product id, so only the first entry is used. An OK result
         * with an empty list is treated as a failure.
         */
        private fun onProductDetailsResponse(
            client: ZenterexBillingClient,
            onSuccess: (ProductDetails) -> Unit,
            billingResult: BillingResult,
            productDetails: List<ProductDetails>
        ) {
            try {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetails.isNotEmpty()) {
                    LogUtil.debug(client.buildErrorMessage(billingResult, "onProductDetailsResponse", productDetail = productDetails.first()))
                    onSuccess(productDetails.first())
                } else {
                    // A non-OK result that still carries a detail logs that detail in its message;
                    // an empty list gets a separate message naming the empty case.
                    val productDetailList: ProductDetails? = if (productDetails.isNotEmpty()) productDetails.first() else null
                    if (productDetailList != null) {
                        throw PurchaseException(FailType.ProductDetails, billingResult, client.buildErrorMessage(billingResult, "onProductDetailsResponse", productDetail = productDetailList))
                    }
                    throw PurchaseException(FailType.ProductDetails, billingResult, client.buildErrorMessage(billingResult, "onProductDetailsResponse productDetails.isEmpty()"))
                }
            } catch (e: Exception) {
                client.handleException(e)
            }
        }

        /**
         * Starts the purchase screen for an already fetched product; the outcome arrives later
         * through the purchase-update listener.
         */
        fun launchBillingFlowStatic(client: ZenterexBillingClient, activity: Activity, productDetail: ProductDetails) {
            client.launchBillingFlow2(activity, productDetail)
        }

        /**
         * An OK result is passed on even when the list is empty, and callers decide what "no
         * purchases" means.
         */
        private fun onQueryPurchasesResponse(
            client: ZenterexBillingClient,
            onSuccess: (List<Purchase>) -> Unit,
            billingResult: BillingResult,
            purchases: List<Purchase>
        ) {
            try {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    LogUtil.debug(client.buildErrorMessage(billingResult, "onQueryPurchasesResponse"))
                    onSuccess(purchases)
                } else {
                    throw PurchaseException(FailType.PurchasesAsync, billingResult, client.buildErrorMessage(billingResult, "onQueryPurchasesResponse"))
                }
            } catch (e: Exception) {
                client.handleException(e)
            }
        }
    }

    // Reprocesses purchases already owned across all in-app products, not one product id. The
    // purchase listener is a no-op here, so updates arriving during the retry are ignored.
    // PURCHASED items go through the consume walk. If there are none, but some purchase in another
    // state exists, `Pending` is reported. Example: one PENDING and zero PURCHASED yields
    // `onFail(Pending)`; an empty list yields `onPurchaseEmpty`.
    fun startRetry(
        onAlreadyPurchase: (
            ZenterexPurchase,
            consume: (((Boolean) -> Unit) -> Unit),
            fail: () -> Unit
        ) -> Unit,
        onPurchaseEmpty: () -> Unit,
        onComplete: () -> Unit
    ) {
        startConnection({
        }, {
            queryPurchases(this, onSuccess = { allPurchases ->
                val purchases = allPurchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                val isNotPurchased = allPurchases.find { it.purchaseState != Purchase.PurchaseState.PURCHASED } != null
                if (purchases.isNotEmpty()) {
                    processPurchaseList(onComplete, onAlreadyPurchase, this, purchases.toMutableList())
                } else if (isNotPurchased) {
                    LogUtil.debug("startRetry isNotPurchased")
                    onFail(PurchaseException(FailType.Pending))
                } else {
                    LogUtil.debug("startRetry onPurchaseEmpty")
                    onPurchaseEmpty()
                }
            })
        })
    }

    // Checks state before buying: a pending purchase of this product reports `Pending`, an owned
    // one is handed to `onAlreadyPurchase` for consuming, and otherwise details are fetched.
    // `onReadyToPurchase` then receives a launcher and calls it with an `Activity` when the UI is
    // ready.
    fun purchaseProduct(
        productId: String,
        onReadyToPurchase: ((Activity) -> Unit) -> Unit,
        onPurchase: (ZenterexPurchase, consume: (() -> Unit) -> Unit) -> Unit,
        onAlreadyPurchase: (ZenterexPurchase, consume: (() -> Unit) -> Unit) -> Unit
    ) {
        // Runs when the billing flow reports a purchase: one not yet PURCHASED is reported as
        // `Pending`, and a completed one is handed to `onPurchase` with a consume function.
        startConnection({ purchase ->
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                LogUtil.debug("start onSuccessPurchases isPending purchase:" + purchase.originalJson)
                onFail(PurchaseException(FailType.Pending))
            } else {
                dispatchConsume(onPurchase, this, purchase)
            }
        }, {
            queryPurchases(this, onSuccess = { purchases ->
                val isPendingPurchase = findPurchase(this, purchases, Purchase.PurchaseState.PENDING, productId)
                val isPurchased = findPurchase(this, purchases, Purchase.PurchaseState.PURCHASED, productId)
                if (isPendingPurchase != null) {
                    LogUtil.debug("start onSuccessPurchases isPending purchase:" + isPendingPurchase.originalJson)
                    onFail(PurchaseException(FailType.Pending))
                } else if (isPurchased != null) {
                    LogUtil.debug("start onSuccessPurchases isPurchased purchase:" + isPurchased.originalJson)
                    dispatchOnPurchase(onAlreadyPurchase, this, ZenterexPurchase.fromPurchase(isPurchased))
                } else {
                    val client = this
                    queryProductDetails(this, productId, onSuccess = { productDetail ->
                        onReadyToPurchase { activity ->
                            launchBillingFlowStatic(client, activity, productDetail)
                        }
                    })
                }
            })
        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    // Releases the shared client when the observed owner is destroyed; the other lifecycle
    // overrides only call super.
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        endConnection()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    // Ends any previous client first, so only the newest listener receives purchase updates. It
    // then builds a client on the application context with pending purchases enabled for one-time
    // products. Setup success calls `onSetupFinished`; any other code reports `SetupFinished`. A
    // service disconnect reports `Disconnected`, and no reconnect is attempted here.
    private fun startConnection(onPurchase: (ZenterexPurchase) -> Unit, onSetupFinished: () -> Unit) {
        try {
            LogUtil.debug("start startConnection")
            endConnection()

            billingClient = BillingClient
                .newBuilder(getAppGlobalApplication2())
                .setListener { billingResult, purchases ->
                    ZenterexBillingClient.handlePurchasesUpdated(this@ZenterexBillingClient, onPurchase, billingResult, purchases)
                }
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()

            billingClient?.startConnection( object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val baseClient = this@ZenterexBillingClient
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        LogUtil.debug(baseClient.buildErrorMessage(billingResult, BillingResultToLog.SETUP_FINISH))
                        onSetupFinished()
                    } else {
                        baseClient.onFail(PurchaseException(FailType.SetupFinished, billingResult, baseClient.buildErrorMessage(billingResult, BillingResultToLog.SETUP_FINISH)))
                    }
                }

                override fun onBillingServiceDisconnected() {
                    LogUtil.debug("onBillingServiceDisconnected")
                    this@ZenterexBillingClient.onFail(PurchaseException(FailType.Disconnected))
                }
            }
            )
        } catch (e: Exception) {
            handleException(e)
        }
    }

    // `ITEM_ALREADY_OWNED` is accepted along with OK, so only other codes fail. The user serial
    // code from `UserManager2` is attached as the account identifier for the purchase.
    private fun launchBillingFlow2(activity: Activity, productDetail: ProductDetails) {
        try {
            LogUtil.debug("start launchBillingFlow")
            if (billingClient == null) { throw Exception("billingClient is null"); }

            val productList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).build()
            )

            val flow = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productList)
                .setObfuscatedAccountId(UserManager2.getInstance().getUserSerialCode())
                .build()

            val billingResult: BillingResult = billingClient!!.launchBillingFlow(activity, flow)
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK && billingResult.responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                throw PurchaseException(FailType.LaunchBillingFlow, billingResult, buildErrorMessage(billingResult, BillingResultToLog.LAUNCH_BILLING_FLOW))
            }

            LogUtil.debug(buildErrorMessage(billingResult, BillingResultToLog.LAUNCH_BILLING_FLOW))
        } catch (e: Exception) {
            handleException(e)
        }
    }

    // Builds "tag, described code, then debugMessage:…" and omits the last part when the debug
    // message is empty. For example, an OK result without a debug message gives "launchBillingFlow
    // <described OK> " with a trailing space. As a side effect it logs the purchase JSON or
    // product detail when given. If building fails, it returns the tag alone.
    private fun buildErrorMessage(
        result: BillingResult,
        errorTag: String,
        purchase: ZenterexPurchase? = null,
        productDetail: ProductDetails? = null
    ): String {
        try {
            val debugMessage = result.debugMessage
            val message = if (debugMessage.isNotEmpty()) "debugMessage:" + debugMessage else ""

            purchase?.let {
                LogUtil.debug("$errorTag originalJson:" + it.originalJson)
            }

            productDetail?.let {
                LogUtil.debug("$errorTag productDetail:" + productDetail)
            }

            return errorTag + " " + describeResponseCode(result.responseCode) + " " + message
        } catch (e: Exception) { }

        return errorTag
    }

    // A `PurchaseException` is forwarded unchanged; any other exception is wrapped as `UnKnown`,
    // keeping its message and its own cause rather than the exception itself. Anything the
    // listener throws is logged and dropped.
    private fun handleException(e: Exception) {
        try {
            if (e is PurchaseException) {
                onFail(e)
            } else {
                onFail(PurchaseException(FailType.UnKnown, null, e.message, e.cause))
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // Fixed tags used as message prefixes by `buildErrorMessage`.
    private object BillingResultToLog {
        const val SETUP_FINISH: String = "onBillingSetupFinished"
        const val LAUNCH_BILLING_FLOW: String = "launchBillingFlow"
    }

    // With no client this only logs; the isReady check only logs too. Afterwards the private query
    // and consume methods throw "billingClient is null" until `startConnection` runs again.
    fun endConnection() {
        try {
            if (billingClient?.isReady == false) {
                LogUtil.debug("billingClient?.isReady == false")
            }

            LogUtil.debug("request endConnection")
            billingClient?.endConnection()
            billingClient = null
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // Setup failures, including a missing client, go straight to the given `onFail` as
    // `ConsumeResponse` rather than through `handleException`. This lets the consume walk in
    // `processPurchases` report false and continue.
    private fun consumeAsync(purchase: ZenterexPurchase, onSuccess: () -> Unit, onFail: (PurchaseException) -> Unit) {
        try {
            LogUtil.debug("start consumeAsync purchaseToken:" + purchase.purchaseToken)
            if (billingClient == null) { throw Exception("billingClient is null") }

            val consumeParams =
                ConsumeParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            val client = this
            billingClient?.consumeAsync(consumeParams) { billingResult, message ->
                onConsumeResponse(client, purchase, onSuccess, onFail, billingResult, message)
            }
        } catch (e: Exception) {
            onFail(PurchaseException(FailType.ConsumeResponse, null, e.message, e.cause))
        }
    }

    // A purchase can list several products, so the id is checked with `contains` rather than
    // equality.
    private fun findPurchaseByState(purchases: List<Purchase>, state: Int, productId: String): Purchase? {
        return purchases.find {
            (it.purchaseState == state) && (it.products.contains(productId))
        }
    }

    // Failures, including a missing client, go through `handleException` to `onFail`, and
    // `onSuccess` receives only the first returned detail.
    private fun queryProductDetailsAsync(productId: String, onSuccess: (ProductDetails) -> Unit) {
        try {
            LogUtil.debug("start queryProductDetailsAsync productId:" + productId)
            if (billingClient == null) {  throw Exception("billingClient is null") }

            val queryProductDetailsParams =
                QueryProductDetailsParams
                    .newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product
                                .newBuilder()
                                .setProductId(productId) // エントリ用のproduct ID
                                .setProductType(BillingClient.ProductType.INAPP) // 消費アイテムのタイプ
                                .build()
                        )
                    )
                    .build()

            val client = this
            billingClient?.queryProductDetailsAsync(
                queryProductDetailsParams) { billingResult, productDetails ->
                onProductDetailsResponse(client, onSuccess, billingResult, productDetails)
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    // Queries every owned in-app purchase regardless of product id; the result is checked in
    // `onQueryPurchasesResponse`.
    private fun queryPurchasesAsync(onSuccess: (List<Purchase>) -> Unit) {
        try {
            LogUtil.debug("start queryPurchasesAsync")
            if (billingClient == null) { throw Exception("billingClient is null") }

            val queryParams =
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()

            val client = this
            billingClient?.queryPurchasesAsync(queryParams) { billingResult, purchases ->
                onQueryPurchasesResponse(client, onSuccess, billingResult, purchases)
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }
}
