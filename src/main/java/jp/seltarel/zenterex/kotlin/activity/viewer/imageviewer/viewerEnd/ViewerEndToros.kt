package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import com.google.gson.Gson
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import recommend.RecommendItem
import recommend.RecommendRequest
import toros.TorosItem

/**
 * Collects the recommended products seen at the viewer end and sends them as one recommendation
 * impression; a click is sent at once. The pending items survive a viewer restart through
 * toCache/create.
 */
class ViewerEndToros(private val publishedAt: Long, private val rcmId: String) {

    private val items = LinkedHashMap<String, TorosItem>()

    fun addItem(item: TorosItem) {
        items[item.torosItemId] = item
    }

    /**
     * The clicked product's position goes with the recommendation id, as the home slots send it.
     */
    fun sendClick(isScroll: Boolean, position: Int) {
        val params = HashMap<String, String>()
        params["rcm_id"] = "$rcmId:$position"
        ZenterexApi.getInstance().recommendClick(params, {}, { LogUtil.logError(it) })
    }

    /**
     * Sends the products seen so far as one impression stamped with the episode's time.
     */
    fun flush(isScroll: Boolean) {
        if (items.isEmpty()) return
        val request = RecommendRequest()
        request.time = publishedAt
        request.dataList.add(RecommendItem().apply {
            recommendId = rcmId
            itemList.addAll(items.values)
        })
        items.clear()
        ZenterexApi.getInstance().recommendImpression(Gson().toJson(request), {}, { LogUtil.logError(it) })
    }

    fun toCache(): String = Gson().toJson(ArrayList(items.values))

    companion object {
        @JvmStatic
        fun create(publishedAt: Long, rcmId: String, cache: String): ViewerEndToros {
            val toros = ViewerEndToros(publishedAt, rcmId)
            try {
                Gson().fromJson(cache, Array<TorosItem>::class.java)?.forEach { toros.addItem(it) }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
            return toros
        }
    }
}
