/*
 * Runs a receiver lambda on the activity's UI thread and logs any Exception it throws, so the
 * exception does not propagate.
 */
@file:JvmName("ActivityExtensionsKt")

package app.ui.extension

import android.app.Activity
import jp.seltarel.zenterex.util.LogUtil

fun <T : Activity> T.runAndCatchUiThread(f: T.() -> Unit) {
    runOnUiThread { invokeAndCatch(f, this) }
}

private fun <T: Activity> invokeAndCatch(f: T.() -> Unit, context: T) {
    try {
        context.f()
    } catch (e: Exception) {
        LogUtil.logException(e)
    }
}
