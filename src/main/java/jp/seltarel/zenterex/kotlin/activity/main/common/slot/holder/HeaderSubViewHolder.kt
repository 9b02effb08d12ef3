/*
 * Binds a sub-header row by painting its background from the item's color string and showing its
 * title. It holds nothing to release, so unbind does nothing.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.graphics.Color
import android.view.ViewGroup
import app.ui.extension.inflateBinding
import home.item.HomeItem.HeaderSubItem
import jp.seltarel.zenterex.databinding.ViewHolderHeaderSubBinding
import recycler.BaseViewHolder

class HeaderSubViewHolder(
    parent: ViewGroup,
    private val vb: ViewHolderHeaderSubBinding = parent.inflateBinding(
        ViewHolderHeaderSubBinding::inflate
    )
) : BaseViewHolder<HeaderSubItem>(vb.root) {
    override fun unbind() {

    }

    override fun bind(item: HeaderSubItem) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // bgColorString must be a valid color such as "#RRGGBB".
        vb.root.setBackgroundColor(Color.parseColor(item.bgColorString))
        vb.title.text = item.title
    }
}
