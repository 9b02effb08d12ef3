/*
 * Base dialog that applies a popup theme unless another is given, and runs a caller-supplied
 * callback after every dismissal; the callback defaults to a no-op.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import androidx.appcompat.app.AppCompatDialog
import jp.seltarel.zenterex.R

open class PopupDialog(
    activity: Activity,
    private val onDismiss: () -> Unit = DefaultDismissAction,
    themeResId: Int = R.style.PopupTheme
): AppCompatDialog(activity, themeResId) {

    override fun dismiss() {
        super.dismiss()
        onDismiss.invoke()
    }

    private object DefaultDismissAction : () -> Unit {
        override fun invoke() {}
    }
}
