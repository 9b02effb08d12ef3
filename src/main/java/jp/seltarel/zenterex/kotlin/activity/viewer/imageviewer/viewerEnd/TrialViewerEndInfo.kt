/*
 * Shows the end-of-viewer panel for a trial read. It offers a button back to the product home and
 * a purchase button for the episode in volumeTrialSaleTargetProductEpisode. Unlike the offline
 * panel, the binding and the activity cast run at construction without a try, so a context that is
 * not an ImageViewerActivity fails right there. init sizes and colours the panel, wires both
 * buttons, loads the button image through ZenterexApi and formats the price as HTML. It then shows
 * a promotional balloon when the target episode carries promotion data.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import viewerend.ViewerEndView as InitializableView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.TrialViewerEndInfoBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.SystemUiHelper
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper

@SuppressLint("ViewConstructor")
class TrialViewerEndInfo(
    context: Context, private val productVO: ProductVO, private val productEpisodeVo: ProductEpisode
) : FrameLayout(context), InitializableView {
    /**
     * Passing true attaches the inflated layout as a child of this FrameLayout.
     */
    private val binding = TrialViewerEndInfoBinding.inflate(LayoutInflater.from(context), this, true)
    private val imageViewerActivity = context as ImageViewerActivity

    override val view: View = this

    /**
     * Top of the window's visible display frame, which is the space above it; returns 0 if the
     * lookup throws.
     */
    private fun getVisibleTopInset(activity: Activity): Int {
        var top = 0
        try {
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            top = rect.top
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        return top
    }

    /**
     * 風船を表示
     */
    private fun updateBalloon() {
        // The balloon is hidden first, so an early return or an exception leaves it hidden. The
        // method returns early when either the promotion type or the promotion text is null.
        try {
            binding.balloon.visibility = GONE
            val promotionTextType = productEpisodeVo.volumeTrialSaleTargetProductEpisode?.promotionTextType
                ?: return
            val promotionTooltipText = productEpisodeVo.volumeTrialSaleTargetProductEpisode?.promotionText
                ?: return

            // 風船（ふきだし）のスタイルを切り替える
            val (balloonBgRes, balloonBoardRes, textColorRes) = when(promotionTextType) {
                // This when is used as an expression without an else, so every PromotionTextType
                // constant needs a branch here.
                ProductEpisode.PromotionTextType.RED,
                ProductEpisode.PromotionTextType.RED_COIN -> {
                    // 赤背景
                    Triple(
                        R.drawable.bulk_buy_btn_tooltip_red_bg_product_home,
                        R.drawable.balloon_triangle_red_m,
                        R.color.W100,
                    )
                }
                ProductEpisode.PromotionTextType.BLACK -> {
                    // 黒背景
                    Triple(
                        R.drawable.bulk_buy_btn_tooltip_black_bg_product_home,
                        R.drawable.balloon_triangle_black_m,
                        R.color.Y51,
                    )
                }
            }
            binding.balloonBody.setBackgroundResource(balloonBgRes)
            binding.balloonArrow.setImageResource(balloonBoardRes)

            // getColor turns the colour resource id into the ARGB int that setTextColor expects.
            binding.balloonText.setTextColor(ContextCompat.getColor(binding.root.context, textColorRes))

            binding.balloonText.text = promotionTooltipText

            // RED_COIN の場合のみコインアイコンを表示
            val displayCoinIcon = when(promotionTextType) {
                ProductEpisode.PromotionTextType.RED -> {
                    false
                }
                ProductEpisode.PromotionTextType.BLACK -> {
                    false
                }
                ProductEpisode.PromotionTextType.RED_COIN -> {
                    true
                }
            }
            binding.balloonCoinIcon.visibility = if(displayCoinIcon) {
                VISIBLE
            } else {
                GONE
            }

            binding.balloon.visibility = VISIBLE
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Recomputed on every read: the screen height plus the status-bar inset and the navigation-bar
     * height, each added only while that bar is hidden. On an exception it falls back to the
     * display's height in pixels.
     */
    private val contentHeightNew: Int
        get() = try {
            var topOffset = 0
            if (!SystemUiHelper.shouldShowStatusBar()) {
                topOffset += getVisibleTopInset(imageViewerActivity)
            }
            if (!SystemUiHelper.shouldShowNavigationBar()) {
                topOffset += imageViewerActivity.getNavigationBarHeight()
            }
            topOffset + imageViewerActivity.screenHeight
        } catch (e: Exception) {
            LogUtil.p(e)
            context.resources.displayMetrics.heightPixels
        }


    /**
     * The close notification to the episode list is posted before the viewer finishes with its
     * result. The analytics event is then sent with fixed parameter values.
     */
    private fun navigateToProductHome() {
        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE")
        imageViewerActivity.finishWithResult()

        // Firebase Analytics
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.VIEWER_END, hashMapOf(
                FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_product_home", FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_product_home", FirebaseAnalyticsManager.Param.ACTION to "CLK", FirebaseAnalyticsManager.Param.TARGET to "product_home", FirebaseAnalyticsManager.Param.STATUS to "user_action"
            )
        )
    }

    override fun init() {
        // rootView is the topmost view of whatever hierarchy this panel is in when init runs.
        rootView.minimumHeight = contentHeightNew
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_color_bright_gray_d9))
        binding.btnProductHome.setOnSafeClickListener {
            // このボタンがタップされたとき300msec待ってから遷移する
            postDelayed({
                navigateToProductHome()
            }, 300)
        }
        // Tapping does nothing when the sale-target episode is null at tap time.
        binding.saleTargetEpisode.setOnSafeClickListener(1000) {
            productEpisodeVo.volumeTrialSaleTargetProductEpisode?.let {
                EpisodeUseTypeHelper.showUseDialog(imageViewerActivity, productVO, it)
            }
        }
        // ボタンの画像
        val image = binding.saleTargetEpisodeImage
        // The URL depends on productVO.isWebOnly; the given drawable is the placeholder for this
        // request.
        val imageUrl = productEpisodeVo.buildImageUrl(productVO.isWebOnly)
        ZenterexApi.getInstance().loadImageAnimated(
            imageUrl, image, R.drawable.product_home_thumbnail_cover_placeholder, 0, 0, 0, true
        )
        // ボタンの価格
        val price = binding.price
        // init requires a sale-target episode. With null, this line throws and the later price and
        // balloon steps do not run.
        val relatedEpisode = productEpisodeVo.volumeTrialSaleTargetProductEpisode!!
        // When effectivePrice is above price, both values go into the original-price format; for
        // example, 440 and 550. When they are equal, say 440 and 440, only 440 goes into the plain
        // format.
        val text = if (relatedEpisode.effectivePrice > relatedEpisode.price) {
            val orgPrice = price.context.getString(R.string.episode_list_original_price_format_for_volume)
            String.format(orgPrice, relatedEpisode.price, relatedEpisode.effectivePrice)
        } else {
            val orgPrice = price.context.getString(R.string.episode_list_price_format_for_volume)
            String.format(orgPrice, relatedEpisode.price)
        }
        // Legacy HTML mode, with SizeAndStrikeTagHandler handling tags the default parser does
        // not.
        price.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY, null, SizeAndStrikeTagHandler())

        // The balloon is set last, after the button content.
        updateBalloon()
    }
}
