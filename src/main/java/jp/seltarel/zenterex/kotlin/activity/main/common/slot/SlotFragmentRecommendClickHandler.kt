/*
 * Forwards a synopsis product selection, with the product also as a one-element list, to the
 * fragment's optional onProductSelected callback; nothing happens when it is null.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem

internal class SlotFragmentRecommendClickHandler(private val fragment: SlotFragment) : (HomeItem.SynopsysProductItem) -> Unit {
    override fun invoke(it: HomeItem.SynopsysProductItem) {
        fragment.onProductSelected?.invoke(
            it.theme.product,
            arrayListOf(it.theme.product),
            it.theme.title,
            it.theme.torosRecommendId
        )
    }
}
