/*
 * Forwards size changes to ViewPager, taking pageMargin off both widths when the remote-config
 * check returns true; if that check throws, the exception is swallowed and the unadjusted sizes
 * are passed.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager

class ViewPagerWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The PageBounds fields left, top, right and bottom hold w, h, oldw and oldh in that
        // order.
        var data = PageBounds(w, h, oldw, oldh)
        try {
            // When enabled, the widths passed on exclude the page margin
            if (FirebaseRemoteConfigManager.isViewPagerWrapper()) {
                data = PageBounds(w - pageMargin, h, oldw - pageMargin, oldh)
            }
        } catch (e: Exception) {

        }
        super.onSizeChanged(data.left, data.top, data.right, data.bottom)
    }
}
