/*
 * Click handler that hides the keyword-search-mode frame and then calls the fragment's
 * showSearchView.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import android.view.View
import android.widget.ImageButton
import jp.seltarel.zenterex.databinding.ProductSearchHomeBinding

internal class HideClickListener(
    private val binding: ProductSearchHomeBinding,
    private val fragment: SearchTopFragment,
) : Function1<ImageButton, Unit> {
    fun onHideClicked(button: ImageButton) {
        // GONE rather than INVISIBLE, so the frame also stops taking layout space until it is
        // shown again.
        binding.changeKeywordSearchModeFrameView.visibility = View.GONE
        fragment.showSearchView()
    }

    override fun invoke(button: ImageButton) {
        onHideClicked(button)
    }
}
