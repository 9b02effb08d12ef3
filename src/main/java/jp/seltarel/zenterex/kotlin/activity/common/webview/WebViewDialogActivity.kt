/*
 * Shows a WebViewDialog and closes the activity when the dialog is dismissed. initAppState parses
 * the optional dialog location extra, and onPreCreate inflates the layout and opens the dialog.
 * resolveUrl builds the page address from the challenge type and id extras, and these hooks skip
 * their work once the activity is finishing. A saved state bundle makes onCreate finish the
 * activity before the base class runs, and finish suppresses the closing animation.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview

import android.os.Bundle
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.WebViewDialogBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.dialog.WebViewDialog
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

class WebViewDialogActivity : BaseActivity() {
    private lateinit var viewBinding: WebViewDialogBinding
    /**
     * Null when the location extra is missing or fromString throws, in which case showDialog
     * passes UNDEFINED.
     */
    private var dialogSource: ActivityExtras.DialogSource? = null

    private fun resolveUrl(): String? {
        // Only CHALLENGE with a non-empty challenge id yields an address; UNKNOWN, or CHALLENGE
        // without an id, gives null.
        return when (
            ActivityExtras.ChallengeType.fromValue(
                intent.getIntExtra(
                    IntentManager.webViewDialogRedirectUrlType,
                    0
                )
            )
        ) {
            ActivityExtras.ChallengeType.CHALLENGE -> {
                val challengeId = intent.getStringExtra(IntentManager.challengeId)
                if (challengeId.isNullOrEmpty()) {
                    null
                } else {
                    ZenterexApi.getInstance().challengeUrl(challengeId)
                }
            }

            ActivityExtras.ChallengeType.UNKNOWN -> null
        }
    }

    private fun showDialog() {
        val webUrl = resolveUrl()
        // Without an address there is nothing to show, so the activity closes at once.
        if (webUrl.isNullOrEmpty()) {
            finish()
            return
        }

        // Dismissing the dialog finishes the activity, so the activity lives exactly as long as
        // the dialog.
        val dialog = WebViewDialog(
            this,
            webUrl,
            location = dialogSource ?: ActivityExtras.DialogSource.UNDEFINED,
            onDismiss = { finish() }
        )
        dialog.show()
    }

    override fun initAppState() {
        super.initAppState()

        if (isFinishing) {
            return
        }

        val dialogLocation = intent.getStringExtra(IntentManager.intentParamWebViewDialogLocation)
        if (dialogLocation != null) {
            try {
                dialogSource = ActivityExtras.DialogSource.fromString(dialogLocation)
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()

        if (isFinishing) {
            return
        }

        viewBinding = WebViewDialogBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        showDialog()
    }

    override fun finish() {
        super.finish()
        try {
            // Zero for both animation ids suppresses the exit transition, so closing the dialog
            // plays no activity animation; a failure here is only logged.
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {  // App가 OS에 의해서 Restart 하는 경우 처리
            // Finish is requested before super.onCreate, so any later isFinishing check, such as
            // those in initAppState and onPreCreate, skips its work.
            finish()
        }
        super.onCreate(savedInstanceState)
    }
}
