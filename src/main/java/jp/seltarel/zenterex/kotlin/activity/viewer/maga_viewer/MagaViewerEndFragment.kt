/*
 * Shows the end page of a viewer episode: promotion text, a share button, a product home button
 * and a like control. Like counts live in companion maps keyed by episode ID, so they outlive each
 * fragment instance. updateParam merges the response counts into those maps. bindContent reads
 * param only once, from onCreateView, so a later updateParam does not refresh the shown view.
 * Likes tapped are held in pendingLikeCount and posted in onPause, and the response raises the
 * stored total only when the server's count is higher.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.maga_viewer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.VolleyError
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.MagaViewerEndFragmentLayoutBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.util.ShareSheetUtil
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import model.EpisodeResponse
import org.json.JSONObject

class MagaViewerEndFragment : BaseBindingFragment<MagaViewerEndFragmentLayoutBinding>(MagaViewerEndFragmentLayoutBinding::inflate) {
    // エピソードIDごとのいいね数を保持。
    companion object {
        /**
         * Shared by every instance in the process; updateParam and the server response only raise
         * an entry, but a like tap overwrites it with the control's value.
         */
        var totalLikeCounts: HashMap<Long, Int> = HashMap()
        var userLikeCounts: HashMap<Long, Int> = HashMap()
    }

    /**
     * A productId of 0 is treated as no product, and the home button then ignores clicks.
     */
    data class Param(
        var productId: Long = 0L,
        var episodeId: Long = 0L,
        var productTitle: String = "",
        var apiResponse: EpisodeResponse = EpisodeResponse(),
        var onProductHomeBtnClicked: () -> Unit = {}
    )

    private var binding: MagaViewerEndFragmentLayoutBinding? = null
    private var param = Param()

    //いいねカウントの変更がある場合はこの値を更新。
    private var pendingLikeCount = 0

    @SuppressLint("DefaultLocale")
    private fun buildShareMessage(): String {
        var url = param.apiResponse.share.url

        // Fallback URL is the API base host plus the product path, e.g. productId 42 gives host +
        // "/web/product/42".
        if (url.isEmpty()) {
            val webUrl = ZenterexApi.getInstance().baseHost()
            url = webUrl + String.format("/web/product/%d", param.productId)
        }

        var text = param.apiResponse.share.text

        // Fallback text fills the share message string resource with the product title.
        if (param.apiResponse.share.text.isEmpty()) {
            val str = AppGlobalApplication.getInstance()
                .getString(R.string.share_dialog_activity_share_message)
            text = String.format(str, param.productTitle)
        }

        return "${text}\n${url}"
    }

    @SuppressLint("DefaultLocale")
    private fun bindContent(binding: MagaViewerEndFragmentLayoutBinding) {
        binding.productHomeButton.setOnSafeClickListener {
            if (param.productId == 0L)
                return@setOnSafeClickListener
            param.onProductHomeBtnClicked()
        }

        binding.shareButton.setOnSafeClickListener {
            val shareMessage = buildShareMessage()
            // The helper may return null, in which case the click does nothing.
            val intent = ShareSheetUtil.createShareIntent(shareMessage, "", null)

            if (intent != null)
                this.startActivity(intent)
        }

        binding.promotionText.text = param.apiResponse.promotionText
        binding.promotionText.visibility =
            if (param.apiResponse.promotionText.isEmpty())
                View.GONE
            else
                View.VISIBLE
        // The divider is hidden together with the promotion text when that text is empty.
        binding.promotionDivider.visibility =
            if (param.apiResponse.promotionText.isEmpty())
                View.GONE
            else
                View.VISIBLE

        //いいねボタン
        binding.topLayout.binding.topPromoView.visibility = View.GONE
        binding.topLayout.binding.topTitleView.visibility = View.GONE
        binding.topLayout.binding.topDividerView.visibility = View.GONE

        // An episode with no stored entry shows 0.
        val likeCount = totalLikeCounts[param.episodeId] ?: 0
        binding.topLayout.setTotalLikeCount(likeCount)

        val userLikeCount = userLikeCounts[param.episodeId] ?: 0
        binding.topLayout.setUserLikeCount(userLikeCount)

        // Each tap stores the control's counts and replaces any unsent pendingLikeCount with the
        // user count.
        binding.topLayout.setOnLikeButtonClick { totalLikeCount, userLikeCount ->
            totalLikeCounts[param.episodeId] = totalLikeCount
            userLikeCounts[param.episodeId] = userLikeCount
            pendingLikeCount = userLikeCount
        }

        // These handlers are left empty, so the buttons do nothing.
        binding.topLayout.setOnFirstPageButtonClick {}
        binding.topLayout.setOnProductHomeButtonClick {}
    }

    private fun sendLikeCount() {
        try {
            // Nothing is posted when no like was tapped since the last successful send.
            if (pendingLikeCount <= 0)
                return

            val map: HashMap<String, String> = hashMapOf()
            map["product_id"] = param.productId.toString()
            map["episode_id"] = param.episodeId.toString()
            map["like_count"] = pendingLikeCount.toString()
            // Kept so the response can tell whether a tap changed the count while the request was
            // in flight.
            val sentLikeCount = pendingLikeCount
            ZenterexApi.getInstance().likeEpisode(
                map, {
                    // onLikeCountResponse clears pendingLikeCount. For example, if 3 was sent and
                    // a tap set 5 before the reply, 5 is restored afterwards.
                    val currentLikeCount = pendingLikeCount
                    onLikeCountResponse(this, it)
                    // A count reported after this post was sent is kept for the next post.
                    if (currentLikeCount != sentLikeCount)
                        pendingLikeCount = currentLikeCount
                }
            ) { onLikeCountError(it) }
        } catch (e: Exception) {
            // Failures while building or queuing the request are only logged.
            ErrorLogger.logException(e)
        }
    }

    private fun onLikeCountResponse(fragment: MagaViewerEndFragment, response: JSONObject) {
        fragment.pendingLikeCount = 0

        // A missing "data" object yields like_count 0, which can never lower the stored total.
        val data = response.optJSONObject("data") ?: JSONObject()

        //サーバで計算したいいね総数。
        val likeCount = data.optInt("like_count", 0)

        //サーバ側のいいね数がアプリ側のいいね数以下の場合は、アプリ側の値を優先する
        val total = totalLikeCounts[fragment.param.episodeId] ?: 0
        // For example, a local total of 10 with a server count of 12 becomes 12, while a server
        // count of 8 leaves 10.
        if (total < likeCount)
            totalLikeCounts[fragment.param.episodeId] = likeCount
    }

    /**
     * Errors are ignored, so pendingLikeCount stays set and is posted again on the next pause.
     */
    private fun onLikeCountError(error: VolleyError?) {}

    //パラメータを差し替え、保持しているいいね数より大きい場合のみ更新する。
    fun updateParam(newParam: Param) {
        param = newParam

        // Keeps the larger of the stored and response totals. For example, stored 5 and response 3
        // keeps 5.
        val likeCount = totalLikeCounts[param.episodeId]
        if (likeCount == null) {
            totalLikeCounts[param.episodeId] = param.apiResponse.likeCount
        } else if (likeCount < param.apiResponse.likeCount) {
            totalLikeCounts[param.episodeId] = param.apiResponse.likeCount
        }

        val userLikeCount = userLikeCounts[param.episodeId]
        if (userLikeCount == null) {
            userLikeCounts[param.episodeId] = param.apiResponse.userLikeCount
        } else if (userLikeCount < param.apiResponse.userLikeCount) {
            userLikeCounts[param.episodeId] = param.apiResponse.userLikeCount
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = viewBinding
        // Listeners and visibility are set from param as it stands at this point.
        bindContent(binding!!)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()

        // Posting here sends pending likes each time the fragment leaves the foreground.
        sendLikeCount()
    }
}
