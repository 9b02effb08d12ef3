/*
 * Fills the middle section of the image viewer's end screen from product, episode and extra-info
 * data. The host calls bindProductAndEpisode to choose between a next-episode button and a message
 * button. It calls setBanner and setCouponText to show or hide the promotional banner and the
 * coupon strip. Each call sets its own views' visibility, so the calls work in any order. The view
 * binding inflates on first use, and getCouponBanner gives the host the coupon view.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.text.HtmlCompat
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ViewerEndMiddleLayoutBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductExtraInfo
import jp.seltarel.zenterex.vo.product.ProductVO
import kotlin.jvm.JvmOverloads

class ViewerEndMiddleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation happens on the first access to binding, not in the constructor; attachToParent
     * true adds the inflated views as children of this layout.
     */
    private val binding by lazy { ViewerEndMiddleLayoutBinding.inflate(LayoutInflater.from(context), this, true) }

    fun getCouponBanner(): View {
        return binding.viewerEndCouponBanner
    }

    // Pre-order states that cannot be read yet hide the next episode button.
    private fun isEpisodeOpen(nextEpisodeVO: ProductEpisode?) = nextEpisodeVO != null && when (nextEpisodeVO.purchaseState) {
        // Only these three states return false; every other state, including plain PRE_ORDER,
        // returns true, and a null episode is false before its state is read.
        ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE,
        ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE,
        ProductEpisode.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE -> false
        else -> true
    }

    private val ProductEpisode.isVolume get() = unitType == ProductEpisode.ContentUnitType.VOLUME
    /**
     * Volume is checked before free, so a free volume always gets the free-volume label and never
     * a page label.
     */
    private fun getNextButtonText(nextEpisodeVO: ProductEpisode) = when {
        nextEpisodeVO.isVolume && nextEpisodeVO.isFree -> R.string.viewer_end_info_next_volume_free
        nextEpisodeVO.isVolume -> R.string.viewer_end_info_next_volume
        nextEpisodeVO.isFree -> R.string.viewer_end_info_next_page_free
        else -> R.string.viewer_end_info_next_page
    }.let { context.getString(it) }.let {
        when (nextEpisodeVO.purchaseState) {
            // For plain PRE_ORDER the chosen label is dropped and replaced by the pre-order text
            // formatted with the title first, then reservedSaleAtText.
            ProductEpisode.PurchaseState.PRE_ORDER -> String.format(context.getString(R.string.viewer_end_info_pre_order_next_button), nextEpisodeVO.title, nextEpisodeVO.reservedSaleAtText)
            else -> it
        }
    }

    /**
     * Without an episode the checks run top down, so maintenance wins over any other closed state,
     * and a closed product wins over sale type; for example, an OPEN web-only finished product
     * gets the web-only text, not the finished text. With an episode, only the bought pre-order
     * states and the locked state give text, and every other state gives an empty string.
     */
    private fun getEndMessage(productVO: ProductVO, episodeVO: ProductEpisode? = null): String {
        return when (episodeVO) {
            null -> when {
                productVO.productState == ProductVO.ProductState.MAINTENANCE -> R.string.viewer_end_info_maintenance
                productVO.productState != ProductVO.ProductState.OPEN -> R.string.viewer_end_info_stop_sale
                productVO.saleType == ProductVO.SaleType.WEB_ONLY -> R.string.viewer_end_info_only_web
                productVO.format == ProductVO.ProductFormat.SERIES_MAGAZINE -> R.string.viewer_end_info_series_magazine
                productVO.publishStatus == ProductVO.PublishStatus.FINISH -> R.string.viewer_end_info_coming_soon_finish
                else -> R.string.viewer_end_info_coming_soon
            }.let {
                // A failing string lookup is logged and turns into an empty message instead of
                // throwing.
                try {
                    context.getString(it)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                    ""
                }
            }
            else -> when (episodeVO.purchaseState) {
                ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE,
                ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE -> {
                    String.format(context.getString(R.string.viewer_end_info_pre_order_finish_message), episodeVO.title, episodeVO.reservedSaleAtText)
                }
                ProductEpisode.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE -> {
                    context.getString(R.string.viewer_end_info_pre_order_lock_status_message)
                }
                else -> ""
            }
        }
    }

    private fun sendViewerEndLog(event: FirebaseAnalyticsManager.Event, target: String) {
        // Analytics failures are logged and swallowed so they cannot break the screen; a target of
        // X is sent as VIEWER_END-X.
        try {
            FirebaseAnalyticsManager.logEvent(
                event,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.BANNER_LOCATION_ELEMENT to "VIEWER_END-$target",
                )
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun setBanner(
        banner: ProductExtraInfo?,
        onClick: (String) -> Unit = {},
    ) {
        val bannerView = binding.viewerEndBanner
        // Only shown while the banner has a thumbnail and has not expired yet.
        val data = banner?.takeIf {
            // A null expiredAt makes the comparison null, which is not true, so a banner without
            // an expiry stays hidden; expiry is compared with DateUtils.getServerTimeMillis.
            it.bannerThumbnailUrl.isNotEmpty() && it.expiredAt?.let { expiredAt -> expiredAt.time > DateUtils.getServerTimeMillis() } == true
        }
        if (data != null) {
            ZenterexApi.getInstance().loadImage(data.bannerThumbnailUrl, bannerView)
            bannerView.setOnSafeClickListener(1000) {
                // Clicks are throttled to one per 1000 ms, and the callback runs a further 1000 ms
                // later; an empty scheme does nothing.
                bannerView.postDelayed({
                    val scheme = data.bannerScheme
                    if (scheme.isNotEmpty()) {
                        onClick(scheme)
                    }
                }, 1000)
            }
            bannerView.visibility = View.VISIBLE
        } else {
            bannerView.visibility = View.GONE
        }
    }

    fun setCouponText(banner: ProductExtraInfo?) {
        val couponView = binding.viewerEndCouponBanner
        val data = banner?.couponBannerText?.takeIf { it.isNotEmpty() }
        if (data != null) {
            // The coupon text is parsed as HTML in legacy mode, so markup shows as styling; null
            // or empty text hides the whole coupon view.
            binding.couponBannerLabel.text = HtmlCompat.fromHtml(data, HtmlCompat.FROM_HTML_MODE_LEGACY)
            couponView.visibility = View.VISIBLE
        } else {
            couponView.visibility = View.GONE
        }
    }

    fun bindProductAndEpisode(productVO: ProductVO, episode: ProductEpisode?, onNextEpisodeClick: () -> Unit = {}) {
        // An episode with a null or empty title counts as no next episode, so the message button
        // shows the product-level reason.
        val nextEpisode = episode?.takeIf { !it.title.isNullOrEmpty() }
        if (nextEpisode == null) {
            binding.nextEpisodeButton.visibility = View.GONE
            binding.noEpisodeButton.visibility = View.VISIBLE
            binding.noEpisodeButton.text = getEndMessage(productVO)
        } else {
            // The if block returns the next button's visibility while setting the other views as
            // side effects; the click listener is attached only for an open episode.
            binding.nextEpisodeButton.visibility = if (isEpisodeOpen(nextEpisode)) {
                binding.nextEpisodeButton.setOnSafeClickListener(1000) {
                    onNextEpisodeClick()
                }
                binding.noEpisodeButton.visibility = View.GONE
                binding.nextEpisodeButtonLabel.text = getNextButtonText(nextEpisode)
                binding.nextEpisodeTitle.visibility =
                    when (nextEpisode.purchaseState) {
                        // The PRE_ORDER label already contains the title, so the separate title
                        // view is hidden.
                        ProductEpisode.PurchaseState.PRE_ORDER -> View.GONE
                        else -> View.VISIBLE
                    }
                binding.nextEpisodeTitle.text = nextEpisode.title
                View.VISIBLE
            } else {
                binding.noEpisodeButton.visibility = View.VISIBLE
                // Reaching here means the state is one of the three closed pre-order states, so
                // getEndMessage takes its episode branch with one of its non-empty cases.
                binding.noEpisodeButton.text = getEndMessage(productVO, nextEpisode)
                View.GONE
            }
        }

        // The tooltip reads the original episode, not nextEpisode, so it can appear even when the
        // title is empty and the message button is shown.
        val promotionText = episode?.promotionText
        val promotionTextType = episode?.promotionTextType
        if (!promotionText.isNullOrEmpty() && promotionTextType != null) {
            binding.nextButtonTooltip.showBalloon(promotionTextType, promotionText)
            binding.nextButtonTooltip.visibility = View.VISIBLE
        } else {
            binding.nextButtonTooltip.visibility = View.GONE
        }
    }
}
