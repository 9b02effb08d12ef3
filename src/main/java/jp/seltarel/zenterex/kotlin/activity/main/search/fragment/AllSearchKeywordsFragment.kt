/*
 * Shows a vertical list of keyword groups, where each row holds a main keyword and a tag cloud of
 * its sub-keywords; tapping either one opens an app-link intent and logs a click event. The caller
 * fills keywordGroups and then calls updateSearchKeywords. That method turns each group into a
 * SearchKeywordListItem whose TagItems carry the sub-keyword scheme as a URI param, then hands the
 * list to the adapter. The adapter is only created in onViewCreated through setupRecyclerView, so
 * an earlier update builds the items and then drops them, because adapter is still null. The
 * binding lives from onCreateView until onDestroyView, and requireBinding throws if it is called
 * outside that span.
 */
package jp.seltarel.zenterex.kotlin.activity.main.search.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.ZenterexFragment
import jp.seltarel.zenterex.databinding.FragmentAllSearchKeywordsBinding
import jp.seltarel.zenterex.databinding.ItemSearchKeywordBinding
import jp.seltarel.zenterex.kotlin.activity.SortTypes
import jp.seltarel.zenterex.kotlin.activity.main.search.AllSearchKeywordsActivity
import jp.seltarel.zenterex.kotlin.manager.EventLogger
import jp.seltarel.zenterex.kotlin.view.SpaceItemDecoration
import jp.seltarel.zenterex.kotlin.vogson.search.Keyword
import jp.seltarel.zenterex.kotlin.vogson.search.KeywordGroup
import jp.seltarel.zenterex.manager.AppLinkManager
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView
import tagcloud.TagItem

class AllSearchKeywordsFragment: ZenterexFragment() {
    /**
     * Read lazily from the arguments set in newInstance; a missing or non-TabType value falls back
     * to GENRE, but requireArguments throws if the fragment has no arguments at all.
     */
    val tabType: AllSearchKeywordsActivity.TabType by lazy {
        requireArguments().getSerializable(TAB_TYPE) as? AllSearchKeywordsActivity.TabType?
            ?: AllSearchKeywordsActivity.TabType.GENRE
    }
    private var binding: FragmentAllSearchKeywordsBinding? = null
    private var adapter: SearchKeywordListRecyclerViewAdapter? = null

    /**
     * Changing this list alone does not touch the screen; the rows change only when
     * updateSearchKeywords runs.
     */
    var keywordGroups: ArrayList<KeywordGroup> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAllSearchKeywordsBinding.inflate(inflater, container, false)
        // If this fails, null is returned, so the fragment has no view and onViewCreated does not
        // run.
        return try {
            requireBinding().root
        } catch (e: Exception) {
            ZenterexLogger.logException(e)
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is cleared; the adapter field stays until setupRecyclerView replaces it
        // on the next view.
        binding = null
        ZenterexLogger.log("TEST__ $tabType onDestroyView $binding")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        try {
            // A fresh, empty adapter is made for every new view, so rows from an earlier view are
            // lost until updateSearchKeywords is called again.
            adapter = SearchKeywordListRecyclerViewAdapter()
            with(requireBinding().recyclerView) {
                setHasFixedSize(true)
                adapter = this@AllSearchKeywordsFragment.adapter
                layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                (0 until itemDecorationCount).forEach {
                    removeItemDecorationAt(it)
                }
                // The dimension is in pixels and toInt truncates it, so for example 12.7 becomes
                // 12.
                addItemDecoration(SpaceItemDecoration(zenterexActivity.resources.getDimension(R.dimen.search_keyword_item_space).toInt()))
            }
        } catch (e: Exception) {
            ZenterexLogger.logException(e)
        }
    }

    fun updateSearchKeywords() {
        try {
            val listItems = arrayListOf<SearchKeywordListItem>()
            keywordGroups.forEach { group ->
                val subKeywordList = arrayListOf<TagItem>()
                // The index j becomes the TagItem id, so ids start again at 0 in each group.
                group.subKeywordList.forEachIndexed { j, item ->
                    subKeywordList.add(
                        TagItem(j, item.name).apply {
                            // The scheme stored under the URI key is read back by the tag select
                            // listener in onBindViewHolder.
                            addParams(
                                mapOf(
                                    SimpleTagCloudLinkView.Key.URI to item.scheme
                                )
                            )
                        }
                    )
                }
                listItems.add(SearchKeywordListItem(group.keyword, subKeywordList))
            }
            adapter?.replaceItems(listItems)
        } catch(e: Exception) {
            ZenterexLogger.logException(e)
        }
    }

    inner class SearchKeywordListRecyclerViewAdapter(
        var keywordListItems: ArrayList<SearchKeywordListItem> = arrayListOf()
    ): RecyclerView.Adapter<SearchKeywordViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchKeywordViewHolder {
            return SearchKeywordViewHolder(
                ItemSearchKeywordBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int = keywordListItems.size

        override fun onBindViewHolder(holder: SearchKeywordViewHolder, position: Int) {
            val item = keywordListItems[position]
            // Hidden right away because the rest of the binding is posted, so a recycled holder
            // would otherwise show the previous row's arrow until that runnable runs.
            holder.binding.arrowImage.isVisible = false
            // Runs after the current message in the view's queue; item and position are the values
            // captured when this bind call happened.
            holder.binding.root.post {
                holder.binding.topSpace.isVisible = position == 0
                // With 3 items, only position 0 shows the top space and only position 2 shows the
                // bottom space.
                holder.binding.bottomSpace.isVisible = position == (keywordListItems.size - 1)
                holder.binding.keywordText.text = item.keyword.name
                holder.binding.arrowImage.isVisible = item.keyword.scheme.isNotBlank()
                holder.binding.keywordLayout.setOnSafeClickListener {
                    // A blank scheme makes the tap do nothing, and no event is logged.
                    item.keyword.scheme.let { scheme ->
                        if (scheme.isNotBlank()) {
                            zenterexActivity.startActivity(AppLinkManager.createIntent(zenterexActivity, scheme))
                            logSearchKeywordClick()
                        }
                    }
                }
                with(holder.binding.subKeywordTagCloud) {
                    // Cleared first so that a recycled holder does not collect the tags of the
                    // rows it showed before.
                    removeAllTags()
                    setTagLayoutId(R.layout.view_search_sub_keyword_tag)
                    item.subKeywordTagList.forEach { tag ->
                        addTag(tag)
                    }
                    setOnTagSelectListener { tagItem, _ ->
                        tagItem.params!![SimpleTagCloudLinkView.Key.URI]?.let {
                            val uri = it as? String
                            if (uri.isNullOrBlank()) {
                                return@let
                            }

                            val intent = AppLinkManager.createIntent(zenterexActivity, uri).apply {
                                // Sub-keyword links ask for the tile view type, while the main
                                // keyword link adds no extra.
                                putExtra(AppLinkManager.EXTRA_VIEW_TYPE, SortTypes.ViewType.TILE.code())
                            }
                            zenterexActivity.startActivity(intent)

                            logSearchKeywordClick()
                        }
                    }
                    drawTags()
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun replaceItems(keywordListItems: ArrayList<SearchKeywordListItem>) {
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the adapter.
            this.keywordListItems.clear()
            this.keywordListItems.addAll(keywordListItems)
            notifyDataSetChanged()
        }
    }

    class SearchKeywordViewHolder(val binding: ItemSearchKeywordBinding): RecyclerView.ViewHolder(binding.root)

    data class SearchKeywordListItem(
        val keyword: Keyword,
        val subKeywordTagList: ArrayList<TagItem>
    )

    /**
     * Main keyword taps and sub-keyword taps both log this same event.
     */
    private fun logSearchKeywordClick() {
        EventLogger.logEvent(
            EventLogger.EventCategory.SEARCH_ALL_KEYWORD,
            mapOf(
                EventLogger.EventParam.__EVENT_NAME to "CLK_KEYWORD",
                EventLogger.EventParam.DIMEN_02 to "CLK_KEYWORD",
                EventLogger.EventParam.ACTION to "CLK",
                EventLogger.EventParam.TARGET to "KEYWORD"
            )
        )
    }

    private fun requireBinding() = binding!!

    companion object {
        private const val TAB_TYPE = "TAB_TYPE"

        /**
         * The tab type is stored in the arguments Bundle, so tabType can be read again after the
         * system recreates the fragment.
         */
        fun newInstance(tabType: AllSearchKeywordsActivity.TabType) = AllSearchKeywordsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(TAB_TYPE, tabType)
            }
        }
    }
}
