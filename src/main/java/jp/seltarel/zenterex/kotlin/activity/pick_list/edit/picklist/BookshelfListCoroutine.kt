/*
 * Loads bookshelf products from the database into the caller's list and then passes that same list
 * to the callback on the main thread.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.db.ZenterexDatabase
import jp.seltarel.zenterex.vo.product.ProductVO as Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BookshelfListCoroutine(
    private val target: ArrayList<Product>,
    private val callback: (ArrayList<Product>) -> Unit,
) {

    suspend operator fun invoke() {
        // Products are appended, so anything already in target stays in front of them.
        target.addAll(ZenterexDatabase.getInstance().bookshelfProducts())
        withContext(Dispatchers.Main) { callback(target) }
    }
}
