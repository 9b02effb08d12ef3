/*
 * Exposes the fragment's onSuggest as a SuggestItemVO callback that hands each received item
 * straight to the fragment.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import jp.seltarel.zenterex.kotlin.vo.search.SuggestItemVO

internal class SuggestRefC(private val fragment: SearchTopFragment) : Function1<SuggestItemVO, Unit> {
    fun invokeSuggest(item: SuggestItemVO) {
        fragment.onSuggest(item)
    }

    override fun invoke(item: SuggestItemVO) {
        invokeSuggest(item)
    }
}
