/*
 * Shows one tab of search keywords as a vertical list in which each row has a keyword name that
 * opens its scheme URI when tapped, and a tag cloud of sub-keywords that each open their own
 * scheme URI. updateAdapter turns the public keywordGroups into SearchKeywordListItem rows whose
 * tags carry their scheme under the URI param, and the adapter swaps in those rows and redraws.
 * onCreateView inflates the binding, onViewCreated builds the list and fills it, and onDestroyView
 * clears the binding, so binding can only be read between those calls. Row taps and tag taps log
 * the same analytics event.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.databinding.AllSearchKeywordRecyclerViewBinding
import jp.seltarel.zenterex.databinding.AllSearchKeywordsBinding2 as AllSearchKeywordsBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.search.top.AllSearchKeywordsActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.view.BottomSpacingDecoration
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView.TagStyleKey.URI
import app.model2.SearchInfoKeyword
import app.model2.SearchKeyword
import tag.Tag

class AllSearchKeywordsFragment : BaseFragment() {
    companion object {
        private const val TAB_TYPE_KEY = "TAB_TYPE"

        /**
         * The tab is stored in the arguments bundle rather than a field, so tabType can read it
         * back after the fragment is recreated.
         */
        fun newInstance(tabType: AllSearchKeywordsActivity.SearchKeywordTab): AllSearchKeywordsFragment {
            return AllSearchKeywordsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TAB_TYPE_KEY, tabType)
                }
            }
        }
    }

    private var _binding: AllSearchKeywordsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get():AllSearchKeywordsBinding = _binding!!
    private var adapter: SearchKeywordListRecyclerViewAdapter? = null
    /**
     * Changing this list does not change the screen until updateAdapter is called;
     * setupRecyclerView also calls it, so groups assigned before the view exists are shown once
     * the view is built.
     */
    var keywordGroups = arrayListOf<SearchKeyword>()

    /**
     * Falls back to GENRE when the stored value is missing or of another type, but
     * requireArguments throws if the fragment has no arguments bundle at all.
     */
    val tabType: AllSearchKeywordsActivity.SearchKeywordTab by lazy {
        requireArguments().getSerializable(TAB_TYPE_KEY) as? AllSearchKeywordsActivity.SearchKeywordTab
            ?: AllSearchKeywordsActivity.SearchKeywordTab.GENRE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AllSearchKeywordsBinding.inflate(inflater, container, false)
        return try {
            binding.root
        } catch (e: Exception) {
            LogUtil.error(e)
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding here stops the fragment from holding the destroyed view tree, and
        // later reads of binding will throw.
        _binding = null
        LogUtil.debug("TEST__ $tabType onDestroyView $_binding")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        try {
            // A fresh adapter is made on every view creation, so rows from an earlier view are not
            // kept; updateAdapter at the end refills it from keywordGroups.
            adapter = SearchKeywordListRecyclerViewAdapter()
            val recyclerView = binding.keywordListRecyclerView
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            for (i in 0 until recyclerView.itemDecorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }
            recyclerView.addItemDecoration(
                BottomSpacingDecoration(
                    activityHost.resources.getDimension(R.dimen.alter33dp).toInt()
                )
            )
            // Fills the new adapter from keywordGroups.
            updateAdapter()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    private fun logKeywordClick() {
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.SEARCH_ALL_KEYWORD,
            hashMapOf(
                FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_KEYWORD",
                FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_KEYWORD",
                FirebaseAnalyticsManager.Param.ACTION to "CLK",
                FirebaseAnalyticsManager.Param.TARGET to "KEYWORD"
            )
            )
    }

    /**
     * Does nothing while adapter is null, which is the case before setupRecyclerView has run. Each
     * tag id is its index within its own group, so a group with sub-keywords A and B yields tags
     * (0, A) and (1, B).
     */
    fun updateAdapter() {
        try {
            adapter?.replaceItems(arrayListOf<SearchKeywordListItem>().apply {
                keywordGroups.forEach {
                    val tags = arrayListOf<Tag>().apply {
                        it.subKeywordList.forEachIndexed { index, keywordTag ->
                            val searchTag = Tag(index, keywordTag.name)
                            searchTag.params = hashMapOf(URI to keywordTag.scheme)
                            add(searchTag)
                        }
                    }
                    add(SearchKeywordListItem(it.keyword, tags))
                }
            })
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    class SearchKeywordViewHolder(val binding: AllSearchKeywordRecyclerViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    data class SearchKeywordListItem(
        val keyword: SearchInfoKeyword,
        val subKeywordTagList: ArrayList<Tag>,
    )

    inner class SearchKeywordListRecyclerViewAdapter(
        keywordListItems: ArrayList<SearchKeywordListItem> = arrayListOf()
    ) : androidx.recyclerview.widget.RecyclerView.Adapter<SearchKeywordViewHolder>() {
        /**
         * Holds the very list passed in, and replaceItems clears and refills it in place rather
         * than replacing it.
         */
        var items: ArrayList<SearchKeywordListItem> = keywordListItems

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchKeywordViewHolder {
            val binding = AllSearchKeywordRecyclerViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return SearchKeywordViewHolder(binding)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: SearchKeywordViewHolder, position: Int) {
            val keywordListItem = items.get(position)

            // Hidden at once so that a recycled row does not show the previous item's icon before
            // the posted block runs.
            holder.binding.categoryLinkImage.visibility = View.GONE
            // The remaining binding runs later on the view's message queue and uses the position
            // captured at bind time. Spacing depends on that position: with three items, position
            // 0 shows only top spacing, position 2 shows only bottom spacing, and position 1 shows
            // neither.
            holder.binding.root.post {
                holder.binding.topSpacing.visibility = if (position == 0) View.VISIBLE else View.GONE
                holder.binding.bottomSpacing.visibility = if (position == items.size - 1) View.VISIBLE else View.GONE
                holder.binding.categoryName.text = keywordListItem.keyword.name
                holder.binding.categoryLinkImage.visibility =
                    if (keywordListItem.keyword.scheme.isBlank()) View.GONE else View.VISIBLE
                // A blank scheme makes the tap do nothing, which matches the link icon being
                // hidden for that row.
                holder.binding.categoryLayout.setOnSafeClickListener {
                    if (keywordListItem.keyword.scheme.isNotBlank()) {
                        activityHost.startActivity(
                            IntentManager.schemeUriIntent(
                                activityHost,
                                keywordListItem.keyword.scheme
                            )
                        )
                        logKeywordClick()
                    }
                }

                val tagListView = holder.binding.tagListView
                // The tag view may be reused from another row, so its old tags are removed before
                // this item's tags are added.
                tagListView.clearTags()
                tagListView.setTagLayoutId(R.layout.layout_search_top_keyword_tag)
                keywordListItem.subKeywordTagList.forEach {
                    tagListView.addTag(it)
                }
                tagListView.setOnTagSelectListener { tag, selected ->
                    // Each tag carries its scheme URI in its params
                    val uri = (tag.params!!.get(URI) as? String)?.takeIf { it.isNotBlank() }
                    // A tag whose URI is missing or blank is ignored and nothing is logged.
                    uri?.let {
                        val intent = IntentManager.schemeUriIntent(activityHost, it)
                        // Tag taps ask the opened screen for the tile layout, while row taps open
                        // the scheme without this extra.
                        intent.putExtra(IntentManager.listLayoutType, ActivityExtras.LayoutType.TILE.value)
                        activityHost.startActivity(intent)
                        logKeywordClick()
                    }
                }
                tagListView.showTags()
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun replaceItems(keywordListItems: ArrayList<SearchKeywordListItem>) {
            items.clear()
            items.addAll(keywordListItems)
            // Every row is rebound, because the whole list is replaced.
            notifyDataSetChanged()
        }
    }
}
