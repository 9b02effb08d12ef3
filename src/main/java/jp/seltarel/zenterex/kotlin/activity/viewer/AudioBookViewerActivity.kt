/*
 * Looks up the product and episode by intent ids in the app cache and shows an error toast and
 * finishes if either is missing. Otherwise it inflates the layout, passes the source path and
 * recommendation id to AudioBookPlayerManager and attaches the player it returns to the control
 * view. On each resume it registers itself with the manager. After that it offers the methods that
 * show controls, pending messages and the end layouts.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer

import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.Player
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.AudioBookViewerBinding
import jp.seltarel.zenterex.kotlin.dialog.WebViewDialog
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil
import model.coin.WebViewPopup

/**
 * Audiobook viewer: hands the episode the intent names to AudioBookPlayerManager, shows the
 * player controls, and the viewer end when playback ends.
 */
class AudioBookViewerActivity : BaseActivity() {

    /**
     * Assigned only after both cache lookups succeed, so it is still uninitialized when onCreate
     * finishes early.
     */
    private lateinit var binding: AudioBookViewerBinding

    /**
     * Set true by showViewerEnd and false by resetViewerEndSent.
     */
    private var viewerEndSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras default to id 0.
        val productId = intent.getLongExtra(IntentManager.productId, 0)
        val episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0)
        val product = AppGlobalApplication.getProduct(productId)
        val episode = AppGlobalApplication.getProductEpisode(episodeId)
        if (product == null || episode == null) {
            showErrorToast(R.string.common_error_message)
            finish()
            return
        }
        binding = AudioBookViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewerEndClose.setOnClickListener { hidePlayerEndView() }
        // Both end layouts start hidden.
        hidePlayerEndView()

        // Null source and recommendation extras are passed on as empty strings.
        AudioBookPlayerManager.setFromPath(intent.getStringExtra(IntentManager.from) ?: "")
        AudioBookPlayerManager.setRecommendId(intent.getStringExtra(IntentManager.rcmId) ?: "")
        val viewerInfo = episode.viewerInfo
        // Without viewer info, the token and URL are passed as empty strings.
        val data = AudioBookPlayerManager.AudioBookData(
            product,
            episode,
            viewerInfo?.token ?: "",
            viewerInfo?.url ?: "",
            episode.prevEpisode,
            episode.nextEpisode,
            0L,
            intent
        )
        binding.playerControlView.player = AudioBookPlayerManager.play(this, episodeId, data)
        binding.playerControlView.show()
    }

    override fun onResume() {
        super.onResume()
        // Skips registration when onCreate finished early, because binding was never set.
        if (::binding.isInitialized) {
            AudioBookPlayerManager.setViewerActivity(this)
        }
    }

    fun hidePlayerEndView() {
        binding.viewerEndLayout.visibility = View.GONE
        binding.playEndLayout.visibility = View.GONE
    }

    fun showViewerEnd() {
        viewerEndSent = true
        binding.viewerEndLayout.visibility = View.VISIBLE
        binding.playEndLayout.visibility = View.VISIBLE
    }

    fun resetViewerEndSent() {
        viewerEndSent = false
    }

    /**
     * While buffering the controls stay on screen; once ready they hide again on their timeout.
     */
    fun updatePlayerControls(playbackState: Int) {
        if (playbackState == Player.STATE_BUFFERING) {
            binding.playerControlView.showTimeoutMs = 0
        } else {
            // Outside buffering, the controls hide after 5000 ms.
            binding.playerControlView.showTimeoutMs = PLAYER_CONTROL_TIMEOUT_MS
        }
        binding.playerControlView.show()
    }

    /**
     * Shows the error the player manager left in its message slots, then empties them.
     */
    fun showPendingMessage() {
        // currentToken and currentUrl are read as two message slots, and currentToken wins. Only
        // when it is empty does a non-empty currentUrl also open the end layouts before its
        // dialog.
        val message = AudioBookPlayerManager.currentToken
        val messagePlayerEnd = AudioBookPlayerManager.currentUrl
        if (message.isNotEmpty()) {
            showMessageDialog(message)
        } else if (messagePlayerEnd.isNotEmpty()) {
            showViewerEnd()
            showMessageDialog(messagePlayerEnd)
        }
        // Both slots are cleared whether or not anything was shown.
        AudioBookPlayerManager.resetTokens()
    }

    fun onWebViewPopupListLoaded(popups: ArrayList<WebViewPopup>) {
        // Shows only the first popup with a non-empty URL. If there is none, nothing opens.
        val popup = popups.firstOrNull { it.webViewUrl.isNotEmpty() } ?: return
        WebViewDialog(this, popup.webViewUrl) {}.show()
    }

    fun onWebViewPopupListFailed() {
        LogUtil.log("web view popups of the audiobook end not loaded")
    }

    /**
     * Defaults to false when the extra is absent.
     */
    fun hasViewerEndInfo(): Boolean = intent.getBooleanExtra(IntentManager.intentParamHasViewerEndInfo, false)

    fun getSourceId(): String? = intent.getStringExtra(IntentManager.intentParamSourceId)

    fun getSourceScreen(): String? = intent.getStringExtra(IntentManager.intentParamSourceScreen)

    companion object {
        private const val PLAYER_CONTROL_TIMEOUT_MS = 5000
    }
}
