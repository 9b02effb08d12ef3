/*
 * Sends one analytics impression event per scroll zone of a RecyclerView (TOP, MIDDLE or BOTTOM),
 * tagged with the screen name. Callers pass the list to checkScrollPosition as it scrolls. Three
 * flags remember which zones were already sent, and reset clears them so each zone can be sent
 * again.
 */
package jp.seltarel.zenterex.kotlin.manager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.util.LogUtil

// 스크롤 위치(TOP/MIDDLE/BOTTOM)별 노출 로그를 한 번씩 전송합니다
class ImpressionTracker(private val screen: String) {
    private var topReported = false
    private var middleReported = false
    private var bottomReported = false

    /**
     * For screen HOME and s TOP, this sends event name IMP_HOME_TOP, DIMEN_02 IMP_HOME_TOP and
     * TARGET HOME_TOP.
     */
    private fun logImpression(s: String) {
        val target = "${screen}_${s}"
        AnalyticsManager.logEvent(
            AnalyticsManager.LogCategory.AD_RESEARCH_IMP,
            mapOf(
                AnalyticsManager.LogParam.__EVENT_NAME to "IMP_${screen}_${s}",
                AnalyticsManager.LogParam.DIMEN_02 to "IMP_${target}",
                AnalyticsManager.LogParam.ACTION to "IMP",
                AnalyticsManager.LogParam.TARGET to "${target}"
            )
        )
    }

    fun checkScrollPosition(
        view: RecyclerView?
    ) {
        try {
            // Logs nothing in three cases: a null view or a layout manager that is not a
            // LinearLayoutManager or subclass, an empty list, or no visible item (position -1).
            val layoutManager = (view?.layoutManager as? LinearLayoutManager) ?: return
            if (layoutManager.itemCount == 0) return
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            if (firstVisibleItemPosition < 0) return
            val isAtTop = firstVisibleItemPosition == 0
            // Both flags are true when every item fits on screen, so 3 fully visible items log TOP
            // and BOTTOM in one call. MIDDLE needs neither, e.g. 10 items showing 3 to 6.
            val isAtBottom = layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1

            if (!topReported && isAtTop) {
                topReported = true
                logImpression("TOP")
            }
            if (!bottomReported && isAtBottom) {
                bottomReported = true
                logImpression("BOTTOM")
            }
            if (!middleReported && !isAtTop && !isAtBottom) {
                middleReported = true
                logImpression("MIDDLE")
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun reset() {
        topReported = false
        middleReported = false
        bottomReported = false
    }
}
