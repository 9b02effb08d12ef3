/*
 * Shows a popup promoting one item described by a CrossPopupItem, with cover image, badges, title,
 * message and an optional button tooltip, and sends a tap on the main button to the item's scheme.
 * onCreate builds the view from the item and attaches a slide-in animation to the scroll view.
 * show then displays the dialog and records impressions through logImpression, which also posts a
 * recommendation impression to ZenterexApi when the item has a recommendation id. The tooltip
 * waits for the slide-in animation to end, so showBadgeAfterAnimation relies on the animation that
 * onCreate sets.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.volley.VolleyError
import com.google.gson.Gson
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.databinding.DialogCrossPopupTorosTypeBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import app.popup2.CrossPopupItem
import app.ui.extension.setOnSafeClickListener
import recommend.RecommendRequest
import recommend.RecommendItem
import toros.TorosItem
import org.json.JSONObject

class CrossPopupDialog(
    val activity: Activity,
    private val vo: CrossPopupItem
) : Dialog(activity, R.style.PopupTheme) {

    /**
     * Assigned in onCreate; showBadgeAfterAnimation and the click handlers read it, so they must
     * not run before onCreate.
     */
    lateinit var binding: DialogCrossPopupTorosTypeBinding

    /**
     * Any exception from the base dismiss is logged instead of propagated, so it never reaches
     * callers such as the delayed close.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Skips both showing and impression logging while the activity is finishing; impression
     * logging runs only after the base show, and its failures are only logged.
     */
    override fun show() {
        if (activity.isFinishing) return
        super.show()
        try {
            logImpression()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Developer-dimension event sent once per dialog creation, separate from the item-specific
        // impression in logImpression.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.DEV,
            hashMapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "IMP_cross_popup")
        )

        binding = DialogCrossPopupTorosTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 애니메이션
        binding.scrollView.animation = AnimationUtils.loadAnimation(context, R.anim.view_flipper_appear_from_bottom)

        // Dismissal is posted on the main looper to run 500 ms after the tap.
        binding.closeButton.setOnSafeClickListener { Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, 500) }

        // 상품 상세 이동 버튼
        binding.btnProductHome.setOnSafeClickListener {
            // With a blank scheme the button does nothing: no navigation, no event, and the dialog
            // stays open.
            if (!vo.scheme.isNullOrEmpty()) {
                // With a recommendation id the navigator also receives it; either way the source
                // is tagged "cross_popup".
                if (!vo.rcmId.isNullOrEmpty()) {
                    ScreenNavigator.openUriWithRecommendAndFrom(context, vo.scheme, vo.rcmId, "cross_popup")
                } else {
                    ScreenNavigator.openUriWithFrom(context, vo.scheme, "cross_popup")
                }

                // Click event, e.g. fga "abc" gives DIMEN_01 "CLK_abc", ACTION "CLK" and TARGET
                // "abc", matching the "IMP_" event from logImpression.
                if (!vo.fga.isNullOrEmpty()) {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.PRODUCT_HOME_RECOMMEND_POPUP,
                        hashMapOf(
                            FirebaseAnalyticsManager.Param.DIMEN_01 to "CLK_" + vo.fga,
                            FirebaseAnalyticsManager.Param.ACTION to "CLK",
                            FirebaseAnalyticsManager.Param.TARGET to vo.fga
                        )
                    )
                }
                dismiss()
            }
        }

        val coverImage = binding.coverImage
        coverImage.loadImage(vo.verticalThumbnailUrl)
        try {
            // Badge binding and text setup share one try, so an exception in any step skips the
            // remaining steps and is only logged; the cover image above loads regardless.
            binding.bandImage.updateBandBadge(vo.bandType, false)
            binding.exclusiveImage.bindExclusiveType(vo.exclusiveType, false)
            binding.bmImageLayout.setBadge(vo.bmType, null, 0)

            //title
            binding.title.apply {
                text = vo.title
                // An empty title or message removes its view (GONE) rather than leaving a blank
                // gap.
                visibility = if (vo.title.isNotEmpty()) View.VISIBLE else View.GONE
            }

            //message
            binding.highlightNotice.apply {
                text = vo.message
                visibility = if (vo.message.isNotEmpty()) View.VISIBLE else View.GONE
            }

            //tooltip
            binding.tooltipIcon.apply {
                visibility = if (vo.iconTypeOnBtn == CrossPopupItem.IconType.Gift) View.VISIBLE else View.GONE

                // Reads the visibility set just above, so the tooltip padding follows the Gift
                // decision: v2_alter22dp with the icon, v2_alter14dp without it.
                val tooltipInnerPadding = context.resources.getDimensionPixelSize(
                    if (visibility == View.VISIBLE) R.dimen.v2_alter22dp else R.dimen.v2_alter14dp
                )
                binding.tooltipInnerLayout.setPadding(tooltipInnerPadding, 0, tooltipInnerPadding, 0)
            }
            binding.tooltipText.text = vo.messageOnBtn

            // 노출할 텍스트가 있을 경우에만 전시
            if (vo.messageOnBtn.isNotEmpty()) {
                showBadgeAfterAnimation()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }


    private fun logImpression() {
        // Returns before any event or network call when AppConfig.IS_PROD_CHECK is true.
        if (AppConfig.IS_PROD_CHECK) return

        if (!vo.fga.isNullOrEmpty()) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_HOME_RECOMMEND_POPUP,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_01 to "IMP_" + vo.fga,
                    FirebaseAnalyticsManager.Param.ACTION to "IMP",
                    FirebaseAnalyticsManager.Param.TARGET to vo.fga
                )
            )
        }

        // Items without a recommendation id get only the Firebase event; the server impression and
        // the TOROS dev event are skipped.
        if (vo.rcmId.isNullOrEmpty()) return

        val gson = Gson()
        // The body holds one RecommendItem carrying the recommendation id and a single TorosItem
        // of the product id as text with 0, e.g. productId 42 gives ("42", 0); Gson turns the
        // whole request into the JSON string.
        val recommendRequest = RecommendRequest()

        val recommendItem = RecommendItem()
        recommendItem.recommendId = vo.rcmId
        recommendItem.itemList.add(TorosItem(vo.productId.toString(), 0))

        recommendRequest.dataList.add(recommendItem)

        val json: String = gson.toJson(recommendRequest)
        // Asynchronous; the success response is discarded and failures are only logged, so the
        // dialog does not depend on delivery.
        ZenterexApi.getInstance().crossPopupImpression(json, { jsonObject ->
            onRecommendSuccess(jsonObject)
        }, { error ->
            onRecommendError(error)
        })

        // Logged right after the request is queued, not after it succeeds.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.DEV,
            hashMapOf(
                FirebaseAnalyticsManager.Param.DEV_DIMEN to "TOROS",
                FirebaseAnalyticsManager.Param.ACTION to "IMP",
                FirebaseAnalyticsManager.Param.LOCATION to "CROSS_POPUP",
                FirebaseAnalyticsManager.Param.TARGET to "PRODUCT"
            )
        )
    }

    private fun onRecommendSuccess(jsonObject: JSONObject) {
        // Response is ignored
    }

    private fun onRecommendError(error: VolleyError) {
        LogUtil.logException(error)
    }

    private fun showBadgeAfterAnimation(){
        // Chains the tooltip reveal to the end of the scroll view's entry animation, then plays
        // the tooltip's own scale animation.
        binding.scrollView.animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.tooltipLayout.run {
                    visibility = View.VISIBLE
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.bulk_buy_event_scale))
                }
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

}
