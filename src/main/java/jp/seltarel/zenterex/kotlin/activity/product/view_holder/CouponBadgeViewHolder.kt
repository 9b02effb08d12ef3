/*
 * Shows a coupon badge and colors a coupon info message for episode rows in the bulk-buy list, on
 * top of what EpisodeItemViewHolder binds. bind runs the base binding, then calls updateBadge and
 * updatePriceColor on the same ProductEpisode. Both methods first reset their views to hidden, so
 * a recycled row never keeps a badge or message from an earlier item. Which badge appears depends
 * on isFreeCouponTarget, which reads the product's sale type, the episode's coupon id and purchase
 * state, and AppConfig.ENV for pre-order states.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.extension.getAppGlobalApplication2
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductBulkBuyListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * 전권할인 쿠폰 사용시
 */
class CouponBadgeViewHolder(
    adapter: ProductBulkBuyListActivityRecyclerViewAdapter,
    productVO: ProductVO,
    view: View
) : EpisodeItemViewHolder(adapter, productVO, view) {

    private var badgeIcon: ImageView = itemView.findViewById(R.id.campaign_badge_icon)
    private var couponInfoText: TextView = itemView.findViewById(R.id.coupon_info_message)

    /**
     * True only for a VOLUME-sold product whose episode has a positive volumeCouponId. Example:
     * such an episode in PAYMENT_COIN qualifies in every environment, while the same episode in
     * PRE_ORDER qualifies only when ENV is STG_CHECK or PROD_CHECK.
     */
    private fun isFreeCouponTarget(episode: ProductEpisodeVO): Boolean {
        if (productVO.episodeSaleType != null && productVO.episodeSaleType === ProductEpisodeVO.ContentUnitType.VOLUME && episode.volumeCouponId > 0 && episode.purchaseState === ProductEpisodeVO.PurchaseState.PAYMENT_COIN) {
            return true
        }

        // QA / STAGE 체크
        return (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK)
        // 사전구매 권용 무료쿠폰 사용 처리
                && productVO.episodeSaleType != null
                && productVO.episodeSaleType === ProductEpisodeVO.ContentUnitType.VOLUME
                && episode.volumeCouponId > 0
                && (episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER
                || episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE
                || episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE
                || episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE)
    }

    private fun updatePriceColor(episode: ProductEpisodeVO) {
        // Hidden by default. Only the no-coupon-use case shows it: green for a coin-paid volume
        // and light gray for a pre-order volume.
        couponInfoText.visibility = View.GONE
        val context = getAppGlobalApplication2()
        if (isPaymentCoinVolume(episode)) {
            if (episode.isNoCouponUse) {
                couponInfoText.visibility = View.VISIBLE
                couponInfoText.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_green_07))
            } else {
                couponInfoText.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black))
            }
        } else if (isPreOrderVolume(episode)) {
            if (episode.isNoCouponUse) {
                couponInfoText.visibility = View.VISIBLE
                couponInfoText.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_light_gray_a6))
            } else {
                couponInfoText.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black))
            }
        } else {
            couponInfoText.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black))
        }
    }

    private fun updateBadge(episode: ProductEpisodeVO) {
        badgeIcon.visibility = View.GONE
        // The free-coupon drawable is set up front so the view always holds a known image; the
        // discount branch below swaps it out.
        badgeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.free_cp_badge))

        // 전권무료쿠폰에 배지 추가
        if (isFreeCouponTarget(episode)) {
            // Returning here means the free-coupon badge wins when the discount condition would
            // also hold.
            badgeIcon.visibility = View.VISIBLE
            return
        }

        // 전권할인쿠폰에 배지 추가
        if (episode.purchaseState === ProductEpisodeVO.PurchaseState.PAYMENT_COIN && episode.isDiscountCampaign) {
            badgeIcon.visibility = View.VISIBLE
            badgeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.discount_cp_badge))
        }
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        super.bind(viewItem, position)
        // The cast assumes the adapter hands this holder only episode items; any other data type
        // throws ClassCastException.
        val data = viewItem.data as ProductEpisodeVO
        updateBadge(data)
        updatePriceColor(data)
    }
}
