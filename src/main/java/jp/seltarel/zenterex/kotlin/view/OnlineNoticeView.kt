/*
 * Shows a dismissible notice with a restart link and a close button. The restart link restarts the
 * app only when the environment manager reports the network as available; otherwise it shows an
 * OK-only alert on the current activity. show registers the close callback, which runs after the
 * view has hidden itself.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.OnlineNoticeViewBinding
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.util.LogUtil

class OnlineNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: OnlineNoticeViewBinding

    private var onCloseClicked: () -> Unit = {}

    init {
        val inflater = LayoutInflater.from(context)

        binding = OnlineNoticeViewBinding.inflate(inflater, this, true)

        binding.restartLink.setOnSafeClickListener {
            if (AppEnvironmentManager.getInstance().isNetworkAvailable) {
                AppGlobalApplication.restartApp()
            } else {
                // Any exception from building or showing the alert is logged and swallowed, so the
                // tap then has no visible effect.
                try {
                    AlertDialog.Builder(AppGlobalApplication.getCurrentActivity())
                        .setMessage(getAppGlobalApplication().getString(R.string.online_notification_restart_failed_text))
                        .setPositiveButton(R.string.OK) { di, i -> }
                        .create().show()
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }
        binding.closeButton.setOnSafeClickListener {
            hide()
            onCloseClicked()
        }
        // The empty listener makes the container clickable, so taps on the notice's background are
        // consumed instead of reaching views behind it.
        binding.rootContainer.setOnClickListener { }
    }

    /**
     * The callback replaces any earlier one, and until show is first called, closing runs a no-op.
     * Calling hide directly does not invoke it.
     */
    fun show(onCloseClicked: () -> Unit) {
        this.onCloseClicked = onCloseClicked
        visibility = VISIBLE
    }

    fun hide() {
        this.visibility = GONE
    }
}
