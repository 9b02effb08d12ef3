/*
 * Renders a blank spacer row whose background colour and pixel height both come from the bound
 * item.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.graphics.Color
import android.view.ViewGroup
import app.ui.extension.inflateBinding
import home.item.HomeItem
import jp.seltarel.zenterex.databinding.ViewHolderSpacerBinding
import recycler.BaseViewHolder

class SpaceViewHolder(
    parent: ViewGroup,
    private val vb: ViewHolderSpacerBinding = parent.inflateBinding(ViewHolderSpacerBinding::inflate),
) : BaseViewHolder<HomeItem.SpacerItem>(vb.root) {
    override fun unbind() {
        // no-op
    }

    override fun bind(item: HomeItem.SpacerItem) = with(vb) {
        // Color.parseColor throws IllegalArgumentException when bgColorString is not a colour
        // string it accepts, such as #RRGGBB.
        root.setBackgroundColor(Color.parseColor(item.bgColorString))
        // Reassigning layoutParams, rather than only changing height, makes the view request a new
        // layout so the new height takes effect.
        root.layoutParams = root.layoutParams.apply {
            height = item.heightPixel
        }
        // Keep the spacer drawn behind neighbouring items
        itemView.z = -1f
    }
}
