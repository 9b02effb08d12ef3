/*
 * Binds the bookshelf banner row, which holds product cards plus an optional footer.
 * onCreateViewHolder turns the view-type code into a layout and a holder class, and
 * onBindViewHolder hands each item to that holder's bind. A product card shows either the
 * latest-volume bonus style or the pre-order bonus style, depending on the product's wait-free
 * flags. Tapping a card logs an analytics event, opens the product's volume episode list and then
 * passes a track name to onClickFga. Card width depends on how many items the adapter holds, and
 * the footer opens an event scheme taken from UserManager2.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * onClickFga receives the holder's bannerTrackName, and is called only after the product screen
 * has been started.
 */
class BookshelfProductAdapter(activity: BaseActivity, itemDataArrayList: ArrayList<RecyclerViewItem>, itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>, private val onClickFga: (trackName: String) -> Unit)
    : BaseRecyclerViewAdapter(activity, itemDataArrayList, itemLayoutFileHashMap) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vt = BaseRecyclerViewItemType.fromCode(viewType)
        val layoutId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // Only COMM_LIST_ITEM and COMM_FOOTER get their own holders; any other type gets a plain
        // BaseViewHolder that does only the base binding.
        val holder: BaseViewHolder = when (vt) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> ProductItemViewHolder(view)
            BaseRecyclerViewItemType.COMM_FOOTER -> FooterViewHolder(view)
            else -> BaseViewHolder(view)
        }
        return holder
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    inner class FooterViewHolder internal constructor(v: View) : BaseViewHolder(v) {
        val listLinkView: View = v.findViewById(R.id.list_link)

        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            super.bind(viewItem, position)
            // The listener is set again on every bind, so a recycled footer holder always has
            // exactly one listener.
            listLinkView.setOnClickListener { onListLinkClicked(it) }
        }

        private fun onListLinkClicked(view: View) {
            val intent = IntentManager.schemeUriIntent(view.context, UserManager2.getInstance().bookshelfTodayUpdateVolumeEventScheme)
            // A null intent means the scheme could not be turned into an intent; the dialog is
            // then shown on the current activity rather than through the view's context.
            if (null != intent) {
                view.context.startActivity(intent)
            } else {
                AppGlobalApplication.getCurrentActivity().showUnsupportedSchemeDialog()
            }
        }
    }

    inner class ProductItemViewHolder internal constructor(v: View) : BaseViewHolder(v) {
        /**
         * Card width in dp, used only when the adapter holds more than two items.
         */
        val coverWidthDp = 220
        val firstMarginView: View = v.findViewById(R.id.first_margin)
        val productInfoLayout: View = v.findViewById(R.id.product_info_layout)
        val thumbnailView: ImageView = v.findViewById(R.id.thumbnail)
        val titleView: TextView = v.findViewById(R.id.title)
        val bonusCoinView: TextView = v.findViewById(R.id.bonus_coin)
        val bonusCoinMessageView: TextView = v.findViewById(R.id.bonus_coin_message)
        /**
         * The click lambda reads this field when the tap happens, so it always sees the value from
         * this holder's most recent bind.
         */
        var bannerTrackName:String = ""

        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            super.bind(viewItem, position)
            val product = viewItem.data as ProductVO
            // The margin is reset to GONE first because holders are reused, which leaves only the
            // card at position 0 with a leading margin.
            firstMarginView.visibility = View.GONE
            if (position == 0) {
                firstMarginView.visibility = View.VISIBLE
            }
            ZenterexApi.getInstance().loadImageOptionalAnimation(product.thumbnailUrlX2, thumbnailView, true)
            titleView.text = product.title
            // These four lines set the latest-volume style; the pre-order branch overwrites the
            // same four properties, so a recycled view never keeps the other style.
            bonusCoinView.text = UserManager2.getInstance().bookshelfTodayUpdateVolumeEventCoin.toString()
            bonusCoinView.setBackgroundResource(R.drawable.shape_box_today_updated_volume_bonus_mini)
            bonusCoinMessageView.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_green_52))
            bonusCoinMessageView.setText(R.string.bookshelf_update_product_event_for_volume)
            // Pre-order styling requires both flags. Active today gives the latest-volume style,
            // and so does the case where no ticket is available.
            if (!product.isWaitFreeActiveToday && product.isWaitFreeTicketAvailable) {
                bonusCoinView.text = product.poBonusCoin.toString()
                bonusCoinView.setBackgroundResource(R.drawable.shape_box_pre_order_volume_bonus)
                bonusCoinMessageView.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_red_4c))
                bonusCoinMessageView.setText(R.string.bookshelf_update_product_event_for_volume_pre_order)
                bannerTrackName = "購入予約ボーナスバナー"
            } else {
                bannerTrackName = "最新巻ボーナス"
            }
            productInfoLayout.setOnClickListener {
                // The token checks isWaitFreeActiveToday first. Active today gives
                // "bookshelf_volume_banner" plus a CLK_NEW_VOLUME event, and not active but with a
                // ticket gives "bookshelf_reserve_banner" plus a CLK_RESERVE event. When neither
                // flag is set, it falls back to the volume token and logs no event.
                val tokenInfo = if (product.isWaitFreeActiveToday) {
                    FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.BOOKSHELF_TOP_BANNER, mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_NEW_VOLUME",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_NEW_VOLUME",
                        FirebaseAnalyticsManager.Param.ACTION to "CLK",
                        FirebaseAnalyticsManager.Param.TARGET to "NEW_VOLUME"
                    ))
                    "bookshelf_volume_banner"
                } else if (product.isWaitFreeTicketAvailable) {
                    FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.BOOKSHELF_TOP_BANNER, mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_RESERVE",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_RESERVE",
                        FirebaseAnalyticsManager.Param.ACTION to "CLK",
                        FirebaseAnalyticsManager.Param.TARGET to "RESERVE"
                    ))
                    "bookshelf_reserve_banner"
                } else {
                    "bookshelf_volume_banner"
                }
                val intent = IntentManager.getProductHomeStartEpisodeListIntent(it.context, product.productId, ProductEpisode.ContentUnitType.VOLUME.code, tokenInfo, true)
                it.context.startActivity(intent)
                onClickFga(bannerTrackName)
            }
            // 상품이 2개 이하일 때는 화면 꽉차게 표시
            if (getItemList().size <= 2) {
                // When there are two items or fewer, the card fills the screen minus 16+9+87+16 =
                // 128 dp of fixed spacing. For example, if intDpToPixels scales by 3, a 1080 px
                // screen gives 1080 − 384 = 696 px.
                val screenWidth = (DisplayUtils.getScreenWidth(mActivity)
                        - (DisplayUtils.intDpToPixels(16) + DisplayUtils.intDpToPixels(9) + DisplayUtils.intDpToPixels(87) + DisplayUtils.intDpToPixels(16)))
                productInfoLayout.layoutParams.width = screenWidth
            } else {
                // When there are three or more items, each card is 220 dp wide.
                productInfoLayout.layoutParams.width = DisplayUtils.intDpToPixels(coverWidthDp)
            }
        }
    }
}
