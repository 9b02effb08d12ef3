/*
 * Shows one head-up notice at a time over the current activity's content view. showNotice removes
 * any notice already shown in that activity, builds a new view, registers it as the application's
 * headUpView and adds it to the content root. When showAndHide completes, the view is removed, and
 * headUpView is cleared only if it still points to this view. dismissForActivity removes the
 * registered view when it belongs to the given activity.
 */
package jp.seltarel.zenterex.kotlin.view.headup

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.vogson.ShopNotice
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.DisplayUtils

/**
 * Head-up notice that a server response carries: slides down over the current activity, then
 * slides away. A tap opens the notice's scheme.
 */
class TopNoticeView(context: Context) : BaseTopSlideView(context) {

    private val titleView = TextView(context)
    private val bodyView = TextView(context)

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.app_background_color_white)
        // 16dp of horizontal padding and half that, 8dp, top and bottom.
        DisplayUtils.intDpToPixels(16).let { setPadding(it, it / 2, it, it / 2) }
        addView(titleView)
        addView(bodyView)
        attachBaseView(this)
    }

    private fun bind(notice: ShopNotice) {
        titleView.text = notice.title
        // Null or empty subtitle and body are dropped, so a notice with only a body shows no blank
        // line.
        bodyView.text = listOfNotNull(notice.subTitle, notice.body).filter { it.isNotEmpty() }.joinToString("\n")
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun showNotice(notice: ShopNotice, delay: Long = 2000) {
            // Returns without showing anything when there is no current activity or it has no
            // content view.
            val activity = AppGlobalApplication.getCurrentActivity() ?: return
            val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // Clears an earlier notice first, so two notices do not stack in one activity.
            dismissForActivity(activity)
            val view = TopNoticeView(activity)
            view.bind(notice)
            // A tap opens the scheme only when it is non-empty, and hides the view either way.
            view.onSingleTapConfirmed = {
                notice.scheme?.takeIf { it.isNotEmpty() }?.let { ScreenNavigator.openUri(activity, it) }
                view.hide()
            }
            AppGlobalApplication.getInstance().headUpView = view
            root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.showAndHide(delay) {
                root.removeView(view)
                // This identity check stops a finishing notice from clearing a newer one that has
                // replaced it.
                if (AppGlobalApplication.getInstance().headUpView === view) {
                    AppGlobalApplication.getInstance().headUpView = null
                }
            }
        }

        @JvmStatic
        fun dismissForActivity(activity: Activity) {
            val view = AppGlobalApplication.getInstance().headUpView ?: return
            // Only a view created with this activity is removed. A notice from another activity
            // stays registered.
            if (view.context === activity) {
                (view.parent as? ViewGroup)?.removeView(view)
                AppGlobalApplication.getInstance().headUpView = null
            }
        }
    }
}
