/*
 * Fragment shown after a viewer trial ends, offering a product-home button and optional promotion
 * text taken from an EpisodeResponse. The caller supplies data and the button's action through
 * setParam, which must run before the view is created, because onCreateView reads the parameters
 * only once via bindPromotion.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.maga_viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.MagaViewerEndTrialFragmentLayoutBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import model.EpisodeResponse

/** マガビューアTRY終了後の画面 */
class MagaViewerEndTrialFragment :
    BaseBindingFragment<MagaViewerEndTrialFragmentLayoutBinding>(
        MagaViewerEndTrialFragmentLayoutBinding::inflate
    ) {

    /** 画面用パラメーター */
    data class Param(
        var productId: Long = 0,
        var episodeId: Long = 0,
        var productTitle: String = "",
        var apiResponse: EpisodeResponse = EpisodeResponse(),
        var onProductHomeBtnClicked: () -> Unit = {}
    )

    /** 画面用パラメータ */
    private var param: Param = Param()

    /** Viewbinding */
    private var binding: MagaViewerEndTrialFragmentLayoutBinding? = null

    /** プロモーション設定 */
    private fun bindPromotion(binding: MagaViewerEndTrialFragmentLayoutBinding) {
        // 作品要素のイベント
        binding.productHomeButton.setOnSafeClickListener {
            // 作品IDがない場合、作品詳細に遷移せず終了する
            if (param.productId == 0L) return@setOnSafeClickListener
            // Navigation is left to the caller's callback; with a default Param the click returns
            // early because productId is 0.
            param.onProductHomeBtnClicked()
        }
        // プロモ
        binding.promotionText.text = param.apiResponse.promotionText
        // Empty promotion text hides both the text and its surrounding layout, so no empty box
        // shows.
        binding.promotionText.isVisible = param.apiResponse.promotionText.isNotEmpty()
        binding.promotionLayout.isVisible = param.apiResponse.promotionText.isNotEmpty()
    }

    /** 画面用パラメーター設定 */
    fun setParam(param: Param) { this.param = param }

    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = getViewBinding()
        // Parameters are applied here only once, so a later setParam call does not update the
        // shown view.
        bindPromotion(binding!!)
        return binding!!.root
    }
    //endregion Lifecycle
}
