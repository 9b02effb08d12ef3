/*
 * Binds the My Page list by picking a view holder for each item type code: a coin header, a grid
 * of menu tiles, a horizontal banner row and an ad reward banner. Any other type gets a plain
 * holder. Holders read the adapter state set by updateDates and setViewState when they bind, so
 * those calls must come before the affected rows are bound or rebound. Header and tile taps go
 * through trackMenuClick. The shared bannerChanged flag decides whether the banner row rebuilds
 * its inner adapter, and the row clears the flag once it has done so.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model3.Banner
import banner.BannerItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.AdRewardBannerBinding
import jp.seltarel.zenterex.databinding.MainEtcGridHeaderBinding
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity
import jp.seltarel.zenterex.kotlin.activity.main.mypage.rank.CoinChargeRankInfoActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONArray
import java.text.NumberFormat
import java.util.Date

/**
 * My Page list: coin header, menu tiles, ad reward banner and the banner row, one view type each.
 */
class MyPageFragmentRecyclerViewAdapter(
    val activity: BaseActivity,
    items: ArrayList<RecyclerViewItem>,
    itemTypeToLayout: HashMap<BaseRecyclerViewItemType, Int>
) : BaseRecyclerViewAdapter(activity, items, itemTypeToLayout) {

    /**
     * ERROR makes the header show dashes instead of the coin totals.
     */
    enum class ViewState { OK, ERROR }

    /**
     * value is the numeric id used in the menu list data. fromId maps an id back to its entry, and
     * UNKNOWN (0) stands for any id that matches no entry.
     */
    enum class EtcMenuType(val value: Int, private val label: String, private val iconResId: Int) {
        UNKNOWN(0, "", 0),
        NOTICE(1, "お知らせ", R.drawable.message_img_list_news),
        CAMPAIGN(2, "イベント", R.drawable.message_img_list_event),
        HISTORY(3, "履歴", R.drawable.tab_bar_ico_etc_normal),
        PRESENT(4, "プレゼント", R.drawable.sh_gnb_present_black),
        ZENDESK(5, "ヘルプ", R.drawable.tab_bar_ico_mypage_off),
        MESSAGE(6, "メッセージ", R.drawable.tab_bar_ico_etc_pressed);

        fun getIconResId(): Int = iconResId

        fun getLabel(): String = label

        companion object {
            /**
             * Scans the entries in order. For example, fromId(4) gives PRESENT and fromId(9) gives
             * UNKNOWN.
             */
            @JvmStatic
            fun fromId(id: Int): EtcMenuType = entries.firstOrNull { it.value == id } ?: UNKNOWN
        }
    }

    /**
     * Of these fields, HeaderViewHolder reads only finishCoinChargeRank, where "Y" hides the rank
     * help.
     */
    class HeaderData(val isPickListDisplayed: Boolean, val rank: String, val finishCoinChargeRank: String)

    /**
     * AdRewardViewHolder implements this and passes itself to LaunchWithCallbackAction. Its reload
     * asks a MainTabActivity to request the ad reward info again.
     */
    interface DailyBonusHelper {
        fun reload(activity: BaseActivity)
    }

    /**
     * HeaderViewHolder reads this when it binds, so a change shows only after the header row is
     * rebound.
     */
    private var viewState = ViewState.OK
    /**
     * These three dates and hasUnreadBadge are handed to each new EtcMenuRecyclerViewAdapter that
     * MenuTileViewHolder builds, so updates reach the tiles only when that row rebinds.
     */
    private var noticeDate: Date? = null
    private var campaignDate: Date? = null
    private var messageDate: Date? = null
    private var hasUnreadBadge = false

    /**
     * Only stores the values and notifies nothing, so the caller must rebind the tile row for the
     * new dates and badge to show.
     */
    fun updateDates(noticeDate: Date?, campaignDate: Date?, messageDate: Date?, hasUnreadBadge: Boolean) {
        this.noticeDate = noticeDate
        this.campaignDate = campaignDate
        this.messageDate = messageDate
        this.hasUnreadBadge = hasUnreadBadge
    }

    fun setViewState(viewState: ViewState) {
        this.viewState = viewState
    }

    /**
     * The location value is the MYPAGE screen name, a hyphen, then name. For example, "ランク"
     * becomes MYPAGE followed by "-ランク".
     */
    fun trackMenuClick(name: String) {
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.CLK_BTN,
            hashMapOf(AnalyticsManager.LogParam.LOCATION_ELEMENT to "${AnalyticsManager.ScreenName.MYPAGE}-$name")
        )
    }

    /**
     * Maps the int view type back through fromCode. Header and ad reward rows use view binding,
     * while tile and banner rows inflate the layout registered for their type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (val itemType = BaseRecyclerViewItemType.fromCode(viewType)) {
            BaseRecyclerViewItemType.COMM_HEADER -> HeaderViewHolder(MainEtcGridHeaderBinding.inflate(inflater, parent, false))
            BaseRecyclerViewItemType.COMM_LIST_ITEM_BANNER_FOR_AD_REWARD -> AdRewardViewHolder(AdRewardBannerBinding.inflate(inflater, parent, false))
            BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE -> MenuTileViewHolder(inflater.inflate(getLayoutResId(itemType), parent, false))
            BaseRecyclerViewItemType.COMM_LIST_ITEM_BANNER -> BannerListViewHolder(inflater.inflate(getLayoutResId(itemType), parent, false))
            else -> BaseViewHolder(inflater.inflate(getLayoutResId(itemType), parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A row that fails to bind is logged and left as it is, so the rest of the page still shows.
        try {
            holder.bind(getItem(position), position)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Listeners are set again on every bind and replace the previous ones, so each tap logs once.
     */
    inner class HeaderViewHolder(private val vb: MainEtcGridHeaderBinding) : BaseViewHolder(vb.root) {
        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            // If the item data is missing or is not HeaderData, this is null. Null is not "Y", so
            // the rank help then stays visible.
            val data = viewItem.data as? HeaderData
            val user = UserManager2.getInstance()
            // Uses the default locale's grouping, so 12345 shows as "12,345" in an English locale.
            val format = NumberFormat.getNumberInstance()
            // The ERROR state shows "-" for all three totals instead of whatever UserManager2
            // holds.
            if (viewState == ViewState.ERROR) {
                vb.myCoinInfo.text = "-"
                vb.myBuyCoinInfo.text = "-"
                vb.giftCoin.text = "-"
            } else {
                vb.myCoinInfo.text = format.format(user.userCoinTotal)
                vb.myBuyCoinInfo.text = format.format(user.userBuyCoinTotal)
                vb.giftCoin.text = format.format(user.userGiftCoinTotal)
            }

            vb.buyCoin.setOnClickListener {
                activity.startActivity(IntentManager.buyCoinIntent(activity))
                trackMenuClick("コイン購入")
            }
            vb.getFreeCoinOfferwall.setOnClickListener {
                activity.startActivity(IntentManager.offerWallIntent(activity, "", ""))
                trackMenuClick("無料コイン")
            }
            // The coin charge rank help is offered until the server reports the rank as finished.
            vb.coinChargeRankHelpLayoutNew.visibility = if (data?.finishCoinChargeRank == "Y") View.GONE else View.VISIBLE
            vb.coinChargeRankHelpLayoutNew.setOnClickListener {
                activity.startActivity(Intent(activity, CoinChargeRankInfoActivity::class.java))
                trackMenuClick("ランク")
            }
            val account = AccountManager.getInstance()
            // Visibility is read again on every bind, so the register prompt follows a login
            // change once the header is rebound.
            vb.accountRegisterNew.visibility = if (account.isEmailLogin || account.isSnsLogin) View.GONE else View.VISIBLE
            vb.accountRegisterNew.setOnClickListener {
                activity.startActivity(IntentManager.accountConnectIntent(activity))
                trackMenuClick("アカウント登録")
            }
        }
    }

    inner class MenuTileViewHolder(view: View) : BaseViewHolder(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)

        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            // Data that is not a JSONArray is treated as an empty list, which leaves the grid with
            // no cells.
            val ids = viewItem.data as? JSONArray ?: JSONArray()
            // Ids the app does not know are dropped, so only known menus take a cell.
            val menuTypes = ArrayList<EtcMenuType>()
            // An entry that can't be read as an int gives 0, which maps to UNKNOWN and is dropped.
            for (i in 0 until ids.length()) {
                EtcMenuType.fromId(ids.optInt(i)).takeIf { it != EtcMenuType.UNKNOWN }?.let { menuTypes.add(it) }
            }
            // Uses one column per known menu so all tiles sit in one row. For example, ids [1, 99,
            // 4] keep NOTICE and PRESENT and give 2 columns. An empty list still uses 1 column,
            // because GridLayoutManager rejects a span count below 1.
            recyclerView.layoutManager = GridLayoutManager(activity, maxOf(1, menuTypes.size))
            // A new inner adapter is built on every bind, so it always carries the current dates
            // and badge flag.
            recyclerView.adapter = EtcMenuRecyclerViewAdapter(
                menuTypes, noticeDate, campaignDate, messageDate, hasUnreadBadge, EtcMenuClickListener(this@MyPageFragmentRecyclerViewAdapter)
            )
        }
    }

    inner class BannerListViewHolder(view: View) : BaseViewHolder(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        /**
         * The snap helper and page scroll listener are attached once, when the holder is created.
         * Attaching them on each bind would stack up listeners.
         */
        private val snapHelper = GravitySnapHelper(GravitySnapHelper.Gravity.START).also {
            it.attachToRecyclerView(recyclerView)
            recyclerView.addOnScrollListener(PageScrollListener(it))
        }

        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            @Suppress("UNCHECKED_CAST")
            val banners = viewItem.data as? ArrayList<BannerItem> ?: arrayListOf()
            // An empty list hides the row but does not return early, so a first bind still builds
            // an empty inner adapter.
            itemView.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
            // Rebuilt only when the server list changed or the row has no adapter yet.
            if (recyclerView.adapter != null && !bannerChanged) return
            // Each BannerItem is copied into a Banner inside a COMM_LIST_ITEM row, the only type
            // in the inner adapter's layout map.
            val rows = ArrayList(banners.map { item ->
                RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM).apply {
                    data = Banner().apply { id = item.id; thumbnail = item.imageUrl; bigImage = item.bigImage; scheme = item.schemeUri; imageTitle = item.imageTitle }
                }
            })
            recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = MyPageFragmentBannerRecyclerViewAdapter(
                activity, rows, hashMapOf(BaseRecyclerViewItemType.COMM_LIST_ITEM to R.layout.fragment_main_etc_grid_list_recycler_view_footer_banner)
            )
            // Cleared after the rebuild. Because the flag is shared, every later bind of any
            // banner row reuses its adapter until the flag is set again.
            bannerChanged = false
        }
    }

    inner class AdRewardViewHolder(private val vb: AdRewardBannerBinding) : BaseViewHolder(vb.root), DailyBonusHelper {
        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            (viewItem.data as? BannerVisibilityHelper.DisplayState)?.let { bindDisplayState(it) }
        }

        /**
         * HIDDEN removes the banner. ENABLED shows it at full opacity and clickable. Any other
         * state shows it half transparent with no click listener.
         */
        fun bindDisplayState(displayState: BannerVisibilityHelper.DisplayState) {
            vb.bannerLayout.visibility = if (displayState == BannerVisibilityHelper.DisplayState.HIDDEN) View.GONE else View.VISIBLE
            vb.bannerLayout.alpha = if (displayState == BannerVisibilityHelper.DisplayState.ENABLED) 1f else 0.5f
            // Both actions are created on every bind. On a tap, the daily bonus click action runs
            // first, then LaunchWithCallbackAction, which received this holder as its
            // DailyBonusHelper.
            val onClick = DailyBonusBannerClickAction(this@MyPageFragmentRecyclerViewAdapter)
            val launch = LaunchWithCallbackAction(activity, this)
            vb.bannerLayout.setOnClickListener(
                if (displayState == BannerVisibilityHelper.DisplayState.ENABLED) View.OnClickListener { onClick(); launch() } else null
            )
        }

        /**
         * Does nothing when the activity is not a MainTabActivity.
         */
        override fun reload(activity: BaseActivity) {
            (activity as? MainTabActivity)?.requestAdRewardInfo()
        }
    }

    /**
     * The flag lives in the companion, so every instance of this adapter and all of their banner
     * rows share it.
     */
    companion object {
        /** Set when the server's banner list differs from the cached one, so the banner row rebuilds. */
        @JvmStatic
        var bannerChanged = false
    }
}
