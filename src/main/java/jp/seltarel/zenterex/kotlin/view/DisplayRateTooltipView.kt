/*
 * A tooltip, hidden at first, that offers four percentages for choosing a display rate. The view
 * holds no rate of its own: currentSelectedRate reads and writes the percent stored in
 * UserManager2, so the initial highlight shows the last saved choice. Tapping an option recolours
 * all four, saves the new rate, then calls onChange.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ViewMarginChangeTooltipBinding
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class DisplayRateTooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The percent is both the persisted value and the label text, for example "70%".
     */
    enum class DisplayRate(val percent: Int) {
        MAX(100),
        NINETY(90),
        SEVENTY(70),
        FIFTY(50),
    }

    /**
     * Runs after the new rate is saved, so reading currentSelectedRate inside it returns the new
     * value.
     */
    var onChange: (DisplayRate) -> Unit = {}

    private val binding = ViewMarginChangeTooltipBinding.inflate(LayoutInflater.from(context), this, true)
    private val textViewList: List<TextView> by lazy {
        listOf(
            binding.selectFirst,
            binding.selectSecond,
            binding.selectThird,
            binding.selectForth,
        )
    }

    init {
        textViewList.forEach { textView ->
            textView.setOnSafeClickListener {
                // Every option is reset to the unselected colour before the tapped one is
                // highlighted, so only one stays selected.
                textViewList.forEach {
                    it.setTextColor(false)
                }
                this.setTextColor(true)
                val rate = this.findRate()
                currentSelectedRate = rate
                onChange(rate)
            }
            textView.setTextColor(false)
            textView.text = "${textView.findRate().percent}%"
        }
        // From the first view to the fourth, the labels run 50, 70, 90 and 100.
        when (currentSelectedRate) {
            DisplayRate.FIFTY -> binding.selectFirst
            DisplayRate.SEVENTY -> binding.selectSecond
            DisplayRate.NINETY -> binding.selectThird
            DisplayRate.MAX -> binding.selectForth
        }.setTextColor(true)

        // Callers must change the visibility to show the tooltip.
        this.visibility = GONE
    }

    var currentSelectedRate: DisplayRate
        get() {
            val lastDisplayRate = UserManager2.getInstance().viewerLastDisplayRate
            // A stored percent that matches no entry, such as 80, is logged and treated as MAX.
            return DisplayRate.entries.find { it.percent == lastDisplayRate } ?: run {
                LogUtil.p(Exception("not match. lastDisplayRate:$lastDisplayRate"))
                DisplayRate.MAX
            }
        }
        set(value) {
            // Only the percent is stored, so the getter rebuilds the enum from it.
            UserManager2.getInstance().viewerLastDisplayRate = value.percent
        }

    private fun TextView.setTextColor(selected: Boolean) {
        val colorRes = if (selected) {
            R.color.W100
        } else {
            R.color.G60
        }
        setTextColor(
            ContextCompat.getColor(
                this.context,
                colorRes,
            )
        )
    }

    private fun TextView.findRate(): DisplayRate {
        return when {
            // A view that is not one of the four options is logged and mapped to MAX.
            textViewList.find { it == this } == null -> {
                LogUtil.p(Exception("textViewList.find { it == this } is null."))
                DisplayRate.MAX
            }
            this == binding.selectFirst -> {
                DisplayRate.FIFTY
            }
            this == binding.selectSecond -> {
                DisplayRate.SEVENTY
            }
            this == binding.selectThird -> {
                DisplayRate.NINETY
            }
            this == binding.selectForth -> {
                DisplayRate.MAX
            }
            else -> {
                DisplayRate.MAX
            }
        }
    }
}
