/*
 * Binds a FreeMaga's weekday list onto seven fixed weekday tabs by position. bindFreeMaga sets
 * each tab's label, click handler, enabled state and dimming, and selectWeekday restyles one tab
 * as selected while resetting the other enabled tabs. Clicks report the tapped WeekDay through
 * onTabClick, which the caller assigns.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.free_maga.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.FreeMagaWeeklyTabBinding
import vo.FreeMaga
import vo.WeekDay

class FreeMagaWeeklyTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = FreeMagaWeeklyTabBinding.inflate(LayoutInflater.from(context), this, true)

    var onTabClick: (WeekDay) -> Unit = {}

    /**
     * Index 0 is Monday through 5 for Saturday; any other index, negative or above 5, falls back
     * to the Sunday tab. Returns null when no direct child of tabLayout has that id.
     */
    private fun findWeekdayView(dayIndex: Int): TextView? {
        // 曜日IDリソースとインデックスのマッピング
        val weekdayId = when (dayIndex) {
            0 -> R.id.mondayText
            1 -> R.id.tuesText
            2 -> R.id.wednesdayText
            3 -> R.id.thursdayText
            4 -> R.id.fridayText
            5 -> R.id.saturdayText
            else -> R.id.sundayText
        }
        return binding.tabLayout.children.find { it.id == weekdayId } as TextView?
    }

    /**
     * Only enabled tabs are reset, so disabled tabs keep their dimmed look from bindFreeMaga; the
     * selected view is restyled even if it is disabled.
     */
    private fun highlightTab(selectedView: TextView) {
        // 有効なタブを初期状態に戻す
        binding.tabLayout.children
            .filterIsInstance<TextView>()
            .filter { it.isEnabled }
            .forEach { tab ->
                tab.setTextColor(ContextCompat.getColor(selectedView.context, R.color.WA80))
                tab.typeface = Typeface.DEFAULT
                tab.background = ColorDrawable(Color.TRANSPARENT)
            }

        // 選択したタブを強調表示
        selectedView.apply {
            background = ColorDrawable(Color.parseColor("#1AFFFFFF"))
            setTextColor(ContextCompat.getColor(context, R.color.W100))
            typeface = android.graphics.Typeface.DEFAULT_BOLD
        }
    }

    /**
     * A day's position in weekdayList decides its tab, so entries past the seventh all land on the
     * Sunday tab. A day with an empty contentList is disabled and drawn at 30% alpha.
     */
    fun bindFreeMaga(freeMaga: FreeMaga) {
        freeMaga.weekdayList.forEachIndexed { index, day ->
            findWeekdayView(index)?.apply {
                setOnSafeClickListener { onTabClick(day) }
                this@apply.text = day.weekdayType?.title.orEmpty()
                this@apply.isEnabled = day.contentList.isNotEmpty()
                this@apply.alpha = if (isEnabled) 1.0f else 0.3f
                background = ColorDrawable(Color.TRANSPARENT)
            }
        }
    }

    fun selectWeekday(voWeekDay: WeekDay) {
        // The weekday type's code is used as the tab index, so code 0 and a null weekdayType both
        // select Monday.
        findWeekdayView(voWeekDay.weekdayType?.code ?: 0)?.let(::highlightTab)
    }
}
