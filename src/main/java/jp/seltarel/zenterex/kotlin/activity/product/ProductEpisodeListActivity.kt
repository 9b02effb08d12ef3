/*
 * Shows the episode or volume list of one product, identified by the product id in the launching
 * intent, and lets the user buy, pre-order or open episodes from it. Each load calls
 * fetchEpisodeList, which delivers the JSON to successListener; handleProductResponse then runs a
 * CoroutineAsyncTask with asyncTaskCallback, whose createResult builds a ProductVO, prepareResult
 * turns its episodes into RecyclerViewItems, and onPostExecute binds the adapter and scrolls.
 * Reloads, closing and purchase redirects arrive as NotificationCenter messages, including ones
 * this activity posts itself, and are handled on the main looper. isPaused and pendingReload hold
 * back reloads until onResume. When the product has a working unlimited-view coupon, a countdown
 * timer reloads the list at expiry, and LongIdSet tracks which products should show an expiry
 * toast once.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.android.volley.VolleyError
import com.safedk.android.utils.Logger
import timer.CountdownTimer
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ProductEpisodeListBinding
import jp.seltarel.zenterex.databinding.ProductEpisodeListBottomActionBoxBinding
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductEpisodeListActivityLayoutViewDelegate
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.LongIdSet
import jp.seltarel.zenterex.kotlin.util.HeadUpToastManager
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskInterface
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.CoroutineAsyncTask
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import promo.Coupon
import app.productpreview.PromotionText
import kotlin.jvm.internal.Ref

/**
 * Open base screen: subclasses can swap the layouts, the fetch call, the screen-view event,
 * countdown handling and the episode hook without touching the load pipeline.
 */
open class ProductEpisodeListActivity : BaseActivity() {
    /**
     * Read lazily from the intent and 0 when the extra is missing; onCreate and
     * requestProductEpisodeList both treat a value of 0 or less as an error and finish.
     */
    protected val productId: Long by lazy { intent.getLongExtra(IntentManager.productId, 0) }
    /**
     * Empty when the extra is absent, and onAppReady then leaves the title alone.
     */
    private val productTitle: String by lazy {
        intent.getStringExtra(IntentManager.productHomeRcmId) ?: ""

    }
    private val productName: String by lazy {
        intent.getStringExtra(IntentManager.fgaFrom) ?: ""
    }
    /**
     * Sent as "episode_type" on every request; when the extra is missing it falls back to the
     * EPISODE value before fromValue converts it.
     */
    private val episodeType: ProductEpisode.ContentUnitType
        by lazy {
            val type = intent.getStringExtra(IntentManager.episodeType)
                ?: ProductEpisode.ContentUnitType.EPISODE.value
            ProductEpisode.ContentUnitType.fromValue(type)
        }

    /**
     * Replaced by the product from each finished load; the countdown methods read its
     * unlimitedView, so until the first load completes they see a default ProductVO.
     */
    protected var productVO: ProductVO = ProductVO()

    /**
     * Loaded per product in onAppReady and ASC by default; used to sort new adapters, stored on
     * each parsed product, and used to choose the fallback scroll position.
     */
    protected var sortType: ProductVO.SortOrder = ProductVO.SortOrder.ASC
    /**
     * True when the intent asks to restore a position; scrollToEpisodePosition then prefers
     * today's updated episode or the list end.
     */
    private var restoreScroll: Boolean = false
    private var actionBarTitle: String = ""
    private var subtitle: String = ""

    /**
     * These setters all write the screen title, except setSubtitle, which writes the action bar
     * subtitle, so whichever runs last in onAppReady sets the visible title.
     */
    private fun setProductTitle(value: String) { title = value }
    private fun setProductName(value: String) { title = value }
    private fun setActionBarTitle(value: String) { title = value }
    private fun setSubtitle(value: String) { supportActionBar?.subtitle = value }

    /**
     * Counts successful responses. While it is 0, a network error finishes the screen because
     * there is no list to show; after that, an error opens a retry dialog.
     */
    private var loadCount: Int = 0
    /**
     * True while the current load keeps the scroll position: updateRecyclerView then reuses the
     * adapter, and onPostExecute skips the automatic scroll.
     */
    private var isReloading: Boolean = false
    /**
     * Set in onPause and cleared in onResume; the reload observer and the countdown check it so no
     * request starts while the screen is in the background.
     */
    private var isPaused: Boolean = false
    /**
     * Records a reload that was asked for while paused; onResume replays it, and
     * handleProductResponse clears it once any response arrives.
     */
    private var pendingReload: Boolean = false

    protected lateinit var viewBinding: ProductEpisodeListBinding
    private lateinit var actionBoxBinding: ProductEpisodeListBottomActionBoxBinding
    protected lateinit var activityLayoutViewDelegate: ProductEpisodeListActivityLayoutViewDelegate

    protected lateinit var recyclerViewAdapter: ProductEpisodeListActivityRecyclerViewAdapter
    /**
     * Maps each list item type to its row layout; the adapter receives this map, and subclasses
     * can override it to use other layouts for the same types.
     */
    protected open var layoutByItemType: HashMap<BaseRecyclerViewItemType, Int> = hashMapOf(
        BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME to R.layout.v3_list_item_product_list_volume,
        BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_EPISODE to R.layout.v3_list_item_product_list_episode,
        BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE to R.layout.v3_list_item_product_list_smartoon
    )

    /**
     * Holds the latest parsing task so that onDestroy, or prepareResult on a finishing activity,
     * can cancel it.
     */
    private var asyncTask: CoroutineAsyncTask? = null
    /**
     * The last result that onPostExecute accepted; onConfigurationChanged reuses it, and
     * updateRecyclerView does nothing until it is set.
     */
    protected open lateinit var asyncTaskResult: AsyncTaskResult

    /**
     * Exists only while the product's unlimited-view coupon is WORKING; cancelCountdownTimer stops
     * it and drops the reference.
     */
    private var countdownTimer: CountdownTimer? = null

    /**
     * Exposed to subclasses so that an overridden fetchEpisodeList can still send its responses
     * into the same parsing pipeline.
     */
    protected val successListener = Response.Listener<JSONObject> { response ->
        handleProductResponse(response)
    }

    protected val errorListener = Response.ErrorListener { error ->
        handleVolleyError(error)
    }

    /**
     * Callback for the parsing task: createResult turns raw JSON into a ProductVO, prepareResult
     * expects such a result and adds list items, and onPostExecute applies everything to the UI.
     */
    private val asyncTaskCallback = object : AsyncTaskInterface {
        override fun onPostExecute(result: AsyncTaskResult) {
            // Results that arrive after the activity started finishing, or that hold no ProductVO,
            // are dropped without touching the views.
            if (isFinishing) {
                return
            }
            if (result.data !is ProductVO) {
                return
            }

            val product = result.data as ProductVO
            // Set before updateRecyclerView runs, because that method returns early while
            // asyncTaskResult is uninitialized, so the first load would otherwise show nothing.
            asyncTaskResult = result
            productVO = product

            updateRecyclerView(result, null)
            activityLayoutViewDelegate.bindProduct(product)
            // A scroll-keeping reload leaves the list where the user had it; only full loads jump
            // to the episode position.
            if (!isReloading) {
                scrollToEpisodePosition(product)
            }
            hideLoading()
            startCountdownIfNeeded()
            // When the coupon is no longer WORKING, a product still registered in LongIdSet from
            // an earlier countdown gets its expiry toast here, once.
            if (isCountdownFinished()) {
                clearPendingNotice()
            }
        }

        override fun prepareResult(result: AsyncTaskResult): AsyncTaskResult {
            // An empty AsyncTaskResult is returned on a cancel, so onPostExecute sees no ProductVO
            // and ignores it.
            if (isFinishing) {
                asyncTask?.cancel()
                return AsyncTaskResult()
            }
            if (result.data !is ProductVO) {
                asyncTask?.cancel()
                return AsyncTaskResult()
            }
            val json = result.json
            val product = result.data as ProductVO
            // Subclass hook; it runs only when episodes is non-null and before any list items are
            // built.
            product.episodes?.let { episodes ->
                onEpisodeListReady(product, episodes, sortType)
            }
            val newItems = ArrayList<RecyclerViewItem>()
            val iterable = product.episodes
            for (episode in iterable) {
                // Item type per episode: a VOLUME sale type always gives the volume row, even for
                // webtoons; otherwise WEBTOON gives the smartoon row, and anything else gives the
                // plain episode row. For example, a webtoon sold by EPISODE maps to
                // PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE.
                var itemType = BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_EPISODE
                if (product.episodeSaleType == ProductEpisode.ContentUnitType.VOLUME) {
                    itemType = BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME
                } else if (product.comicType == ProductVO.ComicType.WEBTOON) {
                    itemType = BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE
                }
                val item = RecyclerViewItem(itemType)
                item.data = episode
                newItems.add(item)
            }
            // A new result carries the same json and product with the built list, which
            // updateRecyclerView later passes to the adapter.
            val taskResult = AsyncTaskResult()
            taskResult.json = json
            taskResult.data = product
            taskResult.list = newItems
            return taskResult
        }

        override fun createResult(json: JSONObject): AsyncTaskResult {
            // Missing sections fall back to empty JSON objects or arrays, so each parse call below
            // always receives a non-null value; "product" alone may be null.
            if (isFinishing) {
                return AsyncTaskResult()
            }
            val data = json.optJSONObject("data") ?: JSONObject()
            val responseTime = json.optString("response_time")
            val productVO = data.optJSONObject("product")
            val episodes = data.optJSONArray("episode_list") ?: JSONArray()
            val freeplusTicket = data.optJSONObject("freeplus_ticket") ?: JSONObject()
            val topBanner = data.optJSONObject("top_banner") ?: JSONObject()
            val promotionImage = data.optJSONObject("channel") ?: JSONObject()
            val buyBulkBonus = data.optJSONArray("buy_bulk_bonus") ?: JSONArray()
            // Parsed only when the key exists and is not JSON null; otherwise the product gets a
            // null promotion.
            val promotionText = if (data.has("bulk_buy_promotion") && !data.isNull("bulk_buy_promotion")) {
                PromotionText.fromJson(data.getString("bulk_buy_promotion"))
            } else {
                null
            }
            // Empty string when the key is absent or null.
            val pickSlotType = if (data.has("bulk_buy_campaign_text") && !data.isNull("bulk_buy_campaign_text")) {
                data.optString("bulk_buy_campaign_text")
            } else {
                ""
            }

            // Written to a static on the delegate, so it is shared by every screen, and it becomes
            // 100 when the response omits it.
            ProductEpisodeListActivityLayoutViewDelegate.bulkBuyCountLimit = data.optInt("bulk_buy_count_limit", 100)

            val product = ProductVO(productVO)
            product.setResponseTime(responseTime)
            // The id always comes from the intent, whatever the product JSON contains.
            product.id = productId
            product.episodeSaleType =
                ProductEpisode.ContentUnitType.fromValue(data.optString("episode_type", ""))
            product.setFirstBuyBonusCoinLimit(data.optInt("first_buy_bonus_coin_limit", 0))
            product.updateEpisodes(product, episodes)
            product.parseFreeplusTicket(freeplusTicket)

            // Pushes the product's ticket counts, together with the response time, into shared
            // user state on every load.
            UserManager2.getInstance()
                .updateTicketInfo(
                    product.getMaxChargeCount(),
                    product.getChargeCount(),
                    product.getEventCount(),
                    responseTime
                )

            product.parseTopBanner(topBanner)
            product.parseProductDetails(data)
            product.parseEpisodeOptions(data)
            product.parseChannel(promotionImage)
            product.parseBuyBulkBonus(buyBulkBonus)
            product.parseBuyOptions(data)
            product.parseEventOptions(data)
            // Stores the current sortType on the product, so a sort chosen through updateSortType
            // is carried by the next load.
            product.setSortOrder(sortType.value)
            // Rental flags are "Y"/"N" strings and default to "N"; the view period defaults to 0.
            product.setIsRentalProduct(data.optString("is_rental_product", "N"))
            product.setIsOnlyRental(data.optString("is_only_rental", "N"))
            product.setRentalViewPeriod(data.optInt("rental_view_period", 0))
            // A missing or unparsable unlimited_view object leaves the coupon null, which
            // isCountdownFinished treats as finished.
            product.setUnlimitedView(parseRentalInfo(data.optJSONObject("unlimited_view")))
            product.setBulkBuyPromotion(promotionText)
            product.setBulkBuyCampaignText(pickSlotType)
            // Keeps the whole data object as text on the product.
            product.placeholderText = data.toString()
            val taskResult = AsyncTaskResult(json)
            taskResult.json = json
            taskResult.data = product
            return taskResult
        }
    }

    /**
     * Applies the intent's titles, restores the saved sort order for this product, reads the
     * restore-scroll flag, and then registers the notification observers that onDestroy removes.
     */
    override fun onAppReady() {
        super.onAppReady()
        if (!productTitle.isBlank()) {
            setProductTitle(productTitle)
        }
        if (!productName.isBlank()) {
            setProductName(productName)
        }
        val savedSortOrder = ProductVO.loadProductSummary(productId)
        sortType = savedSortOrder ?: ProductVO.SortOrder.ASC
        restoreScroll = intent.getBooleanExtra(IntentManager.audioSessionKey, false)
        actionBarTitle = intent.getStringExtra(IntentManager.pickSlotId) ?: ""
        if (!actionBarTitle.isBlank()) {
            setActionBarTitle(actionBarTitle)
        }
        subtitle = intent.getStringExtra(IntentManager.pickSlotType) ?: ""
        if (!subtitle.isBlank()) {
            setSubtitle(subtitle)
        }
        registerObservers()
    }

    /**
     * Inflates the layout and the bottom action box before onCreate starts the first request, so
     * the delegate exists by the time results are bound.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        viewBinding = ProductEpisodeListBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupActionBox()
    }

    /**
     * Open so that subclasses can build a different action box; it must still assign
     * activityLayoutViewDelegate, which onPostExecute and the scroll helpers use.
     */
    open fun setupActionBox() {
        actionBoxBinding = ProductEpisodeListBottomActionBoxBinding.inflate(
            layoutInflater,
            viewBinding.bottomActionBoxLayout,
            false
        )
        viewBinding.bottomActionBoxLayout.addView(actionBoxBinding.root)
        activityLayoutViewDelegate = ProductEpisodeListActivityLayoutViewDelegate(this, viewBinding, actionBoxBinding, null)
    }

    /**
     * Registers four main-looper handlers keyed by this activity: reload, close, buy-episode
     * redirect and coin-plus-episode redirect.
     */
    @SuppressLint("HandlerLeak")
    open fun registerObservers() {
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    LogUtil.log("!!!!! Called Observer Event : ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD !!!!!")
                    if (isFinishing) {
                        return
                    }
                    val data = msg.obj
                    // Scroll position is kept only when the message carries a HashMap whose
                    // keep-position key is exactly Boolean true; a missing map, a missing key, a
                    // different value or any exception gives a full reload.
                    val dataHashMap: java.util.HashMap<*, *>? =
                        if (data is java.util.HashMap<*, *>) data else null
                    val isReload: Boolean = try {
                        dataHashMap != null &&
                                dataHashMap.containsKey("DATA_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD_IS_SCROLL_POSITION_KEEP") &&
                                dataHashMap["DATA_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD_IS_SCROLL_POSITION_KEEP"] == true
                    } catch (e: Exception) {
                        LogUtil.logError(e)
                        false
                    }
                    reloadFromMessage(isReload)
                }

                // While paused, the request is deferred and the keep-position choice is stored in
                // isReloading, which onResume passes back to requestProductEpisodeList.
                private fun reloadFromMessage(isReload: Boolean) {
                    if (isPaused) {
                        pendingReload = true
                        this@ProductEpisodeListActivity.isReloading = isReload
                    } else {
                        requestProductEpisodeList(isReload)
                    }
                }
            }
        )
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    LogUtil.log("!!!!! Called Observer Event : ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE !!!!!")
                    if (isFinishing) {
                        return
                    }
                    finish()
                }
            }
        )
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    LogUtil.log("!!!!! Called Observer Event : ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE !!!!!")
                    if (msg.obj == null) {
                        return
                    }

                    try {
                        // An unchecked cast: a payload of another type throws, and the exception
                        // is logged below. Non-numeric ids throw NumberFormatException the same
                        // way.
                        val dataHashMap = msg.obj as java.util.HashMap<String, String>

                        val productIdText = dataHashMap["product_id"]
                        val productId = productIdText?.toLong() ?: 0L
                        val episodeIdText = dataHashMap["episode_id"]
                        val episodeId = episodeIdText?.toLong() ?: 0L
                        val useType = dataHashMap["use_type"] ?: ""
                        val from = dataHashMap[IntentManager.from] ?: ""

                        // Redirects for another product, missing ids or an empty use type end the
                        // screen with an error toast instead of opening a purchase flow.
                        if (productId != this@ProductEpisodeListActivity.productId || productId <= 0 || episodeId <= 0 || useType.isEmpty()) {
                            showToast(R.string.common_error_message)
                            finish()
                            return
                        }
                        // The use type selects the flow and the request code: pre-order uses 209,
                        // cancelable finished pre-order uses 210, and anything else is a normal
                        // purchase with 205, carrying the from value.
                        if (useType == ProductEpisode.PurchaseState.PRE_ORDER.getValue()) {
                            val intent = IntentManager.beforePreOrderIntent(
                                this@ProductEpisodeListActivity,
                                productId,
                                episodeId
                            )
                            startActivityForResultWithLog(
                                this@ProductEpisodeListActivity,
                                intent,
                                IntentManager.statusCode209
                            )
                        } else if (useType == ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE.getValue()) {
                            val intent = IntentManager.beforePreOrderCancelIntent(
                                this@ProductEpisodeListActivity,
                                productId,
                                episodeId
                            )
                            startActivityForResultWithLog(
                                this@ProductEpisodeListActivity,
                                intent,
                                IntentManager.statusCode210
                            )
                        } else {
                            val intent = IntentManager.beforeBuyIntent(
                                this@ProductEpisodeListActivity,
                                productId,
                                episodeId,
                                from
                            )
                            startActivityForResultWithLog(
                                this@ProductEpisodeListActivity,
                                intent,
                                IntentManager.statusCode205
                            )
                        }
                    } catch (e: Exception) {
                        LogUtil.logError(e)
                    }
                }

                // Logs the call, skips a null intent, and then starts the activity for a result on
                // the given activity.
                fun startActivityForResultWithLog(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
                    if (intent == null) {
                        return
                    }
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        )
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    LogUtil.log("!!!!! Called Observer Event : ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE !!!!!")
                    if (msg.obj == null) {
                        return
                    }

                    try {
                        // The message's Bundle is copied as extras into the coin-and-episode
                        // purchase intent, and the result comes back under code 206; any other
                        // payload type throws and is logged.
                        val buyIntent =
                            IntentManager.buyCoinAndEpisodeIntent(this@ProductEpisodeListActivity)
                        buyIntent.putExtras(msg.obj as Bundle)
                        startActivityForResultWithLog(
                            this@ProductEpisodeListActivity,
                            buyIntent,
                            IntentManager.statusCode206
                        )
                    } catch (e: Exception) {
                        LogUtil.logError(e)
                    }
                }

                fun startActivityForResultWithLog(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
                    if (intent == null) {
                        return
                    }
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        )
    }

    /**
     * Purchase results, 205 and 206, open the viewer through handleEpisodeResult only on success
     * and with result data; pre-order results, 209 and 210, just trigger a full reload on success.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            IntentManager.statusCode205,
            IntentManager.statusCode206 -> {
                if (resultCode != IntentManager.successCode) {
                    return
                }
                data?.let { intent ->
                    handleEpisodeResult(intent, requestCode)
                }
            }

            IntentManager.statusCode209,
            IntentManager.statusCode210 -> {
                if (resultCode != IntentManager.successCode) {
                    return
                }
                postReloadEvent()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.log("onConfigurationChanged")
        if (!(::recyclerViewAdapter.isInitialized)) {
            return
        }
        if (!(::asyncTaskResult.isInitialized)) {
            return
        }
        val taskResult = asyncTaskResult
        val layoutManager = viewBinding.recyclerView.layoutManager
        updateRecyclerView(taskResult, layoutManager?.onSaveInstanceState())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked again here so a missing id ends the screen before any loading indicator or
        // request.
        if (productId <= 0) {
            showToast(R.string.common_error_message)
            finish()
            return
        }
        showLoadingDefault()
        requestProductEpisodeList()
    }

    /**
     * Removes all four observers registered in registerObservers and stops background work before
     * the activity is destroyed, so no handler or timer touches it afterwards.
     */
    override fun onDestroy() {
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD",
            this
        )
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE",
            this
        )
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_EPISODE",
            this
        )
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_REDIRECT_BUY_COIN_AND_EPISODE",
            this
        )
        asyncTask?.cancel()
        cancelCountdownTimer()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * Replays a reload that was deferred while paused, using the keep-position choice stored in
     * isReloading.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        if (pendingReload) {
            requestProductEpisodeList(isReloading)
        }
        logScreenView()
    }

    protected open fun logScreenView() {
        AnalyticsManager.trackScreenView(this, AnalyticsManager.ScreenName.PRODUCT_HOME_EPISODE_LIST)
    }

    /**
     * Default network call; the responses reach successListener or errorListener.
     */
    protected open fun fetchEpisodeList(params: java.util.HashMap<String, String>) {
        ZenterexApi.getInstance().productEpisodesV3(params, successListener, errorListener)
    }

    /**
     * True when there is no unlimited-view coupon or its status is anything other than WORKING.
     */
    protected open fun isCountdownFinished(): Boolean {
        val unlimitedView = productVO.unlimitedView
        return unlimitedView?.status != Coupon.CouponStatus.WORKING
    }

    /**
     * Only stores the order; it takes effect when the next load sets it on the product and on a
     * new adapter.
     */
    fun updateSortType(v: ProductVO.SortOrder) {
        sortType = v
    }

    protected open fun onEpisodeListReady(
        productVO: ProductVO,
        episodeList: ArrayList<ProductEpisode>,
        sortType: ProductVO.SortOrder
    ) {
    }

    /**
     * On a full load, or when there is no adapter yet, a new adapter, sorted by sortType, is given
     * to the delegate with a fresh LinearLayoutManager. On a scroll-keeping reload, only the items
     * are swapped. The saved state, if any, is then restored into whichever layout manager is
     * current.
     */
    @SuppressLint("NotifyDataSetChanged")
    protected open fun updateRecyclerView(
        result: AsyncTaskResult,
        recyclerViewSaveState: Parcelable?
    ) {
        // Checks the field, not the result argument; onPostExecute assigns the field first so that
        // this check passes.
        if (!(::asyncTaskResult.isInitialized)) {
            return
        }
        if (!::recyclerViewAdapter.isInitialized || !isReloading) {
            recyclerViewAdapter = ProductEpisodeListActivityRecyclerViewAdapter(
                this,
                result,
                layoutByItemType
            )
            recyclerViewAdapter.applySort(sortType)
            activityLayoutViewDelegate.setRecyclerViewAdapter(recyclerViewAdapter)
            val recyclerView = viewBinding.recyclerView
            recyclerView.setHasFixedSize(false)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = recyclerViewAdapter
        } else {
            recyclerViewAdapter.setItems(result.list as ArrayList<RecyclerViewItem>)
        }
        viewBinding.recyclerView.adapter?.notifyDataSetChanged()
        if (recyclerViewSaveState != null) {
            viewBinding.recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewSaveState)
        }
    }

    /**
     * Returns null for null input or for JSON that Coupon.fromJson cannot parse; the error is
     * logged.
     */
    protected open fun parseRentalInfo(jsonObject: JSONObject?): Coupon? {
        var coupon: Coupon? = null
        if (jsonObject != null) {
            try {
                coupon = Coupon.fromJson(jsonObject.toString())
            } catch (e: Exception) {
                LogUtil.logError(e)
            }
        }
        return coupon
    }

    /**
     * The rewarded ad text is read only for plain purchases (205). isOpenViewer defaults to true,
     * so the viewer opens unless the result explicitly says otherwise.
     */
    private fun handleEpisodeResult(intent: Intent, requestCode: Int) {
        val productId = intent.getLongExtra(IntentManager.productId, 0)
        val episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0)
        val isRental = intent.getBooleanExtra(IntentManager.isRentBuyMode, false)
        val isViewerMode = intent.getBooleanExtra(IntentManager.isOpenViewer, true)
        val isUnlimitedViewBuyMode = intent.getBooleanExtra(IntentManager.isUnlimitedViewBuyMode, false)
        val rewardedInfo = if (requestCode == IntentManager.statusCode205) {
            intent.getStringExtra(IntentManager.rewardedAdInfo)
        } else null
        // Without the viewer, this posts the reload event with keep-position set; this activity's
        // own observer receives it and reloads in place.
        if (!isViewerMode) {
            val map = HashMap<String, Any>()
            map["DATA_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD_IS_SCROLL_POSITION_KEEP"] = true
            NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD", map)
            return
        }
        // A result for another product, or without a valid episode, falls back to a full reload.
        if (productId <= 0 || productId != this.productId || episodeId <= 0) {
            postReloadEvent()
            return
        }
        // Both objects come from the application-wide cache; if either is missing, the screen
        // reloads instead of opening the viewer.
        val product = AppGlobalApplication.getProduct(this.productId)
        val episode = AppGlobalApplication.getProductEpisode(episodeId)
        if (product == null || episode == null) {
            postReloadEvent()
            return
        }
        // The episode state is chosen in priority order: rewarded ad text, then rental, then
        // unlimited view, and otherwise a normal purchase.
        if (!rewardedInfo.isNullOrEmpty()) {
            episode.bonusText = rewardedInfo
            episode.setWaitFreeNotChargedAndRewardedAdReadable()
        } else if (isRental) {
            episode.setRentXHourTicketReadable()
        } else if (isUnlimitedViewBuyMode) {
            episode.setUnlimitedView()
        } else {
            episode.setAlreadyBuy()
        }
        openViewer(product, episode, episodeId, false, false, rewardedInfo, false)
    }

    /**
     * Runs for each successful response: clears any deferred reload, counts the load, and replaces
     * asyncTask with a new parsing task.
     */
    private fun handleProductResponse(response: JSONObject) {
        LogUtil.log(response.toString())
        pendingReload = false
        loadCount++
        asyncTask = CoroutineAsyncTask(response, asyncTaskCallback)
        asyncTask?.execute()
    }

    /**
     * The first failure (loadCount 0) closes the screen; later failures offer a retry.
     */
    private fun handleVolleyError(error: VolleyError?) {
        LogUtil.logError(error)
        if (loadCount == 0) {
            finish()
        } else {
            showErrorDialog()
        }
    }

    /**
     * Used when the countdown reaches zero: shows the pending expiry toast, schedules a
     * scroll-keeping reload 1000 ms later, and stops the timer so it fires no further ticks.
     */
    private fun reloadAfterDelay() {
        clearPendingNotice()
        Handler(Looper.getMainLooper()).postDelayed(
            { reloadEpisodeListNow() },
            1000L
        )
        cancelCountdownTimer()
    }

    private fun reloadEpisodeListNow() {
        requestProductEpisodeList(true)
    }

    /**
     * Synchronized on the activity instance. isUpdate decides whether the resulting load keeps the
     * list and scroll position. Parameters are the product id and the episode type.
     */
    @Synchronized
    private fun requestProductEpisodeList(isUpdate: Boolean = false) {
        if (productId <= 0) {
            showToast(R.string.common_error_message)
            finish()
            return
        }
        isReloading = isUpdate
        val params = hashMapOf(
            "product_id" to productId.toString(),
            "episode_type" to episodeType.value
        )
        showLoadingWithDelay(null, -1)
        if (!getOrCreateLoadingDialog().isShowing) {
            showLoadingWithDelay(null, -1)
        }
        fetchEpisodeList(params)
    }

    /**
     * The target position is the last item when sortType is ASC (for example, 49 for a 50-item
     * list) and 0 otherwise. The scroll is posted to the main looper after the current work.
     */
    private fun scrollToPositionDelayed(product: ProductVO) {
        try {
            val scrollToPosition = Ref.IntRef()
            if (sortType == ProductVO.SortOrder.ASC) {
                val adapter = viewBinding.recyclerView.adapter
                if (adapter != null) {
                    scrollToPosition.element = adapter.itemCount - 1
                }
            }
            val handler = Handler(Looper.getMainLooper())
            val delay = 0L
            handler.postDelayed({ scrollToPositionNow(scrollToPosition, product) }, delay)
            // Clears the restore flag on the intent, so a later read of the extra gets false.
            intent.putExtra(IntentManager.audioSessionKey, false)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    private fun scrollToPositionNow(scrollToPosition: Ref.IntRef, productVO: ProductVO) {
        viewBinding.recyclerView.scrollToPosition(scrollToPosition.element)
        activityLayoutViewDelegate.bindProduct(productVO, scrollToPosition.element)
    }

    /**
     * Starts from the position matching the product's episode sale time. In restore mode, today's
     * updated episode wins when its id is positive; otherwise the scroll goes to the list end or
     * start. The app bar collapses whenever the target is beyond position 0.
     */
    private fun scrollToEpisodePosition(product: ProductVO) {
        try {
            val saleTime = product.getEpisodeSaleTime(product.episodeSaleType)
            val scrollToPosition = Ref.IntRef()
            scrollToPosition.element = recyclerViewAdapter.getEpisodePosition(saleTime)
            if (restoreScroll) {
                val todayUpdatedEpisodeId = product.todayUpdatedEpisodeId
                if (todayUpdatedEpisodeId > 0) {
                    scrollToPosition.element = recyclerViewAdapter.getEpisodePosition(todayUpdatedEpisodeId)
                    viewBinding.recyclerView.scrollToPosition(scrollToPosition.element)
                } else {
                    scrollToPositionDelayed(product)
                }
            } else {
                viewBinding.recyclerView.scrollToPosition(scrollToPosition.element)
                // Centering is posted so that it runs after the scroll, when the target view can
                // be found.
                Handler(Looper.getMainLooper()).post {
                    centerViewAtPosition(scrollToPosition)
                }
            }
            if (scrollToPosition.element > 0) {
                activityLayoutViewDelegate.collapseAppBar()
            }
        } catch (e: Error) {
            LogUtil.logError(e)
        }
    }

    /**
     * Works only when the target view is laid out. The offset is half the list height minus the
     * item height; for example, a 1000 px list and a 200 px row give an offset of 300 px.
     */
    private fun centerViewAtPosition(scrollToPosition: Ref.IntRef) {
        val layoutManager = viewBinding.recyclerView.layoutManager
        val view: View? = layoutManager?.findViewByPosition(scrollToPosition.element)
        if (view != null) {
            val linearLayoutManager =
                viewBinding.recyclerView.layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPositionWithOffset(
                scrollToPosition.element,
                viewBinding.recyclerView.height / 2 - view.height
            )
        }
    }

    /**
     * Any running timer is cancelled first, so at most one exists. A timer starts only for a
     * WORKING coupon with an expiry date, and the product id is added to LongIdSet so that an
     * expiry toast is pending.
     */
    protected open fun startCountdownIfNeeded() {
        cancelCountdownTimer()
        val unlimitedView = productVO.unlimitedView
        if (unlimitedView?.status != Coupon.CouponStatus.WORKING) {
            return
        }
        val expiredAt = productVO.unlimitedView?.expiredDate ?: return
        LongIdSet.INSTANCE.add(productId)
        countdownTimer = CountdownTimer(expiredAt, object : CountdownTimer.TickListener {
            override fun onTick(millisUntilFinished: Long, days: Int, hours: Int) {
                // A tick at or below zero reloads after a delay, or, while paused, marks a pending
                // reload and stops the timer.
                if (millisUntilFinished <= 0) {
                    if (isPaused) {
                        pendingReload = true
                        cancelCountdownTimer()
                    } else {
                        reloadAfterDelay()
                    }
                }
            }

            override fun onFinished() {
                try {
                    // Removing the id here means clearPendingNotice will not show the expiry toast
                    // for this product.
                    LongIdSet.INSTANCE.remove(productId)
                    cancelCountdownTimer()
                    if (isPaused) {
                        pendingReload = true
                    } else {
                        requestProductEpisodeList(isReloading)
                    }
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
            }
        })
        countdownTimer?.start()
    }

    /**
     * Retry posts the reload event, which this activity's own observer turns into a full reload;
     * Close finishes the screen.
     */
    private fun showErrorDialog() {
        showConfirmWithNegative(
            getString(R.string.common_error_message),
            getString(R.string.retry_jp),
            getString(R.string.Close),
            Runnable { postReloadEvent() },
            Runnable { finish() }
        )
    }

    private fun cancelCountdownTimer() {
        countdownTimer?.stop()
        countdownTimer = null
    }

    // Shows the head-up toast once for a product whose countdown was registered, then forgets it.
    private fun clearPendingNotice() {
        try {
            val idSet = LongIdSet.INSTANCE
            if (idSet.contains(productId)) {
                HeadUpToastManager.showUnlimitedExpiredToast(this)
                idSet.remove(productId)
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Posted without data, so observers, including this activity, treat it as a full reload that
     * rebuilds the list and scrolls again.
     */
    private fun postReloadEvent() {
        NotificationCenter.getInstance().postNotification(
            "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD"
        )
    }
}
