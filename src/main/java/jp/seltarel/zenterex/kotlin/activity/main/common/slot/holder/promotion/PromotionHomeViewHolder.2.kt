package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion

import android.view.View
import app.ui.extension.getCurrentActivity
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil

fun View.applyPromotionItemWidth() {
    // Without an activity the view is left unchanged.
    val activity = getCurrentActivity() ?: return
    val screenSizeUtil = ScreenSizeUtil(activity)

    val screenWidth = screenSizeUtil.screenWidthPx

    // Expanded screens use 40% of the width and medium or larger use 60%. For example, 1000px
    // gives 400px or 600px, and smaller screens use the full 1000px.
    val width = when {
        screenSizeUtil.isExpanded -> screenWidth * 0.4f
        screenSizeUtil.isMediumOrLarger -> screenWidth * 0.6f
        else -> screenWidth
    }.toInt()
    visibility = View.INVISIBLE
    val layoutParams = this.layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
}
