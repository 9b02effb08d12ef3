/*
 * Reads the pick-list products from the database and sorts them by descending sort key. It then
 * appends them to the caller's list and passes that list to the callback on the main thread.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.db.ZenterexDatabase
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import jp.seltarel.zenterex.vo.product.ProductVO as Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductListSortCoroutine(
    private val target: ArrayList<Product>,
    private val callback: (ArrayList<Product>) -> Unit,
) {

    suspend operator fun invoke() {
        val products = ZenterexDatabase.getInstance().pickListProducts()
        // For example, sort keys 2, 5, 4 become 5, 4, 2. If the sort throws, the error is only
        // logged and the products are appended in the order the list holds.
        try {
            // Descending by sort key
            products.sortWith { lhs, rhs -> rhs.sortKey.compareTo(lhs.sortKey) }
        } catch (e: Exception) {
            ZenterexLogger.p(e)
        }
        target.addAll(products)
        withContext(Dispatchers.Main) { callback(target) }
    }
}
