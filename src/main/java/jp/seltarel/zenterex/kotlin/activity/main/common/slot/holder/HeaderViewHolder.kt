/*
 * Binds a section header whose title, optional icon, background and subtitle all come from the
 * item. When tapped, it forwards the item's scheme to the constructor callback. Whether a scheme
 * is present decides both whether the row is enabled and how the subtitle is drawn.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem.HeaderItem
import jp.seltarel.zenterex.databinding.V3SlotThemeTopBinding
import recycler.BaseViewHolder

class HeaderViewHolder(
    parent: ViewGroup,
    private var onClickScheme: (scheme: String?) -> Unit,
    private val vb: V3SlotThemeTopBinding = parent.inflateBinding(
        V3SlotThemeTopBinding::inflate
    )
) : BaseViewHolder<HeaderItem>(vb.root) {

    override fun unbind() = Unit

    override fun bind(item: HeaderItem) {
        vb.titleView.text = item.title
        vb.titleView.run {
            text = item.title
            // The text color changes only when the item gives one; otherwise the view keeps its
            // current color.
            item.titleColor?.let { setTextColor(Color.parseColor(it)) }
        }

        vb.titleIcon.run {
            // Without an icon resource the icon is hidden and its drawable is set to null.
            isVisible = item.iconRes != null
            setImageDrawable(item.iconRes?.let {
                ContextCompat.getDrawable(getAppGlobalApplication(), it)
            })
            // The width is overridden only when a dimension resource is given, after conversion to
            // pixels. The layout params are assigned back so the view picks up the new width.
            item.iconWidthDimenRes?.let {
                val lp = layoutParams
                lp.width = getAppGlobalApplication().resources.getDimensionPixelSize(it)
                layoutParams = lp
            }
        }

        // A null, empty or blank scheme leaves the row disabled, and the same flag is passed on to
        // the subtitle.
        val hasScheme = item.scheme.isNullOrBlank().not()
        vb.root.run {
            setBackgroundColor(Color.parseColor(item.bgColorString))
            isEnabled = hasScheme
        }
        vb.root.setOnSafeClickListener {
            onClickScheme(item.scheme)
        }
        vb.subTitle.updateSubTitle(item.subTitle, hasScheme)
        item.subTitleColor?.let {
            vb.subTitle.color = it
        }
    }
}
