package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/***
 * 수평 스크롤 가능 여부를 직접 지정하는 RecyclerView
 */
class ForceHorizontalScrollableRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Defaults to true; setForceHorizontal writes the same flag.
     */
    var canScrollHorizontally = true

    /**
     * 수평이동여부를 변경한다.
     *
     * @param value 수평이동 허용 여부
     */
    fun setForceHorizontal(value: Boolean) {
        canScrollHorizontally = value
    }

    /**
     * 수평이동여부를 돌려준다.
     *
     * @param direction 방향
     * @return 수평이동 허용 여부
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return canScrollHorizontally
    }
}
