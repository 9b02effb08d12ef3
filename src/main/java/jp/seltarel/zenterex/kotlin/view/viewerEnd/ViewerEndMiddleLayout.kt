/*
 * Fills the middle of an end-of-viewer screen from a banner, a product and its next episode.
 * setBanner and setDescription each show or hide their banner views on their own. bind runs
 * setNextEpisode and then setPreOrderViews, which are local functions that read the product, the
 * next episode and the click callback. In setNextEpisode, a null episode or blank title falls back
 * to a product-level status message. Otherwise isLocked chooses between the next-episode button,
 * labelled by nextButtonLabel, and a read-status message from statusMessage. Each branch sets
 * visibility explicitly, so calling again with new data overwrites the earlier state.
 */
package jp.seltarel.zenterex.kotlin.view.viewerEnd

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import jp.seltarel.zenterex.databinding.ViewerEndMiddleLayoutBinding
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.image.ImageLoader
import jp.seltarel.zenterex.model.vo.BannerVO
import jp.seltarel.zenterex.model.vo.EpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.util.LogUtil as AppLogger
import jp.seltarel.zenterex.util.DateUtils

class ViewerEndMiddleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * RelativeLayout itself.
     */
    private val binding = ViewerEndMiddleLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Exposes the coupon container to callers; its visibility is set by setDescription, not by
     * setBanner.
     */
    val couponBanner: View
        get() = binding.viewerEndCouponBanner

    fun setBanner(banner: BannerVO?, onClick: (schema: String) -> Unit) {

        // SETTING OF COUPON AREA
        val imageView = binding.bannerImage

        // The image shows only if the thumbnail is non-empty and the end date is strictly after
        // server time, so an end date equal to server time hides it.
        if (banner != null && banner.bannerThumbnail.isNotEmpty() && banner.bannerEndDate != null && banner.bannerEndDate!!.time > DateUtils.getServerTimeMillis()) {

            // SETTING OF IMAGE
            ImageLoader.getInstance().load(banner.bannerThumbnail, imageView)

            // SETTING OF CLICK
            imageView.setOnSafeClickListener(1000L) {
                // onClick runs one second after the tap, posted on this view's queue, with the
                // banner captured at bind time.
                postDelayed({
                    val schema = banner.bannerScheme
                    // An empty scheme skips the callback, but the image stays visible and
                    // clickable.
                    if (schema.isNotEmpty()) {
                        onClick(schema)
                    }
                }, 1000)
            }

            imageView.visibility = View.VISIBLE
        } else {

            // VISIBILITY OF NO COUPON
            imageView.visibility = View.GONE
        }
    }

    fun setDescription(banner: BannerVO?) {
        // Works independently of setBanner: the coupon area can show while the banner image is
        // hidden, or the reverse.
        val couponArea = binding.viewerEndCouponBanner
        val description = banner?.bannerDescription

        // A null banner or a null or empty description hides the whole area and leaves the old
        // text in place.
        if (!description.isNullOrEmpty()) {
            binding.couponBannerDescription.text = description
            couponArea.visibility = View.VISIBLE
        } else {
            couponArea.visibility = View.GONE
        }
    }

    fun bind(productVO: ProductVO, nextEpisode: EpisodeVO?, onNextEpisodeClick: () -> Unit) {
        val nextEpisodeTitle = nextEpisode?.title

        fun nextButtonLabel(): String {
            // The non-null assertion holds only because this is called from setNextEpisode's
            // non-null branch; four string resources are chosen by volume-or-other times
            // purchased-or-not.
            val titleRes = when (nextEpisode!!.episodeType) {
                EpisodeVO.EpisodeType.VOLUME -> {
                    if (nextEpisode.isPurchased) {
                        2131887633
                    } else {
                        2131887632
                    }
                }

                else -> {
                    if (nextEpisode.isPurchased) {
                        2131887631
                    } else {
                        2131887630
                    }
                }
            }

            return context.getString(titleRes).let {
                // For PRE_ORDER the chosen label is discarded and replaced by a formatted string
                // of title and open date; identity comparison of enum constants behaves like
                // equality.
                if (nextEpisode.readStatus === EpisodeVO.ReadStatus.PRE_ORDER) {
                    String.format(context.getString(2131887638), nextEpisode.title, nextEpisode.openDateText)
                } else {
                    it
                }
            }
        }

        fun isLocked(): Boolean {
            // Returns false only for the three listed pre-order states; every other status, and a
            // null episode, counts as locked.
            val isUnLockedPreOrder = nextEpisode?.readStatus

            return when (isUnLockedPreOrder) {
                EpisodeVO.ReadStatus.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE,
                EpisodeVO.ReadStatus.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE,
                EpisodeVO.ReadStatus.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE,
                    -> false

                else -> true
            }
        }

        fun statusMessage(product: ProductVO, nextEpisode: EpisodeVO?): String {
            // With a non-null episode the function always returns here, so unlisted statuses give
            // an empty string and never reach the product messages.
            if (nextEpisode != null) {
                return when (nextEpisode.readStatus) {
                    EpisodeVO.ReadStatus.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE,
                    EpisodeVO.ReadStatus.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE,
                        ->
                        String.format(context.getString(2131887635), nextEpisode.title, nextEpisode.openDateText)
                    EpisodeVO.ReadStatus.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE ->
                        context.getString(2131887637)
                    else -> ""
                }
            }

            // The first matching condition wins, e.g. a product that is not OPEN and is also
            // WEB_ONLY gets the not-OPEN message.
            val messageRes = when {
                product.status != ProductVO.Status.OPEN -> 2131887644
                product.platformType == ProductVO.PlatformType.WEB_ONLY -> 2131887634
                product.productType == ProductVO.ProductType.SERIES_MAGAZINE -> 2131887643
                product.serialStatus == ProductVO.SerialStatus.FINISH -> 2131887626
                else -> 2131887625
            }
            // A failing lookup is logged and yields an empty status text instead of throwing out
            // of bind.
            return try {
                context.getString(messageRes)
            } catch (e: Exception) {
                AppLogger.logException(e)
                ""
            }
        }

        fun setNextEpisode() {
            if (nextEpisode == null || nextEpisodeTitle.isNullOrEmpty()) {
                binding.nextEpisodeButton.visibility = View.GONE

                binding.statusMessageText.visibility = View.VISIBLE
                // Passing null forces the product-level message even though nextEpisode may be
                // non-null with an empty title.
                binding.statusMessageText.text = statusMessage(productVO, null)
            } else {
                val nextEpisodeUnitView = binding.nextEpisodeButton

                if (isLocked()) {
                    // The click listener is attached only in the locked branch; the unlocked
                    // branch hides the button instead.
                    binding.nextEpisodeButton.setOnSafeClickListener(1000L) { onNextEpisodeClick() }
                    binding.statusMessageText.visibility = View.GONE

                    binding.nextEpisodeButtonLabel.text = nextButtonLabel()
                    // The title line is hidden for PRE_ORDER because nextButtonLabel already
                    // includes the title there.
                    binding.nextEpisodeTitleText.visibility = if (nextEpisode.readStatus !== EpisodeVO.ReadStatus.PRE_ORDER) View.VISIBLE else View.GONE
                    binding.nextEpisodeTitleText.text = nextEpisode.title

                    nextEpisodeUnitView.visibility = View.VISIBLE
                } else {
                    binding.statusMessageText.visibility = View.VISIBLE
                    binding.statusMessageText.text = statusMessage(productVO, nextEpisode)

                    nextEpisodeUnitView.visibility = View.GONE
                }
            }

            // NEXT EPISODE: READABLE BY REWARDED AD
            val showSubscriptionEpisodeUnitView = binding.rewardedAdGuide
            // Evaluated after both branches, so the rewarded-ad guide follows the read status even
            // when the button is hidden.
            showSubscriptionEpisodeUnitView.visibility = if (nextEpisode?.readStatus === EpisodeVO.ReadStatus.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) View.VISIBLE else View.GONE
        }

        fun setPreOrderViews() {
            val preOrderIncludeGuideTextView = binding.preOrderGuide

            // Needs both a PRE_ORDER next episode and a positive count; the count fills the format
            // string.
            if (nextEpisode?.readStatus === EpisodeVO.ReadStatus.PRE_ORDER && productVO.preOrderEpisodeCount > 0) {
                preOrderIncludeGuideTextView.text = java.lang.String.format(context.getString(2131887636), productVO.preOrderEpisodeCount)
                preOrderIncludeGuideTextView.visibility = View.VISIBLE
            } else {
                preOrderIncludeGuideTextView.visibility = View.GONE
            }
        }

        // Both steps set their views in every branch, so this order only affects which views
        // update first.
        setNextEpisode()
        setPreOrderViews()
    }
}
