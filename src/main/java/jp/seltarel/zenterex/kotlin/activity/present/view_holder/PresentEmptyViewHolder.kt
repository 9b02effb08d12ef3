/*
 * Holds a view inflated from PresentNoticeInfoViewHolderBinding and never changes it, so every
 * instance shows the layout as it is defined. bindPosition is the only method, and its body is
 * empty.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.databinding.PresentNoticeInfoViewHolderBinding

/**
 * bindは無し。
 */
class PresentEmptyViewHolder(viewGroup: ViewGroup,
                                      private val binding: PresentNoticeInfoViewHolderBinding =
                                          PresentNoticeInfoViewHolderBinding.inflate(
                                              LayoutInflater.from(viewGroup.context),
                                              viewGroup,
                                              false
                                          )
)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * Nothing here reads position or touches the binding, so calling this has no effect on the
     * view.
     */
    fun bindPosition(position: Int) {

    }

}
