/*
 * Turns a list of RecyclerViewItem entries into the rows of the coin purchase screen: a header
 * with the balance and a banner or new-user notice, section titles, priced coin rows, a free-coin
 * row and a footer. The base adapter supplies the layout for each item type, onCreateViewHolder
 * builds a matching holder class, and onBindViewHolder picks a bind method by holder class. Priced
 * rows share onBuyButtonClicked, which checks the quantity cap against the balance after purchase
 * and then either shows a message or opens the payment screen for a result. The quantity field is
 * written by callers and read by the footer and the purchase check, so it should be set before
 * those rows are bound or clicked. Row dividers depend on the type of the row before.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import app.ralnoza.RalnoZaItem
import app.ralnoza.RecommendItemsHeader as VORecommendItemsHeader
import app.ralnoza.ChargeCoinItem as VoChargeCoin
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.ResizableCustomImageView

/**
 * Adapter for the coin purchase list; the item list and the map from item type to layout are
 * passed straight to BaseRecyclerViewAdapter, and activity is kept for strings, messages and
 * starting screens.
 */
class BuyCoinActivityRecyclerViewAdapter(
    private val activity: BaseActivity,
    itemDataArrayList: ArrayList<RecyclerViewItem>,
    itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>
) : BaseRecyclerViewAdapter(activity, itemDataArrayList, itemLayoutFileHashMap) {
    /**
     * Footer row whose only text states the quantity cap.
     */
    private class FooterItemViewHolder(v: View) : BaseViewHolder(v) {
        init {
            LogUtil.d("FooterItemViewHolder - init")
        }

        var view: View = v

        var comment: TextView = v.findViewById(R.id.comment)
    }

    /**
     * Header row showing the coin balance plus either a banner image or a time-limited new-user
     * bonus notice, never both.
     */
    private class HeaderItemViewHolder(v: View) : BaseViewHolder(v) {
        init {
            LogUtil.d("HeaderItemViewHolder - init")
        }

        var view: View = v

        var myCoinInfo: TextView = v.findViewById(R.id.my_coin_info)

        var bannerImageView: ResizableCustomImageView = v.findViewById(R.id.banner_image_view)

        var newUserFpuInfo: View = v.findViewById(R.id.new_user_fpu_info)

        var newUserFpuInfoDesc: TextView = v.findViewById(R.id.new_user_fpu_info_desc)

        var newUserFpuInfoDate: TextView = v.findViewById(R.id.new_user_fpu_info_date)
    }

    /**
     * Open so that EtcListItemViewHolder reuses the same views for the free-coin row.
     */
    open class LegacyListItemViewHolder(v: View) : BaseViewHolder(v) {
        init { LogUtil.d("ListItemViewHolder - init") }
        var view: View = v
        var coinInfo: TextView = v.findViewById(R.id.coin_info)
        var chargePriceInfo: TextView = v.findViewById(R.id.charge_price_info)
        var bonusCoinInfoLayout: View = v.findViewById(R.id.bouns_coin_info_layout)
        var bonusCoinInfo: TextView = v.findViewById(R.id.bouns_coin_info)
        var lineDivider: View = v.findViewById(R.id.line_divider)
    }

    /**
     * Section title row for recommended items, with an optional heart icon.
     */
    private class TitleItemViewHolder(v: View) : BaseViewHolder(v) {
        val view: View = v
        val title: TextView = v.findViewById(R.id.title)
        val titleIcon: ImageView = v.findViewById(R.id.title_icon)
    }

    class EtcListItemViewHolder(v: View) : LegacyListItemViewHolder(v) {
        init {
            LogUtil.d("EtcListItemViewHolder - init")
        }
    }

    /**
     * Limited event offer row with title, purchase limit and expiry texts.
     */
    private class EventListItemViewHolder(v: View) : BaseViewHolder(v) {
        init { LogUtil.d("EventListItemViewHolder - init") }
        var view: View = v
        var startDivider: View = v.findViewById(R.id.start_divider)
        var coinInfo: TextView = v.findViewById(R.id.coin_info)
        var chargePriceInfo: TextView = v.findViewById(R.id.charge_price_info)
        var limitCountDescription: TextView = v.findViewById(R.id.limit_count_description)
        var title: TextView = v.findViewById(R.id.title)
        var expiredAtDescription: TextView = v.findViewById(R.id.expired_at_description)
    }

    /**
     * Pickup offer row whose limit and expiry are joined into a single text.
     */
    private class PickupListItemViewHolder(v: View) : BaseViewHolder(v) {
        init { LogUtil.d("PickupListItemViewHolder - init") }
        var view: View = v
        var startDivider: View = v.findViewById(R.id.start_divider)
        var coinInfo: TextView = v.findViewById(R.id.coin_info)
        var chargePriceInfo: TextView = v.findViewById(R.id.charge_price_info)
        var bonusCoinInfo: TextView = v.findViewById(R.id.bonus_coin_info)
        var title: TextView = v.findViewById(R.id.title)
        var limitAndExpiredAtDescription: TextView = v.findViewById(R.id.limit_and_expired_at_description)
    }

    // Upper limit on the coin balance after a purchase; values below 1 disable the check
    private var quantity = 0

    /**
     * The viewType code is turned back into an item type; types not listed get a plain
     * BaseViewHolder, which onBindViewHolder leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemType = BaseRecyclerViewItemType.fromCode(viewType)
        val view = LayoutInflater.from(parent.context).inflate(getLayoutResId(itemType), parent, false)
        return when (itemType) {
            BaseRecyclerViewItemType.COMM_HEADER -> HeaderItemViewHolder(view)
            BaseRecyclerViewItemType.COMM_FOOTER -> FooterItemViewHolder(view)
            BaseRecyclerViewItemType.COMM_LIST_ITEM_TITLE -> TitleItemViewHolder(view)
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> LegacyListItemViewHolder(view)
            BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ETC -> EtcListItemViewHolder(view)
            BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_EVENT -> EventListItemViewHolder(view)
            BaseRecyclerViewItemType.BUY_COIN_PICKUP -> PickupListItemViewHolder(view)
            else -> BaseViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        LogUtil.d("BuyCoinActivityRecyclerViewAdapter - onBindViewHolder")
        // EtcListItemViewHolder must be tested before LegacyListItemViewHolder because it is a
        // subclass; in the other order free-coin rows would go to bindListItem and have their data
        // cast to VoChargeCoin.
        when (holder) {
            is HeaderItemViewHolder -> bindHeaderItem(holder, position)
            is FooterItemViewHolder -> bindFooterItem(holder, position)
            is TitleItemViewHolder -> bindRecommendHeader(holder, position)
            is EtcListItemViewHolder -> bindEtcListItem(holder, position)
            is LegacyListItemViewHolder -> bindListItem(holder, position)
            is EventListItemViewHolder -> bindEventListItem(holder, position)
            is PickupListItemViewHolder -> bindPickupListItem(holder, position)
            else -> Unit
        }
    }

    /**
     * Data is read with a safe cast, so a header item without RalnoZaItem data still shows the
     * balance and hides the banner and notice.
     */
    private fun bindHeaderItem(holder: HeaderItemViewHolder, position: Int) = with(holder) {
        val data = getItem(position).data as? RalnoZaItem
        val totalCoinCnt = UserManager2.getInstance().userCoinTotal
        myCoinInfo.text = String.format(
            activity.getString(R.string.payment_product_ticket_info_activity_header_my_coin_info),
            totalCoinCnt
        )

        // Holders are recycled, so the banner is hidden and its click listener removed before the
        // current data decides again.
        bannerImageView.visibility = View.GONE
        bannerImageView.setOnClickListener(null)
        // The banner is shown only when its image URL is not empty and there is no new-user info;
        // the click opens the banner's scheme URI when IntentManager returns an intent, and any
        // exception is only logged.
        data?.banner?.let { banner ->
            if (banner.serverImageUrl.isNotEmpty() && data.newUserFpuInfo == null) {
                bannerImageView.visibility = View.VISIBLE
                ZenterexApi.getInstance()
                    .loadImageOptionalAnimation(banner.serverImageUrl, bannerImageView, false)
                bannerImageView.setOnSafeClickListener {
                    try {
                        if (banner.serverImageUrl.isEmpty()) return@setOnSafeClickListener
                        IntentManager.schemeUriIntent(activity, banner.schemeUri)?.also {
                            activity.startActivity(it)
                        }
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                }
            }
        }

        // Reset for recycling; the notice appears only when the banner is absent or has an empty
        // URL, so the two never show together.
        newUserFpuInfo.visibility = View.GONE
        try {
            val banner = data?.banner
            val newUserFpuInfo = data?.newUserFpuInfo
            if ((banner == null || banner.serverImageUrl.isEmpty()) && newUserFpuInfo != null) {
                // A null until-date or a server time at or past it leaves the notice hidden.
                newUserFpuInfo.getUntilDate()?.also { untilDate ->
                    if (DateUtils.getServerTimeMillis() < untilDate.time) {
                        // this. is needed because the local newUserFpuInfo data value shadows the
                        // holder's view of the same name.
                        this.newUserFpuInfo.visibility = View.VISIBLE

                        // The template gets the duration and bonus percent and is parsed as HTML,
                        // so markup in the string resource renders as styling.
                        newUserFpuInfoDesc.text = HtmlCompat.fromHtml(
                            String.format(
                                activity.getString(R.string.payment_buy_coin_activity_new_user_fpu_info_desc),
                                newUserFpuInfo.duration,
                                newUserFpuInfo.bonusPercent
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )

                        newUserFpuInfoDate.text = String.format(
                            activity.getString(R.string.payment_buy_coin_activity_new_user_fpu_info_date),
                            DateUtils.formatDateMinute(untilDate)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Shows whatever quantity holds when the row is bound; a later setQuantity does not change
     * this text until the row is bound again.
     */
    private fun bindFooterItem(holder: FooterItemViewHolder, position: Int) = with(holder) {
        comment.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_footer_comment_001),
            quantity
        )
    }

    /**
     * Item data must be a VoChargeCoin; recommended items get the R98 background and the rest
     * W100.
     */
    private fun bindListItem(holder: LegacyListItemViewHolder, position: Int) = with(holder) {
        val data = getItem(position).data as VoChargeCoin
        val viewColor = if (data.isRecommend()) {
            R.color.R98
        } else {
            R.color.W100
        }
        view.setBackgroundColor(ContextCompat.getColor(itemView.context, viewColor))

        // Visible is set first so a recycled holder whose divider was hidden for another position
        // is restored.
        holder.lineDivider.visibility = View.VISIBLE
        if (isDividerHidden(position)) {
            holder.lineDivider.visibility = View.GONE
        }
        // The large number is the total coins received; for price 500 and bonus 50 it is formatted
        // with 550.
        coinInfo.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_list_buy_coin_info),
            data.price + data.bonus
        )
        coinInfo.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getAppGlobalApplication2().resources.getDimension(R.dimen.v2_alter16dp)
        )
        chargePriceInfo.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_list_buy_coin_price_info),
            data.price
        )
        // The bonus text is always filled, but its layout shows only when bonus is above 0.
        bonusCoinInfoLayout.visibility = View.GONE
        bonusCoinInfo.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_list_buy_bonus_coin_info),
            data.bonus
        )
        if (data.bonus > 0) {
            bonusCoinInfoLayout.visibility = View.VISIBLE
        }
        // The click goes through the same cap check and payment start as event and pickup rows.
        view.setOnSafeClickListener {
            onBuyButtonClicked(data, view)
        }
    }

    /**
     * The free-coin row reads no item data; it hides the bonus views and shows a price of 0.
     */
    private fun bindEtcListItem(holder: EtcListItemViewHolder, position: Int) = with(holder) {
        LogUtil.d("onBindViewHolderEtcListItemViewHolder")
        lineDivider.visibility = View.VISIBLE
        if (isDividerHidden(position)) {
            holder.lineDivider.visibility = View.GONE
        }
        bonusCoinInfoLayout.visibility = View.GONE
        bonusCoinInfo.visibility = View.GONE
        coinInfo.text = activity.getString(R.string.payment_buy_coin_activity_list_buy_coin_info_for_free)
        coinInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAppGlobalApplication2().resources.getDimension(R.dimen.v2_alter15dp))
        chargePriceInfo.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_list_buy_coin_price_info),
            0
        )
        // The click opens the offer wall, closes this screen and then logs a CTA event whose
        // location joins "COIN_CHARGE-" with a string resource.
        view.setOnSafeClickListener {
            view.context.startActivity(
                IntentManager.offerWallIntent(
                    AppGlobalApplication.getInstance(),
                    "",
                    "6"
                )
            )

            activity.finish()

            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_CTA,
                mapOf(
                    FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "COIN_CHARGE-" +
                            getAppGlobalApplication2().resources.getString(R.string.fga_element_coin_charge_free_coin_get)
                )
            )
        }
    }

    /**
     * The start divider is hidden when the row before is an event or pickup row, so a run of such
     * rows has only one divider at its top.
     */
    private fun bindEventListItem(holder: EventListItemViewHolder, position: Int) = with(holder) {
        val data = getItem(position).data as VoChargeCoin
        val previousItem = getPreviousItem(position)
        if (previousItem?.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_EVENT
            || previousItem?.itemType == BaseRecyclerViewItemType.BUY_COIN_PICKUP
        ) {
            startDivider.visibility = View.GONE
        } else {
            startDivider.visibility = View.VISIBLE
        }

        // %,d groups digits by the default locale; price 1500 and bonus 100 show as 1,600 in an
        // English locale.
        coinInfo.text = "%,d".format(data.price + data.bonus)
        coinInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAppGlobalApplication2().resources.getDimension(R.dimen.v2_alter16dp))
        chargePriceInfo.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_list_buy_coin_price_info),
            data.price
        )

        // Limit, title and expiry texts are shown exactly as they come, empty strings included.
        limitCountDescription.text = data.limitCntDesc
        title.text = data.title
        expiredAtDescription.text = data.expiredAtDesc

        view.setOnSafeClickListener {
            onBuyButtonClicked(data, view)
        }
    }

    /**
     * Same divider rule and coin total as event rows, plus a bonus text and an HTML title built
     * from a template.
     */
    private fun bindPickupListItem(holder: PickupListItemViewHolder, position: Int) = with(holder) {
        val data = getItem(position).data as VoChargeCoin
        val previousItem = getPreviousItem(position)
        if (previousItem?.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_EVENT
            || previousItem?.itemType == BaseRecyclerViewItemType.BUY_COIN_PICKUP
        ) {
            startDivider.visibility = View.GONE
        } else {
            startDivider.visibility = View.VISIBLE
        }

        coinInfo.text = "%,d".format(data.price + data.bonus)
        coinInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAppGlobalApplication2().resources.getDimension(R.dimen.v2_alter16dp))
        chargePriceInfo.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_list_buy_coin_price_info),
            data.price
        )

        bonusCoinInfo.text = String.format(
            activity.getString(R.string.payment_buy_coin_activity_list_buy_bonus_coin_info),
            data.bonus
        )

        title.text = HtmlCompat.fromHtml(
            String.format(
                activity.getString(R.string.payment_buy_coin_activity_list_pickup_info),
                data.title
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // Both texts are joined with a katakana middle dot when both are non-empty; with "3 left"
        // and "Ends soon" the result is "3 left・Ends soon". With one present only that one shows,
        // and with neither the text is empty.
        val limitCount = data.limitCntDesc.takeIf { it.isNotEmpty() } ?: ""
        val expiredAt = data.expiredAtDesc.takeIf { it.isNotEmpty() }

        limitAndExpiredAtDescription.text = if (expiredAt != null && limitCount.isNotEmpty()) {
            String.format(
                "%s\u30FB%s",
                limitCount,
                expiredAt
            )
        } else {
            expiredAt ?: limitCount
        }

        view.setOnSafeClickListener {
            onBuyButtonClicked(data, view)
        }
    }

    /**
     * The purchase step runs first, so a failure in the analytics call, which is caught and
     * logged, never stops the purchase flow.
     */
    private fun onBuyButtonClicked(data: VoChargeCoin, view: View) {
        startBuyCoinActivity(data, view)

        try {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                mapOf(
                    FirebaseAnalyticsManager.Param.DEV_DIMEN to "click_buy_coin_button",
                    FirebaseAnalyticsManager.Param.STATUS to FirebaseRemoteConfigManager.getProductPreviewType().getCode()
                ),
            )
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Called when the cap message is dismissed, so the tapped row can take clicks again.
     */
    private fun setViewClickable(view: View) {
        view.isClickable = true
    }

    /**
     * Writes the same field as setQuantity.
     */
    fun setSelectedQuantity(quantity: Int) {
        this.quantity = quantity
    }

    fun setQuantity(quantity: Int) {
        this.quantity = quantity
    }

    fun getQuantity(): Int = quantity

    /**
     * The cap compares quantity with balance plus price plus bonus. With quantity 10000, balance
     * 9000, price 1000 and bonus 100 the total 10100 exceeds the cap and a message shows; a total
     * of exactly 10000 passes, and a quantity below 1 always passes.
     */
    private fun startBuyCoinActivity(data: VoChargeCoin, view: View) {
        try {
            val coinTotal = UserManager2.getInstance().userCoinTotal + data.price + data.bonus
            if (1 <= quantity && quantity < coinTotal) {
                activity.showMessageWithRunnable(
                    String.format(
                        activity.getString(R.string.payment_buy_coin_activity_buy_coin_limit_error_message),
                        quantity
                    )
                ) {
                    setViewClickable(view)
                }
            } else {
                // The payment screen is opened for a result with request code statusCode204 and
                // gets the coin mode, item id, item code, price and the current quantity cap as
                // extras.
                activity.startActivityForResult(
                    IntentManager.getPaymentBuyTicketAndCoinIntentV2(activity).apply {
                        putExtra(IntentManager.paymentModeType, ActivityExtras.BulkBuyType.COIN.code)
                        putExtra(IntentManager.chargeItemId, data.id)
                        putExtra(IntentManager.chargeItemCode, data.itemCode)
                        putExtra(IntentManager.chargePrice, data.price)
                        putExtra(IntentManager.chargeCoin, data.price)
                        putExtra(IntentManager.buyCoinLimit, quantity)
                    },
                    IntentManager.statusCode204
                )
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * A list or free-coin row at position 1 always hides its divider. At any other position the
     * divider is hidden when the row before is a pickup row, or, past position 1, an event or
     * title row. A list row at position 3 after a title at 2 therefore hides it, while one after
     * another list row keeps it.
     */
    private fun isDividerHidden(position: Int): Boolean {
        val currentItem = getItem(position)
        val previousItem = getPreviousItem(position)

        if (currentItem.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM && position == 1) {
            return true
        }

        if (currentItem.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ETC && position == 1) {
            return true
        }

        return (position > 1 && previousItem?.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_EVENT)
                || previousItem?.itemType == BaseRecyclerViewItemType.BUY_COIN_PICKUP
                || (position > 1 && previousItem?.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM_TITLE)
    }

    /**
     * Data must be a VORecommendItemsHeader; on any exception it is logged and the holder keeps
     * whatever it showed before.
     */
    private fun bindRecommendHeader(holder: TitleItemViewHolder, position: Int) {
        try {
            val data = getItem(position).data as VORecommendItemsHeader
            holder.title.text = data.title
            // The heart icon is visible only for the heart icon type and hidden for every other
            // type.
            holder.titleIcon.visibility = if (data.isHeartIconType()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    init {
        LogUtil.d("BuyCoinActivityRecyclerViewAdapter - init")
    }
}
