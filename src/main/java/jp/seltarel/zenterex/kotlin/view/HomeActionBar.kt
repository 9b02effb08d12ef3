/*
 * Horizontal bar of four text views: a main tab, a category selector, a small-category selector
 * and a genre selector. Clicks go to lambdas set through the setOn methods; until a setter is
 * called they do nothing. selectHomeType and selectSmallCategory choose which views show and which
 * look selected. They also store the last category and small category in fields that the selector
 * clicks pass back to their listeners. setProgress fades the background from transparent to opaque
 * white.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.type.HomeType
import jp.seltarel.zenterex.kotlin.activity.type.SmallCategoryType

/**
 * 홈 탭 액션바: 홈, 카테고리, 소분류, 장르 선택
 */
class HomeActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val mainTab: TextView
    private val categorySelector: TextView
    private val smallCategorySelector: TextView
    private val genreSelector: TextView
    /**
     * Holds the last of COMIC, SMARTOON or NOVEL. Selecting MAIN leaves it unchanged, so the
     * category selector keeps its label.
     */
    private var categoryType = HomeType.COMIC
    /**
     * Starts as FREE_PLUS and is passed to both the small-category and the genre click listeners.
     */
    private var smallCategoryType = SmallCategoryType.FREE_PLUS
    private var onMenuSelect: (HomeType) -> Unit = {}
    private var onCategorySelectorClick: (View, HomeType) -> Unit = { _, _ -> }
    private var onSmallCategorySelectorClick: (View, SmallCategoryType) -> Unit = { _, _ -> }
    private var onGenreSelectorClick: (View, SmallCategoryType) -> Unit = { _, _ -> }

    init {
        orientation = HORIZONTAL
        // White with alpha 0, so the bar starts fully transparent until setProgress raises the
        // alpha.
        background = ColorDrawable(Color.WHITE).apply { alpha = 0 }
        LayoutInflater.from(context).inflate(R.layout.home_action_bar, this, true)
        mainTab = findViewById(R.id.home_action_bar_main)
        categorySelector = findViewById(R.id.home_action_bar_category)
        smallCategorySelector = findViewById(R.id.home_action_bar_small_category)
        genreSelector = findViewById(R.id.s6)
        // The click lambdas read the listener fields at click time, so a listener set after init
        // still takes effect.
        mainTab.setOnClickListener { onMenuSelect(HomeType.MAIN) }
        categorySelector.setOnClickListener { onCategorySelectorClick(it, categoryType) }
        smallCategorySelector.setOnClickListener { onSmallCategorySelectorClick(it, smallCategoryType) }
        genreSelector.setOnClickListener { onGenreSelectorClick(it, smallCategoryType) }
        // Initial state: main tab selected, genre selector hidden, category label taken from
        // COMIC.
        selectHomeType(HomeType.MAIN)
    }

    fun setOnMenuSelect(listener: (HomeType) -> Unit) {
        onMenuSelect = listener
    }

    fun setOnCategorySelectorClick(listener: (View, HomeType) -> Unit) {
        onCategorySelectorClick = listener
    }

    fun setOnSmallCategorySelectorClick(listener: (View, SmallCategoryType) -> Unit) {
        onSmallCategorySelectorClick = listener
    }

    fun setOnGenreSelectorClick(listener: (View, SmallCategoryType) -> Unit) {
        onGenreSelectorClick = listener
    }

    /**
     * 스크롤 진행도에 따라 배경 알파 조정 (0~255)
     */
    fun setProgress(progress: Int) {
        // Out-of-range values are clamped: 300 gives 255, fully opaque, and -5 gives 0.
        background?.alpha = progress.coerceIn(0, 255)
    }

    fun selectHomeType(type: HomeType) {
        // Only the three category types count. MAIN or any other type leaves categoryType as it
        // was.
        val isCategory = type == HomeType.COMIC || type == HomeType.SMARTOON || type == HomeType.NOVEL
        if (isCategory) {
            categoryType = type
        }
        // Set even when type is MAIN, so the label shows the last category's title followed by ▼.
        categorySelector.text = categoryType.title + " ▼"
        setSelected(mainTab, type == HomeType.MAIN)
        setSelected(categorySelector, isCategory)
        // Always hidden here; only selectSmallCategory shows the small-category selector.
        smallCategorySelector.visibility = View.GONE
        genreSelector.visibility = if (isCategory) View.VISIBLE else View.GONE
    }

    fun selectSmallCategory(type: SmallCategoryType) {
        smallCategoryType = type
        // Both other selectors are deselected, so the small-category selector is the only
        // highlighted view.
        setSelected(mainTab, false)
        setSelected(categorySelector, false)
        smallCategorySelector.visibility = View.VISIBLE
        setSelected(smallCategorySelector, true)
        genreSelector.visibility = View.GONE
    }

    /**
     * Selection shows three ways at once: the selected state, bold text, and black rather than
     * gray text.
     */
    private fun setSelected(view: TextView, selected: Boolean) {
        view.isSelected = selected
        view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        view.setTextColor(if (selected) Color.BLACK else Color.GRAY)
    }
}
