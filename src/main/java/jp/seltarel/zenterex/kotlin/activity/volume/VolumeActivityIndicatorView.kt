/*
 * Shows one indicator dot per item and marks the selected one. setCount rebuilds the dots only
 * when the count changes and otherwise just reselects, while setSelectedIndex sets each dot's
 * selected state to match the index.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.children
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ActivityVolumeIndicatorBinding
import jp.seltarel.zenterex.util.LogUtil

class VolumeActivityIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var binding: ActivityVolumeIndicatorBinding

    init {
        binding = ActivityVolumeIndicatorBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var count: Int = 0
    private var selectedIndex = -1

    /**
     * The default selectedIndex of 0 means a call that passes only a count also moves the
     * selection back to the first dot.
     */
    fun setCount(count: Int, selectedIndex: Int = 0) {
        try {
            if (this.count == count) {
                setSelectedIndex(selectedIndex)
                return
            }
            this.count = count

            val container = binding.indicatorContainer
            // The old dots are removed before inflating, so the container holds exactly count
            // children.
            container.removeAllViews()
            for (i in 0 until count) {
                val indicatorSkeleton = LayoutInflater.from(context).inflate(R.layout.activity_volume_indicator_item, container, false)
                (indicatorSkeleton.layoutParams as? LayoutParams)?.let { params ->
                    params.setMargins(if (i != 0 && i != count - 1) resources.getDimensionPixelSize(R.dimen.v2_alter3dp) else 0, 0, 0, 0)
                    indicatorSkeleton.layoutParams = params
                }
                container.addView(indicatorSkeleton)
            }
            setSelectedIndex(selectedIndex)
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    fun setSelectedIndex(selectedIndex: Int) {
        try {
            // An index at or past the count is ignored and leaves the current selection unchanged;
            // a negative index matches no dot, so every dot is cleared.
            if (this.count <= selectedIndex) {
                return
            }
            val container = binding.indicatorContainer
            container.children.forEachIndexed { i, view ->
                view.isSelected = i == selectedIndex
            }
            this.selectedIndex = selectedIndex
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }
}
