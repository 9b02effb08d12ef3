/*
 * Runs a one-time onboarding screen that fetches suggested products, shows them in rows of three,
 * and posts the user's three checked picks to the server before moving on to the main screen.
 * loadWelcomeProducts fills the shared items list behind the RecyclerView adapter, and the
 * adapter's callback turns the completion button on or off. submitSelection and postProductIds
 * then drive the waiting overlay through setViewState until goToNextScreen leaves. Impressions go
 * to an ImpressionTracker that is built from the fetch response and fed by delayed, scroll-idle
 * checks on mainHandler. goToNextScreen is deferred through finishRequested while the activity is
 * paused, and onResume replays it.
 */
package jp.seltarel.zenterex.kotlin.activity.intro

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.VolleyError
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType as ItemViewType
import lib.app.core.ui.analytics.WelcomeProductAnalytics
import lib.app.core.ui.model.product.WelcomeProduct
import lib.app.core.manager.AppSettings
import lib.app.core.manager.ArgKeys
import lib.app.core.manager.RefreshFlags
import jp.seltarel.zenterex.net.ZenterexApi as ApiClient
import jp.seltarel.zenterex.vo.JsonVo as DateFormats
import toros.TorosItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.BaseBookshelfProductListFragment
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.fragment.SlotFragment
import jp.seltarel.zenterex.util.LogUtil as AppLogger
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.JsonUtils as JsonUtil
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs

class WelcomeProductActivity : BaseActivity() {

    /**
     * Title top padding when the header is fully expanded; updateHeaderForOffset shrinks it toward
     * collapsedTitlePaddingPx, so the 60dp and 47dp values give a 13dp range held in
     * paddingDeltaPx.
     */
    private val expandedTitlePaddingPx = DisplayUtils.intDpToPixels(60)
    private val collapsedTitlePaddingPx = DisplayUtils.intDpToPixels(47)
    private val bottomPaddingPx = DisplayUtils.intDpToPixels(16)
    private val paddingDeltaPx = expandedTitlePaddingPx - collapsedTitlePaddingPx

    // Impression tracking
    private var impressionTracker: ImpressionTracker? = null
    /**
     * Carries only the delayed impression checks, so removeCallbacksAndMessages(null) cancels them
     * without touching the separate handlers used for click unlocking and completion.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Replaced by the server's toros_vimp_delay_msec on each successful fetch; org.json's optLong
     * yields 0 when data exists but lacks that key, so the check then runs with no delay.
     */
    private var impressionDelayMs: Long = 1000L

    // API / data
    private var items = ArrayList<BaseRecyclerViewItem>()
    /**
     * Null until setupRecyclerView runs; every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null

    // Scroll / UI state
    private var scrollOffset: Int = 0

    // UI view state enum
    private enum class ViewState {
        GONE,
        WAITING,
        COMPLETION
    }

    // Request-related state
    private var waitStartMillis: Long = 0L

    // Lifecycle / flags
    private var isPaused = true
    /**
     * Set by every goToNextScreen call, so a request made while paused is carried out by onResume.
     */
    private var finishRequested: Boolean = false

    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * To report impressions for visible items in the recyclerView.
     */
    private fun reportVisibleImpressions() {
        try {
            // Positions are adapter positions; a child view index is found by subtracting top,
            // because the RecyclerView only holds views for the visible range.
            val top = layoutManager.findFirstVisibleItemPosition()
            val bottom = layoutManager.findLastVisibleItemPosition()
            val headerHeight = findViewById<TextView>(R.id.title_text).measuredHeight

            for (i in top..bottom) {
                // Position 0 is the header item and holds no products.
                if (i == 0) {
                    continue
                }
                val holder = findViewById<RecyclerView>(R.id.recycler_view).getChildAt(i - top)
                // Edge rows count only when more than half of them shows; for example a 300px top
                // row with bottom 400 under a 200px header shows 200px, which is more than 150, so
                // it counts.
                val isVisible = when (i) {
                    top -> holder.bottom - headerHeight > holder.height / 2
                    bottom -> findViewById<RecyclerView>(R.id.recycler_view).bottom - holder.top > holder.height / 2
                    else -> true
                }
                if (!isVisible) {
                    continue
                }
                val selectAdapter = recyclerView?.adapter as? WelcomeProductAdapter ?: continue
                // Each body row's data is a chunk of up to three products, so one visible row
                // reports all its products at once.
                val torosItems = (selectAdapter.getItemList()[i].getData() as? List<*>)
                    ?.filterIsInstance<WelcomeProduct>()
                    ?.map { TorosItem(it.id.toString(), it.torosItemPosition) } as ArrayList<TorosItem>
                impressionTracker?.addViewedItems(torosItems)
            }
        }
        catch (e: Exception) {
            AppLogger.recordException(e)
        }
    }

    /**
     * To start measuring impressions after a delay.
     */
    private fun scheduleImpressionCheck() {
        // Cancels any pending check first, so only the most recent request fires, one delay after
        // the last trigger.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ reportVisibleImpressions() }, impressionDelayMs)
    }

    /**
     * APIにアクセスし、
     * 成功時: 作品の一覧を取得
     * 失敗時: リトライするか確認
     */
    @Synchronized
    private fun loadWelcomeProducts() {
        // Synchronized on the activity; the retry dialog calls this method again, and each call
        // starts a fresh request.
        try {
            showLoading()
            // 各データ取得
            ApiClient.getInstance().welcomeProducts({ response ->
                hideLoading()
                // With no response there is nothing to show, so the screen hides the overlay and
                // leaves as if skipped.
                if (response == null) {
                    AppLogger.recordException(Exception("response is null."))
                    setViewState(ViewState.GONE)
                    goToNextScreen()
                    return@welcomeProducts
                }
                // TorosAPI対応
                val currentDate = (SimpleDateFormat(DateFormats.DEFAULT_DATE_FORMAT_STRING, Locale.JAPAN).parse(response.optString("response_time")) ?: Date()).time / 1000
                val dataObj = response.optJSONObject("data")
                impressionDelayMs = dataObj?.optLong("toros_vimp_delay_msec") ?: 1000L
                val rcmId = dataObj?.optString("rcm_id") ?: ""
                // A new tracker replaces any earlier one, so a retried fetch starts impression
                // counting again.
                impressionTracker = ImpressionTracker(currentDate, rcmId)
                scheduleImpressionCheck()

                // An empty list comes back on any parse failure, which then falls into the
                // fewer-than-three branch below.
                val list = parseWelcomeItems(response)
                // 選択肢が3つ未満の場合、取得エラー扱いとする
                val selectItems = arrayListOf<WelcomeProduct>()
                list.forEach {
                    val item = it.getData()
                    if (item is List<*>) {
                        selectItems.addAll(item.filterIsInstance<WelcomeProduct>())
                    }
                }

                // Three checked products are needed to submit, so for example a response with two
                // products is logged and the screen is left right away.
                if (selectItems.isNullOrEmpty() || selectItems.size < 3) {
                    try {
                        AppLogger.logMessage("getWelcomeProductList:$response")
                    }
                    catch (e: Exception) {
                        AppLogger.recordException(e)
                    }
                    if (selectItems.isNullOrEmpty()) {
                        AppLogger.recordException(Exception("list.isNullOrEmpty():${selectItems.size}"))
                    }
                    else {
                        AppLogger.recordException(Exception("list.size < VALID_SELECT_COUNT) size:${selectItems.size}"))
                    }
                    setViewState(ViewState.GONE)
                    goToNextScreen()
                    return@welcomeProducts
                }

                // The adapter was handed this same list object in setupRecyclerView, so the list
                // is refilled in place rather than reassigned before notifying.
                items.clear()
                items.addAll(list)
                recyclerView?.adapter?.notifyDataSetChanged()
            }, { error: VolleyError ->
                AppLogger.logException(error)
                hideLoading()
                // A message that cannot be read as a JSON object offers a retry; a JSON error body
                // is recorded and the screen is skipped.
                if (isNonJsonError(error.message)) {
                    showRetryDialog(
                        getString(R.string.welcome_product_get_error_text),
                    ) { loadWelcomeProducts() }
                }
                else {
                    AppLogger.recordException(error)
                    setViewState(ViewState.GONE)
                    goToNextScreen()
                }
            })
        } catch (e: Exception) {
            AppLogger.recordException(e)
            hideLoading()
        }
    }

    /**
     * エラーメッセージがJSONでないかチェック
     */
    private fun isNonJsonError(message: String?): Boolean {
        // For example null or "timeout" gives true, while a message such as {"code":1} parses and
        // gives false.
        return try {
            if (message == null) {
                true
            } else {
                JSONObject(message)
                false
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
            true
        }
    }

    /**
     * RecyclerViewの初期化
     */
    private fun setupRecyclerView() {
        val viewTypeLayoutMap = HashMap<ItemViewType, Int>()
        viewTypeLayoutMap[ItemViewType.COMM_HEADER] = R.layout.list_item_common_recycler_view_header
        viewTypeLayoutMap[ItemViewType.COMM_BODY] = R.layout.list_item_welcome_product_row

        // Header and body item types map to their own row layouts; the 3 passed to the adapter
        // matches the three-product chunks and the three-pick rule.
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply{

            adapter = WelcomeProductAdapter(
                this@WelcomeProductActivity,
                items,
                viewTypeLayoutMap,
                3,
            ) { index, products: List<WelcomeProduct> ->

                val torosItems = ArrayList(products.map { TorosItem(it.id.toString(), it.torosItemPosition) })
                impressionTracker?.addViewedItems(torosItems)

                // The completion button becomes active only when the adapter reports an index of
                // 3, and any other value deactivates it.
                setCompletionButtonState(index == 3)
            }
            layoutManager = this@WelcomeProductActivity.layoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // スクロール停止後のみ計測
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleImpressionCheck()
                    } else {
                        mainHandler.removeCallbacksAndMessages(null)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // 上下スクロールがある場合のみ
                    if (dy != 0) {
                        try {
                            // Sums dy into a running offset, so the header state follows the total
                            // scroll distance from the top rather than the last step.
                            scrollOffset += dy
                            updateHeaderForOffset(scrollOffset)
                        } catch (e: Exception) {
                            AppLogger.recordException(e)
                        }
                    }
                }
            })
        }
    }

    /**
     * レスポンスからRecyclerView用のアイテムを生成
     */
    private fun parseWelcomeItems(json: JSONObject?): ArrayList<BaseRecyclerViewItem> {
        val newItems = ArrayList<BaseRecyclerViewItem>()
        try {
            // dataオブジェクト内のproductsを解析
            val data = json?.optJSONObject("data")
            // getJSONArray throws when products is missing, and a null parsed list makes the
            // ArrayList cast below throw; both end in the catch with an empty result.
            val parseProducts = data?.getJSONArray("products")?.toString()
            // Eight products, for example, become rows of 3, 3 and 2.
            val products = JsonUtil.parseList(parseProducts, WelcomeProduct::class.java)?.chunked(3)
            val titleTextView = findViewById<TextView>(R.id.title_text)
            val subTextView = findViewById<TextView>(R.id.sub_title_text)
            // ヘッダ
            val headerItem = BaseRecyclerViewItem(ItemViewType.COMM_HEADER)
            // The header row's data is the combined measured height of the title and subtitle text
            // views.
            headerItem.setData(titleTextView.measuredHeight + subTextView.measuredHeight)
            newItems.add(headerItem)

            newItems.addAll(products?.map {
                val listItem = BaseRecyclerViewItem(ItemViewType.COMM_BODY)
                listItem.setData(it)
                listItem
            } as ArrayList<BaseRecyclerViewItem>)
        } catch (e: Exception) {
            try {
                AppLogger.logMessage("parseRecyclerViewItem res:$json")
            }
            catch (e2: Exception) {
                AppLogger.recordException(e2)
            }
            AppLogger.recordException(e)
            // Drops a header that may already have been added, so callers see either a full list
            // or an empty one.
            newItems.clear()
        }
        return newItems
    }

    /**
     * 選択した作品の読み込みをサーバーに伝える。
     */
    private fun submitSelection() {
        val selectAdapter = recyclerView?.adapter as? WelcomeProductAdapter
        if (selectAdapter == null) {
            AppLogger.recordException(Exception("recyclerView?.adapter as? WalkThroughSelectorActivityRecyclerViewAdapter)? is null."))
            return
        }
        // Reads the checked flag set inside the adapter; the exact count of 3 must match what
        // enabled the completion button.
        val selectItems = selectAdapter.getProducts().map {
            it as WelcomeProduct
        }.filter {
            it.checked
        }
        val selectValues = selectItems.map {
            it.id.toString()
        }
        // 選択制限と違う場合はエラー扱い
        if (selectValues.size != 3) {
            AppLogger.recordException(Exception("selectItem != ABLE_SELECT_COUNT"))
            goToNextScreen()
            return
        }
        // TorosAPI対応
        setViewState(ViewState.WAITING)
        postProductIds(selectValues)
        impressionTracker?.flush()
        val torosItems = ArrayList(selectItems.map { TorosItem(it.id.toString(), it.torosItemPosition) })
        impressionTracker?.sendSelectedItems(torosItems)
        // Stops further impression checks, because the selection has been sent.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 選択した作品の読み込みをサーバーに伝える。
     */
    @Synchronized
    private fun postProductIds(productIds: List<String>) {
        try {
            val docIds = mutableMapOf<String, String>()
            // IDs are sent as one comma-joined value, for example ["12","7","30"] becomes
            // "12,7,30".
            docIds["product_ids"] = productIds.joinToString(",")
            ApiClient.getInstance().sendWelcomeProducts(docIds,
                { response: JSONObject? ->
                    // 各画面の更新フラグを立てる
                    BaseBookshelfProductListFragment.needsRefresh = true
                    RefreshFlags.needsRefresh = true
                    AttendanceActivity.setNeedsRefresh(true)
                    SlotFragment.needsRefresh = true

                    // 待機表示は最低2秒
                    val diffMillis = System.currentTimeMillis() - waitStartMillis
                    // Keeps the overlay up for at least two seconds; for example a reply 1200ms
                    // after WAITING schedules completion in 800ms.
                    if (diffMillis >= 2000L) {
                        scheduleCompletion(0L)
                    }
                    else {
                        scheduleCompletion(
                            2000L - diffMillis
                        )
                    }
                },
                { error: VolleyError ->
                    AppLogger.logException(error)
                    if (isNonJsonError(error.message)) {
                        showRetryDialog(
                            getString(R.string.welcome_product_post_error_text)
                        ) { postProductIds(productIds) }
                    }
                    else {
                        AppLogger.recordException(error)
                        setViewState(ViewState.GONE)
                        goToNextScreen()
                    }
                })
        } catch (e: Exception) {
            AppLogger.recordException(e)
        }
    }

    private fun sendWelcomeEvent(eventName: String) {
        // Every call sends the same WELCOME_PRODUCT event, with the given name as its only
        // parameter.
        WelcomeProductAnalytics.sendEvent(
            WelcomeProductAnalytics.Event.WELCOME_PRODUCT,
            mutableMapOf<WelcomeProductAnalytics.Param, String>().apply {
                set(WelcomeProductAnalytics.Param.__EVENT_NAME, eventName)
            }
        )
    }

    private fun <T: View> setOnSingleClickListener(view: T, onClick: (View) -> Unit) {
        view.setOnClickListener {
            // ボタン連打防止
            view.isClickable = false
            onClick(view)
            // 1秒後に連打を許可
            Handler(Looper.getMainLooper()).postDelayed({ view.isClickable = true }, 1000)
        }
    }

    // エラーダイアログ表示のヘルパー
    private fun showRetryDialog(message: String, onRetry: () -> Unit) {
        // The first callback runs the retry; the second hides the overlay and leaves the screen.
        showAlertDialog(
            message,
            getString(R.string.retry_jp),
            getString(R.string.welcome_product_cancel_button_text),
            true,
            {
                onRetry()
            },
            {
                setViewState(ViewState.GONE)
                goToNextScreen()
            }
        )
    }

    private fun goToNextScreen() {
        finishRequested = true
        // Before the first onResume isPaused is still true, so calls from onCreate or early
        // callbacks wait for onResume.
        if (isPaused) return

        // スキップしたか判別
        val waitingLayout: FrameLayout? = findViewById(R.id.welcome_product_waiting_layout)
        // The overlay is visible only in WAITING or COMPLETION, which follow a submitted
        // selection; otherwise the exit is reported as a skip.
        if (waitingLayout != null && waitingLayout.visibility == View.VISIBLE) {
            // 完了している
            sendWelcomeEvent(WelcomeProductAnalytics.Event.WELCOME_PRODUCT_COMPLETED.getEventName())
        }
        else {
            // スキップしている
            sendWelcomeEvent(WelcomeProductAnalytics.Event.WELCOME_PRODUCT_SKIP.getEventName())
        }

        val intent = ArgKeys.getMainIntent(applicationContext)
        // Deep-link data and extras from the launching intent are forwarded, so the main screen
        // still receives them.
        if (this.getIntent() != null && this.getIntent().data != null) {
            intent.data = this.getIntent().data
            intent.putExtras(this.getIntent())
        }
        this@WelcomeProductActivity.startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_product)
        // Runs before the restore check, so recyclerView exists on every path.
        setupRecyclerView()

        // A recreated instance does not fetch again; it asks to leave, and onResume then carries
        // that out.
        if (savedInstanceState != null) {
            // 再生成された場合は次の画面へ遷移する
            goToNextScreen()
            return
        }

        findViewById<TextView>(R.id.title_text).setPaddingRelative(0, expandedTitlePaddingPx, 0, bottomPaddingPx)

        // スキップボタン
        setOnSingleClickListener(findViewById<View>(R.id.skip_button)) {
            // Skipping is ignored while the completion button is unclickable, which lasts one
            // second after it is tapped.
            if (!findViewById<TextView>(R.id.completion_button).isClickable) return@setOnSingleClickListener
            goToNextScreen()
        }

        setCompletionButtonState(false)
        setViewState(ViewState.GONE)

        // API28以上でフォント高さ補正を無効化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            findViewById<TextView>(R.id.title_text).setFallbackLineSpacing(false)
            findViewById<TextView>(R.id.sub_title_text).setFallbackLineSpacing(false)
            findViewById<TextView>(R.id.waiting_message).setFallbackLineSpacing(false)
        }

        // 作品一覧の取得
        loadWelcomeProducts()

        // 2回目以降表示させないようにする
        setShowWelcome(false)
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Flushes the tracker and cancels pending impression checks; a scheduled completion uses
        // its own handler and still runs, deferring its exit to onResume.
        impressionTracker?.flush()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

        // Finishes an exit that was requested while paused.
        if (finishRequested) {
            goToNextScreen()
        }
    }

    /**
     * サムネ選択中はバックキーを無視
     */
    override fun onBackPressed() {
    }

    /**
     * 選択完了ボタンの活性を変更する
     * @param isActive activeにするのはtrue
     */
    private fun setCompletionButtonState(isActive: Boolean) {
        val context = applicationContext
        val button: TextView = findViewById(R.id.completion_button)
        val drawable = if (isActive) {
            // アクティブ状態の設定
            button.setOnClickListener(null)
            // The active button submits through the single-click guard; the inactive branch leaves
            // a null listener, so taps do nothing.
            setOnSingleClickListener(button) { submitSelection() }
            button.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_dark_brown_33))
            ContextCompat.getDrawable(context, R.drawable.shape_box_yellow_no_stroke)
        } else {
            // 非アクティブ状態の設定
            button.setOnClickListener(null)
            button.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_white))
            ContextCompat.getDrawable(context, R.drawable.shape_box_gray_b3b3b3)
        }

        button.background = drawable
    }

    /**
     * offsetの変化量に基づいてUIの変化量を決める
     * @param verticalOffset オフセット値の合計
     */
    private fun updateHeaderForOffset(verticalOffset: Int) {
        try {
            val titleText = findViewById<TextView>(R.id.title_text)
            val subText = findViewById<TextView>(R.id.sub_title_text)
            // The collapse range is 1.7 times the subtitle's measured height; for example a 50px
            // subtitle gives a threshold of 85.
            val threshold = (subText.measuredHeight * 1.7f).toInt()

            when {
                verticalOffset in 1 until threshold -> {
                    // progress runs from 1 near the top to 0 at the threshold; an offset of 34
                    // with threshold 85 gives 0.6, so the text size is 22.4dp, the padding is 47dp
                    // plus 60% of 13dp, and the subtitle alpha is 0.6.
                    val progress = 1.0f - abs(verticalOffset.toFloat()) / threshold
                    //title_text_view
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (20f + (4f * progress)))
                    titleText.setPaddingRelative(0, collapsedTitlePaddingPx + (paddingDeltaPx * progress).toInt(), 0, bottomPaddingPx)
                    //sub_title_text_view
                    subText.alpha = (progress * 1.0f)
                }

                // Past the threshold the header stays at its smallest size, no matter how far the
                // list scrolls.
                verticalOffset >= threshold -> { // COLLAPSED
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                    titleText.setPaddingRelative(0, collapsedTitlePaddingPx, 0, bottomPaddingPx)
                    subText.alpha = 0.0f
                }

                verticalOffset <= 0 -> { // Reset
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                    titleText.setPaddingRelative(0, expandedTitlePaddingPx, 0, bottomPaddingPx)
                    subText.alpha = 1.0f
                }
            }
        } catch (e: Exception) {
            AppLogger.recordException(e)
        }
    }

    /**
     * A fresh main-looper handler is used, so clearing mainHandler in submitSelection or onPause
     * does not cancel completion; the COMPLETION overlay then shows for 500ms before leaving.
     */
    private fun scheduleCompletion(delayMillis: Long) {
        val mainHandler = Handler(mainLooper)
        mainHandler.postDelayed({
            setViewState(ViewState.COMPLETION)
            Handler(Looper.getMainLooper()).postDelayed({
                goToNextScreen()
            }, 500L)
        }, delayMillis)
    }

    /**
     * Views are looked up as nullable each time and updated with safe calls; every state except
     * WAITING resets waitStartMillis to 0.
     */
    private fun setViewState(state: ViewState) {
        val waitingLayout: FrameLayout? = findViewById(R.id.welcome_product_waiting_layout)
        val waitingAnimationView: LottieAnimationView? = findViewById(R.id.waiting_animation_view)
        val waitingMessageText: TextView? = findViewById(R.id.waiting_message)

        when (state) {
            ViewState.GONE -> {
                waitingLayout?.visibility = View.GONE
                waitingAnimationView?.g()
                waitingMessageText?.text = ""
                waitStartMillis = 0L
            }

            ViewState.WAITING -> {
                waitingLayout?.visibility = View.VISIBLE
                waitingAnimationView?.playAnimation()
                waitingMessageText?.text = getString(R.string.welcome_product_waiting_text)
                waitStartMillis = System.currentTimeMillis()
            }

            ViewState.COMPLETION -> {
                waitingLayout?.visibility = View.VISIBLE
                waitingAnimationView?.g()
                waitingMessageText?.text = getString(R.string.welcome_product_completion_text)
                waitStartMillis = 0L
            }
        }
    }

    companion object {
        /**
         * The stored flag means already shown, so it is inverted here and in setShowWelcome.
         */
        fun shouldShowWelcome(): Boolean {
            return !AppSettings.getInstance().isWelcomeProductShown()
        }

        fun setShowWelcome(showWelcome: Boolean) {
            AppSettings.getInstance().setWelcomeProductShown(!showWelcome)
        }
    }
}
