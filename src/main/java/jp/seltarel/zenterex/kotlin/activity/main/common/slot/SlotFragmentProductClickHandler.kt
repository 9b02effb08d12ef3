/*
 * Turns a synopsis product tap into the fragment's onRecommendProductTap call, passing the theme's
 * product alone and as a one-element list, with its title, torosRecommendId and click list.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem

internal class SlotFragmentProductClickHandler(private val fragment: SlotFragment) : (HomeItem.SynopsysProductItem) -> Unit {
    override fun invoke(it: HomeItem.SynopsysProductItem) {
        fragment.onRecommendProductTap(
            it.theme.product,
            arrayListOf(it.theme.product),
            it.theme.title,
            it.theme.torosRecommendId,
            it.clickTorosList
        )
    }
}
