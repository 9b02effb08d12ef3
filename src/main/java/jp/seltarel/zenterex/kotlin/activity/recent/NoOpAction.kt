/*
 * A single shared action that does nothing when invoked.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
