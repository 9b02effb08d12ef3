/*
 * Shows a product list screen that hosts one ProductSearchListFragment, and the search type in the
 * launching intent decides what it lists and how. onPreCreate inflates the layout and binds the
 * action bar with placeholders. onAppReady reads the search type and picks a tile or normal layout
 * from the user's saved preference or the intent. onInitViews reads searchType and listType, maps
 * the type's intent extras into a Bundle and swaps in a new fragment. Sort and ranking-period
 * changes rebuild that fragment through onInitViews, and the companion defaultSortType carries the
 * chosen sort across instances.
 */
package jp.seltarel.zenterex.kotlin.activity.search

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.FilterType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.LayoutType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType2
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SortType
import jp.seltarel.zenterex.kotlin.activity.search.fragment.ProductSearchListFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class ProductSearchListActivity : BaseActivity() {

    companion object {
        /**
         * Because it lives in the companion, one value is shared by every instance in the process
         * and survives recreate(); onSortTypeChanged writes it and onInitViews sends it for all
         * types except series magazines.
         */
        var defaultSortType: SortType = SortType.POPULAR
    }

    /**
     * Used only for SERIES_MAGAZINE_ID_PRODUCT_LIST; while UNKNOWN, onInitViews sends NEW instead.
     */
    var sortType: SortType = SortType.UNKNOWN

    /**
     * The current layout; onAppReady recomputes it and the action-bar toggle flips it between TILE
     * and NORMAL.
     */
    private var listType: LayoutType = LayoutType.NORMAL
    /**
     * Stays UNKNOWN until onAppReady decodes the SEARCH_LIST_TYPE extra.
     */
    private var searchType: ListType2 = ListType2.UNKNOWN
    /**
     * Title and count are kept so the toggle click can call bindActionBar again with the same
     * values.
     */
    private var title: String = ""
    private var totalCount: Int = 0

    /**
     * Every fragment in the manager is cast to ProductSearchListFragment, so this screen expects
     * to host only that type.
     */
    private fun updateFragmentListType(listType: LayoutType) {
        val fragments = supportFragmentManager.fragments
        for (f in fragments) {
            val fragment = f as ProductSearchListFragment
            fragment.updateListType(listType)
        }
    }

    /**
     * bind actionbar
     */
    @SuppressLint("SetTextI18n")
    fun bindActionBar(title: String, totalCount: Int) {
        // All binding runs inside one try, so a failure is logged and whatever was bound before it
        // stays bound.
        try {
            this.title = title
            this.totalCount = totalCount
            // go back
            this.findViewById<View>(R.id.action_bar_back_button).setOnClickListener {
                // The back button closes only this activity.
                finish()
            }
            // set title
            val textViewTitle = this.findViewById<TextView>(R.id.action_bar_title)
            // The title is written only while the view is empty, so the "" from onPreCreate leaves
            // it blank and the first real title sticks; later rebinds keep the shown text,
            // including any ellipsis added below.
            if (textViewTitle.text == null || textViewTitle.text.isEmpty()) {
                textViewTitle.text = title
            }
            // Each call adds another listener, and a listener removes itself only once the title
            // fits on its line.
            val vto: ViewTreeObserver = textViewTitle.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // cut the first line by hand and append an ellipsis
                    if (textViewTitle.layout != null) {
                        try {
                            val layout = textViewTitle.layout
                            if (layout.getEllipsisCount(0) > 0) {
                                val text = textViewTitle.text.subSequence(
                                    textViewTitle.layout.getLineStart(0),
                                    textViewTitle.layout.getLineEnd(0) - textViewTitle.layout.getEllipsisCount(0)
                                ).toString()
                                textViewTitle.ellipsize = null
                                textViewTitle.text = text + "\u2026"
                            } else if (textViewTitle.text.isNotEmpty()) {
                                LogUtil.log("!!!!! removeOnGlobalLayoutListener !!!!")
                                textViewTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        } catch (e: Exception) {
                            // Errors during a layout pass are logged and not rethrown, so layout
                            // continues.
                            LogUtil.logException(e)
                        }
                    }
                }
            })

            val textViewTotalCount = this.findViewById<TextView>(R.id.action_bar_total_count)
            // "%,d" adds grouping separators, e.g. 12345 becomes "12,345"; the branch below blanks
            // negative counts such as the -1 placeholder.
            textViewTotalCount.text = String.format("%,d", totalCount)
            if (totalCount >= 0) {
                textViewTotalCount.text = String.format("%,d", totalCount)
            } else {
                textViewTotalCount.text = ""
            }

            val imageViewListType = this.findViewById<ImageView>(R.id.action_bar_list_type)
            // The view's click listener is replaced each time bindActionBar runs, so only one
            // toggle handler is active.
            imageViewListType.setOnClickListener { v ->
                v.isClickable = false
                // Clicks are disabled first and turned back on 1000 ms later, which limits
                // toggling to once per second.
                if (listType == LayoutType.TILE) {
                    listType = LayoutType.NORMAL
                } else {
                    listType = LayoutType.TILE
                }
                // The same six types that onAppReady reads from productThemeListDefaultType save
                // there; every other type saves to productNormalListDefaultType, so the choice is
                // reused the next time the same group opens.
                when (searchType) {
                    ListType2.MISSION_PRODUCT_LIST,
                    ListType2.THEME_ID_SEARCH_LIST,
                    ListType2.TODAY_UPDATE_EPISODE_LIST,
                    ListType2.PRE_ORDER_LIST,
                    ListType2.MORE_PRODUCT_LIST,
                    ListType2.CHANNEL_MORE_PRODUCT_LIST -> {
                        UserManager2.getInstance().productThemeListDefaultType = listType.value
                    }
                    else -> {
                        UserManager2.getInstance().productNormalListDefaultType = listType.value
                    }
                }
                // Fragments switch layout first, and then the rebind refreshes the icon for the
                // new listType.
                updateFragmentListType(listType)
                bindActionBar(title, totalCount)
                v.postDelayed({ v.isClickable = true }, 1000L)
            }

            // The icon depends on the current listType: TILE shows the list-view drawable and
            // NORMAL shows the thumb-view drawable.
            if (listType == LayoutType.TILE) {
                imageViewListType.setImageResource(R.drawable.title_list_btn_listview)
            } else {
                imageViewListType.setImageResource(R.drawable.title_list_btn_thumbview)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Binding with "" and -1 makes the back and toggle buttons work at once while keeping the
     * title and count empty.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("ProductSearchListActivity - initUI")
        setContentView(R.layout.v2_product_search_list_activity)
        bindActionBar("", -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("ProductSearchListActivity - onCreate")
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("ProductSearchListActivity - initObject")
        // A missing extra reads as code 0, which fromCode maps.
        searchType = ListType2.fromCode(
            this@ProductSearchListActivity.intent.getIntExtra(
                IntentManager.SEARCH_LIST_TYPE,
                0
            )
        )
        // Theme-style lists use the saved theme preference, falling back to TILE; tag, series and
        // keyword lists always use TILE; other types try the intent's LAYOUT_TYPE, then the saved
        // normal preference, then NORMAL.
        when (searchType) {
            ListType2.MISSION_PRODUCT_LIST,
            ListType2.THEME_ID_SEARCH_LIST,
            ListType2.TODAY_UPDATE_EPISODE_LIST,
            ListType2.PRE_ORDER_LIST,
            ListType2.MORE_PRODUCT_LIST,
            ListType2.CHANNEL_MORE_PRODUCT_LIST -> {
                listType = LayoutType.fromString(
                    UserManager2.getInstance().productThemeListDefaultType
                )
                if (listType == LayoutType.UNKNOWN) {
                    listType = LayoutType.TILE
                }
            }
            ListType2.TAG_ID_SEARCH_LIST,
            ListType2.SERIES_ID_PRODUCT_LIST,
            ListType2.SEARCH_KEYWORD_PRODUCT_LIST -> {
                listType = LayoutType.TILE
            }
            else -> {
                // This local val shadows the field, so the field is written through this.listType
                // below.
                val listType = LayoutType.fromString(
                    intent.getStringExtra(IntentManager.LAYOUT_TYPE) ?: ""
                )
                if (listType != LayoutType.UNKNOWN) {
                    this.listType = listType
                } else {
                    this.listType = LayoutType.fromString(
                        UserManager2.getInstance().productNormalListDefaultType
                    )
                    if (this.listType == LayoutType.UNKNOWN) {
                        this.listType = LayoutType.NORMAL
                    }
                }
            }
        }
        // Resets the shared sort to POPULAR whenever it is UNKNOWN, so an UNKNOWN value is not
        // sent to the fragment.
        if (defaultSortType == SortType.UNKNOWN) {
            defaultSortType = SortType.POPULAR
        }
    }

    /**
     * Called once during setup and again from the fragment listener; each call builds a new
     * fragment from the activity's current intent.
     */
    override fun onInitViews() {
        LogUtil.log("ProductSearchListActivity - setMainFragment")
        // Generic slots whose meaning depends on the type: productId becomes LIST_ID, themeCode
        // LIST_NAME, themeId LIST_KEYWORD, channelId UPDATE_TYPE.
        var productId: Long = 0
        var themeId: String = ""
        var themeCode: String = ""
        var channelId: String = ""
        var examocomCategoryCode: String = ""

        when (searchType) {
            ListType2.THEME_ID_SEARCH_LIST -> {
                productId = intent.getLongExtra(IntentManager.THEME_ID, 0)
                themeCode = intent.getStringExtra(IntentManager.THEME_NAME) ?: ""
            }
            ListType2.TODAY_UPDATE_EPISODE_LIST -> {
                productId = intent.getLongExtra(IntentManager.TARGET_ID, 0)
                // The update type defaults to "E" when the extra is missing.
                channelId = intent.getStringExtra(IntentManager.UPDATE_TYPE) ?: "E"
            }
            ListType2.SEARCH_KEYWORD_PRODUCT_LIST,
            ListType2.MORE_PRODUCT_LIST -> {
                productId = intent.getLongExtra(IntentManager.TARGET_ID, 0)
            }
            ListType2.TAG_ID_SEARCH_LIST -> {
                // The tag id is read as an Int and widened to Long to fit LIST_ID.
                productId = intent.getIntExtra(IntentManager.TAG_ID, 0).toLong()
                themeCode = intent.getStringExtra(IntentManager.TAG_NAME) ?: ""
            }
            ListType2.SERIES_ID_PRODUCT_LIST -> {
                productId = intent.getLongExtra(IntentManager.TARGET_ID, 0)
            }
            ListType2.TAG_NAME_SEARCH_LIST -> {
                // The name serves as both the keyword and the display name.
                themeId = intent.getStringExtra(IntentManager.TAG_NAME) ?: ""
                themeCode = themeId
            }
            ListType2.PARTNER_NAME_SEARCH_LIST -> {
                themeId = intent.getStringExtra(IntentManager.PARTNER_NAME) ?: ""
                themeCode = themeId
            }
            ListType2.AUTHOR_ID_SEARCH_LIST -> {
                productId = intent.getLongExtra(IntentManager.AUTHOR_ID, 0)
            }
            ListType2.NARRATORS_PRODUCT_LIST,
            ListType2.AUTHORS_PRODUCT_LIST -> {
                productId = intent.getLongExtra(IntentManager.PRODUCT_ID, 0)
            }
            ListType2.NARRATOR_PRODUCT_LIST -> {
                productId = intent.getLongExtra(IntentManager.NARRATOR_ID, 0)
                themeCode = intent.getStringExtra(IntentManager.NARRATOR_NAME) ?: ""
            }
            ListType2.M_CATEGORY_PRODUCT_LIST -> {
                productId = intent.getLongExtra(IntentManager.M_CATEGORY_ID, 0)
                examocomCategoryCode = intent.getStringExtra(IntentManager.M_CATEGORY_CODE) ?: ""
            }
            ListType2.CATEGORY_ID_PRODUCT_LIST -> {
                productId = intent.getLongExtra(IntentManager.CATEGORY_ID, 0)
            }
            ListType2.EXCLUSIVE_TYPE_PRODUCT_LIST -> {
                themeId = intent.getStringExtra(IntentManager.EXCLUSIVE_TYPE) ?: ""
            }
            ListType2.SERIES_MAGAZINE_ID_PRODUCT_LIST -> {
                productId = intent.getLongExtra(IntentManager.TARGET_ID, 0)
            }
            ListType2.RANKING -> {
                themeCode = intent.getStringExtra(IntentManager.title) ?: ""
            }
            else -> { }
        }

        val bundle = Bundle()

        // The origin and the raw list-type code pass to the fragment unchanged.
        bundle.putString(IntentManager.ORIGIN, getIntent().getStringExtra(IntentManager.ORIGIN))
        bundle.putInt(IntentManager.SEARCH_LIST_TYPE, getIntent().getIntExtra(IntentManager.SEARCH_LIST_TYPE, 0))

        bundle.putLong(IntentManager.LIST_ID, productId)
        bundle.putString(IntentManager.LIST_NAME, themeCode)
        bundle.putString(IntentManager.LIST_KEYWORD, themeId)
        bundle.putString(IntentManager.M_CATEGORY_CODE, examocomCategoryCode)
        bundle.putString(IntentManager.UPDATE_TYPE, channelId)

        // Series magazines use this instance's sortType, defaulting to NEW; all other types use
        // the shared defaultSortType.
        if (searchType == ListType2.SERIES_MAGAZINE_ID_PRODUCT_LIST) {
            if (sortType == SortType.UNKNOWN) {
                bundle.putString(IntentManager.SORT_TYPE, SortType.NEW.value)
            } else {
                bundle.putString(IntentManager.SORT_TYPE, sortType.value)
            }
        } else {
            bundle.putString(IntentManager.SORT_TYPE, defaultSortType.value)
        }

        bundle.putString(IntentManager.LAYOUT_TYPE, listType.value)

        // Each block below forwards extras for one type only, and a missing extra is stored as
        // null.
        if (searchType == ListType2.MORE_PRODUCT_LIST) {
            bundle.putString(IntentManager.MORE_PRODUCT_LIST_KEY, getIntent().getStringExtra(IntentManager.MORE_PRODUCT_LIST_KEY))
            bundle.putString(IntentManager.SECTION_ID, getIntent().getStringExtra(IntentManager.SECTION_ID))
            bundle.putString(IntentManager.SECTION_PARAM, getIntent().getStringExtra(IntentManager.SECTION_PARAM))
            bundle.putString(IntentManager.slotId, getIntent().getStringExtra(IntentManager.slotId))
            bundle.putString(IntentManager.genreCode, getIntent().getStringExtra(IntentManager.genreCode))
            bundle.putString(IntentManager.slotOrder, getIntent().getStringExtra(IntentManager.slotOrder))
        }

        if (searchType == ListType2.RANKING) {
            bundle.putString(IntentManager.rankingType, getIntent().getStringExtra(IntentManager.rankingType))
            bundle.putString(IntentManager.rankingCode, getIntent().getStringExtra(IntentManager.rankingCode))
        }

        if (searchType == ListType2.SEARCH_KEYWORD_PRODUCT_LIST) {
            bundle.putString(IntentManager.SEARCH_KEYWORD, getIntent().getStringExtra(IntentManager.SEARCH_KEYWORD))

            // -1 is forwarded when no tab position was given.
            bundle.putInt(IntentManager.SEARCH_TAB_POSITION, getIntent().getIntExtra(IntentManager.SEARCH_TAB_POSITION, -1))
        }

        if (searchType == ListType2.CHANNEL_MORE_PRODUCT_LIST) {
            bundle.putString(IntentManager.CHANNEL_ID, getIntent().getStringExtra(IntentManager.CHANNEL_ID))
            bundle.putString(IntentManager.SECTION_ID, getIntent().getStringExtra(IntentManager.SECTION_ID))
        }

        if (searchType == ListType2.MISSION_PRODUCT_LIST) {
            bundle.putString(IntentManager.MISSION_ID, getIntent().getStringExtra(IntentManager.MISSION_ID))
            bundle.putString(IntentManager.MISSION_PARAM, getIntent().getStringExtra(IntentManager.MISSION_PARAM))
        }

        val fragmentMgr = supportFragmentManager
        val fragment = ProductSearchListFragment()
        fragment.arguments = bundle
        fragment.setRefreshOnReturn(true)
        // Mission and pre-order lists hide the sort controls; every other type shows them.
        when (searchType) {
            ListType2.MISSION_PRODUCT_LIST -> {
                fragment.setSortLayoutVisible(false)
            }
            ListType2.PRE_ORDER_LIST -> {
                fragment.setSortLayoutVisible(false)
            }
            else -> {
                fragment.setSortLayoutVisible(true)
            }
        }

        fragment.setProductListListener(object : RankingFilterListener {
            override fun onPageSelected(position: Int) {
                // The tab is written back into the activity's intent so that a later sort change
                // or rebuild reads the current tab.
                this@ProductSearchListActivity.intent.putExtra(IntentManager.SEARCH_TAB_POSITION, position)
            }

            // The fragment has stored the new period in RankingFragment, which a new fragment reads.
            override fun onRankingPeriodChanged(rankingPeriodType: FilterType) = onInitViews()

            override fun onSortTypeChanged(sortType: SortType) {
                // Writing both fields makes the new sort apply to magazine lists through sortType
                // and to every other type through defaultSortType.
                ProductSearchListActivity.defaultSortType = sortType
                this@ProductSearchListActivity.sortType = sortType

                // Keyword searches rerun in the existing fragment with the stored keyword and tab;
                // other types get a new fragment.
                if (searchType == ListType2.SEARCH_KEYWORD_PRODUCT_LIST) {
                    val keyword = this@ProductSearchListActivity.intent.getStringExtra(IntentManager.SEARCH_KEYWORD)

                    fragment.searchSubKeyword(
                        keyword ?: "",
                        this@ProductSearchListActivity.intent.getIntExtra(
                            IntentManager.SEARCH_TAB_POSITION,
                            -1
                        )
                    )
                } else {
                    onInitViews()
                }

                if (searchType == ListType2.MORE_PRODUCT_LIST) {
                    // POPULAR logs "CLK_P" and target "P"; every other sort logs "CLK_N" and "N".
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.SLOT_MORE_PRODUCT_LIST_SORT, hashMapOf(
                            FirebaseAnalyticsManager.Param.__EVENT_NAME to (if (sortType == SortType.POPULAR) "CLK_P" else "CLK_N"),
                            FirebaseAnalyticsManager.Param.DIMEN_02 to (if (sortType == SortType.POPULAR) "CLK_P" else "CLK_N"),
                            FirebaseAnalyticsManager.Param.ACTION to "CLK",
                            FirebaseAnalyticsManager.Param.TARGET to (if (sortType == SortType.POPULAR) "P" else "N")
                        )
                    )
                }
            }
        })

        // replace() drops any fragment already in layout_fragment, and executePendingTransactions
        // commits at once, so the new fragment is attached when this method returns.
        fragmentMgr.beginTransaction().replace(R.id.layout_fragment, fragment)
                .commit()
        fragmentMgr.executePendingTransactions()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent becomes current and recreate() reruns the setup with its extras, while
        // the companion's defaultSortType keeps its value.
        setIntent(intent)
        recreate()
    }

    override fun onResume() {
        super.onResume()

        // リスト表示時
        if (searchType == ListType2.SEARCH_KEYWORD_PRODUCT_LIST) {
            // An impression event is logged on every resume of a keyword-search list, including
            // returns from other screens.
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.SEARCH_KEYWORD_PRODUCT_LIST, hashMapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to "IMP",
                    FirebaseAnalyticsManager.Param.DIMEN_02 to "IMP",
                    FirebaseAnalyticsManager.Param.ACTION to "IMP"
                )
            )
        }
    }
}
