/*
 * Renders one row of a product's episode list for a RecyclerView. It fills in the background,
 * thumbnail, last-read mark, title, play time, price or status badge, bonus banner, click handling
 * and dividers for one ProductEpisode. The ProductVO is fixed for the holder's life, while the
 * episode changes on every bind, and every view may still show state left by an earlier row. For
 * that reason most bind steps first reset their views and then apply the case that matches. bind()
 * runs the steps in a fixed order that matters: bindVolumeEvent can repaint the row background
 * that bindBackground set. Subclasses can replace the open steps bindDividers, bindDetailClick and
 * bindStatusMessage.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.episode.EpisodeStatusHelper
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.product.ProductHomeActivity
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.BadgeSpan
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.view.CoverImageDialog
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductEpisode.EpisodeDisplayState
import jp.seltarel.zenterex.vo.product.ProductEpisode.EpisodeDisplayState.*
import jp.seltarel.zenterex.vo.product.ProductEpisode.PurchaseState
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * Open so that subclasses can override the open bind steps. The adapter argument supplies both the
 * adapter reference and, through mActivity, the activity used for resources, dialogs and error
 * messages.
 */
open class EpisodeViewHolder(
    _adapter: ProductEpisodeListActivityRecyclerViewAdapter,
    _productVO: ProductVO,
    _view: View
) : BaseViewHolder(_view) {

    /**
     * Kept as the base adapter type; bindDividers only needs getNextItem from it to look at the
     * row that follows.
     */
    protected val adapter: BaseRecyclerViewAdapter = _adapter
    protected val productVO: ProductVO = _productVO

    /**
     * activity and context hold the same object: context is used for colours, drawables and
     * strings, activity for dialogs, error messages and click events.
     */
    protected val activity: BaseActivity = _adapter.mActivity
    protected val context: BaseActivity = _adapter.mActivity

    /**
     * Its background colour is first set by bindBackground and may then be overwritten by
     * bindVolumeEvent. Its click listener is cleared in bind and set again in bindDetailClick.
     */
    protected var itemRootView: View = itemView.findViewById(R.id.item_root_view)

    protected val titleView: TextView = itemView.findViewById(R.id.episode_title)

    private val volumeImageLayout: View = itemView.findViewById(R.id.volume_image_layout)
    private val volumeImage: ImageView = itemView.findViewById(R.id.volume_image)
    /**
     * Shows the audiobook play time or the episode's subInfo, depending on the product format and
     * sale type.
     */
    protected val playTime: TextView = itemView.findViewById(R.id.play_time)
    protected val statusMessage: TextView = itemView.findViewById(R.id.episode_status_message)

    /**
     * bindDividers shows at most one of these two dividers per row, and bindLastMark recolours
     * endDivider.
     */
    private val startDivider: View = itemView.findViewById(R.id.episode_item_start_divider)
    private val endDivider: View = itemView.findViewById(R.id.episode_item_end_divider)

    private val lastMarkImage: ImageView = itemView.findViewById(R.id.last_mark_image)

    /**
     * All three banner views are shared by the four visible cases of bindVolumeEvent. Each case
     * sets its own background, icon and arrow, because only the visibility and text colour are
     * reset at the start.
     */
    private var todayUpdateVolumeEventLayout: View = itemView.findViewById(R.id.today_update_volume_event_layout)
    private var todayUpdateVolumeEventText: TextView = itemView.findViewById(R.id.today_update_volume_event_text)
    private var todayUpdateVolumeEventArrow: ImageView = itemView.findViewById(R.id.today_update_volume_event_text_arrow)

    /**
     * Resets the mark to hidden and the end divider to light gray, then highlights both only for
     * the episode whose id matches the value the product returns for its own sale type.
     */
    private fun bindLastMark(episodeVO: ProductEpisodeVO) {
        lastMarkImage.visibility = View.INVISIBLE
        endDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.app_line_color_light_gray))
        if (productVO.getEpisodeSaleTime(productVO.episodeSaleType) == episodeVO.episodeId) {
            lastMarkImage.visibility = View.VISIBLE
            endDivider.setBackgroundColor(
                    ContextCompat.getColor(
                            context,
                            R.color.app_line_color_dark_gray_c9
                    )
            )
        }
    }

    /**
     * Resets the row to a white background with black title text, then applies one highlight. A
     * pre-order takes precedence over the already-read state, so a read pre-order row still gets
     * the red background and a black title.
     */
    private fun bindBackground(episodeVO: ProductEpisodeVO) {
        itemRootView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_color_white))
        titleView.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black))
        // An episode counts as pre-order if it is in any of these four PurchaseState values.
        // bindTitle and bindThumbnail repeat the same test, so all three must be changed together.
        val preOrder = episodeVO.purchaseState === PurchaseState.PRE_ORDER ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE
        if (preOrder) {
            itemRootView.setBackgroundColor(
                    ContextCompat.getColor(
                            context,
                            R.color.app_background_color_red_fff6
                    )
            )
        } else {
            // Only non-pre-order rows get here; a read episode greys both the background and the
            // title.
            if (episodeVO.isAlreadyRead) {
                itemRootView.setBackgroundColor(
                        ContextCompat.getColor(
                                context,
                                R.color.app_background_color_light_gray_f3
                        )
                )
                titleView.setTextColor(
                        ContextCompat.getColor(
                                context,
                                R.color.app_font_color_light_gray_99
                        )
                )
            }
        }
    }

    /**
     * Hides the field first. Audiobooks always show their play time. Other products show subInfo
     * only when the episode sale type is not VOLUME and subInfo is non-empty; otherwise the field
     * stays GONE.
     */
    private fun bindPlayTime(productVO: ProductVO, episodeVO: ProductEpisodeVO) {
        playTime.visibility = View.GONE
        if (productVO.format === ProductVO.ProductFormat.AUDIOBOOK) {
            playTime.visibility = View.VISIBLE
            playTime.text = episodeVO.getPlayTimeText()
        } else if(productVO.episodeSaleType != ProductEpisodeVO.ContentUnitType.VOLUME && productVO.format != ProductVO.ProductFormat.AUDIOBOOK) {
            if (episodeVO.subInfo.isNotEmpty()) {
                playTime.visibility = View.VISIBLE
                playTime.text = episodeVO.subInfo
            }
        }
    }

    /**
     * Builds the title text. Pre-order rows get a formatted sale-date suffix. Volume rows are
     * limited to one line and other rows to two. Unlimited-view episodes get a badge drawn in
     * front of the title.
     */
    private fun bindTitle(episodeVO: ProductEpisodeVO) {
        // A new span is created on every bind; the two dp values (5 and 2) are converted to pixels
        // before being passed to BadgeSpan.
        val badgeSpan = BadgeSpan(
                context,
                R.drawable.badge_up_m,
                DisplayUtils.intDpToPixels(5),
                DisplayUtils.intDpToPixels(2)
        )
        var title = episodeVO.title
        val preOrder = episodeVO.purchaseState === PurchaseState.PRE_ORDER ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE
        if (preOrder) {
            val prefix =titleView.context.getString(R.string.product_home_activity_episode_list_status_message_pre_order_date_info)
            // The string resource is used as a format pattern filled with reservedSaleAtText. For
            // title "T" and formatted text "S", the shown title becomes "T S".
            val postFix = String.format(prefix, episodeVO.reservedSaleAtText)
            title = "$title $postFix"
        }
        if (episodeVO.getUnitType() === ProductEpisodeVO.ContentUnitType.VOLUME) {
            titleView.maxLines = 1
        } else {
            titleView.maxLines = 2
        }
        if (episodeVO.isUnlimitedViewType) {
            // A single placeholder space is appended and the span is set on it (range length-1 to
            // length, which is 0 to 1). This makes the badge draw before the title text that is
            // appended after it.
            val text = SpannableStringBuilder()
            text.append(" ")
            text.setSpan(badgeSpan, text.length - 1, text.length, 0)
            text.append(title)
            titleView.text = text
        } else {
            titleView.text = title
        }
    }

    /**
     * Sets a placeholder drawable, decides from the read-page state whether the thumbnail area is
     * shown at all, and then loads the image, or the no-image drawable for pre-orders without a
     * URL. position is not used here.
     */
    private fun bindThumbnail(
        episodeVO: ProductEpisodeVO,
        position: Int
    ) {
        // Clears any click listener left by the row this recycled holder showed before; the
        // listener is only set again when an image is loaded.
        volumeImage.setOnClickListener(null)
        // The VOLUME branch and the final else set the same placeholder; only webtoon products get
        // a different one.
        if (productVO.getEpisodeSaleType() === ProductEpisodeVO.ContentUnitType.VOLUME) {
            volumeImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.episode
                    )
            )
        } else if (productVO.getComicType() === ProductVO.ComicType.WEBTOON) {
            volumeImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.episode_wt
                    )
            )
        } else {
            volumeImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.episode
                    )
            )
        }
        // listedReadPage is the page value this row's lastReadPage must equal for the thumbnail to
        // show. In ascending order it stays 1. In DESC order it is lastReadPage itself when
        // countMap holds a positive count for this volume that equals lastReadPage, and -1
        // otherwise. Example: countMap["3"] = 12 and lastReadPage = 12 gives 12, so the thumbnail
        // shows; a missing entry gives -1, so it usually hides.
        var listedReadPage = 1
        if (productVO.sortOrder === ProductVO.SortOrder.DESC) {
            val countMap = productVO.countMap[episodeVO.volume.toString()]
            if (countMap != null && countMap > 0 && countMap == episodeVO.lastReadPage) {
                listedReadPage = episodeVO.lastReadPage
            } else {
                listedReadPage = -1
            }
        }
        // Webtoon products and VOLUME-unit rows skip this check and always show the thumbnail
        // area. INVISIBLE keeps the layout's space, and the early return skips the image load and
        // the click listener.
        if (episodeVO.lastReadPage != listedReadPage && productVO.getComicType() !== ProductVO.ComicType.WEBTOON && episodeVO.getUnitType() !== ProductEpisodeVO.ContentUnitType.VOLUME) {
            volumeImageLayout.visibility = View.INVISIBLE
            return
        }
        volumeImageLayout.visibility = View.VISIBLE
        val thumbnailUrl = episodeVO.getDisplayImageUrl(productVO.getComicType(), productVO.isWebOnly)
        val preOrder = episodeVO.purchaseState === PurchaseState.PRE_ORDER ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE ||
            episodeVO.purchaseState === PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE
        // Because && binds tighter than ||, this reads !preOrder || (URL non-null and non-empty).
        // Non-pre-order rows always take the load branch. A pre-order row loads only when it has a
        // URL and otherwise falls to the no-image drawable.
        if (!preOrder || thumbnailUrl != null && thumbnailUrl.isNotEmpty()) {
            // The click only opens the cover dialog when the URL is non-empty, a check made in
            // onThumbnailClick.
            volumeImage.setOnClickListener { v -> onThumbnailClick(thumbnailUrl, this, v) }
            if (productVO.getEpisodeSaleType() === ProductEpisodeVO.ContentUnitType.VOLUME) {
                ZenterexApi.getInstance().loadImageOptionalAnimation(thumbnailUrl, volumeImage, true)
            } else if (productVO.getComicType() === ProductVO.ComicType.WEBTOON) {
                // Webtoon thumbnails use the animated loader with the arguments 0, 0 and a pixel
                // pair converted from 50 dp and 40 dp. The other two branches make the same
                // optional-animation call.
                ZenterexApi.getInstance().loadImageAnimated(
                        thumbnailUrl,
                        volumeImage,
                        0,
                        0,
                        DisplayUtils.intDpToPixels(50),
                        DisplayUtils.intDpToPixels(40),
                        true
                )
            } else {
                ZenterexApi.getInstance().loadImageOptionalAnimation(thumbnailUrl, volumeImage, true)
            }
        } else {
            volumeImage.tag = ""
            volumeImage.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.book_thumbnail_noimg
                    )
            )
        }
    }

    /**
     * Opens the cover image dialog on the given holder's activity; the view argument is not used,
     * and an empty URL does nothing.
     */
    private fun onThumbnailClick(
        thumbnailUrl: String,
        productHomeEpisodeListRecyclerViewHolder: EpisodeViewHolder,
        v: View
    ) {
        if (thumbnailUrl.isNotEmpty()) {
            val imageDialog = CoverImageDialog(
                    productHomeEpisodeListRecyclerViewHolder.activity,
                    thumbnailUrl
            )
            imageDialog.show()
        }
    }

    /**
     * Hides the banner and resets its text colour to W100, then shows the first matching case:
     * today-updated bonus, pre-order bonus, promotion text, or first-buy bonus. The first two
     * cases also repaint the row background, which overrides bindBackground, so this step must run
     * after it.
     */
    private fun bindVolumeEvent(episodeVO: ProductEpisodeVO) {
        todayUpdateVolumeEventLayout.visibility = View.GONE
        todayUpdateVolumeEventText.setTextColor(ContextCompat.getColor(context, R.color.W100))
        // The today-update and pre-order checks require different purchase states (PAYMENT_COIN
        // and PRE_ORDER), so at most one of them can match.
        if (isTodayUpdateBonus(episodeVO)) {
            todayUpdateVolumeEventLayout.visibility = View.VISIBLE
            todayUpdateVolumeEventText.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_box_today_updated_volume_bonus
            )
            val bonusFormat =context.getString(R.string.product_home_updated_volume_event_message)
            // The same event-message pattern is used for both bonus cases; here it is filled with
            // the product's todayVolumeBonusCoin (for example 30).
            val bonusText = String.format(bonusFormat, productVO.todayVolumeBonusCoin)
            todayUpdateVolumeEventText.text = bonusText
            todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(todayUpdateVolumeEventText.context, R.drawable.producthome_ico_tooltip_coin), null, null, null)
            todayUpdateVolumeEventArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                            context,
                            R.drawable.triangle_down_today_updated_volume_bonus
                    )
            )
            itemRootView.setBackgroundColor(
                    ContextCompat.getColor(
                            context,
                            R.color.app_background_color_today_update_volume_event
                    )
            )
        } else if (isPreOrderBonus(episodeVO)) {
            todayUpdateVolumeEventLayout.visibility = View.VISIBLE
            todayUpdateVolumeEventText.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_box_pre_order_volume_bonus
            )
            val prefix = context.getString(R.string.product_home_updated_volume_event_message)
            val bonusText = String.format(prefix, productVO.poBonusCoin)
            todayUpdateVolumeEventText.text = bonusText
            todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(todayUpdateVolumeEventText.context, R.drawable.producthome_ico_tooltip_coin), null, null, null)
            todayUpdateVolumeEventArrow.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.triangle_down_pre_order_volume_bonus)
            )
            itemRootView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.app_background_color_pre_order_volume_event)
            )
        } else if (episodeVO.promotionTextType != null && episodeVO.getPromotionText().isNotBlank()) {
            todayUpdateVolumeEventLayout.visibility = View.VISIBLE
            val bonusText: String = episodeVO.getPromotionText()
            // substring(0, length) returns the whole string, so the full promotion text is shown.
            todayUpdateVolumeEventText.text = bonusText.substring(0, bonusText.length)
            todayUpdateVolumeEventText.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_box_pre_order_volume_bonus
            )
            // Clears any coin icon left by an earlier bind. Only RED_COIN adds one back below, and
            // only BLACK swaps in the black box, yellow text and black arrow.
            todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            if (episodeVO.promotionTextType === ProductEpisodeVO.PromotionTextType.BLACK) {
                todayUpdateVolumeEventText.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.shape_box_pre_order_volume_bonus_black
                )
                todayUpdateVolumeEventText.setTextColor(
                        ContextCompat.getColor(
                                context,
                                R.color.Y51
                        )
                )
            } else if (episodeVO.promotionTextType === ProductEpisodeVO.PromotionTextType.RED_COIN) {
                todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(todayUpdateVolumeEventText.context, R.drawable.producthome_ico_tooltip_coin_s), null, null, null)
            }
            todayUpdateVolumeEventArrow.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.triangle_down_pre_order_volume_bonus)
            )
            if (episodeVO.promotionTextType === ProductEpisodeVO.PromotionTextType.BLACK) {
                todayUpdateVolumeEventArrow.setImageDrawable(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.triangle_down_pre_order_volume_bonus_black
                        )
                )
            }
            // Only EPISODE-unit rows get a margin change: none for EPISODE_BUY_TICKET, otherwise
            // 10 dp on top and a negative 11 dp at the bottom, which pulls the following content
            // up by 11 dp. The margins are not reset in the other cases.
            if(episodeVO.unitType == ProductEpisodeVO.ContentUnitType.EPISODE) {
                val marginLayoutParams =
                        todayUpdateVolumeEventLayout.layoutParams as MarginLayoutParams
                val displayState = episodeVO.getEpisodeDisplayState(productVO)
                if (displayState === EpisodeDisplayState.EPISODE_BUY_TICKET) {
                    marginLayoutParams.setMargins(0, 0, 0, 0)
                } else {
                    marginLayoutParams.setMargins(
                            0,
                            DisplayUtils.intDpToPixels(10),
                            0,
                            -DisplayUtils.intDpToPixels(11)
                    )
                }
            }
        } else if (episodeVO.firstBuyBonusCoin > 0) {
            // A first-buy bonus is shown only for the two coin-payment states; any other state
            // leaves the banner hidden.
            if (episodeVO.purchaseState === PurchaseState.PAYMENT_COIN || episodeVO.purchaseState === PurchaseState.PAYMENT_COIN_AND_GIFT_TICKET_READABLE) {
                todayUpdateVolumeEventLayout.visibility = View.VISIBLE
                todayUpdateVolumeEventText.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.shape_box_pre_order_volume_bonus
                )
                val prefix = context.getString(R.string.product_home_updated_volume_event_message)
                var bonusText = String.format(prefix, episodeVO.firstBuyBonusCoin)
                todayUpdateVolumeEventText.text = bonusText
                todayUpdateVolumeEventText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(todayUpdateVolumeEventText.context, R.drawable.producthome_ico_tooltip_coin_s), null, null, null)
                // For products sold by EPISODE, the general event text set just above is replaced
                // by the first-buy message filled with the same coin count.
                if (productVO.episodeSaleType === ProductEpisodeVO.ContentUnitType.EPISODE) {
                    bonusText = context.getString(R.string.product_home_first_buy_bonus_message)
                    bonusText = String.format(bonusText, episodeVO.firstBuyBonusCoin)
                    todayUpdateVolumeEventText.text = bonusText
                }
                todayUpdateVolumeEventArrow.setImageDrawable(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.triangle_down_pre_order_volume_bonus
                        )
                )
            }
        }
    }

    /**
     * Hides both dividers, then looks at the next adapter item. If it is an episode in a different
     * volume, the start divider shows; if it is in the same volume, the end divider shows. On the
     * last row, or before a non-episode item, neither shows. Example: volumes 3, 3, 4 give the
     * first row an end divider and the second row a start divider.
     */
    open fun bindDividers(episodeVO: ProductEpisodeVO, position: Int) {
        startDivider.visibility = View.GONE
        endDivider.visibility = View.GONE
        val nextItem = adapter.getNextItem(position)
        if(nextItem != null && nextItem.data is ProductEpisodeVO) {
            val nextEpisodeVO = nextItem.data as ProductEpisodeVO
            if (episodeVO.volume != nextEpisodeVO.volume) {
                startDivider.visibility = View.VISIBLE
            } else {
                endDivider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A click opens the use dialog only when both the product id and the episode id are positive;
     * otherwise a delayed common error message is shown. The click event is sent only when the
     * activity's class is exactly ProductHomeActivity, because the class comparison does not match
     * subclasses.
     */
    open fun bindDetailClick(episodeVO: ProductEpisodeVO) {
        itemRootView.setOnSafeClickListener {
            if (productVO.getProductId() > 0 && episodeVO.episodeId > 0) {
                EpisodeUseTypeHelper.showUseDialog(activity, productVO, episodeVO)
                if (activity::class.java == ProductHomeActivity::class.java) {
                    (activity as ProductHomeActivity).sendClickEvent("episode")
                }
            } else {
                activity.showErrorMessageDelayed(R.string.common_error_message)
            }
        }
    }

    /**
     * The item's data is cast unchecked to ProductEpisodeVO, so any other data type throws a
     * ClassCastException here.
     */
    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        val episode = viewItem.data as ProductEpisodeVO
        // Clearing the listener first means an override of bindDetailClick that sets no listener
        // leaves no stale click from a previous row.
        itemRootView.setOnClickListener(null)

        // Order matters: bindVolumeEvent below may overwrite the background chosen here.
        bindBackground(episode)
        bindThumbnail(episode, position)
        bindLastMark(episode)
        bindTitle(episode)
        bindPlayTime(productVO, episode)
        bindStatusMessage(episode)
        bindVolumeEvent(episode)
        bindDetailClick(episode)

        // Runs last and uses position to inspect the following adapter item.
        bindDividers(episode, position)
    }

    /**
     * True only for VOLUME sale type with a positive pre-order bonus and the plain PRE_ORDER
     * state; the other three pre-order states never qualify.
     */
    protected fun isPreOrderBonus(episodeVO: ProductEpisodeVO): Boolean {
        return productVO.episodeSaleType === ProductEpisodeVO.ContentUnitType.VOLUME
            && productVO.poBonusCoin >0
            && episodeVO.purchaseState === PurchaseState.PRE_ORDER
    }

    /**
     * True only for VOLUME sale type when this episode is the product's today-updated episode, the
     * bonus is positive and the episode is in the PAYMENT_COIN state.
     */
    protected fun isTodayUpdateBonus(episodeVO: ProductEpisodeVO): Boolean {
        return productVO.episodeSaleType === ProductEpisodeVO.ContentUnitType.VOLUME
            && productVO.todayUpdatedEpisodeId == episodeVO.episodeId
            && productVO.todayVolumeBonusCoin >0
            && episodeVO.purchaseState === PurchaseState.PAYMENT_COIN
    }

    /**
     * Resets colour, icon, visibility, padding, gravity, line limit, text and a 13 dp end margin,
     * then styles the message by display state. The free and wait-free states show only a
     * right-hand badge with empty text. EPISODE_BUY_TICKET shows a coin icon with price text. The
     * used and unlimited states show grey or G13 text. Any other state stays hidden.
     */
    open fun bindStatusMessage(episodeVO: ProductEpisodeVO) {
        statusMessage.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_black_332C))
        statusMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        statusMessage.visibility = View.GONE
        statusMessage.compoundDrawablePadding = 0
        statusMessage.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        statusMessage.maxLines = 2
        statusMessage.text = ""
        // The existing layout params are changed in place, so the 13 dp reset must run on every
        // bind to undo the 16 dp set by some states.
        val layoutParams = statusMessage.layoutParams as MarginLayoutParams
        layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(13), 0)
        when (episodeVO.getEpisodeDisplayState(productVO)) {
            EPISODE_FREE -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.product_home_ico_en_0_area
                        ),
                        null
                )
            }
            EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_READABLE -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.badge_mateba_0
                    ),
                    null
                )
            }
            EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_NOT_READABLE -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.badge_mateba_0_gray
                    ),
                    null
                )
            }
            EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.badge_0_mateba_gray
                    ),
                    null
                )
            }
            // These two states share the same badge.
            EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE, EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE_AND_GIFT_TICKET_READABLE-> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.badge_mateba_gray_0_gray
                    ),
                    null
                )
            }
            EPISODE_WAIT_FREE -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.badge_mateba
                        ),
                        null
                )
            }
            EPISODE_WAIT_FREE_NOT_CHARGED -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.badge_mateba_gray
                        ),
                        null
                )
            }
            // The price text comes from an HTML format resource. The rental price is used when
            // volume tickets are enabled. The original-price format with (price, effectivePrice)
            // is used when effectivePrice exceeds price, for example 50 and 60. Otherwise the
            // plain price is used. The tag handler is passed to HtmlCompat for tags it does not
            // handle itself.
            EPISODE_BUY_TICKET -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                                context,
                                R.drawable.ico_coin
                        ), null, null, null
                )
                statusMessage.compoundDrawablePadding = DisplayUtils.intDpToPixels(6)
                val htmlText: Spanned
                if (productVO.isVolumeTicketEnabled) {
                    val tickerFormat = context.getString(R.string.episode_list_price_format_for_episode)
                    val tickerText = String.format(tickerFormat, episodeVO.rentalPrice)
                    htmlText = HtmlCompat.fromHtml(tickerText, 0, null, SizeAndStrikeTagHandler())
                } else if (episodeVO.effectivePrice > episodeVO.price) {
                    val tickerFormat = context.getString(R.string.episode_list_original_price_format_for_episode)
                    val tickerText = String.format(tickerFormat, episodeVO.price, episodeVO.effectivePrice)
                    htmlText = HtmlCompat.fromHtml(tickerText, 0, null, SizeAndStrikeTagHandler())
                } else {
                    val tickerFormat = context.getString(R.string.episode_list_price_format_for_episode)
                    val tickerText = String.format(tickerFormat, episodeVO.price)
                    htmlText = HtmlCompat.fromHtml(tickerText, 0, null, SizeAndStrikeTagHandler())
                }
                statusMessage.text = htmlText
            }
            EPISODE_BUY_TICKET_USED -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.text = statusMessage.context.getString(R.string.product_home_activity_episode_list_status_message_buy_done)
                statusMessage.setTextColor(
                        ContextCompat.getColor(
                                statusMessage.context,
                                R.color.app_font_color_light_gray_99
                        )
                )
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(16), 0)
            }
            EPISODE_RENT_TICKET_USED -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.setTextColor(
                        ContextCompat.getColor(
                                statusMessage.context,
                                R.color.app_font_color_light_gray_99
                        )
                )
                // The limit-time text is built by EpisodeStatusHelper from the product and the
                // episode.
                statusMessage.text =
                        EpisodeStatusHelper.getLimitTimeText(
                                productVO,
                                episodeVO
                        )
            }
            EPISODE_UNLIMITED_VIEW -> {
                statusMessage.visibility = View.VISIBLE
                statusMessage.text =
                        statusMessage.context.getString(R.string.product_home_activity_episode_list_status_message_unlimited_view)
                statusMessage.setTextColor(
                        ContextCompat.getColor(
                                statusMessage.context,
                                R.color.G13
                        )
                )
                layoutParams.setMargins(0, 0, DisplayUtils.intDpToPixels(16), 0)
            }
            else -> {
                // Every display state not listed above keeps the message hidden with no icon,
                // matching the reset at the top of the method.
                statusMessage.visibility = View.GONE
                statusMessage.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                )
            }
        }
    }
}
