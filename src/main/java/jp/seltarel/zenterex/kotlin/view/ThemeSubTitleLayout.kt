/*
 * Shows a subtitle row, made of a text and a trailing more-icon, inside a horizontal LinearLayout.
 * updateSubTitle picks one of three modes. The color setter tints the text, and tints the icon
 * only while text is shown. Because the tint reads the text as it is at that moment, setting color
 * after updateSubTitle keeps the two in step.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.extension.getAppGlobalApplication
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ThemeSubTitleBinding
import jp.seltarel.zenterex.util.LogUtil

class ThemeSubTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ThemeSubTitleBinding = ThemeSubTitleBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.orientation = HORIZONTAL
    }

    var color: String? = null
        set(value) {
            field = value
            // A null color leaves the current tint in place; an unparsable string makes
            // Color.parseColor throw, which is logged while the field still keeps the string.
            if (value != null) {
                try {
                    val parseColor = Color.parseColor(value)
                    binding.title.setTextColor(parseColor)
                    if (binding.title.text.isNullOrEmpty()) {
                        binding.moreIcon.colorFilter = null
                    } else {
                        binding.moreIcon.setColorFilter(parseColor)
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        }

    fun updateSubTitle(subTitle: String?, hasSubTitleMoreInfo: Boolean) {
        this.visibility =
            when {
                // Checked first: a more-info row is enabled, blanks its text and uses the
                // v2_alter12dp dimension as a pixel size, whatever subTitle holds.
                hasSubTitleMoreInfo -> {
                    this.isEnabled = true
                    binding.title.text = ""
                    binding.title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getAppGlobalApplication().resources.getDimension(R.dimen.v2_alter12dp)
                    )

                    View.VISIBLE
                }
                // With no more-info, a null or blank subtitle hides the whole layout.
                subTitle.isNullOrBlank() -> {
                    View.GONE
                }
                else -> {
                    this.isEnabled = false
                    binding.title.text = subTitle
                    binding.title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getAppGlobalApplication().resources.getDimension(R.dimen.v2_alter11dp)
                    )
                    View.VISIBLE
                }
            }
        // Icon visibility follows hasSubTitleMoreInfo alone, so it is hidden in the GONE case too.
        binding.moreIcon.visibility = if (hasSubTitleMoreInfo) View.VISIBLE else View.GONE
    }
}
