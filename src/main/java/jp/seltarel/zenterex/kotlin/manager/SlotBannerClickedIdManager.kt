/*
 * Remembers, for the life of the process, which slot banners and promotions were clicked, keyed by
 * home tab, banner kind and id. It uses that record to choose which item to show next. The getNext
 * methods turn the item list into an id array and ask findNextIndex for the next unclicked
 * position; clear() forgets all clicks.
 */
package jp.seltarel.zenterex.kotlin.manager

import app.model3.Banner
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.HomeTab as HomeType
import jp.seltarel.zenterex.util.LogUtil
import zenterex.model.MessageItem

object SlotBannerClickedIdManager {

    enum class BannerType {
        PROMOTION,
        TOP_1P_BANNER,
    }

    private val clickedKeys = HashSet<String>()

    private fun key(homeType: HomeType, bannerType: BannerType, bannerId: Long): String {
        // Joining all three parts means the same id under another tab or banner kind is tracked
        // separately.
        return "${homeType}_${bannerType}_$bannerId"
    }

    @JvmStatic
    fun markClicked(homeType: HomeType, bannerType: BannerType, bannerId: Long) {
        clickedKeys.add(key(homeType, bannerType, bannerId))
    }

    @JvmStatic
    fun isClicked(homeType: HomeType, bannerType: BannerType, bannerId: Long): Boolean {
        return clickedKeys.contains(key(homeType, bannerType, bannerId))
    }

    // Returns the first not-yet-clicked index after the given one, wrapping around
    private fun findNextIndex(homeType: HomeType, bannerType: BannerType, bannerIds: Array<Long>, index: Int): Int {
        // With fewer than two ids there is no next item, so -1 is returned. When every id is
        // already clicked, the plain next position is returned instead.
        try {
            if (bannerIds.size <= 1) {
                return -1
            }

            for (i in 0 until bannerIds.size) {
                var index = index + i + 1
                if (index >= bannerIds.size) {
                    // Wraps around the end: with 3 ids and index 2, i=0 gives 3, which becomes 0.
                    index -= bannerIds.size
                }

                if (!isClicked(homeType, bannerType, bannerIds[index])) {
                    return index
                }
            }
        } catch (e: Exception) {
            LogUtil.log(e)
            return -1
        }
        return (index + 1) % bannerIds.size
    }
    @JvmStatic
    fun getNextPromotionIndex(homeType: HomeType, promotions: ArrayList<MessageItem>, index: Int): Int {
        return try {
            val ids = promotions.map{ it.id }.toTypedArray()
            findNextIndex(homeType, BannerType.PROMOTION, ids, index)
        } catch (e: Exception) {
            LogUtil.log(e)
            -1
        }
    }

    @JvmStatic
    fun getNextBannerIndex(homeType: HomeType, banners: ArrayList<Banner>, index: Int): Int {
        return try {
            val ids = banners.map{ it.id }.toTypedArray()
            findNextIndex(homeType, BannerType.TOP_1P_BANNER, ids, index)
        } catch (e: Exception) {
            LogUtil.log(e)
            -1
        }
    }

    fun clear() {
        clickedKeys.clear()
    }

}
