/*
 * Singleton (String) -> Unit callback; calling it delegates to accept.
 */
package jp.seltarel.zenterex.kotlin.activity.search

object SearchHintHandler : (String) -> Unit {
    override fun invoke(it: String) {
        accept(it)
    }

    fun accept(it: String) {
        // Intentionally does nothing
    }
}
