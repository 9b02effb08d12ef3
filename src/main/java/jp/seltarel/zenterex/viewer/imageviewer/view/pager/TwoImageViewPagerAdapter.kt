/*
 * Adapts a list of page images into a ViewPager that shows two facing pages per screen. The
 * companion functions prepare the data first: assignPositions gives each PageImage a CENTER, LEFT
 * or RIGHT slot, assignPageNumbers groups consecutive slots into shared pageIndex values, and
 * createPairs turns each group into one pager item. setPageBounds loads those pairs, refresh and
 * release add a RECOMMEND and an END_INFO item, and release also rebuilds the flat pageList. Views
 * are built lazily in instantiateItem and cached by position in viewList, and createPageView reads
 * that cache back.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view.pager

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import java.util.Stack
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.imageviewer.view.ZoomableLayout
import jp.seltarel.zenterex.vo.product.PageImage
import kotlin.jvm.JvmStatic
import page.PageBounds
import page.PageInfo

// 見開き(2枚)表示用のViewPagerAdapter
class TwoImageViewPagerAdapter(private val context: Context, private val reversed: Boolean, private val mImageViewerViewPagerAdapterListener: PageBinder) : BaseImagePagerAdapter() {
    /**
     * One entry per pager position: the first page of the spread and an optional second page. When
     * reversed, the order here is the reverse of reading order.
     */
    private val pairPageList= ArrayList<Pair<PageBounds, PageBounds?>>()
    /**
     * Flat list of every PageBounds in pairPageList, rebuilt only by release().
     */
    private val pageList = ArrayList<PageBounds>()
    /**
     * View cache indexed by pager position; a null slot means no live view for that position.
     */
    private val viewList = ArrayList<View?>()
    /**
     * Views popped here are reused by createImagePageView before any new view is inflated.
     */
    private val viewPool = Stack<View>()

    companion object {
        // Builds one pair per pageIndex group, keeping groups in the order their first member
        // appears in the list. Only the first two images of a group are used. A one-image group
        // gets a null second. With reverseOrder, the finished list is reversed, so the last spread
        // comes first.
        @JvmStatic
        fun createPairs(list: ArrayList<PageImage>, reverseOrder: Boolean): ArrayList<Pair<PageBounds, PageBounds?>> {
            val grouped = list.groupBy { it.pageIndex }
            val pairs = ArrayList<Pair<PageBounds, PageBounds?>>()
            for ((_, groupValues) in grouped) {
                val first = groupValues[0]
                if (groupValues.size == 1 ) {
                    pairs.add(PageBounds(PageInfo.IMAGE, first) to null)
                } else {
                    pairs.add(PageBounds(PageInfo.IMAGE, first) to PageBounds(PageInfo.IMAGE, groupValues[1]))
                }
            }
            if (reverseOrder) {
                pairs.reverse()
            }
            return pairs
        }

        // True when every image already has an hPosition, and also for an empty list.
        @JvmStatic
        fun hasAllPositionsAssigned(list: ArrayList<PageImage>): Boolean {
            return list.all { it.hPosition != null }
        }

        // Logs one analytics event whose value joins the action name, L or P for the orientation,
        // and T or S for the screen-width class, for example "OPEN_L_T". Any exception is logged
        // and swallowed, so reporting never interrupts the caller.
        @JvmStatic
        fun reportViewerState(activity: BaseActivity, action: ViewerAction) {
            try {
                val orientation = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    "L"
                } else {
                    "P"
                }
                val size = ScreenSizeUtil(activity).let {
                    if (it.isSmallestWidthMediumOrLarger()) {
                        "T"
                    } else {
                        "S"
                    }
                }
                AnalyticsManager.logEvent(AnalyticsManager.Event.FACING_PAGES_VIEWER_STATE, hashMapOf(
                    AnalyticsManager.Param.DIMEN_04 to "${action.name}_${orientation}_${size}",
                ))
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        // orderValue 1 always goes to CENTER. Other pages alternate by parity, and reverseOrder
        // mirrors the sides: orderValues 1,2,3,4 give C,L,R,L normally and C,R,L,R when reversed.
        @JvmStatic
        fun assignPositions(list: ArrayList<PageImage>, reverseOrder: Boolean) {
            for (item in list) {
                if (item.orderValue == 1) {
                    item.hPosition = PageImage.HorizontalPosition.CENTER
                } else {
                    val isEven = item.orderValue % 2 == 0

                    if (reverseOrder) {
                        item.hPosition = if (isEven) {
                            PageImage.HorizontalPosition.RIGHT
                        } else {
                            PageImage.HorizontalPosition.LEFT
                        }
                    } else {
                        item.hPosition = if (isEven) {
                            PageImage.HorizontalPosition.LEFT
                        } else {
                            PageImage.HorizontalPosition.RIGHT
                        }
                    }
                }
            }
        }

        // Expects hPosition to be set already, because it reads slots in list order. `next` tracks
        // whether the previous side page opened a spread still waiting for its partner. Trace for
        // C,L,R,L,R: C gives 1, L opens spread 2, R joins it at 2, L opens 3, and R joins at 3.
        // Two equal side slots in a row, such as L then L, always start a new index.
        @JvmStatic
        fun assignPageNumbers(list: ArrayList<PageImage>) {
            var pageIndex = 0
            var prevPos: PageImage.HorizontalPosition? = null
            var next = false
            for (item in list) {
                val position = item.hPosition
                if (position == PageImage.HorizontalPosition.CENTER) {
                    // CENTERは必ず1枚
                    pageIndex++
                } else {
                    if (prevPos != position) {
                        // 前と異なる2枚の組み合わせ > L/R/L/R
                        if (next) {
                            // 前が2枚の組み合わせだったので、同じ番号を使う
                            next = false
                        } else {
                            // 前が1枚だったので、次の組み合わせをチェック
                            next = true
                            pageIndex++
                        }
                    } else {
                        // 前と同じ配置 > L + L, R + R, etc...
                        pageIndex++
                    }
                }
                item.pageIndex = pageIndex
                prevPos = position
            }
        }
    }
    /**
     * Computed once from pageList on first access; later changes to pageList do not update it.
     */
    private val oneImagePageCount by lazy {
        pageList.count { it.info == PageInfo.IMAGE || it.info == PageInfo.RECOMMEND }
    }

    /**
     * Counts pairs whose first page is IMAGE or RECOMMEND; like oneImagePageCount, it is fixed
     * after the first read.
     */
    private val recommendPageCount by lazy {
        pairPageList.count { it.first.info == PageInfo.IMAGE || it.first.info == PageInfo.RECOMMEND }
    }

    /**
     * Read from the listener on every access, so the listener owns this view.
     */
    private val endInfoView: View
        get() = mImageViewerViewPagerAdapterListener.loadingView

    private val recommendView: View
        get() = mImageViewerViewPagerAdapterListener.pageView

    /**
     * Takes a pooled view or inflates a new one, then hides all three image views before binding.
     * The second page is bound before the first, so the first page's layout choice sets the final
     * visibility of the center, left and right containers. An image with a null hPosition is not
     * bound. On any exception, the partly bound view is still returned.
     */
    @SuppressLint("InflateParams")
    private fun createImagePageView(position: Int): View {
        val view = if (viewPool.isEmpty()) {
            LayoutInflater.from(context).inflate(R.layout.viewer_two_image_layout, null)
        } else {
            viewPool.pop()
        }

        try {
            val centerImageView = view.findViewById<View>(R.id.center_image_view) as ImageView
            val rightImageView = view.findViewById<View>(R.id.right_image_view) as ImageView
            val leftImageView = view.findViewById<View>(R.id.left_image_view) as ImageView
            centerImageView.visibility = View.GONE
            rightImageView.visibility = View.GONE
            leftImageView.visibility = View.GONE

            pairPageList[position].second?.image?.let { image ->
                when(image.hPosition) {
                    PageImage.HorizontalPosition.CENTER -> bindCenterLayout(image, position, view)
                    PageImage.HorizontalPosition.LEFT -> bindLeftLayout(image, position, view)
                    PageImage.HorizontalPosition.RIGHT -> bindRightLayout(image, position, view)
                    else -> {}
                }
            }

            pairPageList[position].first.image?.let { image ->
                when(image.hPosition) {
                    PageImage.HorizontalPosition.CENTER -> bindCenterLayout(image, position, view)
                    PageImage.HorizontalPosition.LEFT -> bindLeftLayout(image, position, view)
                    PageImage.HorizontalPosition.RIGHT -> bindRightLayout(image, position, view)
                    else -> {}
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return view
    }

    /**
     * A single page fills the center container, and both side containers are hidden.
     */
    private fun bindCenterLayout(image: PageImage, position: Int, view: View) {
        view.findViewById<View>(R.id.center_layout).visibility = View.VISIBLE
        view.findViewById<View>(R.id.left_layout).visibility = View.GONE
        view.findViewById<View>(R.id.right_layout).visibility = View.GONE
        mImageViewerViewPagerAdapterListener.bindPage(
            view.findViewById<ImageView>(R.id.center_image_view),
            view.findViewById<ProgressBar>(R.id.progress_view),
            position,
            image
        )
    }

    /**
     * Shows both side containers so the facing page keeps its space. Only the left image view and
     * its progress bar are handed to the listener.
     */
    private fun bindLeftLayout(image: PageImage, position: Int, view: View) {
        view.findViewById<View>(R.id.center_layout).visibility = View.GONE
        view.findViewById<View>(R.id.left_layout).visibility = View.VISIBLE
        view.findViewById<View>(R.id.right_layout).visibility = View.VISIBLE
        mImageViewerViewPagerAdapterListener.bindPage(
            view.findViewById<View>(R.id.left_image_view) as ImageView,
            view.findViewById<View>(R.id.left_progress_view) as ProgressBar,
            position,
            image
        )
    }

    /**
     * Mirrors bindLeftLayout but binds the right image view and right progress bar.
     */
    private fun bindRightLayout(image: PageImage, position: Int, view: View) {
        view.findViewById<View>(R.id.center_layout).visibility = View.GONE
        view.findViewById<View>(R.id.left_layout).visibility = View.VISIBLE
        view.findViewById<View>(R.id.right_layout).visibility = View.VISIBLE
        mImageViewerViewPagerAdapterListener.bindPage(
            view.findViewById<View>(R.id.right_image_view) as ImageView,
            view.findViewById<View>(R.id.right_progress_view) as ProgressBar,
            position,
            image
        )
    }

    /**
     * Returns true only when the first image has an hPosition, is not isLoaded() and has openCount
     * above 0. For a side page, a present second image must pass the same two checks. A missing
     * first image, a null hPosition, a bad position or an exception all give false.
     */
    override fun isPageLoaded(position: Int): Boolean {
        try {
            val image = pairPageList[position].first.image
            image?.let {
                when (image.hPosition) {
                    PageImage.HorizontalPosition.CENTER -> {
                        if (image.isLoaded()) {
                            return false
                        }
                        if (image.openCount <= 0) {
                            return false
                        }
                    }
                    null -> return false
                    else -> {
                        if (image.isLoaded()) {
                            return false
                        }
                        if (image.openCount <= 0) {
                            return false
                        }
                        val secondImage = pairPageList[position].second?.image
                        secondImage?.let {
                            if (secondImage.isLoaded()) {
                                return false
                            }
                            if (secondImage.openCount <= 0) {
                                return false
                            }
                        }
                    }
                }
                return true
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }

    /**
     * Acts only on a view already cached for the position; otherwise it does nothing.
     */
    override fun requestPage(position: Int) {
        val view = createPageView(position) ?: return
        val layout = view.findViewById<ZoomableLayout>(R.id.zoomable_layout)
        layout?.resetZoom()
    }

    /**
     * Maps a pager position to a pair index: reversed uses size minus position, otherwise position
     * minus 1. With 5 pairs and reversed, position 1 reads pair 4. For an IMAGE pair with
     * orderValues 4 and 5, it returns 3, or 4 when preferFirst is false. An out-of-range index
     * returns 1 without the minus one.
     */
    fun getPageIndex(position: Int, preferFirst : Boolean = true): Int {
        var pageIndex = 1
        try {
            val index = if(reversed) {
                pairPageList.size - position
            } else {
                position - 1
            }
            if (index < 0 || index >= pairPageList.size) {
                LogUtil.logMessage("expect IndexOutOfBoundsException. pairPageList.size:${pairPageList.size} position:$index")
                return 1
            }
            val item = pairPageList[index]
            pageIndex = when (item.first.info) {
                PageInfo.IMAGE -> if (preferFirst) {
                    item.first.image?.orderValue ?: item.second?.image?.orderValue ?: 1
                } else {
                    item.second?.image?.orderValue ?: item.first.image?.orderValue ?: 1
                }
                PageInfo.RECOMMEND -> oneImagePageCount
                PageInfo.END_INFO -> pageList.size
                else -> 1
            } - 1
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return pageIndex
    }

    /**
     * Reads pairPageList directly by position with no reversal mapping; an out-of-range position
     * is logged and gives null.
     */
    fun getPairAt(position: Int): Pair<PageBounds, PageBounds?>? {
        return try {
            pairPageList[position]
        } catch (e: Exception) {
            LogUtil.logException(e)
            null
        }
    }

    /**
     * Uses the same position mapping as getPageIndex but over the flat pageList. It returns the
     * image's pageIndex, recommendPageCount, or the pair count. It returns 1 when the index is out
     * of range and 0 after an exception.
     */
    fun getImageCountAt(position: Int): Int {
        var pageIndex = 0
        try {
            val index = if(reversed) {
                pageList.size - position
            } else {
                position - 1
            }
            if (index < 0 || index >= pageList.size) {
                LogUtil.logMessage("expect IndexOutOfBoundsException. pageList.size:${pageList.size} position:$index")
                return 1
            }
            val item = pageList[index]
            pageIndex = when (item.info) {
                PageInfo.IMAGE -> item.image?.pageIndex ?: 0
                PageInfo.RECOMMEND -> recommendPageCount
                PageInfo.END_INFO -> pairPageList.size
                else -> 0
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return pageIndex
    }

    /**
     * Clearing the slot makes createPageView return null, so the next instantiateItem for this
     * position builds a fresh view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        viewList[position] = null
        container.removeView(view)
    }

    override fun getCount(): Int {
        return pairPageList.size
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all live pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * A cached view is returned as is, because it is still attached to the container. Otherwise
     * viewList is padded with nulls up to the position before the new view is stored. The !!
     * throws if the pair's first info is none of IMAGE, RECOMMEND or END_INFO.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = createPageView(position)
        if (view != null) {
            return view
        }
        view = createViewForPosition(position)!!
        while (viewList.size <= position) {
            viewList.add(null)
        }
        viewList[position] = view
        container.addView(view, 0)
        return view
    }

    /**
     * Identity check, because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` === view
    }

    override fun setPages(list: ArrayList<PageImage>) {
    }

    /**
     * Replaces the pairs and triggers a full rebuild through getItemPosition; pageList is left
     * unchanged until release().
     */
    override fun setPageBounds(list: ArrayList<Pair<PageBounds, PageBounds?>>) {
        // 既存の内容を新しい内容に置き換える
        this.pairPageList.clear()
        this.pairPageList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Adds the END_INFO item at the reading end: index 0 when reversed, the tail otherwise. It
     * then flattens every pair, dropping null seconds, into pageList.
     */
    override fun release() {
        if (reversed) {
            this.pairPageList.add(0, PageBounds(PageInfo.END_INFO, null) to null)
        } else {
            this.pairPageList.add(PageBounds(PageInfo.END_INFO, null) to null)
        }
        pageList.clear()
        pageList.addAll(pairPageList.flatMap { listOfNotNull(it.first, it.second) })
    }

    /**
     * Adds the RECOMMEND item at the reading end, like release, but does not notify the pager or
     * rebuild pageList.
     */
    override fun refresh() {
        if (reversed) {
            this.pairPageList.add(0, PageBounds(PageInfo.RECOMMEND, null) to null)
        } else {
            this.pairPageList.add(PageBounds(PageInfo.RECOMMEND, null) to null)
        }
    }

    /**
     * Returns only cached views; any exception is swallowed and treated as a cache miss.
     */
    override fun createPageView(position: Int): View? {
        try {
            if (viewList.isEmpty()) {
                return null
            }
            if (position in viewList.indices) {
                return viewList[position]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Chooses the view from the first page's info. RECOMMEND and END_INFO reuse the listener's
     * single shared views, and other info values give null.
     */
    private fun createViewForPosition(position: Int): View? {
        val item = pairPageList[position]
        return when(item.first.info) {
            PageInfo.IMAGE -> createImagePageView(position)
            PageInfo.RECOMMEND -> recommendView
            PageInfo.END_INFO -> endInfoView
            else -> null
        }
    }

    /**
     * Names are used as is in the analytics value built by reportViewerState.
     */
    enum class ViewerAction {
        OPEN,
        CHANGE,
        CLK_vertical_read,
        CLK_horizontal_read,
    }

}
