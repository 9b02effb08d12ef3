/*
 * Binds the header row of a product preview page from the row's ProductPreviewResponse: title,
 * campaign text with its icon, badge thumbnail, like count, and whether the download description
 * and the product info block are shown. It reads the preview type, recommendation id, pick slot
 * values and dialog from the owning fragment's param. The product-home button opens the product's
 * scheme URI with tracking extras, logs an analytics event and then closes the preview dialog.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.productpreview.ProductInfo
import app.productpreview.ProductPreviewResponse as VoProductPreviewResponse
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.ProductPreviewFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

internal class HeaderViewHolder(view: View, private val fragment: ProductPreviewFragment) : BaseRecyclerViewAdapter.BaseViewHolder(view) {


    companion object {
        @LayoutRes
        private val LAYOUT_RES: Int = R.layout.product_preview_header_item

        @LayoutRes
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }

    /**
     * All eight views are looked up once, at construction. The header layout must contain each id,
     * because a missing one throws NullPointerException when it is assigned to these non-null
     * properties.
     */
    private val badgeThumbnail: ProductBadgeThumbnailView = view.findViewById(R.id.product_badge_thumbnail)
    private val titleView: TextView = view.findViewById(R.id.title)
    private val likeCountLayout: View = view.findViewById(R.id.like_count_layout)
    private val likeCountView: TextView = view.findViewById(R.id.like_count)
    private val descriptionLayout: View = view.findViewById(R.id.description_layout)
    private val redirectView: View = view.findViewById(R.id.redirect_product_home)
    private val campaignTextView: TextView = view.findViewById(R.id.campaign_text)
    private val productInfoLayout: View = view.findViewById(R.id.product_info_layout)

    /**
     * binding
     */
    override fun bind(viewItem: BaseRecyclerViewItem, position: Int) {
        val item = viewItem.data as VoProductPreviewResponse
        val product = item.product

        // The product info block is shown only for the ETC_LIST preview type and is hidden for
        // every other type.
        productInfoLayout.visibility = if (fragment.param.previewType == ProductPreviewActionSheetDialog.PreviewType.ETC_LIST) View.VISIBLE else View.GONE

        // 타이틀 바인딩
        titleView.text = product.title

        // product home 버튼
        redirectView.setOnSafeClickListener {
            // A blank scheme ends the click with no navigation, no tracking event and no dismiss.
            // If a non-blank scheme yields no intent, nothing is started, but the tracking and the
            // dismiss below still run.
            if (product.scheme.isBlank()) {
                return@setOnSafeClickListener
            }

            // intent 생성
            IntentManager.schemeUriIntent(context, product.scheme)?.let { intent ->
                try {
                    intent.putExtra(IntentManager.ignoreTorosClickEvent, true)
                    val rcmId = fragment.param.rcmId
                    if (rcmId.isNotEmpty()) {
                        // The recommend id is rcmId and the product's toros item position joined
                        // by a colon, so r1 and 3 give r1:3. It is left out when rcmId is empty.
                        intent.putExtra(IntentManager.torosRecommendId, rcmId + ":" + product.torosItemPosition)
                    }
                    val pickSlotId = fragment.param.pickSlotId
                    if (null != pickSlotId) intent.putExtra(IntentManager.pickSlotId, pickSlotId.toString())
                    val pickSlotType = fragment.param.pickSlotType
                    if (null != pickSlotType) intent.putExtra(IntentManager.pickSlotType, pickSlotType)
                    // Built as preview_, then the dialog's location, an underscore and the
                    // remote-config preview type code, so home and A give preview_home_A. If the
                    // dialog or its param is null, the location part reads null.
                    intent.putExtra(
                        IntentManager.fgaFrom, "preview_" + fragment.param.dialog?.param?.location + "_" + FirebaseRemoteConfigManager.getProductPreviewType().getCode())
                } catch (e: Exception) {
                    // An exception only skips the remaining extras; the activity is still started
                    // after this block.
                    LogUtil.printStackTrace(e)
                }

                // startActivity
                context.startActivity(intent)
            }

            // 프로덕트 홈 버튼 click tracking
            productHomeClickTracking()

            // preview popup 닫기
            fragment.param.dialog?.dismiss()
        }

        // campaign
        bindCampaign(product, campaignTextView)

        // badge
        bindBadge(product, badgeThumbnail)

        // likecount
        bindLikeCount(product, likeCountLayout, likeCountView)

        // download info
        bindDownloadInfo(item, descriptionLayout)
    }

    /**
     * 프로덕트 홈 click tracking
     */
    private fun productHomeClickTracking() {
        try {
            // The event value puts the preview type code before the location, the reverse of the
            // order in the fgaFrom extra.
            AnalyticsManager.logEvent(
                AnalyticsManager.Event.PRODUCT_PREVIEW,
                hashMapOf(
                    AnalyticsManager.Param.DIMEN_04 to "CLK_PRODUCT_HOME_" + FirebaseRemoteConfigManager.getProductPreviewType().getCode() + "_" + fragment.param.dialog?.param?.location
                )
            )
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * 캠페인 정보 바인딩
     * @param product [ProductInfo]
     */
    private fun bindCampaign(product: ProductInfo, view: TextView) {
        // Resets visibility, padding and icon first because holders are reused, so the row stays
        // hidden when campaignText is empty.
        view.visibility = View.GONE
        view.compoundDrawablePadding = DisplayUtils.intDpToPixels(0)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (product.campaignText.isNotEmpty()) {
            view.text = product.campaignText
            view.visibility = View.VISIBLE
            view.compoundDrawablePadding = DisplayUtils.intDpToPixels(3)
            // isOnCampaign is compared without regard to case: y or Y gives the red info icon, and
            // any other value gives the record badge.
            if (product.isOnCampaign.uppercase() != "Y") {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.badge_record_m, 0, 0, 0)
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_ico_info_red, 0, 0, 0)
            }
        }
    }

    /**
     * download 설명 데이터
     */
    private fun bindDownloadInfo(item: VoProductPreviewResponse, view: View) {
        // The description is visible only when downloadData has at least one entry.
        if (item.downloadData.size <= 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * 좋아요 갯수 바인딩
     * @param product [ProductInfo]
     */
    private fun bindLikeCount(product: ProductInfo, layout: View, view: TextView) {
        // The comma flag adds the default locale's grouping separators, so 12345 shows as 12,345
        // where commas group digits. A zero or negative count hides the whole layout, although the
        // text is still set.
        view.text = String.format("%,d", product.likeCount)
        if (product.likeCount <= 0L) layout.visibility = View.GONE else layout.visibility = View.VISIBLE
    }

    /**
     * badge 바인딩
     * @param product [ProductInfo]
     */
    private fun bindBadge(product: ProductInfo, view: ProductBadgeThumbnailView) {
        // ProductListItemState derives each badge value from the product, and the six values below
        // are copied straight onto the thumbnail view.
        val fetcher = ProductListItemState(product)

        // bm badge
        view.bmImageType = fetcher.bmBadge

        // waitfree 기다무 badge
        view.waitFreePeriodTime = fetcher.visibleWaitFreePeriod

        // band badge
        view.bandImageType = fetcher.bandBadge

        // exclusive badge
        view.exclusiveImageType = fetcher.exclusiveBadge

        // extra badge
        view.extraBadgeImageType = fetcher.extraBadge

        // thumbnail badge
        view.thumbnailUrl = fetcher.thumbnailUrl
    }
}
