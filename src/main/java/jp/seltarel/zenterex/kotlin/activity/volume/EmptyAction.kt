/*
 * One shared no-argument callback whose invocation has no effect.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

internal object EmptyAction : (() -> Unit) {
    override fun invoke() {
        // nothing
    }
}
