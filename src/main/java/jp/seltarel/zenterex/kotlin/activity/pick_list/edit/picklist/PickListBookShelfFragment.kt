/*
 * Shows the items of one bookshelf tab in a RecyclerView, with the tab type read from the
 * arguments that newInstance stores. The hosting code sets listener, pushes data through
 * updateItems and decides when to call showErrorText. Tapping an item asks the listener to remove
 * the pick if the item is picked, otherwise to add it. The empty-state text is chosen per tab when
 * the view is created, and it is hidden at that point and again on each update.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import android.os.Build
import android.os.Bundle
import android.view.View
import jp.seltarel.zenterex.application.AppGlobalApplication as AppContextProvider
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.FragmentPickListBookshelfTabListBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.PickListItem
import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist.PickListEditActivity.BookshelfTab
import jp.seltarel.zenterex.util.LogUtil as AppLogger

class PickListBookShelfFragment :
    BaseBindingFragment<FragmentPickListBookshelfTabListBinding>(FragmentPickListBookshelfTabListBinding::inflate) {

    companion object {
        private const val TAB_TYPE_KEY = "BOOKSHELF_TAB_TYPE"

        /**
         * The fragment must be created here: tabType casts the stored argument without a fallback,
         * so a missing argument makes the cast fail.
         */
        fun newInstance(tabType: BookshelfTab): PickListBookShelfFragment {
            val fragment =
                PickListBookShelfFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(TAB_TYPE_KEY, tabType)
            }

            return fragment
        }
    }

    var listener: PickListEditActivity.Listener? = null
    val items: ArrayList<PickListItem> = ArrayList()
    /**
     * API 33 and later use the typed getSerializable overload. Older versions fall back to the
     * untyped one.
     */
    val tabType: BookshelfTab by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                TAB_TYPE_KEY,
                BookshelfTab::class.java
            )
        } else {
            arguments?.getSerializable(TAB_TYPE_KEY)
        } as BookshelfTab
    }

    /**
     * The adapter is detached before super runs. Any exception, including one from super, is
     * logged and not rethrown.
     */
    override fun onDestroyView() {
        try {
            requireBinding().recyclerView.adapter = null
            super.onDestroyView()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is given this fragment's own items list, so the in-place changes made by
        // updateItems reach it through notifyDataSetChanged.
        requireBinding().recyclerView.adapter =
            PickEditBookshelfProductRVAdapter(items) {
                when {
                    it.isPicked() -> {
                        listener?.removePick(it.getProduct())
                    }
                    else -> {
                        listener?.addPick(it.getProduct())
                    }
                }
            }

        // The when covers all three tabs and yields the string resource for that tab's empty
        // state.
        requireBinding().errorText.text = when (tabType) {
            BookshelfTab.History -> AppContextProvider.getContext().resources.getString(R.string.pick_list_bookshelf_history_empty)
            BookshelfTab.Favorite -> AppContextProvider.getContext().resources.getString(R.string.pick_list_bookshelf_favorite_empty)
            BookshelfTab.Purchased -> AppContextProvider.getContext().resources.getString(R.string.pick_list_bookshelf_purchased_empty)
        }

        hideErrorText()
    }

    /**
     * Both visibility helpers do nothing when no view is bound, so they are safe to call before or
     * after the view exists.
     */
    private fun hideErrorText() {
        if (isBindingNull()) return

        requireBinding().errorText.visibility = View.GONE
    }

    fun showErrorText() {
        if (isBindingNull()) return

        requireBinding().errorText.visibility = View.VISIBLE
    }

    /**
     * With no bound view this returns early and leaves items untouched. Otherwise the contents are
     * replaced and the whole list is redrawn. An empty list does not show the error text on its
     * own.
     */
    fun updateItems(bookshelfList: ArrayList<PickListItem>) {
        try {
            if (isBindingNull()) return
            hideErrorText()
            items.clear()
            items.addAll(bookshelfList)
            val adapter: PickEditBookshelfProductRVAdapter? =
                requireBinding().recyclerView.adapter as PickEditBookshelfProductRVAdapter
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
