/*
 * Wraps an AppBarLayout around a layout inflated into itself, with the toolbar's padding and
 * content insets cleared to zero. It turns the bar's vertical offset into ScrollState events for
 * one caller-supplied callback. Callers can use the rate from those events to move the header
 * divider through setDividerTopMargin. The maxHeight setter sizes the collapsing container from
 * header heights read at the moment it runs, so it should be set after the header has been laid
 * out.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.FloatRange
import com.google.android.material.appbar.AppBarLayout
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.CollapsingAppBarBinding
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class CollapsingAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppBarLayout(context, attrs, defStyleAttr) {

    companion object {
        const val MIN_RATE = 0.0
        const val MAX_RATE = 1.0
    }

    private val dividerDiffTopMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.collapsing_app_bar_divider_diff_top_margin)
    }

    private val dividerMinTopMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.collapsing_app_bar_divider_min_top_margin)
    }

    private var lastVerticalOffset: Int = 0

    val binding: CollapsingAppBarBinding =
        CollapsingAppBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.toolbar.setPadding(0, 0, 0, 0)
        binding.toolbar.setContentInsetsAbsolute(0, 0)
    }

    fun setDividerTopMargin(rate: Double) {
        // The margin is interpolated linearly from the minimum: with a minimum of 8px and a
        // difference of 16px, a rate of 0.5 gives 8 + 8 = 16px, and 1.0 gives 24px.
        val topMargin = dividerMinTopMargin + (dividerDiffTopMargin * rate).toInt()
        val divider = binding.header.divider
        val params = divider.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, topMargin, 0, 0)
        divider.layoutParams = params
    }

    var maxHeight = 0
        set(value) {
            field = value
            val target = binding.collapsingContainer
            val layoutParams = target.layoutParams
            // The container gets maxHeight plus the part of the header that lies outside its title
            // bar.
            layoutParams.height = value +
                    binding.header.root.height -
                    binding.header.titleBar.root.height
            target.layoutParams = layoutParams
        }

    // Reports the expansion rate (1.0 expanded, 0.0 collapsed) and the expanded/collapsed states.
    fun setOnChangedAppBarScrollStateListener(listener: (ScrollState) -> Unit) {
        // Each call adds another offset listener rather than replacing one, so calling it twice
        // delivers every event twice.
        this.addOnOffsetChangedListener e@{ appBarLayout, verticalOffset ->
            if (lastVerticalOffset == verticalOffset) return@e

            val offset = abs(verticalOffset)
            when {
                // At the fully expanded position the callback gets Scroll(1.0) first and then
                // Expanded, in that order.
                offset == 0 -> {
                    listener.invoke(ScrollState.Scroll(1.0))
                    listener.invoke(ScrollState.Expanded)
                }
                offset == appBarLayout.totalScrollRange -> {
                    listener.invoke(ScrollState.Scroll(0.0))
                    listener.invoke(ScrollState.Collapsed)
                }
                else -> {
                    // The offset is negative or zero while collapsing: -30 with a scroll range of
                    // 120 gives 1 - 0.25 = 0.75.
                    val rate = 1 - abs(verticalOffset.toDouble() / appBarLayout.totalScrollRange)
                    listener.invoke(ScrollState.Scroll(rate))
                }
            }
            // Because this starts at 0, the first callback at offset 0 is ignored and sends no
            // Expanded event.
            lastVerticalOffset = verticalOffset
        }
    }

    sealed class ScrollState {
        data class Scroll(
            @FloatRange(from = MIN_RATE, to = MAX_RATE)
            val rate: Double
        ) : ScrollState()

        object Expanded : ScrollState()
        object Collapsed : ScrollState()
    }
}
