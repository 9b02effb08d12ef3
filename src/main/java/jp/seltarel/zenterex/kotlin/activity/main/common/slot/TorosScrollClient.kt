/*
 * Tracks which recommendation items in a RecyclerView are still on screen a short delay after
 * scrolling stops, and batches them into per-type impression requests sent to the server. A
 * lifecycle observer creates a main-thread Handler on resume and drops it on pause, so delayed
 * visibility checks run only while the owner is resumed. Scroll listeners cancel the pending check
 * when scrolling starts and reschedule it when scrolling settles. Each check walks the visible
 * view holders, tests each item's on-screen bounds against targetView, and passes visible items to
 * recordImpression. recordImpression skips ids already queued and adds new ones to dataByType;
 * flushImpressions sends and clears those queues, and also runs on every pause.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.Gson
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HorizontalRecyclerViewHolder
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import zenterex.model.MessageItem
import org.json.JSONObject
import recommend.RecommendItem
import toros.TorosItem
import recycler.Recommendable
import recycler.Recommendable.TorosType
import recommend.RecommendRequest
import kotlin.math.abs

class TorosScrollClient(private val lifecycleOwner: LifecycleOwner) {
    var recyclerView: RecyclerView? = null
    var targetView: View? = null
    var handler: Handler? = null
    var impressionTime = 0L
    var offsetX = 0
    var offsetY = 0
    /**
     * Default wait in milliseconds before a scheduled visibility check runs; a new scroll or check
     * within this window cancels the pending one.
     */
    var delayMillis = 1000L
    private val impressedItems = HashSet<Recommendable>()
    private var enabled = true
    /**
     * One pending request per TorosType, created here for every enum value so lookups by type find
     * an entry; after sending, requests are cleared rather than removed.
     */
    private val dataByType = HashMap<TorosType, RecommendRequest>().apply {
        TorosType.values().forEach { put(it, RecommendRequest()) }
    }
    /**
     * Item ids already queued, shared across all types, so an id queued as a banner is not queued
     * again as a product until reset clears it.
     */
    private var sentRecommendIds = HashSet<String>()

    private val lifecycleObserver: DefaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // A fresh Handler per resume; while it is null after onPause, checkDelayImpression
                // and cancelCheck do nothing.
                handler = Handler(Looper.getMainLooper())
                checkDelayImpression()
            }

            override fun onPause(owner: LifecycleOwner) {
                cancelCheck()
                // Pending impressions are sent before the handler is dropped, so anything queued
                // while resumed goes out on pause.
                flushImpressions()
                handler = null
            }

            override fun onDestroy(owner: LifecycleOwner) {
                reset()
            }
        }
    }

    init {
        // lifecycleObserver is a single lazy instance, so removing it first keeps it from being
        // registered twice.
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Both checks read live screen coordinates; any exception counts as not visible.
     */
    private fun isItemVisible(item: View, parentView: View, offsetX: Int = 0, offsetY: Int = 0): Boolean {
        var isVisibleTemp = false
        try {
            isVisibleTemp = (isVerticallyVisible(item, parentView, offsetX, offsetY) &&
                    isHorizontallyVisible(item, parentView))
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return isVisibleTemp
    }

    /**
     * True only when the whole item width lies inside the parent: any clipping on the left makes
     * the visible part smaller than item.width. On the right, the parent width minus the item's
     * left offset must cover item.width. With parent width 1000 and an item 300 wide at offset
     * 800, 200 < 300, so it is not visible.
     */
    private fun isHorizontallyVisible(item: View, parentView: View): Boolean {
        var isVisible = false
        try {
            val parentLocation = IntArray(2)
            parentView.getLocationOnScreen(parentLocation)
            val parentLeft = parentLocation[0]
            val itemLocation = IntArray(2)
            item.getLocationOnScreen(itemLocation)
            val itemLeft = itemLocation[0]
            // The pair holds the raw offset and the visible width; only the visible width is
            // compared below.
            val offsetH = (itemLeft - parentLeft).let {
                if (it < 0) {
                    // 오른쪽 슬라이드에 의해 안보이게 되는 타겟 위치 오프셋의 절대값을 구한다.
                    abs(it).let { itValueAbs ->
                        it to (item.width - itValueAbs) // weight = visiblePart
                    }
                } else {
                    // 왼쪽 슬라이드에 의해 보이게 되는 타겟 위치 오프셋값을 구한다.
                    it to (parentView.width - it) // weight = visiblePart
                }
            }
            if (offsetH.second >= item.width) {
                isVisible = true
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return isVisible
    }

    private fun addScrollListener(recyclerView: RecyclerView?, idle: () -> Unit, active: () -> Unit) {
        recyclerView ?: return
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // Only the idle state runs idle; dragging and settling both run active.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) idle()
                else active()
            }
        }.let {
            recyclerView.removeOnScrollListener(it)
            recyclerView.addOnScrollListener(it)
        }
    }

    private fun onProductSuccess(response: JSONObject) {}
    private fun onProductFailure(e: VolleyError) {
        LogUtil.logException(e)
    }

    private fun onBannerSuccess(response: JSONObject) {}
    private fun onBannerFailure(e: VolleyError) {
        LogUtil.logException(e)
    }

    private fun onClickSuccess(response: JSONObject) {}
    private fun onClickFailure(e: VolleyError) {}

    private fun sendImpressionLog(torosType: TorosType) {
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.DEV,
            hashMapOf(
                FirebaseAnalyticsManager.Param.DEV_DIMEN to "TOROS",
                FirebaseAnalyticsManager.Param.ACTION to "IMP",
                FirebaseAnalyticsManager.Param.LOCATION to "SERVICE_HOME",
                FirebaseAnalyticsManager.Param.TARGET to torosType.name
            )
        )
    }

    private fun setHighlight(view: View, highlight: Boolean) {
        view.foreground = if (highlight) ColorDrawable(Color.parseColor("#99ff0000"))
        else ColorDrawable(Color.parseColor("#00000000"))
    }

    /**
     * Items sharing a recommendId share one entry: a second "r1" item appends its itemList to the
     * existing "r1" entry. A new entry is added when there is no match or the match has a null
     * itemList.
     */
    private fun addOrMergeItems(list: ArrayList<RecommendItem>, item: RecommendItem) {
        val find = list.find { it.recommendId == item.recommendId }
        find?.itemList?.let {
            it.addAll(item.itemList)
        } ?: list.add(item)
    }

    /**
     * Nothing is recorded when targetView is unset or the item's root view fails the visibility
     * test.
     */
    private fun checkItem(item: Recommendable) {
        if (targetView?.let {
                isItemVisible(item.rootView, it, offsetX, offsetY)
            } == true) {
            // 아이템을 view 가 보이면
            item.recommendItem?.also {
                recordImpression(
                    item.torosType, it
                )
            }
        }
    }

    /**
     * A failed GridLayoutManager cast or any other error is logged, not thrown. Positions without
     * a bound holder are skipped, and horizontal rows contribute each of their visible product
     * holders.
     */
    private fun checkVisibleItems() {
        try {
            recyclerView?.let { recyclerView ->
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                for (i in firstVisible..lastVisible) {
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(i) ?: continue
                    if (viewHolder is HorizontalRecyclerViewHolder) {
                        viewHolder.visibleProductHolders?.forEach { item -> checkItem(item) }
                    } else if (viewHolder is Recommendable) {
                        checkItem(viewHolder)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // More than half of the item must be inside the parent, minus the given top/bottom offsets.
    private fun isVerticallyVisible(item: View, parentView: View, offsetX: Int = 0, offsetY: Int = 0): Boolean {
        var isVisible = false
        try {
            val parentLocation = IntArray(2)
            parentView.getLocationOnScreen(parentLocation)
            val parentTop = parentLocation[1]
            val itemLocation = IntArray(2)
            item.getLocationOnScreen(itemLocation)
            val itemTop = itemLocation[1]
            // An item above the parent's top loses its hidden height and offsetX; one below loses
            // the parent's remaining height minus offsetY. An item 400 tall whose top sits 800
            // below the top of a 1000-high parent, with offsetY 0, shows 200, which is not more
            // than 200, so it fails.
            val offsetV = itemTop - parentTop
            val visiblePart = if (offsetV < 0) {
                item.height - abs(offsetV) - offsetX
            } else {
                parentView.height - offsetV - offsetY
            }
            if (visiblePart > (item.height / 2)) {
                isVisible = true
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return isVisible
    }

    /**
     * Rescheduling the check when scrolling stops and cancelling it when scrolling starts means
     * items are judged only after the list comes to rest.
     */
    fun attachDelayTracker(recyclerView: RecyclerView) {
        addScrollListener(recyclerView, { checkDelayImpression() }, { cancelCheck() })
    }

    fun attachImmediateTracker(recyclerView: RecyclerView) {
        addScrollListener(recyclerView, { checkDelayImpression() }, { cancelCheck() })
    }

    /**
     * Sends nothing while AppConfig.IS_PROD_CHECK is set. While impressionTime is still 0 every
     * type is skipped, so queued data keeps accumulating until a caller sets it.
     */
    fun flushImpressions() {
        if (AppConfig.IS_PROD_CHECK) return
        dataByType.forEach { (t, u) ->
            if (u.dataList?.isNotEmpty() == true
                && impressionTime != 0L
            ) {
                when (t) {
                    TorosType.BANNER -> {
                        u.time = null
                        ZenterexApi.getInstance().bannerImpression(Gson().toJson(u),
                            { onBannerSuccess(it) }, { onBannerFailure(it) })
                    }

                    TorosType.PRODUCT -> {
                        // Integer division, so an impressionTime of 123456 is sent as 123; banner
                        // requests carry no time.
                        u.time = impressionTime / 1000
                        ZenterexApi.getInstance().mainImpression(Gson().toJson(u),
                            { onProductSuccess(it) }, { onProductFailure(it) })
                    }
                    else -> {}
                }
                // Types other than BANNER and PRODUCT get no API call but are still logged and
                // cleared.
                sendImpressionLog(t)
                u.clear()
            }
        }
    }

    /**
     * Does nothing unless the message carries a non-blank recommend id.
     */
    fun sendBannerClick(promotion: MessageItem) {
        promotion.torosRecommendId?.also {
            var recommendId:String? = it
            if(recommendId?.isNotBlank() == true){
                val banner_id = "${promotion.id}"
                val itemId = promotion.torosItemPosition
                // The clicked banner is also queued as a banner impression, so it passes through
                // the same id check as scrolled items.
                recordImpression(
                    TorosType.BANNER,
                    RecommendItem().apply {
                        this.recommendId = recommendId
                        this.itemList.add(TorosItem(banner_id, itemId))
                    }
                )

                HashMap<String, String>().also { params ->
                    recommendId = "$recommendId:$itemId"
                    // rcm_id joins the recommend id and the item position, so id "r1" at position
                    // 3 is sent as "r1:3".
                    params["rcm_id"] = recommendId as String
                    params["banner_id"] = banner_id
                    ZenterexApi.getInstance().bannerClick(params,
                        { onClickSuccess(it) }, { onClickFailure(it) })
                }
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.DEV,
                    hashMapOf(
                        FirebaseAnalyticsManager.Param.DEV_DIMEN to "TOROS",
                        FirebaseAnalyticsManager.Param.ACTION to "CLK",
                        FirebaseAnalyticsManager.Param.LOCATION to "SERVICE_HOME",
                        FirebaseAnalyticsManager.Param.TARGET to "BANNER"
                    )
                )
            }

        }

    }

    /**
     * Each clicked item is only queued as a PRODUCT impression; no click request is sent here.
     */
    fun sendProductClicks(clickTorosList: ArrayList<RecommendItem>) {
        clickTorosList.forEach {
            recordImpression(TorosType.PRODUCT, it)
        }
    }

    fun cancelCheck() {
        // Passing null removes every pending callback and message on this handler, not only the
        // visibility check.
        handler?.removeCallbacksAndMessages(null)
    }

    fun checkDelayImpression(delay: Long = delayMillis) {
        try {
            // Cancelling first means repeated calls leave only the last scheduled check.
            cancelCheck()
            handler?.postDelayed({
                checkVisibleItems()
            }, delay)
        } catch (e: java.lang.Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Only the record of already-queued ids is cleared, so those items can be queued again;
     * requests still waiting in dataByType remain.
     */
    fun reset() {
        cancelCheck()
        impressedItems.clear()
        sentRecommendIds.clear()
    }

    /**
     * Drops null items, items without a recommendId and items whose ids were all queued before.
     */
    fun recordImpression(torosType: TorosType, item: RecommendItem?) {
        try {
            if (item == null) return

            val recommendId = item.recommendId
            if (recommendId == null) return

            val recommendItem = (RecommendItem().apply {
                this.recommendId = recommendId
            })

            val itemIds = item.getIdSet()
            // For ids {a, b, c} with b already queued, only a and c are selected.
            val notSentIds = (itemIds - sentRecommendIds).toList()
            // The return inside also leaves recordImpression itself, so an empty selection queues
            // nothing and marks nothing as sent.
            recommendItem.itemList = item.selectItemList(notSentIds).also {
                if (it.isNullOrEmpty()) return
            }

            dataByType[torosType]?.dataList?.apply {
                addOrMergeItems(this, recommendItem)
            }

            // Ids are marked as queued only after merging, so an exception before this line leaves
            // them free to be recorded again.
            sentRecommendIds.addAll(recommendItem.getIdSet())
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
