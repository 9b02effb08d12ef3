/*
 * Shows one tab per slot anchor in a row scrolled along x, and tracks which anchor covers a given
 * slot position. setAnchors replaces the anchor list and rebuilds the tab views. scrollToSlot
 * posts the actual work to the tab container, and doScrollToSlot then maps the slot to an anchor,
 * marks that tab selected and scrolls it into view. Tab clicks go through the same path and then
 * notify the listener.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.core.view.children
import androidx.core.view.get
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.AnchorTabItemBinding
import jp.seltarel.zenterex.databinding.AnchorViewBinding
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import vo.SlotAnchor

class AnchorView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    ScrollView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Index into anchors of the selected tab, or -1 when none is selected; setAnchors resets it.
     */
    var anchorPosition = -1
        private set
    var binding: AnchorViewBinding = AnchorViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private val anchors = ArrayList<SlotAnchor>()

    private var tabClickListener: OnClickTabListener? = null
    private var scrollAnimator: ObjectAnimator? = null

    interface OnClickTabListener {
        fun onTabSelected(position: Int, anchor: SlotAnchor) // 현재 선택한 anchor 관련 정보들.
    }

    /**
     * Picks the last anchor in list order whose slotIndex is at most slotPosition. With slotIndex
     * values 0, 5 and 12, slot 7 gives index 1 and slot 12 gives index 2; a slot below every
     * slotIndex gives -1.
     */
    private fun findAnchorIndex(slotPosition: Int): Int {
        val index = anchors.lastOrNull { it.slotIndex <= slotPosition } ?: return -1
        return anchors.indexOf(index)
    }

    /**
     * anchors를 기반으로 탭 스크롤
     */
    private fun doScrollToSlot(slotPosition: Int, animation: Boolean) {
        try {
            val index = findAnchorIndex(slotPosition)
            // Returning when the index is unchanged keeps a running scroll animation from
            // restarting.
            if (index == -1 || anchorPosition == index) return

            anchorPosition = index
            binding.contentLayout.children.forEachIndexed { viewIndex, view -> view.isSelected = viewIndex == index }

            binding.root.isSmoothScrollingEnabled = true

            val tabView = binding.contentLayout[index]
            // Leaves a 16dp gap before the tab's left edge.
            val scrollX = tabView.x.toInt() - DisplayUtils.intDpToPixels(16)
            // Cancels any earlier animation so that two animators never drive scrollX at once.
            scrollAnimator?.cancel()
            scrollAnimator = null
            if (animation) {
                val oa = ObjectAnimator.ofInt(binding.root, "scrollX", scrollX)
                oa.duration = 150
                oa.start()
                scrollAnimator = oa
            } else {
                binding.root.scrollTo(scrollX, 0)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun onTabClick(anchor: SlotAnchor, view: View) {
        // Scrolling to the anchor's own slotIndex maps back to this tab through findAnchorIndex.
        scrollToSlot(anchor.slotIndex)

        tabClickListener?.onTabSelected(anchor.slotIndex, anchor)
    }

    /**
     * @param position 선택된 AnchorIndex
     */
    private fun setLayout(position: Int = 0) {
        binding.contentLayout.removeAllViews()
        anchors.forEachIndexed { index, anchor ->
            val itemBinding: AnchorTabItemBinding  = AnchorTabItemBinding.inflate(
                LayoutInflater.from(context),
                binding.contentLayout,
                true
            )
            // A single anchor takes only this branch, so it gets the start styling and no end
            // margin.
            if (index == 0) {
                itemBinding.startMargin.visibility = View.VISIBLE
                itemBinding.borderView.visibility = View.VISIBLE
                itemBinding.tab.setBackgroundResource(R.drawable.selector_anchor_tab_start)
            } else if (index == anchors.size - 1) {
                itemBinding.endMargin.visibility = View.VISIBLE
                itemBinding.tab.setBackgroundResource(R.drawable.selector_anchor_tab_end)
            } else {
                itemBinding.borderView.visibility = View.VISIBLE
                itemBinding.tab.setBackgroundResource(R.drawable.selector_anchor_tab)
            }

            itemBinding.root.setOnClickListener { onTabClick(anchor, it) }
            // setLayout is called with the default of 0, so the first tab shows as selected even
            // though anchorPosition stays -1.
            itemBinding.root.isSelected = index == position
            itemBinding.tabTitle.text = anchor.title
        }
    }

    fun isAnchorAt(slotPosition: Int): Boolean {
        val anchorIndex = findAnchorIndex(slotPosition)
        // This is also true when no anchor covers the slot and no tab has been selected yet,
        // because both values are -1.
        return anchorPosition == anchorIndex
    }

    /**
     * The lock only covers posting; doScrollToSlot runs later on the view's thread.
     */
    @Synchronized
    fun scrollToSlot(slotPosition: Int, animation: Boolean = true) {
        binding.contentLayout.post { doScrollToSlot(slotPosition, animation) }
    }

    fun setAnchors(newAnchorList: ArrayList<SlotAnchor>, goAnchor: Boolean = false, startIndex: Int = 0) {
        // The reset comes first so that the scroll that follows is not skipped as a repeat of the
        // old index.
        anchorPosition = -1
        anchors.clear()
        anchors.addAll(newAnchorList)
        setLayout()

        if (goAnchor) {
            // startIndex is passed on as a slot position, not as an anchor index.
            scrollToSlot(startIndex, false)
        }
    }

    fun setOnClickTabListener(listener: OnClickTabListener) {
        tabClickListener = listener
    }
}
