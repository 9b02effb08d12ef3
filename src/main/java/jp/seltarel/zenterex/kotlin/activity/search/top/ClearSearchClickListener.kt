/*
 * Click handler that can be passed as a function of the button: it empties the keyword field and
 * then calls the fragment's showKeyboard.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import android.widget.ImageButton
import jp.seltarel.zenterex.databinding.ProductSearchHomeBinding
import jp.seltarel.zenterex.util.LogUtil

internal class ClearSearchClickListener(
    private val binding: ProductSearchHomeBinding,
    private val fragment: SearchTopFragment,
) : Function1<ImageButton, Unit> {
    fun onClearClicked(button: ImageButton) {
        // An exception from either step is logged instead of propagating to whatever invoked the
        // click.
        try {
            binding.keywordSearchInputKeywordEditText.setText("")
            fragment.showKeyboard()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun invoke(button: ImageButton) {
        onClearClicked(button)
    }
}
