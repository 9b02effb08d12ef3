/*
 * Singleton that can be passed as any (SearchItem) -> Unit callback.
 */
package jp.seltarel.zenterex.kotlin.activity.search

import jp.seltarel.zenterex.model.data.search.SearchItem

object RecentItemHandler : (SearchItem) -> Unit {
    /**
     * Calling the object delegates to accept.
     */
    override fun invoke(it: SearchItem) {
        accept(it)
    }

    fun accept(it: SearchItem) {
        // Intentionally does nothing
    }
}
