package jp.seltarel.zenterex.kotlin.activity.product.delegate

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import jp.seltarel.zenterex.activity.product.ProductHomeAdapter
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.product.home.RecommendProductListRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductSection
import jp.seltarel.zenterex.vo.product.RecommendProductVO
import recommend.RecommendRequest
import recommend.RecommendItem
import toros.TorosItem
import org.json.JSONObject

/**
 * 상품 홈의 가로 추천 리스트에서 TOROS 추천 임프레션 로그를 담당하는 Delegate
 *
 * 스크롤이 멈추고 delayMillis가 지나면 화면에 보이는 추천 슬롯의 상품을 수집하고,
 * 처음 노출된 상품(existKey 기준)만 pendingImpressions에 쌓은 뒤 flushImpressions()에서 서버로 전송한다.
 * 전송에 성공하면 전송한 항목을 pendingImpressions에서 제거한다.
 */
class ProductHomeTorosDelegate(private val recyclerView: RecyclerView) {
    /**
     * Posting on the main looper means the delayed check runs on the UI thread, where it reads
     * view positions.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    /**
     * Holds every existKey collected so far. Only reset() clears it, so an item scrolled away and
     * back is not reported again.
     */
    private var impressionKeys = HashSet<String>()

    // 아직 서버에 보내지 않은 Impression 쌓아두는 리스트
    private var pendingImpressions = HashMap<String, ArrayList<TorosItem>>()

    /**
     * Changing this affects only checks scheduled afterwards; a check already posted keeps its old
     * delay.
     */
    private var delayMillis: Long = 1000

    /**
     * Impression 정보를 수집 (전송은 하지 않고 필터링만)
     */
    private fun collectImpressions(slotVO: ProductSection, visibleProducts: ArrayList<RecommendProductVO>) {
        try {
            if (visibleProducts.size <= 0) return

            // Impression에 들어갈 itemList 캐시
            val cache: ArrayList<TorosItem> = ArrayList()
            for (i in visibleProducts.indices) {
                val product: RecommendProductVO = visibleProducts[i]

                // 중복 방지 합성키 : 추천 Id + 상품 Id + 순번
                val existKey: String = slotVO.rcmId.toString() + "-" + product.productId + "-" + product.rcmPos
                if (!impressionKeys.contains(existKey)) {
                    // The key is marked at collection time, before any send. If a send fails, only
                    // pendingImpressions still holds the item.
                    impressionKeys.add(existKey)
                    cache.add(TorosItem(product.productId.toString(), product.rcmPos))
                }
            }
            // 새로 노출된 상품이 있을 때만 대기열에 등록
            if (cache.size > 0) {
                pendingImpressions.getOrPut(slotVO.rcmId) { ArrayList() }.addAll(cache)
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * 가로 추천 리스트에서 현재 화면에 보이는 상품들을 모아 Impression 수집
     */
    private fun collectVisibleItems(recyclerView: RecyclerView) {
        try {
            if (recyclerView.adapter !is RecommendProductListRecyclerViewAdapter) {
                return
            }

            // 표시된 상품만 수집
            val adapter = recyclerView.adapter as RecommendProductListRecyclerViewAdapter

            val slotVO = adapter.slotVO
            // Slots without a torosRequestType are never collected.
            if (slotVO.torosReqType.isNullOrEmpty()) return

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            var cursorStart = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
            // A negative result from either call ends the check with nothing collected.
            if (cursorStart < 0 || lastVisible < 0) return

            val visibleProducts = ArrayList<RecommendProductVO>()
            // cursorStart ~ lastVisible(포함) 위치의 슬롯 상품 중 not null인 것을 수집
            while (cursorStart <= lastVisible) {
                // Inner adapter positions are used directly as indices into slotVO.products, and
                // null entries are skipped.
                val item = slotVO.products[cursorStart]
                if (null != item) {
                    visibleProducts.add(item)
                }
                cursorStart++
            }

            collectImpressions(slotVO, visibleProducts)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * 화면에 절반 이상 보이는 추천 슬롯에 대해 Impression 수집
     */
    private fun checkVisibleImpressions() {
        try {
            // 1. 먼저 first/last 가져오기
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            if (first < 0 || last < 0) return

            // 2. visible range만큼만 순회
            for (i in first..last) {
                val holder = recyclerView.findViewHolderForAdapterPosition(i)

                if (holder is ProductHomeAdapter.RecommendViewHolder) {
                    val itemView: View = holder.itemView

                    // Example for the first item: height 400 and bottom 250 gives 250 > 200, so it
                    // is visible. For the last item: RV bottom 1800, top 1500 and height 400 give
                    // 300 > 200, so it is also visible.
                    val isVisible = if (i == first) {
                        // first 아이템이면 bottom 절반 비교 -> bottom이 height / 2 보다 크면 visible
                        itemView.bottom > itemView.height / 2
                    } else if (i == last) {
                        // last 아이템이면 RV bottom 기준으로 절반 넘게 보이면 visible
                        recyclerView.bottom - itemView.top > itemView.height / 2
                    } else {
                        // 중간은 이미 first~last 범위 내라서 자동 visible
                        true
                    }

                    if (isVisible) {
                        // This collects from the holder's own horizontal list, not from the outer
                        // list.
                        collectVisibleItems(holder.recommendProductList)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * 스크롤이 멈추면 delayMillis 후 노출 체크, 스크롤 중이면 예약된 체크 취소
     */
    fun onScrollStateChanged(newState: Int) {
        try {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleCheck()
            } else {
                // Any non-idle state drops the queued check, so items passed during a scroll are
                // not counted.
                cancelCheck()
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    private fun scheduleCheck() {
        try {
            // Clearing every queued message first means repeated idle events restart the delay
            // instead of stacking several checks.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed ({ checkVisibleImpressions() }, delayMillis)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    private fun cancelCheck() {
        try {
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * 전송한다
     */
    private fun sendImpressions(params: String) {
        // When IS_PROD_CHECK is set nothing is sent, and pendingImpressions keeps its entries.
        if (AppConfig.IS_PROD_CHECK) return

        val sent = pendingImpressions.mapValues { ArrayList(it.value) }
        ZenterexApi.getInstance().recommendImpression(
            params,
            Response.Listener { response: JSONObject? ->
                LogUtil.debug("impressionTorosApiRequest - OK")
                LogUtil.debug(response.toString())
                // 성공 시 전송한 항목만 pendingImpressions에서 제거
                removeSentImpressions(sent)
            },
            Response.ErrorListener { error: VolleyError? ->
                LogUtil.debug("impressionTorosApiRequest - Error")
                LogUtil.error(error)
                // 실패 시에는 pendingImpressions 유지
            }
        )
    }

    private fun removeSentImpressions(sent: Map<String, List<TorosItem>>) {
        for ((key, items) in sent) {
            val list = pendingImpressions[key] ?: continue
            list.removeAll(items)
            if (list.isEmpty()) pendingImpressions.remove(key)
        }
    }

    /**
     * Impression 쌓여 있을 경우만 서버로 전송
     */
    @Synchronized
    fun flushImpressions() {
        try {
            // Impression 쌓여 있을 경우만 서버로 전송
            if (pendingImpressions.isEmpty()) return

            // The request is asynchronous, and sent entries leave pendingImpressions only in the
            // success callback. A flush before that callback arrives sends the same entries again.
            val data = RecommendRequest()
            // 3.1 time
            data.time = DateUtils.getServerTimeMillis()
            // 3.2 dataList
            for ((key, itemList) in pendingImpressions) {
                val recommendItem = RecommendItem()
                recommendItem.recommendId = key
                recommendItem.itemList = itemList
                data.dataList.add(recommendItem)
            }
            if (data.dataList.size <= 0) {
                return
            }
            // The whole RecommendRequest, with time and one RecommendItem per rcmId, is serialized
            // with Gson as the request body.
            val params = Gson().toJson(data)
            sendImpressions(params)
            // This event is logged on every non-empty flush, whether the request later succeeds,
            // fails or is skipped by IS_PROD_CHECK.
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.DEV, mapOf(
                    AnalyticsManager.LogParam.DEV_DIMEN to "TOROS",
                    AnalyticsManager.LogParam.ACTION to "IMP",
                    AnalyticsManager.LogParam.LOCATION to "PRODUCT_HOME",
                    AnalyticsManager.LogParam.TARGET to "RECOMMEND_PRODUCT"))
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    fun setDelayMillis(delayMillis: Long) {
        this.delayMillis = delayMillis
    }

    fun reset() {
        // Clearing both sets means unsent items are dropped and everything visible afterwards is
        // reported again.
        impressionKeys.clear()
        pendingImpressions.clear()
    }
}
