/*
 * Base RecyclerView view holder that keeps a nullable current item, while subclasses implement
 * bind and unbind; neither abstract method assigns item by itself.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// RecyclerView の ViewHolder クラスのベースとなるクラス。
abstract class BaseViewHolder<T: Any?>(v: View): RecyclerView.ViewHolder(v) {
    private var mItem: T? = null

    var item: T?
        get() = mItem
        set(item) {
            mItem= item
        }

    // 項目にデータを結び付ける。
    abstract fun bind(item: T)

    // クリーンアップ処理を行う。
    abstract fun unbind()
}
