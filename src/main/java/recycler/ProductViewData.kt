package recycler

import app.model3.ProductItem

/**
 * [ProductViewData]は[ProductItem]のラッパークラスです。
 *
 * @param product 商品情報
 */
data class ProductViewData(
    val product: ProductItem
)
