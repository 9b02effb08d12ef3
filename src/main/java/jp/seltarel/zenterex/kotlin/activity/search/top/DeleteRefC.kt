/*
 * Exposes the fragment's deleteHistory as a one-argument function that forwards the received
 * keyword unchanged.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

internal class DeleteRefC(private val fragment: SearchTopFragment) : Function1<String, Unit> {
    fun invokeDelete(keyword: String) {
        fragment.deleteHistory(keyword)
    }

    override fun invoke(keyword: String) {
        invokeDelete(keyword)
    }
}
