/*
 * Decides which home-screen popups to show and stores per-user display state as one JSON blob in
 * UserManager2. That state covers display counts, popups the user never wants again, one-day
 * suppressions and a set of product ids. Every change loads the whole cache, changes one field and
 * writes it all back. selectPopups filters the popups with that state and with version or URL
 * checks, then returns the least-shown ones. Errors are logged and turned into empty results.
 */
package jp.seltarel.zenterex.kotlin.util

import cache.PopupCacheData
import app.popup.PopupItem
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vogson.popup.inner.UpdatePopup
import model.coin.ProductPurchasePopup

object ServiceHomePopupCacheUtil {
    /**
     * A negative count makes take throw; that is caught and gives an empty list.
     */
    fun selectPopups(popupInfoList: ArrayList<PopupItem>, count: Int): ArrayList<PopupItem> {
        if (count == 0) {
            return arrayListOf()
        }
        try {
            // Least displayed popups first
            val idList = filterDisplayablePopups(popupInfoList)
                    .toList()
                    .sortedWith(compareBy { it.second })
                    .take(count)

            val resultList: ArrayList<PopupItem> = arrayListOf()
            // Ids come from each item's popupImage; the first item whose campaign, update, webView
            // or tuvWebView id matches is returned.
            idList.forEach { popItem ->
                popupInfoList.firstOrNull {
                    listOf(it.campaign, it.update, it.webView, it.tuvWebView).any { popup ->
                        popup?.id == popItem.first
                    }
                }?.let {
                    resultList.add(it)
                }
            }
            return resultList
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return arrayListOf()
    }

    fun incrementDisplayCount(id: Long) {
        try {
            val cache = loadPopupCache()
            // A missing id starts at 1; an existing count of 2 becomes 3.
            val count = cache.displayCountMap[id]?.inc()?.toLong() ?: 1L
            cache.displayCountMap[id] = count
            savePopupCache(cache)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun addNoMoreDisplay(id: Long) {
        try {
            val cache = loadPopupCache()
            cache.noMoreDisplayList.add(id)
            savePopupCache(cache)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun getTuvProductIds(): Array<Long> {
        try {
            return loadPopupCache().tuvProductSet.toTypedArray()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return arrayOf()
    }

    /**
     * The timestamp hides the popup for the rest of that calendar day (see isNotDisplayedToday),
     * not for 24 hours.
     */
    fun setOneDayNoDisplay(id: Long, timestamp: Long) {
        try {
            val cache = loadPopupCache()
            cache.oneDayNoDisplayMap[id] = timestamp
            savePopupCache(cache)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Replaces the stored set with these ids; it does not merge them.
     */
    fun saveTuvProductIds(ids: ArrayList<Long>) {
        try {
            val cache = loadPopupCache()
            cache.tuvProductSet.clear()
            cache.tuvProductSet.addAll(ids)
            savePopupCache(cache)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun filterDisplayablePopups(popupInfoList: ArrayList<PopupItem>): LinkedHashMap<Long, Long> {
        val cache = loadPopupCache()
        val resultMap = LinkedHashMap<Long, Long>()
        popupInfoList.forEach { item ->
            try {
                item.popupImage?.run {
                    val displayed = !cache.noMoreDisplayList.contains(id) && !isNotDisplayedToday(cache.oneDayNoDisplayMap[id])
                    // An UpdatePopup needs the installed version to be lower than its version. A
                    // ProductPurchasePopup needs a non-empty purchased URL. Every other type
                    // passes.
                    val isDisplay = displayed && if (this is UpdatePopup) {
                        isVersionLower(AppEnvironmentManager.getInstance().getVersionName(), item.update.getVersion())
                    } else {
                        this !is ProductPurchasePopup || item.tuvWebView.getPurchasedWebUrl().isNotEmpty()
                    }
                    if (isDisplay) {
                        val count = cache.displayCountMap[id] ?: 0L
                        // LinkedHashMap keeps input order; a repeated id overwrites its value but
                        // keeps its first position.
                        resultMap[id] = count
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
        return resultMap
    }

    /**
     * A null or empty stored string, a parser returning null, or a parse error all give a new
     * default PopupCacheData.
     */
    private fun loadPopupCache(): PopupCacheData {
        return try {
            val json: String? = UserManager2.getInstance().popupUserInfoJsonV2
            var cache: PopupCacheData? = null
            if (!json.isNullOrEmpty()) {
                cache = JsonUtils.parseObjectFromJson(UserManager2.getInstance().popupUserInfoJsonV2, PopupCacheData::class.java)
            }
            cache ?: PopupCacheData()
        } catch (e: Exception) {
            LogUtil.logException(e)
            PopupCacheData()
        }
    }

    private fun savePopupCache(cache: PopupCacheData) {
        UserManager2.getInstance().popupUserInfoJsonV2 = Gson().toJson(cache, PopupCacheData::class.java)
    }

    /**
     * Compares yyyyMMdd strings in the default time zone, so a stamp at 23:50 stops suppressing at
     * midnight. A formatting error counts as today, which keeps the popup hidden.
     */
    private fun isNotDisplayedToday(timestamp: Long?): Boolean {
        if (timestamp == null) {
            return false
        }
        try {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            return sdf.format(Date()) == sdf.format(Date(timestamp))
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return true
    }

    // Each dot-separated part is weighted by 256^(3 - index)
    private fun parseVersionCode(versionCode: String): Long {
        // Example: "1.2.3" gives 1*16777216 + 2*65536 + 3*256 = 16908056. A non-numeric part
        // throws NumberFormatException.
        var result: Long = 0
        val codes = versionCode.split(".")
        codes.forEachIndexed { index, s ->
            result += (s.trim().toInt() * Math.pow(256.0, 3 - index.toDouble())).toLong()
        }
        return result
    }

    /**
     * A version that cannot be parsed gives false, so the update popup is not shown.
     */
    private fun isVersionLower(current: String, latest: String): Boolean {
        try {
            if (parseVersionCode(current) < parseVersionCode(latest)) {
                return true
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }
}
