/*
 * On a product tap, attaches the product to its theme's section holder, if one is found, then
 * calls the fragment's tap callback.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem

internal class ItemSelectedAction(
    private val fragment: SlotFragment
) : (HomeItem.ProductItem) -> Unit {
    override fun invoke(p1: HomeItem.ProductItem) {
        fragment.findThemeProductHolder(p1.theme)?.attachRecommendationToSection(p1)
        fragment.onProductTap.invoke(p1)
    }

}
