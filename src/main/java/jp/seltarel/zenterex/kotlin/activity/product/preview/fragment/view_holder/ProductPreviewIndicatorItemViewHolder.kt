/*
 * Binds the indicator row of a product preview page from the ProductPreviewResponse in the
 * RecyclerViewItem, switching between two layouts by the fragment's param.previewType. In ETC_LIST
 * mode it shows the top divider and a header with the slot title, page index and total, and a
 * close button, and it hides the cross-popup views. In every other mode it hides the header and
 * shows the product thumbnail, a page message, left and right arrows, and the notice and tooltip
 * from param.crossPopupItem. Each click handler reads fragment.param when it is clicked and logs
 * an analytics event labelled with the action, the remote-configured preview type and the dialog's
 * location. The arrows page through the dialog's ViewPager and treat currentPage as 1-based.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder

import android.view.View
import androidx.annotation.LayoutRes
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ProductPreviewIndicatorItemBinding
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.ProductPreviewFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import app.productpreview.ProductPreviewResponse as VoProductPreviewResponse
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem
import app.popup2.CrossPopupItem

/**
 * The fragment is kept so that the click handlers can reach its param and dialog when they run.
 */
class ProductPreviewIndicatorItemViewHolder(
    view: View,
    private val fragment: ProductPreviewFragment,
) : BaseRecyclerViewAdapter.BaseViewHolder(view) {

    companion object {
        @LayoutRes
        private val LAYOUT_RES = R.layout.product_preview_indicator_item

        fun getLayoutRes(): Int = LAYOUT_RES
    }

    /**
     * Any exception is logged and swallowed, including a failed cast when data is not a
     * ProductPreviewResponse, so a failure can leave the row only partly bound.
     */
    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        try {
            val product = (viewItem.data as VoProductPreviewResponse).product
            // The binding is made from the already inflated itemView on each bind rather than
            // being stored in the holder.
            val binding = ProductPreviewIndicatorItemBinding.bind(itemView)

            // The steps set visibility in both modes, so a recycled row last bound in the other
            // mode is reset.
            bindEtcVisibility(fragment, binding)
            bindEtcListCounter(fragment, binding)
            bindBadgeAndButtons(fragment, product, binding)
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    private fun bindEtcVisibility(
        fragment: ProductPreviewFragment,
        binding: ProductPreviewIndicatorItemBinding,
    ) {
        binding.topMarginDivider.visibility = if (fragment.param.previewType == ProductPreviewActionSheetDialog.PreviewType.ETC_LIST) View.VISIBLE else View.GONE
    }

    private fun bindEtcListCounter(
        fragment: ProductPreviewFragment,
        binding: ProductPreviewIndicatorItemBinding,
    ) {
        if (fragment.param.previewType == ProductPreviewActionSheetDialog.PreviewType.ETC_LIST) {
            binding.headerLayout.visibility = View.VISIBLE
            // A missing dialog or dialog param gives an empty title rather than hiding the title
            // view.
            val title = fragment.param.dialog?.param?.title ?: ""
            binding.slotTitle.text = title
            // The %,d format groups digits with the default locale's separator, so 1234 is shown
            // as "1,234".
            binding.pageIndex.text = String.format("%,d", fragment.param.currentPage)
            binding.pageTotal.text = String.format("%,d", fragment.param.pageCount)
            // The dialog is dismissed before the event is logged, and a null dialog puts "null"
            // into the label through Kotlin's string template, as in CLK_CLOSE_<type>_null.
            binding.close.setOnSafeClickListener {
                fragment.param.dialog?.dismiss()
                val previewType = FirebaseRemoteConfigManager.getProductPreviewType().value
                val locationKey = fragment.param.dialog?.param?.location
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.PRODUCT_PREVIEW,
                    mapOf(
                        FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_CLOSE_${previewType}_${locationKey}",
                    )
                )
            }
        } else {
            binding.headerLayout.visibility = View.GONE
        }
    }

    private fun bindBadgeAndButtons(
        fragment: ProductPreviewFragment,
        product: ProductItem,
        binding: ProductPreviewIndicatorItemBinding,
    ) {
        // ETC_LIST rows show only the header bound by bindEtcListCounter, so this step sets no
        // thumbnail data, arrows or listeners for them.
        if (fragment.param.previewType == ProductPreviewActionSheetDialog.PreviewType.ETC_LIST) {
            hideAllViews(binding)
            return
        }

        binding.crossPopupInfoLayout.visibility = View.VISIBLE

        // This uses the same dismiss-then-log behaviour and CLK_CLOSE label as the ETC_LIST
        // header's close button.
        binding.crossPopupInfoClose.setOnSafeClickListener {
            fragment.param.dialog?.dismiss()
            val previewType = FirebaseRemoteConfigManager.getProductPreviewType().value
            val locationKey = fragment.param.dialog?.param?.location
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_PREVIEW,
                mapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_CLOSE_${previewType}_${locationKey}",
                )
            )
        }

        binding.crossPopupInfoThumbnail.run {
            // ProductListItemState derives the badge types, wait-free period and thumbnail URL
            // from the product, and the thumbnail view takes each one as a property.
            val state = ProductListItemState(product)
            bmImageType = state.bmBadge
            waitFreePeriodTime = state.visibleWaitFreePeriod
            bandImageType = state.bandBadge
            exclusiveImageType = state.exclusiveBadge
            extraBadgeImageType = state.extraBadge
            thumbnailUrl = state.thumbnailUrl

            // The tap is logged in every mode that reaches here, but only PRODUCT_HOME_CROSS_POPUP
            // dismisses the dialog and navigates.
            setOnSafeClickListener {
                val previewType = FirebaseRemoteConfigManager.getProductPreviewType().value
                val locationKey = fragment.param.dialog?.param?.location
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.PRODUCT_PREVIEW,
                    mapOf(
                        FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_PRODUCT_HOME_${previewType}_${locationKey}",
                    )
                )

                if (fragment.param.previewType == ProductPreviewActionSheetDialog.PreviewType.PRODUCT_HOME_CROSS_POPUP) {
                    fragment.param.dialog?.dismiss()
                    val itemInfo = fragment.param.crossPopupItem
                    // The recommend-popup event needs a cross-popup item, a non-empty rcmId and a
                    // non-empty fga, and it is sent before the scheme check, so it is logged even
                    // when nothing opens.
                    if (itemInfo != null && fragment.param.rcmId.isNotEmpty() && itemInfo.fga.isNotEmpty()) {
                        FirebaseAnalyticsManager.logEvent(
                            FirebaseAnalyticsManager.Event.PRODUCT_HOME_RECOMMEND_POPUP,
                            mapOf(
                                FirebaseAnalyticsManager.Param.DIMEN_01 to "CLK_${itemInfo.fga}",
                                FirebaseAnalyticsManager.Param.ACTION to "CLK",
                                FirebaseAnalyticsManager.Param.TARGET to itemInfo.fga,
                            )
                        )
                    }

                    // With an empty scheme the dialog is already dismissed and nothing opens. A
                    // non-empty rcmId decides whether the recommendation id goes along with the
                    // "cross_popup_preview" source tag.
                    if (product.scheme.isEmpty()) return@setOnSafeClickListener
                    if (fragment.param.rcmId.isNotEmpty()) {
                        ScreenNavigator.openUriWithRecommendAndFrom(
                            context,
                            product.scheme,
                            fragment.param.rcmId,
                            "cross_popup_preview"
                        )
                    } else {
                        ScreenNavigator.openUriWithFrom(
                            context,
                            product.scheme,
                            "cross_popup_preview"
                        )
                    }
                }
            }
        }
        // The string resource receives the 1-based current page and the page count as its two
        // format arguments.
        binding.crossPopupInfoMessage.text = binding.crossPopupInfoMessage.context.getString(
            R.string.cross_popup_title,
            fragment.param.currentPage,
            fragment.param.pageCount
        )

        // INVISIBLE rather than GONE keeps the arrow's space, so the row does not shift between
        // the first page and the others.
        binding.arrowLeft.visibility = if (fragment.param.currentPage == 1) View.INVISIBLE else View.VISIBLE
        binding.arrowLeft.setOnSafeClickListener {
            if (fragment.param.currentPage > 1) {
                // Pages are 1-based and ViewPager items are 0-based, so the previous page of page
                // n is item n-2; on page 3 this selects item 1, which is shown as page 2.
                fragment.param.dialog?.binding?.viewPager?.setCurrentItem(
                    fragment.param.currentPage - 2,
                    true
                )
            }
            // The tap is logged even when the pager does not move, for example when the dialog is
            // null.
            val previewType = FirebaseRemoteConfigManager.getProductPreviewType().value
            val locationKey = fragment.param.dialog?.param?.location
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_PREVIEW,
                mapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_TO_LEFT_${previewType}_${locationKey}",
                )
            )
        }

        binding.arrowRight.visibility = if (fragment.param.currentPage != fragment.param.pageCount) View.VISIBLE else View.INVISIBLE
        binding.arrowRight.setOnSafeClickListener {
            if (fragment.param.currentPage != fragment.param.pageCount) {
                // Item index currentPage is the 0-based position of the next page, so on page 2 of
                // 5 this selects item 2, which is shown as page 3.
                fragment.param.dialog?.binding?.viewPager?.setCurrentItem(fragment.param.currentPage, true)
            }
            val previewType = FirebaseRemoteConfigManager.getProductPreviewType().value
            val locationKey = fragment.param.dialog?.param?.location
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_PREVIEW,
                mapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_TO_RIGHT_${previewType}_${locationKey}",
                )
            )
        }

        // A null crossPopupItem clears both texts and hides the notice, the gift icon and the
        // tooltip.
        val itemInfo = fragment.param.crossPopupItem
        binding.highlightNotice.text = itemInfo?.message
        binding.highlightNotice.visibility =
            if (itemInfo?.message?.isNotEmpty() == true) View.VISIBLE else View.GONE
        // Only the Gift icon type shows the icon, and any other type or a null item hides it.
        binding.tooltipIcon.visibility =
            if (itemInfo?.iconTypeOnBtn == CrossPopupItem.IconType.Gift) View.VISIBLE else View.GONE
        binding.tooltipText.text = itemInfo?.messageOnBtn
        binding.tooltipLayout.visibility =
            if (itemInfo?.messageOnBtn?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }

    /**
     * Only the cross-popup views are hidden here, while the header and divider are set by the
     * other two bind steps.
     */
    private fun hideAllViews(binding: ProductPreviewIndicatorItemBinding) {
        binding.crossPopupInfoLayout.visibility = View.GONE
        binding.highlightNotice.visibility = View.GONE
        binding.arrowLeft.visibility = View.GONE
        binding.arrowRight.visibility = View.GONE
        binding.tooltipLayout.visibility = View.GONE
    }

}
