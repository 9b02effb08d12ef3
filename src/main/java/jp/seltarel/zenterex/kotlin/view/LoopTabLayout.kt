/*
 * Shows a horizontally looping strip of tabs, built on RecyclerView, that follows a ViewPager
 * whose adapter repeats its pages three times so swiping can go on in either direction. After
 * setupWithViewPager is called, the page-change listener sends scroll offsets to updateIndicator.
 * updateIndicator scrolls the strip so the current tab stays centred, recolours the tab that is
 * about to become selected, and stores the offsets that onDraw uses to slide and stretch the
 * underline. When the pager stops outside its middle copy, the listener jumps back to the same
 * page in that copy. Tapping a tab moves the pager to the nearest page that shows that tab.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.shape.MaterialShapeDrawable
import java.lang.ref.WeakReference
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.LoopTabItemBinding
import jp.seltarel.zenterex.util.LogUtil

class LoopTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Slack used when comparing swipe offsets against the threshold below, so values that land
         * just short of the threshold still count.
         */
        const val OFFSET_EPSILON = 0.001f
        /**
         * Share of a swipe after which the next tab is highlighted. A swipe back highlights the
         * current tab again once the offset drops to 1 minus this value, which is 0.4.
         */
        const val FORWARD_THRESHOLD = 0.6f
    }

    private val indicatorPaint = Paint()
    private var indicatorColorRes = Color.BLACK

    /**
     * The next three fields hold resource ids from the layout attributes, not resolved colours or
     * drawables. A value of 0 means the attribute was not set.
     */
    private var tabBackgroundRes = 0
    private var unselectedTextColorRes = 0
    private var selectedTextColorRes = 0
    private var indicatorHeight = 0

    private var viewPager: ViewPager? = null
    private var pagerAdapter: LoopPagerAdapter? = null
    private var pageChangeListener: PageChangeListener? = null
    private var tabAdapter: TabAdapter? = null
    private var tabTitleProvider: ((posInGroup: Int) -> String)? = null

    private val loopLayoutManager: LoopLayoutManager

    /**
     * Tab position, taken modulo the tab count, whose view onDraw underlines. TabAdapter keeps its
     * own separate selectedPosition for text colour.
     */
    private var selectedPosition = 0
    /**
     * Pixels added to each side of the underline while it morphs between two tabs of different
     * widths.
     */
    private var indicatorExpansion = 0
    /**
     * Pixels the underline is shifted sideways during a swipe.
     */
    private var indicatorOffset = 0
    /**
     * Position, offset and scroll from the previous updateIndicator call. They are used to find
     * the swipe direction and to skip scrolls that would change nothing.
     */
    private var lastPosition = 0
    private var lastScrollX = 0
    private var lastPositionOffset = 0f
    /**
     * Set when updateIndicator cannot find the current tab's view because it is not laid out yet.
     * onDraw then calls selectTab again.
     */
    private var needsTabRefresh = false

    init {
        // RecyclerView skips onDraw unless this is cleared, and the underline is painted in
        // onDraw.
        setWillNotDraw(false)
        indicatorPaint.color = ContextCompat.getColor(
            context,
            R.color.app_tab_layout_default_indicator_color
        )
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.LoopTabLayout,
            defStyleAttr,
            defStyleAttr
        )
        // Any failure while reading attributes is logged instead of being thrown, and the typed
        // array is recycled in every case.
        try {
            tabBackgroundRes = styledAttributes.getResourceId(R.styleable.LoopTabLayout_loopTabBackground, 0)
            unselectedTextColorRes = styledAttributes.getResourceId(R.styleable.LoopTabLayout_loopTabUnselectedTextColor, 0)
            selectedTextColorRes = styledAttributes.getResourceId(R.styleable.LoopTabLayout_loopTabSelectedTextColor, 0)
            indicatorHeight = styledAttributes.getDimension(R.styleable.LoopTabLayout_loopTabIndicatorHeight, 0f).toInt()
            setIndicatorColor(
                styledAttributes.getResourceId(R.styleable.LoopTabLayout_loopTabIndicatorColor, R.color.app_tab_layout_default_indicator_color)
            )
            val background = getBackground()
            // A plain colour background is replaced by a MaterialShapeDrawable with the same fill
            // and the view's elevation, so the elevation overlay can tint it.
            if (background is ColorDrawable) {
                val drawable = MaterialShapeDrawable()
                val shapeColor = ColorStateList.valueOf(background.color)
                drawable.setFillColor(shapeColor)
                drawable.initializeElevationOverlay(context)
                val elevation = ViewCompat.getElevation(this)
                drawable.setElevation(elevation)
                ViewCompat.setBackground(this, drawable)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        } finally {
            styledAttributes.recycle()
        }

        loopLayoutManager = LoopLayoutManager(context)
        setLayoutManager(loopLayoutManager)
        // With item animations turned off, the notifyItemChanged calls made during a swipe
        // recolour tabs at once, without a fade.
        itemAnimator = null
    }

    /**
     * Snaps the underline to a tab with no morph, then marks that tab as selected in the adapter
     * and rebinds every tab. The adapter position is reduced to a tab index first.
     */
    fun selectTab(adapterPosition: Int) {
        updateIndicator(adapterPosition, 0f, false)
        val pagerAdapter = pagerAdapter ?: return
        tabAdapter?.apply {
            selectedPosition = pagerAdapter.toRealPosition(adapterPosition)
            notifyDataSetChanged()
        }
    }

    /**
     * Takes ViewPager scroll callbacks. Example: the strip is 1000 px wide, the current tab is 200
     * px and the next is 300 px, at offset 0.5. Then currentX is 400 and nextX is 350, so deltaX
     * is 250. The expansion is 0.5*50 = 25, indicatorOffset is 125 and scrollX is 400-125 = 275.
     * When fitIndicator is true the underline stays fitted to the current tab.
     */
    fun updateIndicator(position: Int, positionOffset: Float, fitIndicator: Boolean) {
        val pagerAdapter = pagerAdapter ?: return
        val currentPosition = pagerAdapter.toRealPosition(position)
        val currentView = loopLayoutManager.findViewByPosition(currentPosition)
        // The wrap of toRealPosition makes the last tab's next view the first tab.
        val nextView = loopLayoutManager.findViewByPosition(pagerAdapter.toRealPosition(currentPosition + 1))
        var scrollX = 0

        if (currentView != null) {
            val center = measuredWidth / 2
            val currentX = center - (currentView.measuredWidth / 2)
            val currentRight = currentX + currentView.measuredWidth
            scrollX = currentX
            if (nextView != null) {
                val nextX = center - (nextView.measuredWidth / 2)
                val deltaX = (currentRight - nextX).toFloat()
                // The width difference is halved with integer division before it is scaled,
                // because the growth is split between the two sides.
                indicatorExpansion = ((positionOffset * ((((nextView.measuredWidth - currentView.measuredWidth)) / 2).toFloat()))).toInt()
                indicatorOffset = (deltaX * positionOffset).toInt()
                scrollX = (currentX - deltaX * positionOffset).toInt()
            } else {
                indicatorExpansion = 0
                indicatorOffset = 0
            }
            if (fitIndicator) {
                indicatorExpansion = 0
                indicatorOffset = 0
            }
        } else {
            needsTabRefresh = true
        }
        // Highlight the next tab once the swipe passes the threshold, or the current one when swiping back
        var direction = -1
        // With FORWARD_THRESHOLD at 0.6, a forward swipe highlights the next tab from an offset of
        // 0.599, and a backward swipe highlights the current tab at 0.401 or below. A change of
        // page position also counts as movement in either direction.
        val deltaOffset = positionOffset - lastPositionOffset
        if (
            (deltaOffset > 0 || currentPosition != lastPosition) &&
            positionOffset >= FORWARD_THRESHOLD - OFFSET_EPSILON
        ) {
            direction = pagerAdapter.toRealPosition(currentPosition + 1)
        } else if (
            (deltaOffset < 0 || currentPosition != lastPosition) &&
            positionOffset <= 1 - FORWARD_THRESHOLD + OFFSET_EPSILON
        ) {
            direction = currentPosition
        }
        // The old and new tabs are both notified, so each is rebound with the new colour.
        if (direction != -1 && tabAdapter?.selectedPosition != direction) {
            tabAdapter?.apply {
                val last = selectedPosition
                notifyItemChanged(direction)
                notifyItemChanged(last)
                selectedPosition = direction
            }
        }

        selectedPosition = currentPosition

        // Stopping any fling that is still running keeps it from fighting the programmatic scroll.
        stopScroll()
        if (currentPosition != lastPosition || scrollX != lastScrollX) {
            loopLayoutManager.scrollWithOffset(currentPosition, scrollX)
        }

        // A redraw is only needed when there is an underline to draw.
        if (indicatorHeight > 0) {
            invalidate()
        }

        lastPosition = currentPosition
        lastPositionOffset = positionOffset
        lastScrollX = scrollX
    }

    private fun setIndicatorColor(newColor: Int) {
        indicatorPaint.color = ContextCompat.getColor(context, newColor)
        indicatorColorRes = newColor
    }

    /**
     * The pager's adapter must be a LoopPagerAdapter. If it is not, setup stops after storing the
     * pager, and no tabs or listener are created.
     */
    fun setupWithViewPager(viewPager: ViewPager, tabTitleProvider: ((posInGroup: Int) -> String)) {
        _awaitingFirstDraw = true
        this.viewPager = viewPager
        val pagerAdapter = viewPager.adapter as? LoopPagerAdapter ?: return
        this.pagerAdapter = pagerAdapter

        val tabAdapter = TabAdapter(TabClickHandler())
        setAdapter(tabAdapter)
        this.tabAdapter = tabAdapter

        val pageChangeListener = PageChangeListener(this)
        this.viewPager?.addOnPageChangeListener(pageChangeListener)
        this.pageChangeListener = pageChangeListener

        this.tabTitleProvider = tabTitleProvider
        updateTabs()
        this@LoopTabLayout.selectTab(viewPager.currentItem)
    }

    /**
     * The listener is removed here so the pager stops calling into this view once it has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        val pageChangeListener = pageChangeListener
        if (pageChangeListener != null) {
            viewPager?.removeOnPageChangeListener(pageChangeListener)
        }
        this.pageChangeListener = null
        super.onDetachedFromWindow()
    }

    /**
     * Until the first draw has passed and the selected tab's view exists, no underline is drawn.
     * If an earlier update could not find its view, the tab is selected again from the pager's
     * current item.
     */
    override fun onDraw(canvas: Canvas) {
        val indicator = loopLayoutManager.findViewByPosition(selectedPosition)
        if (indicator == null || _awaitingFirstDraw) {
            if (needsTabRefresh) {
                needsTabRefresh = false
                val viewPager = viewPager
                if (viewPager != null) {
                    selectTab(viewPager.currentItem)
                }
            }
            _awaitingFirstDraw = false
            return
        }

        needsTabRefresh = false
        _awaitingFirstDraw = false
        // The underline spans the selected tab's bounds, shifted by indicatorOffset and widened by
        // indicatorExpansion on both sides.
        val leftX = indicator.left + indicatorOffset - indicatorExpansion
        val rightX = indicator.right + indicatorOffset + indicatorExpansion

        canvas.drawRect(
            leftX.toFloat(),
            (height - indicatorHeight).toFloat(),
            rightX.toFloat(),
            height.toFloat(),
            indicatorPaint
        )
    }

    /**
     * True from construction and set again by setupWithViewPager. onDraw clears it, so the first
     * draw after setup never paints the underline.
     */
    private var _awaitingFirstDraw = true

    /**
     * Builds one Tab per tab index from the title provider. Indexes for which the provider returns
     * null get no tab, which would shift later titles.
     */
    private fun updateTabs() {
        val viewPager = viewPager ?: return
        val pagerAdapter = pagerAdapter ?: return

        val tabs = ArrayList<Tab>()
        for (i in 0 until pagerAdapter.getTabCount()) {
            tabTitleProvider?.invoke(i)?.let { title ->
                tabs.add(Tab(title = title))
            }
        }

        tabAdapter?.selectedPosition = pagerAdapter.toRealPosition(viewPager.currentItem)
        tabAdapter?.setTabs(tabs)
    }

    /**
     * Reports three copies of every tab as pages, so pages n..2n-1 form the middle copy. With 4
     * tabs there are 12 pages, the middle copy is pages 4..7, page 9 maps to tab 1, and tab 1 maps
     * back to page 5.
     */
    abstract class LoopPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return getTabCount() * 3
        }

        abstract fun getTabCount(): Int

        fun getOffsetPosition(realPosition: Int): Int {
            return realPosition + getTabCount()
        }

        fun isCenterPage(adapterPosition: Int): Boolean {
            if (adapterPosition >= getTabCount()) {
                return adapterPosition < (getTabCount() * 2)
            }
            return false
        }

        fun toRealPosition(adapterPosition: Int): Int {
            // Returns -1 when there are no tabs. This avoids a modulo by zero.
            return if (getTabCount() <= 0) -1 else adapterPosition % getTabCount()
        }
    }

    inner class TabAdapter(private val tabClickListener: (TabAdapter, Int) -> Unit) :
        RecyclerView.Adapter<TabViewHolder>() {

        private var tabs: ArrayList<Tab> = ArrayList()
        var selectedPosition = 0

        /**
         * Both text colours are resolved once, when the adapter is built, from the resource ids
         * read in init.
         */
        private val selectedColor = ContextCompat.getColor(context, selectedTextColorRes)
        private val unselectedColor = ContextCompat.getColor(context, unselectedTextColorRes)

        fun setTabs(newTabs: ArrayList<Tab>) {
            clear()
            newTabs.forEach { tabs.add(it) }
            notifyDataSetChanged()
        }

        private fun clear() {
            if (tabs.isNotEmpty())
                tabs.clear()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val binding = LoopTabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TabViewHolder(binding)
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val tab = tabs[position]
            holder.binding.title.let {
                it.text = tab.title
                it.setTextColor(if (position == selectedPosition) selectedColor else unselectedColor)
            }
            // The click handler captures the bound position, which is the tab index.
            holder.binding.root.setOnClickListener {
                tabClickListener.invoke(this, position)
            }
        }

        override fun getItemCount(): Int = tabs.size
    }

    inner class TabViewHolder(val binding: LoopTabItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Every tab gets the background from the loopTabBackground attribute and bold text.
            binding.root.setBackgroundResource(tabBackgroundRes)
            binding.title.setTypeface(null, Typeface.BOLD)
        }
    }

    data class Tab(val title: String)

    private inner class PageChangeListener(tabLayout: LoopTabLayout) : ViewPager.OnPageChangeListener {
        /**
         * The listener holds the layout only weakly. It still reaches viewPager and pagerAdapter
         * through the outer instance.
         */
        private val tabLayoutRef: WeakReference<LoopTabLayout>
        private var scrollState = ViewPager.SCROLL_STATE_IDLE
        private var lastPage: Int = -1

        init {
            tabLayoutRef = WeakReference(tabLayout)
        }

        /**
         * Once scrolling settles outside pages n..2n-1, the pager jumps to the same tab in the
         * middle copy without animation. With 4 tabs, landing on page 9 moves it to page 5.
         */
        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                return
            }

            // Jump back into the middle copy of the pages so the loop never runs out
            val viewPager = viewPager ?: return
            val pagerAdapter = pagerAdapter ?: return
            val centerPositionStart = pagerAdapter.getTabCount()
            val centerPositionEnd = pagerAdapter.getOffsetPosition(pagerAdapter.getTabCount() - 1)
            if (viewPager.currentItem in centerPositionStart..centerPositionEnd) {
                return
            }
            val centeredPosition = pagerAdapter.getOffsetPosition(
                pagerAdapter.toRealPosition(viewPager.currentItem)
            )
            viewPager.setCurrentItem(centeredPosition, false)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // The first callback is ignored while the pager is idle, so the indicator is left
            // alone until the pager reports a page or starts scrolling.
            if (lastPage != -1 || scrollState != ViewPager.SCROLL_STATE_IDLE) {
                tabLayoutRef.get()?.updateIndicator(position, positionOffset, false)
            }
            lastPage = position
        }

        /**
         * Only selections made while idle, such as a setCurrentItem jump, are handled here. During
         * a drag, updateIndicator already tracks the change. A selection is skipped if the layout
         * already underlines that tab.
         */
        override fun onPageSelected(position: Int) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                val pagerAdapter = pagerAdapter ?: return
                val tabLayout = tabLayoutRef.get()
                val selectedRealPosition = tabLayout != null && tabLayout.selectedPosition == pagerAdapter.toRealPosition(position)
                if (!selectedRealPosition) {
                    tabLayoutRef.get()?.selectTab(position)
                }
            }
        }
    }

    /**
     * Acts as the click callback given to TabAdapter.
     */
    private inner class TabClickHandler : (TabAdapter, Int) -> Unit {
        fun selectPage(tabAdapter: TabAdapter, index: Int) {
            val oldPos = tabAdapter.selectedPosition
            if (oldPos == index) {
                return
            }
            val viewPager = viewPager ?: return
            val pagerAdapter = pagerAdapter ?: return

            // Move to the nearest page in either direction that shows the tapped tab
            for (offset in 1..pagerAdapter.getTabCount()) {
                when (index) {
                    pagerAdapter.toRealPosition(viewPager.currentItem + offset) -> {
                        viewPager.setCurrentItem(viewPager.currentItem + offset, true)
                        return
                    }
                    pagerAdapter.toRealPosition(viewPager.currentItem - offset) -> {
                        viewPager.setCurrentItem(viewPager.currentItem - offset, true)
                        return
                    }
                }
            }
            viewPager.setCurrentItem(viewPager.currentItem, true)
        }

        override fun invoke(p1: TabAdapter, p2: Int) {
            selectPage(p1, p2)
        }
    }
}
