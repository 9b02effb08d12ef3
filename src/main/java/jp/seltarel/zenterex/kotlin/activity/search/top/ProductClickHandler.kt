/*
 * Handles a tap on a product by opening its scheme URI with the origin "popular_search_list" and
 * then logging a SEARCH_TOP analytics event.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import android.content.Context
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import app.model3.ProductItem

internal class ProductClickHandler(private val context: Context) : Function1<ProductItem, Unit> {
    fun onProductClicked(product: ProductItem) {
        ScreenNavigator.openUriWithFrom(context, product.scheme, "popular_search_list")
        // The event carries the same name under both __EVENT_NAME and DIMEN_02, plus action CLK
        // and target SEARCHED_PRODUCT. It is logged only after the opener returns, so a throw from
        // navigation skips it.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.SEARCH_TOP,
            hashMapOf(
                FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_SEARCHED_PRODUCT",
                FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_SEARCHED_PRODUCT",
                FirebaseAnalyticsManager.Param.ACTION to "CLK",
                FirebaseAnalyticsManager.Param.TARGET to "SEARCHED_PRODUCT",
            )
        )
    }

    override fun invoke(product: ProductItem) {
        onProductClicked(product)
    }
}
