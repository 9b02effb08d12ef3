/*
 * Drives the edit-mode toolbar of the download list screen. bind stores the list adapter, then
 * wires the title's edit toggle and the select-all and delete buttons. Switching between normal
 * and edit mode changes the toggle label, shows or hides the edit-mode layout, and pushes the mode
 * into the adapter with a full list refresh. Select-all decides what to do from the adapter's
 * current selection. updateDeleteButton, called with counts from outside, restyles the delete and
 * select-all buttons.
 */
package jp.seltarel.zenterex.kotlin.activity.product.delegate

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ProductDownloadListBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListActivity
import jp.seltarel.zenterex.kotlin.activity.product.ProductDownloadListAdapter
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager

/**
 * Holds no list data itself; every selection question is answered by the adapter passed to bind.
 */
class ProductDownloadEditDelegate(
    _activity: ProductDownloadListActivity,
    _viewBinding: ProductDownloadListBinding
) {
    /**
     * Null until bind runs. Before that the public mode methods still change the toolbar views but
     * leave the list untouched.
     */
    private var adapter: ProductDownloadListAdapter? = null
    private val activity: ProductDownloadListActivity = _activity
    /**
     * Strings and colors below are resolved through the activity's base context.
     */
    private val context: Context = _activity.baseContext
    private val binding: ProductDownloadListBinding = _viewBinding

    /**
     * Does nothing unless bind has set the adapter, so no button listeners exist before then. The
     * edit layout starts visible for any mode other than NORMAL.
     */
    private fun setupButtons() {
        adapter?.let {
            if (it.getEditMode() != ActivityExtras.EditMode.NORMAL) {
                binding.customActionBarEditModeLayout.visibility = View.VISIBLE
            } else {
                binding.customActionBarEditModeLayout.visibility = View.INVISIBLE
            }

            binding.customActionBarEditModeSelectAllButton.apply {
                text = activity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select)
                setOnClickListener { 
                    onSelectAllClick(this, it)
                }
            }
            
            binding.customActionBarEditModeDeleteButton.apply {
                text = activity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_delete)
                // 처음 삭제버튼 버튼 색상 변경
                setTextColor(ContextCompat.getColor(this@ProductDownloadEditDelegate.context, R.color.app_font_color_light_gray_99))
                setTypeface(null, Typeface.NORMAL)
                setOnClickListener {
                    onDeleteClick(it)
                }
            }
            
            binding.customActionBarEditModeLayout.setOnClickListener {
                onEmptyClick(it)
            }
        }
    }

    /**
     * With nothing selected, it asks the adapter to select all and switches the label to the
     * cancel text only if the selection actually grew. With one or more items selected, it clears
     * all and restores the select label. Example: with 0 of 5 selected, SELECT_ALL_EDIT makes the
     * count 5, so the label reads cancel. The adapter!! calls rely on this listener being
     * installed only after bind.
     */
    private fun onSelectAllClick(button: Button, view: View) {
        if (adapter!!.getSelectedProducts().count() == 0) {
            setMode(ActivityExtras.EditMode.SELECT_ALL_EDIT)
            if (adapter!!.getSelectedProducts().count() > 0) {
                button.text = activity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel)
            }
        } else {
            setMode(ActivityExtras.EditMode.UNSELECT_ALL_EDIT)
            button.text = activity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select)
        }

        // Asks the adapter to recount the selection after either branch.
        adapter?.updateSelectionCount()
    }

    /**
     * A tap with an empty selection does nothing: no event is logged and no dialog appears.
     */
    private fun onDeleteClick(view: View) {
        adapter?.run {
            if (getSelectedProducts().count() > 0) {

                val extTarget = "MULTI_DELETE_BTN"
                // One target string feeds the event name, dimension and target, so the event is
                // logged as CLK_MULTI_DELETE_BTN.
                AnalyticsManager.logEvent(AnalyticsManager.LogCategory.DOWNLOAD, hashMapOf(
                    AnalyticsManager.LogParam.__EVENT_NAME to "CLK_${extTarget}",
                    AnalyticsManager.LogParam.DIMEN_02 to "CLK_${extTarget}",
                    AnalyticsManager.LogParam.ACTION to "CLK",
                    AnalyticsManager.LogParam.TARGET to extTarget
                ))

                activity.showDeleteDialog()
            }
        }
    }

    private fun onEmptyClick(view: View) {}

    /**
     * The edit toggle picks the next mode from its own label. The edit label means the list is in
     * normal mode, so the tap logs CLK_EDIT_BTN and enters edit mode; any other label returns to
     * normal. The sort state is closed first. After the switch, the selection count is refreshed
     * and activity.onDownloadStart is called.
     */
    private fun setTitle(s: String) {
        binding.actionBarTitle.text = s
        binding.actionBarEdit.setOnSafeClickListener {
            activity.setSortOpened(false)
            if (text.toString() == this@ProductDownloadEditDelegate.context.getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)) {
                val extTarget = "EDIT_BTN"
                AnalyticsManager.logEvent(AnalyticsManager.LogCategory.DOWNLOAD, hashMapOf(
                    AnalyticsManager.LogParam.__EVENT_NAME to "CLK_${extTarget}",
                    AnalyticsManager.LogParam.DIMEN_02 to "CLK_${extTarget}",
                    AnalyticsManager.LogParam.ACTION to "CLK",
                    AnalyticsManager.LogParam.TARGET to extTarget
                ))

                setEditMode()
            } else {
                setNormalMode()
            }
            adapter?.updateSelectionCount()

            activity.onDownloadStart()

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setMode(mode: ActivityExtras.EditMode) {
        adapter?.run {
            setEditMode(mode)
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNormalMode() {
        binding.actionBarEdit.text = context.getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)
        binding.customActionBarEditModeLayout.visibility = View.INVISIBLE
        setMode(ActivityExtras.EditMode.NORMAL)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode() {
        binding.actionBarEdit.text = context.getString(R.string.main_bookshelf_fragment_edit_menu_layout_cancel)
        binding.customActionBarEditModeLayout.visibility = View.VISIBLE
        setMode(ActivityExtras.EditMode.EDIT)
    }

    /**
     * The adapter must be assigned before setTitle and setupButtons, since setupButtons skips
     * everything without it.
     */
    fun bind(title: String, recycleViewAdapter: ProductDownloadListAdapter) {
        adapter = recycleViewAdapter
        setTitle(title)
        setupButtons()
    }

    /**
     * The bold red delete text with a count appears only when both arguments are non-zero; if
     * either is zero, gray normal text and the select label return. Example: with totalCount 3 and
     * binBonus 2, the format string is filled with the adapter's selected count, not with either
     * argument.
     */
    fun updateDeleteButton(totalCount: Int, binBonus: Int) {
        // Without a bound adapter the buttons are left unchanged.
        if (adapter == null) return

        // 선택된 작품이 있으면 삭제버튼 텍스트 변경
        if (totalCount != 0 && binBonus != 0) {
            binding.customActionBarEditModeDeleteButton.apply {
                text = String.format(
                    this@ProductDownloadEditDelegate.context.getString(R.string.main_bookshelf_fragment_edit_menu_layout_delete_count),
                    adapter!!.getSelectedProducts().count()
                )
                setTextColor(ContextCompat.getColor(this@ProductDownloadEditDelegate.context, R.color.app_font_color_light_red))
                setTypeface(null, Typeface.BOLD)
            }
            binding.customActionBarEditModeSelectAllButton.text = context.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel)
        } else {
            binding.customActionBarEditModeDeleteButton.apply {
                text = this@ProductDownloadEditDelegate.context.getString(R.string.main_bookshelf_fragment_edit_menu_layout_delete)
                setTextColor(ContextCompat.getColor(this@ProductDownloadEditDelegate.context, R.color.app_font_color_light_gray_99))
                setTypeface(null, Typeface.NORMAL)
            }
            binding.customActionBarEditModeSelectAllButton.text = context.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select)
        }
    }
}
