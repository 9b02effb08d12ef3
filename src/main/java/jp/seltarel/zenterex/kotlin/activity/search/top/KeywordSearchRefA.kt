/*
 * Exposes the fragment's setInputText as a String callback, handing each received keyword to it as
 * is.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

internal class KeywordSearchRefA(private val fragment: SearchTopFragment) : Function1<String, Unit> {
    fun invokeKeywordSearch(keyword: String) {
        fragment.setInputText(keyword)
    }

    override fun invoke(keyword: String) {
        invokeKeywordSearch(keyword)
    }
}
