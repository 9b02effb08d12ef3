/*
 * Horizontal product list for the search top screen. Unless another handler is passed, product
 * taps go to a ProductClickHandler built from the same context.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import android.content.Context
import jp.seltarel.zenterex.kotlin.activity.common.holder.HorizontalProductListRecyclerViewAdapter
import app.model3.ProductItem

class ProductListAdapter(
    context: Context,
    productList: ArrayList<ProductItem>,
    onClickProduct: Function1<ProductItem, Unit> = ProductClickHandler(context)
) : HorizontalProductListRecyclerViewAdapter(context, productList, onClickProduct)
