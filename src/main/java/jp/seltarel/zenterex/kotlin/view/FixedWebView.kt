/*
 * A WebView whose constructors all pass their context through wrapContext, which returns it
 * unchanged.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class FixedWebView : WebView {
    companion object {
        private fun wrapContext(context: Context): Context = context
    }

    constructor(context: Context) : super(wrapContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(wrapContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(wrapContext(context), attrs, defStyleAttr)
}
