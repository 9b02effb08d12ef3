/*
 * Shows a scrollable row of keyword tags from the fragment arguments above a child product list
 * that searches by the selected keyword. In onViewCreated the keywords are copied, the product
 * list is put in the container, tags are built with the first one highlighted, and a first search
 * runs for the first keyword. Tapping a different tag rebuilds the tags to highlight it, searches
 * by its list type with a sort type limited to POPULAR or NEW, and logs a click event.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.search.fragment

import android.os.Bundle
import android.view.View
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.FragmentPickSearchKeywordBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.activity.SortTypes
import jp.seltarel.zenterex.kotlin.manager.EventLogger
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView
import jp.seltarel.zenterex.kotlin.vogson.search.SearchKeyword
import jp.seltarel.zenterex.manager.PickerSwapManager
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger

class PickSearchKeywordFragment : BaseBindingFragment<FragmentPickSearchKeywordBinding>(FragmentPickSearchKeywordBinding::inflate) {

    /**
     * Filled once in onViewCreated; each tag's index is its position in this list, which is how a
     * tapped tag finds its keyword.
     */
    private val keywords = ArrayList<SearchKeyword>()
    private var productListFragment: PickSearchProductListFragment = PickSearchProductListFragment()


    companion object {
        const val KEYWORD_LIST_KEY = "KEY_BUNDLE_KEYWORD_LIST"
    }

    /**
     * A highlighted tag uses one colour set and a normal tag another, and the flag itself is
     * passed on as the last argument.
     */
    private fun createTagStyle(isHighLight: Boolean): ScrollableTagView.TagStyle {
        val style: ScrollableTagView.TagStyle = ScrollableTagView.TagStyle(
            "",
            if (isHighLight) R.color.G1 else R.color.R2,
            if (!isHighLight) R.color.N4 else R.color.G1,
            if (isHighLight) R.color.x4 else R.color.m3,
            isHighLight
        )
        return style
    }

    // Only POPULAR and NEW are allowed here; any other stored sort type falls back to POPULAR.
    private fun resolveSortType(): Int {
        val sortType = PickerSwapManager.getInstance().sortType
        return when (sortType) {
             SortTypes.SortType.POPULAR.value,
             SortTypes.SortType.NEW.value -> {
                 sortType
            }

            else -> {
                 SortTypes.SortType.POPULAR.value
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tmpKeywords = arguments?.getSerializable(KEYWORD_LIST_KEY)
        val tagList = tmpKeywords as? ArrayList<SearchKeyword>

        // An empty list returns before the product list is attached, so nothing is shown and no
        // search runs.
        if (tagList?.isEmpty() == true) {
            return
        }

        if (tagList != null) {
            keywords.addAll(tagList)
        }

        // This attaches whichever productListFragment is current now; a later
        // setProductListFragment only swaps the field and does not attach the new one.
        childFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, productListFragment).commit()

        keywords.forEachIndexed { index, keyword ->
            try {
                // Only index 0 gets the highlighted style here; if one tag fails to build, the
                // error is logged and the other tags are still added.
                val tag: ScrollableTagView.Tag = ScrollableTagView.Tag(index, keyword.name.trim())
                tag.style = createTagStyle(index == 0)
                binding.scrollableTagView.addTag(tag)
            } catch (e: Exception) {
                ZenterexLogger.d(e)
            }
        }

        binding.scrollableTagView.setOnTagSelected { tag, index ->
           
            try {
                val keyword = keywords[index]

                // Tapping the keyword whose list type the product list already shows does nothing,
                // so no repeat search and no event.
                if (productListFragment.getKeyword() == keyword.listType) {
                    return@setOnTagSelected
                }

                // Rebuild all tags so that only the selected one is highlighted
                binding.scrollableTagView.clearTags()
                // Each rebuilt tag is compared with the tapped one by index. For example, tapping
                // index 2 of three keywords gives the styles normal, normal, highlighted.
                keywords.forEachIndexed { index, keyword ->
                    val newTag: ScrollableTagView.Tag = ScrollableTagView.Tag(index, keyword.name.trim())
                    newTag.style = createTagStyle(tag.index == newTag.index)
                    binding.scrollableTagView.addTag(newTag)
                }
                binding.scrollableTagView.refresh()
                // The selection is set after refresh, on the rebuilt tags.
                binding.scrollableTagView.select(index)
                // A stored sort type other than POPULAR or NEW searches with POPULAR.
                productListFragment.searchByKeyword(keyword.listType, SortTypes.SortType.fromValue(resolveSortType()))

                // The keyword name is part of the event name, the dimension and the target.
                EventLogger.log(
                    category = EventLogger.EventCategory.PICKLIST_POST,
                    args = mapOf(
                        EventLogger.EventParam.__EVENT_NAME to "CLK_SEARCH_KEYWORD_${keyword.name}",
                        EventLogger.EventParam.DIMEN_02 to "CLK_SEARCH_KEYWORD_${keyword.name}",
                        EventLogger.EventParam.ACTION to "CLK",
                        EventLogger.EventParam.TARGET to "SEARCH_KEYWORD_${keyword.name}"

                    )
                )
            } catch (e: Exception) {
                ZenterexLogger.d(e)
            }
        }

        binding.scrollableTagView.refresh()
        // The first search uses the first keyword, which matches the tag highlighted at startup.
        productListFragment.searchByKeyword(keywords[0].listType, SortTypes.SortType.fromValue(resolveSortType()))
    }

    fun getProductListFragment(): PickSearchProductListFragment {
        return productListFragment
    }

    fun setProductListFragment(fragment: PickSearchProductListFragment) {
        productListFragment = fragment
    }

    fun reloadProducts() {
        // Once the binding is released, no refresh is sent to the product list.
        if (isBindingReleased()) {
            return
        }

        productListFragment.refreshItems()
    }
}
