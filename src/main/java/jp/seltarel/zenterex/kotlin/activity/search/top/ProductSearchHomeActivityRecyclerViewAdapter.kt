/*
 * Builds the rows of a product search home list: searched-product carousels, keyword tag clouds,
 * banners, series label grids, keyword history and search suggestions. onCreateViewHolder turns
 * each row's type code into a holder class, and onBindViewHolder then picks the bind method by
 * that holder class. Several binds build a nested RecyclerView with a fresh adapter and layout
 * manager on every bind. Keyword, suggestion and history actions go back to the screen through the
 * constructor callbacks, while tag, banner and label taps start navigation here and log analytics.
 * The keyword set through setKeyword is read only when suggestion rows are bound.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.SearchHomeBannerBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import app.model2.SearchInfoKeyword
import app.model2.SearchedProductInfo
import app.model2.SeriesInfo
import jp.seltarel.zenterex.kotlin.vo.search.SuggestItemVO
import app.ui.extension.setOnSafeClickListener
import app.model3.Banner
import java.util.HashMap

/**
 * The item list and the type-to-layout map go to BaseRecyclerViewAdapter, which supplies getItem
 * and getLayoutResId here. The three lambdas carry the user's history, delete and suggestion taps
 * back to the owning screen.
 */
class ProductSearchHomeActivityRecyclerViewAdapter(
    private val activity: BaseActivity,
    itemDataArrayList: ArrayList<RecyclerViewItem>,
    itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>,
    private val onKeywordSearchClick: (String) -> Unit,
    private val onDeleteClick: (String) -> Unit,
    private val onSuggestClick: (SuggestItemVO) -> Unit
) : BaseRecyclerViewAdapter(activity, itemDataArrayList, itemLayoutFileHashMap) {

    /**
     * When this is empty, bindSuggestItem shows plain titles and wires no click on suggestion
     * rows.
     */
    private var keyword = ""

    /**
     * Only stores the value, so rows already on screen keep their old text until they are bound
     * again.
     */
    fun setKeyword(v: String) {
        keyword = v
    }

    /**
     * The view type code is mapped back to the enum, and the layout comes from the map given to
     * the constructor. Any type not listed gets a bare BaseViewHolder, which onBindViewHolder then
     * leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemType = BaseRecyclerViewItemType.fromCode(viewType)
        val view = LayoutInflater.from(parent.context)
            .inflate(getLayoutResId(itemType), parent, false)
        return when (itemType) {
            BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SEARCHED_PRODUCT_INFO -> SearchedProductViewHolder(
                view
            )

            BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_WORD_LINK_INFO -> WordLinkViewHolder(view)
            BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_BANNER -> BannerViewHolder(view)
            BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SERIES_INFO -> SeriesInfoViewHolder(view)
            BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SEARCH_KEYWORD_HISTORY -> SearchKeywordHistoryViewHolder(
                view
            )

            // The suggestion title and the suggestion item share one holder, and bindSuggestItem
            // tells them apart by the item's itemType.
            BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE,
            BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM -> SuggestViewHolder(
                view
            )

            BaseRecyclerViewItemType.COMM_LIST_ITEM_DIVIDER -> DividerViewHolder(view)
            BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY -> ErrorViewHolder(view)
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> CommListItemViewHolder(view)
            else -> BaseViewHolder(view)
        }
    }

    /**
     * Dispatch is by holder class, so the type-to-holder pairing in onCreateViewHolder decides
     * which bind runs for each row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        LogUtil.logDebug("MessageListFragmentRecyclerViewAdapter - onBindViewHolder")
        when (holder) {
            is SearchedProductViewHolder -> bindSearchedProductItem(holder, position)
            is WordLinkViewHolder -> bindWordLinkItem(holder, position)
            is BannerViewHolder -> bindBannerItem(holder, position)
            is SeriesInfoViewHolder -> bindSeriesInfoItem(holder, position)
            is SearchKeywordHistoryViewHolder -> bindSearchKeywordHistoryItem(holder, position)
            is SuggestViewHolder -> bindSuggestItem(holder, position)
            is CommListItemViewHolder -> bindCommListItem(holder, position)
            is DividerViewHolder -> bindDividerItem(holder, position)
            is ErrorViewHolder -> bindErrorItem(holder, position)
        }
    }

    /**
     * If the product list is null or empty, the method returns before touching any view, so the
     * holder keeps whatever it showed before.
     */
    private fun bindSearchedProductItem(holder: SearchedProductViewHolder, position: Int) {
        val dataItem = getItem(position)
        val data = dataItem.data as SearchedProductInfo
        val products = data.searchedProductList
        if (products?.isEmpty() == false) {
            holder.title.text = data.searchedProductTitle
            holder.description.text = data.searchedProductDesc
            val r = holder.recyclerView

            // Each snap stores the new first position in the holder, so the carousel can reopen at
            // that product when the same holder is bound again.
            val gravitySnapHelper =
                GravitySnapHelper(
                    GravitySnapHelper.Gravity.START,
                    object : GravitySnapHelper.OnPositionChangedListener {
                        override fun onPositionChanged(pos: Int) {
                            holder.scrollPosition = pos
                        }
                    }
                )
            // A RecyclerView holds one fling listener, and attaching a second SnapHelper throws.
            // For that reason the helper is attached only on the first bind of this holder, and
            // the first helper keeps writing to the same holder afterwards.
            if (r.onFlingListener == null) {
                gravitySnapHelper.attachToRecyclerView(r)
            }
            val layoutManager = LinearLayoutManager(r.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // A new layout manager starts at the saved position with no offset. For example, after
            // a snap to product 3, a rebind opens the row at product 3, flush with the start.
            layoutManager.scrollToPositionWithOffset(holder.scrollPosition, 0)
            r.layoutManager = layoutManager
            val productAdapter = ProductListAdapter(activity, products)
            r.adapter = productAdapter
        }
    }

    private fun bindWordLinkItem(holder: WordLinkViewHolder, position: Int) {
        val dataItem = getItem(position)
        val data = dataItem.data

        // Data that is not a list becomes null, and the check below treats null the same as an
        // empty list.
        val searchKeywordList = if (data is ArrayList<*>) {
            data as ArrayList<SearchInfoKeyword>
        } else {
            null
        }

        // 여기서 탈출
        if (searchKeywordList.isNullOrEmpty()) {
            return
        }

        // The link opens the screen that lists all search keywords, whatever this row holds.
        holder.allSearchKeywordLink.setOnSafeClickListener {
            val intent = IntentManager.allSearchKeywordsIntent(activity)
            activity.startActivity(intent)
        }

        val tagScrollView = holder.tagScrollView
        // Old tags are cleared first, so that binding a recycled holder again does not pile up
        // duplicate tags.
        tagScrollView.clearTags()
        // 줄 단위로 번갈아 배치되도록 키워드 순서를 재정렬
        val sortedKeywordList = ArrayList<SearchInfoKeyword>()
        // The keywords are reordered so that consecutive keywords land on different tag lines.
        // With 2 lines and keywords A B C D E, indices 0, 2 and 4 come first and then 1 and 3,
        // giving A C E B D.
        val tagLineCount = tagScrollView.tagLineCount
        for (i in 0 until tagLineCount) {
            val startIndex = i

            for (index in startIndex until searchKeywordList.size step tagLineCount) {
                sortedKeywordList.add(searchKeywordList[index])
            }
        }
        sortedKeywordList.forEachIndexed { index, keywordInfo ->
            val tag = ScrollableTagView.Tag(index, keywordInfo.name.trim())
            tag.attrs = ScrollableTagView.TagAttribute(keywordInfo.scheme)
            tagScrollView.addTag(tag)
        }

        // A tag with a blank URI does nothing. Otherwise navigation starts first, and the
        // analytics calls are wrapped so that a logging failure is only logged and cannot stop the
        // navigation.
        tagScrollView.onTagSelected = onTagSelected@{ tag: ScrollableTagView.Tag, selectionCount: Int ->
            val uri = tag.attrs?.uri
            if (uri.isNullOrBlank()) {
                return@onTagSelected
            }

            val intent = IntentManager.schemeUriIntent(activity, uri)
            activity.startActivity(intent)

            try {
                FirebaseAnalyticsManager.logEvent(
                    event = FirebaseAnalyticsManager.Event.SEARCH_TOP,
                    params = mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_KEYWORD",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_KEYWORD",
                        FirebaseAnalyticsManager.Param.ACTION to "CLK",
                        FirebaseAnalyticsManager.Param.TARGET to "KEYWORD"
                    )
                )
                trackSearchCta(tag.text)
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }


        // The tags are laid out only after all of them are added and the selection handler is set.
        tagScrollView.layoutTags()
    }

    /**
     * The image is hidden first, so a recycled holder shows nothing when the item is not a Banner
     * or has no thumbnail URL. Any exception in the bind is logged instead of being thrown.
     */
    private fun bindBannerItem(holder: BannerViewHolder, position: Int) {
        try {
            holder.binding.image.visibility = View.GONE

            val dataItem = getItem(position)
            val data = dataItem.data
            val banner = if (data is Banner) data else null

            if (banner == null) {
                return
            }

            if (banner.thumbnailUrl.isNullOrEmpty()) {
                return
            }

            holder.binding.image.visibility = View.VISIBLE
            val zenterexApi = ZenterexApi.getInstance()
            // Loads the thumbnail into the banner image, using the image view's own placeholder
            // resource.
            zenterexApi.loadImageAnimated(
                banner.thumbnailUrl,
                holder.binding.image,
                holder.binding.image.placeHolderResId,
                0,
                0,
                0,
                true
            )

            val targetView = holder.binding.image
            // The previous click listener is cleared, so a recycled image does not keep another
            // banner's action. A new listener is attached only when the banner has a non-empty
            // scheme.
            targetView.setOnClickListener(null)
            (if (banner.scheme.isNotEmpty()) targetView else null)?.setOnSafeClickListener {
                try {
                    FirebaseAnalyticsManager.logEvent(
                        event = FirebaseAnalyticsManager.Event.SEARCH_TOP,
                        params = mapOf(
                            FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_BANNER_${banner.title}",
                            FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_BANNER",
                            FirebaseAnalyticsManager.Param.ACTION to "CLK",
                            FirebaseAnalyticsManager.Param.TARGET to "BANNER"
                        )
                    )
                    // The CTA label falls back to "unknown" when the banner title is empty, while
                    // the event name above uses the raw title.
                    trackSearchCta(banner.title.ifEmpty { "unknown" })
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }

                // The URI is opened after the analytics block, and because that block catches its
                // own exceptions, the navigation still runs if logging fails.
                ScreenNavigator.openUri(holder.binding.root.context, banner.scheme)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Each SeriesInfo is wrapped as a COMM_LIST_ITEM row, and the nested adapter maps only that
     * type to the series item layout. The row's title is passed to that adapter as its keyword.
     */
    private fun bindSeriesInfoItem(holder: SeriesInfoViewHolder, position: Int) {
        val dataItem = getItem(position)
        val seriesInfoList = dataItem.data as ArrayList<SeriesInfo>
        if (seriesInfoList.isEmpty()) return

        var adapterItemList = ArrayList<RecyclerViewItem>()
        seriesInfoList.forEach {
            var commListItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM)
            commListItem.data = it
            adapterItemList.add(commListItem)
        }

        var adapterItemLayoutFileHashMap = HashMap<BaseRecyclerViewItemType, Int>()
        adapterItemLayoutFileHashMap[BaseRecyclerViewItemType.COMM_LIST_ITEM] =
            R.layout.v2_search_home_series_info_item

        // The column count is an integer resource, and both spacings are dimension resources
        // truncated to whole pixels by toInt.
        val columnCount = activity.resources.getInteger(R.integer.search_top_label_column_count)
        var hSpacing = activity.resources.getDimension(R.dimen.alter7dp).toInt()
        var vSpacing = activity.resources.getDimension(R.dimen.alter8dp).toInt()

        var layoutManager = GridLayoutManager(activity, columnCount)
        holder.seriesInfoRecyclerView.layoutManager = layoutManager

        var adapter =
            SeriesLabelAdapter(
                activity,
                adapterItemList,
                adapterItemLayoutFileHashMap
            )
        adapter.setKeyword(dataItem.title)
        holder.seriesInfoRecyclerView.adapter = adapter

        try {
            var itemDecorationCountCurrent = holder.seriesInfoRecyclerView.itemDecorationCount
            for (i in 0..<itemDecorationCountCurrent) {
                holder.seriesInfoRecyclerView.removeItemDecorationAt(i)
            }

            // The spacing decoration uses the same column count as the GridLayoutManager, so the
            // column math matches the real grid.
            holder.seriesInfoRecyclerView.addItemDecoration(
                GridSpacingItemDecoration(columnCount, hSpacing, vSpacing)
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * The row's title is both the text shown and the value passed to the search and delete
     * callbacks, so the screen decides what each tap does.
     */
    private fun bindSearchKeywordHistoryItem(
        holder: SearchKeywordHistoryViewHolder,
        position: Int
    ) {
        val dataItem = getItem(position)
        holder.keyword.text = dataItem.title
        holder.keyword.setOnSafeClickListener {
            onKeywordSearchClick(dataItem.title)
        }
        holder.delete.setOnSafeClickListener {
            onDeleteClick(dataItem.title)
        }
    }


    /**
     * Only suggestion-item rows bound while a keyword is set get a description, a click handler
     * and highlighted title text. Title rows, and any row bound with an empty keyword, show the
     * plain title.
     */
    private fun bindSuggestItem(holder: SuggestViewHolder, position: Int) {
        val recyclerViewItem = getItem(position)
        val data = recyclerViewItem.data
        val vo = if (data is SuggestItemVO) data else null
        val titleView = holder.title
        val suggestText: CharSequence =
            if (recyclerViewItem.itemType == BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM && keyword.isNotEmpty()) {
                try {
                    holder.description?.text = vo?.text
                    holder.view.setOnSafeClickListener {
                        // When the row's data is not a SuggestItemVO, vo is null and the tap does
                        // nothing.
                        if (vo != null) {
                            onSuggestClick(vo)
                        }
                    }
                    StringUtils.highlightSearchKeyword(recyclerViewItem.title, keyword)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                    // If setting the text or highlighting throws, the exception is logged and the
                    // plain title is shown instead.
                    recyclerViewItem.title
                }
            } else {
                recyclerViewItem.title
            }
        titleView.text = suggestText
    }

    @Deprecated("이거 사용 안하는 거임")
    private fun bindCommListItem(holder: CommListItemViewHolder, position: Int) {
        // unused
    }

    private fun bindErrorItem(holder: ErrorViewHolder, position: Int) {
        // 일단 처리 안함.
    }

    private fun bindDividerItem(holder: DividerViewHolder, position: Int) {
        // 일단 처리 안함.
    }

    /**
     * scrollPosition belongs to the holder and starts at 0. It is updated by the snap helper and
     * read on the next bind.
     */
    class SearchedProductViewHolder(var view: View) : BaseViewHolder(view) {
        var scrollPosition = 0
        var title: TextView = view.findViewById(R.id.title)
        var description: TextView = view.findViewById(R.id.description)
        var recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
    }

    private class WordLinkViewHolder(var view: View) : BaseViewHolder(view) {
        var title: TextView = view.findViewById(R.id.title)
        var tagScrollView: ScrollableTagView = view.findViewById(R.id.tag_scroll_view)
        var allSearchKeywordLink: FrameLayout = view.findViewById(R.id.all_search_keyword_link)
    }

    /**
     * The view binding is created once per holder, and bindBannerItem reads the banner image view
     * through it.
     */
    class BannerViewHolder(view: View) : BaseViewHolder(view) {
        val binding: SearchHomeBannerBinding = SearchHomeBannerBinding.bind(view)
    }

    private class SeriesInfoViewHolder(var view: View) : BaseViewHolder(view) {
        var title: TextView = view.findViewById(R.id.title)
        var seriesInfoRecyclerView: RecyclerView = view.findViewById(R.id.series_info_recycler_view)
    }

    /**
     * This adapter serves the series label grid built in bindSeriesInfoItem. Rows of type
     * COMM_LIST_ITEM become SeriesLabelViewHolder rows, and any other type gets a bare
     * BaseViewHolder.
     */
    class SeriesLabelAdapter(
        private val activity: BaseActivity,
        itemDataArrayList: ArrayList<RecyclerViewItem>,
        itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>
    ) : BaseRecyclerViewAdapter(activity, itemDataArrayList, itemLayoutFileHashMap) {

        private var keyword: String = ""

        fun setKeyword(v: String) {
            keyword = v
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val itemType = BaseRecyclerViewItemType.fromCode(viewType)
            val view = LayoutInflater.from(parent.context)
                .inflate(getLayoutResId(itemType), parent, false)

            return when (itemType) {
                BaseRecyclerViewItemType.COMM_LIST_ITEM -> SeriesLabelViewHolder(view)
                else -> BaseViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            LogUtil.logDebug("MessageListFragmentRecyclerViewAdapter - onBindViewHolder")
            when (holder) {
                is SeriesLabelViewHolder -> bindSeriesItem(holder, position)
                else -> onBindViewHolder(holder, position)
            }
        }

        /**
         * The label image path is appended to a fixed base prefix before the image is loaded.
         */
        private fun bindSeriesItem(holder: SeriesLabelViewHolder, position: Int) {
            val dataItem = getItem(position)
            val data = dataItem.data as SeriesInfo

            ZenterexApi.getInstance().loadImageOptionalAnimation(
                "https://media.example/dn/" + data.imgPath,
                holder.labelImage,
                true
            )

            holder.view.setOnSafeClickListener {
                // A label with an empty scheme ignores the tap, so no navigation or analytics
                // happens.
                if (data.scheme.isEmpty()) return@setOnSafeClickListener

                var intent = IntentManager.schemeUriIntent(activity, data.scheme)
                // The extra asks the target list screen to use the tile layout.
                intent.putExtra(
                    IntentManager.listLayoutType,
                    ActivityExtras.LayoutType.TILE.value
                )
                activity.startActivity(intent)

                // Analytics runs after the activity starts and is wrapped, so a logging error is
                // only logged.
                try {
                    FirebaseAnalyticsManager.logEvent(
                        event = FirebaseAnalyticsManager.Event.SEARCH_TOP,
                        params = mapOf(
                            FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_LABEL",
                            FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_LABEL",
                            FirebaseAnalyticsManager.Param.ACTION to "CLK",
                            FirebaseAnalyticsManager.Param.TARGET to "LABEL"
                        )
                    )
                    trackSearchCta(data.title)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }

            }
        }

        /**
         * The label image is the only view this holder binds, and the click handler is set on the
         * holder's whole view.
         */
        class SeriesLabelViewHolder(var view: View) : BaseViewHolder(view) {
            var labelImage: HeightRateImageView = view.findViewById(R.id.label_image)
        }
    }

    @Deprecated("이거 사용 안하는 거임")
    private class CommListItemViewHolder(var view: View) : BaseViewHolder(view)

    private class DividerViewHolder(var view: View) : BaseViewHolder(view)

    private class ErrorViewHolder(var view: View) : BaseViewHolder(view)

    private class SearchKeywordHistoryViewHolder(var view: View) : BaseViewHolder(view) {
        var keyword: TextView = view.findViewById(R.id.keyword)
        var delete: ImageView = view.findViewById(R.id.delete)
    }

    class SuggestViewHolder(var view: View) : BaseViewHolder(view) {
        var title: TextView = view.findViewById(R.id.title)
        /**
         * The description is nullable, so a layout without that view still binds, and
         * bindSuggestItem writes to it with a safe call.
         */
        var description: TextView? = view.findViewById(R.id.description)
    }

    /**
     * Gives grid cells horizontal gaps that add up to the same spacing between columns, with zero
     * outer margins, and adds top space to every row after the first.
     */
    class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,        // 항목 간의 수평 간격
        private val topSpacing: Int, // 첫 번째 행을 제외한 위쪽 간격
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position: Int = parent.getChildAdapterPosition(view)
            // An item with no adapter position, such as one being removed, gets no offsets.
            if (position == RecyclerView.NO_POSITION) return

            val column: Int = position % spanCount // 현재 열 계산
            // Each cell's left and right shares are set so that adjacent shares add up to the full
            // spacing. With 3 columns and spacing 7, the (left, right) pairs are (0, 5), (2, 3)
            // and (4, 0), so every inner gap is 7 and both outer edges are 0.
            outRect.left = (spacing * column) / spanCount
            outRect.right = spacing - ((spacing * (column + 1)) / spanCount)

            // Positions below spanCount are the first row, so they keep a top offset of 0.
            if (position >= spanCount) {
                // 위쪽 간격 설정 (첫 번째 행 제외)
                outRect.top = topSpacing
            }
        }
    }

    /**
     * trackSearchCta lives in the companion object so the nested SeriesLabelAdapter can call it
     * too.
     */
    companion object {
        /**
         * Logs a CLK_SEARCH_CTA event whose location is the search screen name, a hyphen and the
         * given name. This is called after each keyword, banner and label click event.
         */
        fun trackSearchCta(eventName: String) {
            FirebaseAnalyticsManager.logEvent(
                event = FirebaseAnalyticsManager.Event.CLK_SEARCH_CTA,
                params = mapOf(
                    FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "${FirebaseAnalyticsManager.ScreenName.SEARCH}-$eventName"
                )
            )
        }
    }
}
