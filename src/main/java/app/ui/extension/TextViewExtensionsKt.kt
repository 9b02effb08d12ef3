/*
 * Fills a TextView with an HTML-formatted user count built from a string resource, or hides the
 * view when there are no subscribers.
 */
package app.ui.extension

import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler

fun TextView.setUserCountText(subscriptionUserCount: Long, userCount: Int, unit: String = "人", smallSize: Int) {
    try {
        // A zero or negative subscriber count hides the view whatever userCount is.
        if (subscriptionUserCount <= 0) {
            isVisible = false
        } else {
            // Arguments are positional and must match the resource's placeholders; each text size
            // is passed twice.
            val text = String.format(
                AppGlobalApplication.getInstance().applicationContext.getString(R.string.channel_user_count_text),
                userCount,
                subscriptionUserCount, userCount, smallSize, unit, smallSize
            )

            // Legacy HTML mode with SizeAndStrikeTagHandler renders the custom size and strike
            // tags in the formatted resource. Any formatting or parsing exception is logged and
            // leaves the view unchanged.
            this.text = HtmlCompat
                .fromHtml(
                    text,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    null,
                    SizeAndStrikeTagHandler(true)
                )

            isVisible = true
        }
    } catch (e: Exception) {
        LogUtil.logException(e)
    }
}
