/*
 * Fills one recycled row of a volume-sold episode list from a ProductEpisode and the product the
 * holder shares. bind lets the base holder bind first, then sets the trial button, campaign badge,
 * status message, coupon note and dividers. Each binder first puts its views back into a default
 * state, because a row reused from another episode would otherwise keep old visibility, text,
 * icons or listeners. The free-campaign and trial checks drive both the badge and the button, and
 * free campaign takes priority in both. Clicks are debounced and handed to EpisodeUseTypeHelper
 * together with the hosting activity, the product and the episode.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.ui.extension.getAppGlobalApplication2
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.product.ProductHomeActivity
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.util.ClickDebounceHelper
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductEpisode.ContentUnitType
import jp.seltarel.zenterex.vo.product.ProductEpisode.EpisodeDisplayState
import jp.seltarel.zenterex.vo.product.ProductEpisode.PurchaseState
import jp.seltarel.zenterex.vo.product.ProductVO

class VolumeEpisodeViewHolder internal constructor(
    _adapter: ProductEpisodeListActivityRecyclerViewAdapter,
    _productVO: ProductVO,
    _view: View
) : EpisodeViewHolder(_adapter, _productVO, _view) {
    /**
     * Second status line. Only the pre-order branches of bindStatusMessage make it visible, and
     * every call hides it first.
     */
    private var preOrderStatusView: TextView = itemView.findViewById(R.id.pre_order_status)
    private var trialButton: TextView = itemView.findViewById(R.id.volume_trial)
    /**
     * Tappable area that starts the episode. bindDetailClick gives it a yellow background and a
     * listener, and the cancelable pre-order state swaps the background to white.
     */
    private var volumeStartLayout: View = itemView.findViewById(R.id.volume_start_episode_layout)
    private val volumeStartDivider: View = itemView.findViewById(R.id.episode_item_start_divider)
    private val volumeEndDivider: View = itemView.findViewById(R.id.episode_item_end_divider)
    private var campaignBadgeIcon: ImageView = itemView.findViewById(R.id.campaign_badge_icon)
    private var couponInfoView: TextView = itemView.findViewById(R.id.coupon_info_message)
    
    /**
     * In any environment this is true when the product is sold by volume, the episode has a volume
     * coupon id above zero and is paid with coins. In the STG_CHECK and PROD_CHECK environments
     * the same coupon also counts for the four pre-order states. A coupon id of 0 makes it false
     * in every case.
     */
    private fun isFreeCampaign(episodeVO: ProductEpisodeVO): Boolean {
        return if (productVO.episodeSaleType != null && productVO.episodeSaleType == ContentUnitType.VOLUME
            && episodeVO.volumeCouponId > 0
            && episodeVO.purchaseState == PurchaseState.PAYMENT_COIN) {
            true
        } else {
            (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK)
                    && productVO.episodeSaleType != null && productVO.episodeSaleType == ContentUnitType.VOLUME
                    && episodeVO.volumeCouponId > 0
                    && (episodeVO.purchaseState == PurchaseState.PRE_ORDER
                    || episodeVO.purchaseState == PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE
                    || episodeVO.purchaseState == PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE
                    || episodeVO.purchaseState == PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE)
        }
    }
    
    /**
     * Same shape as isFreeCampaign, keyed on volumeTrialId. Outside the check environments a free
     * episode never offers a trial, but the check-environment pre-order branch does not test
     * isFree.
     */
    private fun isTrialAvailable(episodeVO: ProductEpisodeVO): Boolean {
        return if (productVO.episodeSaleType != null && productVO.episodeSaleType == ContentUnitType.VOLUME
            && episodeVO.volumeTrialId > 0
            && !episodeVO.isFree
            && episodeVO.purchaseState == PurchaseState.PAYMENT_COIN) {
            true
        } else {
            (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK)
                    && productVO.episodeSaleType != null && productVO.episodeSaleType == ContentUnitType.VOLUME
                    && episodeVO.volumeTrialId > 0
                    && (episodeVO.purchaseState == PurchaseState.PRE_ORDER
                    || episodeVO.purchaseState == PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE
                    || episodeVO.purchaseState == PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE
                    || episodeVO.purchaseState == PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE)
        }
    }
    
    /**
     * The note is visible only when isNoCouponUse is set, yet its colour is chosen even while it
     * is hidden. Today's-update bonus takes precedence over pre-order bonus, and black is the
     * fallback. The note's text is not set here.
     */
    private fun bindCouponInfo(episodeVO: ProductEpisodeVO) {
        couponInfoView.visibility = View.GONE
        if (episodeVO.isNoCouponUse) {
            couponInfoView.visibility = View.VISIBLE
        }
        if (isTodayUpdateBonus(episodeVO)) {
            couponInfoView.setTextColor(
                ContextCompat.getColor(
                    getAppGlobalApplication2(),
                    R.color.app_font_color_green_07
                )
            )
        } else if (isPreOrderBonus(episodeVO)) {
            couponInfoView.setTextColor(
                ContextCompat.getColor(
                    getAppGlobalApplication2(),
                    R.color.app_font_color_red_4c
                )
            )
        } else {
            couponInfoView.setTextColor(
                ContextCompat.getColor(
                    getAppGlobalApplication2(),
                    R.color.app_font_color_black
                )
            )
        }
    }
    
    private fun onStartEpisodeClicked(episodeVO: ProductEpisodeVO) {
        // Both ids must be above zero before the use dialog opens. An id of 0 in either shows the
        // delayed common error instead.
        if (productVO.productId > 0 && episodeVO.episodeId > 0) {
            EpisodeUseTypeHelper.showUseDialog(activity, productVO, episodeVO)
            // This compares the exact class, so a subclass of ProductHomeActivity sends no click
            // event. onTrialClicked uses the same test.
            if (activity.javaClass == ProductHomeActivity::class.java) {
                (activity as ProductHomeActivity).sendClickEvent("episode")
            }
        } else {
            activity.showErrorMessageDelayed(R.string.common_error_message)
        }
    }
    
    private fun bindCampaignBadge(episodeVO: ProductEpisodeVO) {
        // The badge is reset to hidden with the free-campaign image, so a recycled row never keeps
        // the discount image. The discount badge shows only for a coin-paid episode that did not
        // already qualify as a free campaign.
        campaignBadgeIcon.visibility = View.GONE
        campaignBadgeIcon.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.free_cp_badge)
        )
        if (isFreeCampaign(episodeVO)) {
            campaignBadgeIcon.visibility = View.VISIBLE
        } else if (episodeVO.purchaseState == PurchaseState.PAYMENT_COIN && episodeVO.isDiscountCampaign) {
            campaignBadgeIcon.visibility = View.VISIBLE
            campaignBadgeIcon.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.discount_cp_badge)
            )
        }
    }
    
    private fun bindTrialButton(episodeVO: ProductEpisodeVO) {
        // INVISIBLE keeps the button's space in the layout. Clearing the listener stops a recycled
        // row from firing the previous episode's action when neither check below passes.
        trialButton.visibility = View.INVISIBLE
        trialButton.setOnClickListener(null)
        if (isFreeCampaign(episodeVO)) {
            trialButton.visibility = View.VISIBLE
            trialButton.setTextColor(
                ContextCompat.getColor(
                    trialButton.context,
                    R.color.app_font_color_red_4c
                )
            )
            trialButton.setText(R.string.product_home_activity_episode_list_volume_free_campaign_button)
            trialButton.setOnClickListener(ClickDebounceHelper.createDebouncedClickListener(trialButton) { onFreeCampaignClicked(episodeVO) })
            // Returning here stops an episode that has both a coupon id and a trial id from being
            // relabelled as a trial. The free-campaign label, red colour and action stay in place.
            return
        }
        if (isTrialAvailable(episodeVO)) {
            trialButton.visibility = View.VISIBLE
            trialButton.setTextColor(
                ContextCompat.getColor(
                    trialButton.context,
                    R.color.app_font_color_black
                )
            )
            trialButton.setText(R.string.product_home_activity_episode_list_trial_button)
            trialButton.setOnClickListener(ClickDebounceHelper.createDebouncedClickListener(trialButton) { onTrialClicked(episodeVO) })
        }
    }
    
    /**
     * Opens the viewer through openViewerWithOtherFlag and, on ProductHomeActivity, reports an
     * "episode" click. The free-campaign path uses openViewerWithFlag and sends no event.
     */
    private fun onTrialClicked(episodeVO: ProductEpisodeVO) {
        EpisodeUseTypeHelper.openViewerWithOtherFlag(activity, productVO, episodeVO)
        if (activity.javaClass == ProductHomeActivity::class.java) {
            (activity as ProductHomeActivity).sendClickEvent("episode")
        }
    }
    
    private fun onFreeCampaignClicked(episodeVO: ProductEpisodeVO) {
        EpisodeUseTypeHelper.openViewerWithFlag(activity, productVO, episodeVO)
    }
    
    /**
     * The start divider is always hidden. The end divider stays only when the adapter's item after
     * this position holds a ProductEpisodeVO; a null item or other data hides it.
     */
    override fun bindDividers(episodeVO: ProductEpisodeVO, position: Int) {
        volumeStartDivider.visibility = View.GONE
        // The end divider is made visible before the check, so a row that hid it for an earlier
        // position shows it again.
        volumeEndDivider.visibility = View.VISIBLE
        val nextItem = adapter.getNextItem(position)
        if (nextItem == null || nextItem.data !is ProductEpisodeVO) {
            volumeEndDivider.visibility = View.GONE
        }
    }
    
    override fun bindDetailClick(episodeVO: ProductEpisodeVO) {
        // The background is set to yellow on every call. The cancelable pre-order state in
        // bindStatusMessage replaces it with white, so the colour a row ends up with depends on
        // which of the two runs last for it.
        volumeStartLayout.background = ContextCompat.getDrawable(
            volumeStartLayout.context,
            R.drawable.shape_box_yellow_no_stroke
        )
        volumeStartLayout.setOnClickListener(ClickDebounceHelper.createDebouncedClickListener(volumeStartLayout) { onStartEpisodeClicked(episodeVO) })
    }

    override fun bind(viewItem: RecyclerViewItem, pos: Int) {
        // The base binding runs first. The calls below then overwrite what it set for this
        // holder's own views and for statusMessage.
        super.bind(viewItem, pos)
        val episodeVO = viewItem.data as ProductEpisodeVO
        bindTrialButton(episodeVO)
        bindCampaignBadge(episodeVO)
        bindStatusMessage(episodeVO)
        bindCouponInfo(episodeVO)
        bindDividers(episodeVO, pos)
    }

    override fun bindStatusMessage(episodeVO: ProductEpisodeVO) {
        // Each branch below overrides the statusMessage that the base class just bound. Hiding
        // preOrderStatusView first means only the pre-order branches can leave it showing.
        super.bindStatusMessage(episodeVO)
        preOrderStatusView.visibility = View.GONE
        // The cast needs statusMessage's parent to give it margin-bearing layout params, or it
        // throws ClassCastException. Every branch that touches margins sets all four to zero.
        val params = statusMessage.layoutParams as ViewGroup.MarginLayoutParams
        // The display state is derived from the episode together with this holder's product, so
        // the same episode can map to different states under different products.
        when (episodeVO.getEpisodeDisplayState(this.productVO)) {
            EpisodeDisplayState.VOLUME_FREE -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.text = statusMessage.context.getString(
                    R.string.product_home_activity_episode_list_status_message_free_for_volume
                )
                statusMessage.setTextColor(
                    ContextCompat.getColor(
                        statusMessage.context,
                        R.color.app_font_color_dark_gray_5f
                    )
                )
                params.setMargins(0, 0, 0, 0)
            }
            
            EpisodeDisplayState.VOLUME_TICKET -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.text = statusMessage.context.getString(
                    R.string.product_home_activity_episode_list_status_message_default_for_volume
                )
                val sHtml: Spanned?
                if (activity.javaClass == ProductEpisodeListActivity::class.java) {
                    // Example: price 300 and effectivePrice 350 fill the two-value original-price
                    // format with 300, then 350. Price 300 with effectivePrice 300 or lower uses
                    // the single-value format with 300.
                    if (episodeVO.effectivePrice > episodeVO.price) {
                        val sFormatHTML = context.getString(
                            R.string.episode_list_original_price_format_for_volume
                        )
                        val sActualHTML = String.format(
                            sFormatHTML,
                            episodeVO.price,
                            episodeVO.effectivePrice
                        )
                        // Legacy mode with no image getter. Any tag the framework does not handle
                        // itself is passed to SizeAndStrikeTagHandler.
                        sHtml = HtmlCompat.fromHtml(
                            sActualHTML,
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                            null,
                            SizeAndStrikeTagHandler()
                        )
                        statusMessage.text = sHtml
                    } else {
                        val sFormatHTML = context.getString(
                            R.string.episode_list_price_format_for_volume
                        )
                        val sActualHTML = String.format(sFormatHTML, episodeVO.price)
                        sHtml = HtmlCompat.fromHtml(
                            sActualHTML,
                            HtmlCompat.FROM_HTML_MODE_LEGACY,
                            null,
                            SizeAndStrikeTagHandler()
                        )
                        statusMessage.text = sHtml
                    }
                }
                // Coin icon at the left with a 5 dp gap. It is added whether the text is the
                // default message or a price line.
                statusMessage.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(5))
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        statusMessage.context, R.drawable.product_home_ico_coin_c
                    ),  // left
                    null,  // top
                    null,  // right
                    null
                ) // bottom
                statusMessage.setTextColor(
                    ContextCompat.getColor(
                        statusMessage.context,
                        R.color.app_font_color_black_332C
                    )
                )
                params.setMargins(0, 0, 0, 0)
            }
            
            EpisodeDisplayState.VOLUME_TICKET_USED -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.text = statusMessage.context.getString(
                    R.string.product_home_activity_episode_list_status_message_buy_done_for_volume
                )
                // Clears any icon that a recycled ticket or pre-order row left on statusMessage.
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                ) // left, top, right, bottom
                statusMessage.setTextColor(
                    ContextCompat.getColor(
                        statusMessage.context,
                        R.color.app_font_color_black_332C
                    )
                )
                params.setMargins(0, 0, 0, 0)
            }
            
            EpisodeDisplayState.VOLUME_PRE_ORDER -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.text = statusMessage.context.getString(
                    R.string.product_home_activity_episode_list_status_message_pre_order
                )
                statusMessage.setCompoundDrawablePadding(DisplayUtils.intDpToPixels(5))
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        statusMessage.context, R.drawable.product_home_ico_coin_c
                    ),  // left
                    null, null, null
                )
                statusMessage.setTextColor(
                    ContextCompat.getColor(
                        statusMessage.context,
                        R.color.app_font_color_black
                    )
                )
                params.setMargins(0, 0, 0, 0)
                
                val preOrderSubMessageView = preOrderStatusView
                // The sub message shows only when the product's pre-order bonus coin is above
                // zero. With 0 it stays hidden from the reset at the top of the method.
                if (productVO.poBonusCoin > 0) {
                    preOrderSubMessageView.visibility = View.VISIBLE
                    preOrderSubMessageView.setText(R.string.product_home_activity_episode_list_status_message_pre_order_start)
                }
            }
            
            EpisodeDisplayState.VOLUME_PRE_ORDER_BUY_FINISHED_AND_CANCELABLE -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.text = statusMessage.context.getString(
                    R.string.product_home_activity_episode_list_status_message_pre_order_finished_and_cancelable
                )
                // Padding goes back to 0 together with the cleared icon, undoing the 5 dp gap set
                // by the ticket and pre-order states.
                statusMessage.setCompoundDrawablePadding(0)
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                ) // left, top, right, bottom
                statusMessage.setTextColor(
                    ContextCompat.getColor(
                        statusMessage.context,
                        R.color.app_font_color_black
                    )
                )
                params.setMargins(0, 0, 0, 0)
                
                val preOrderSubMessageView = preOrderStatusView
                // Unlike VOLUME_PRE_ORDER, this state shows the sub message unconditionally,
                // whatever the bonus coin value.
                preOrderSubMessageView.visibility = View.VISIBLE
                preOrderSubMessageView.setText(R.string.product_home_activity_episode_list_status_message_pre_order_finish)
                // 予約購入後はボタンの配色を白くする
                volumeStartLayout.background = ContextCompat.getDrawable(
                    context, R.drawable.shape_box_white
                )
            }
            
            EpisodeDisplayState.VOLUME_PRE_ORDER_UPDATE_LOCK -> {
                // This is the only state that hides the main status line while showing the sub
                // message.
                statusMessage.visibility = View.GONE
                val preOrderSubMessageView = preOrderStatusView
                preOrderSubMessageView.visibility = View.VISIBLE
                preOrderSubMessageView.setText(R.string.product_home_activity_episode_list_status_message_pre_order_lock)
            }
            
            else -> {
                // Any other state hides statusMessage and removes its icons. Its text and colour
                // are left as the base binding set them.
                statusMessage.visibility = View.GONE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                ) // left, top, right, bottom
            }
        }
    }
}
