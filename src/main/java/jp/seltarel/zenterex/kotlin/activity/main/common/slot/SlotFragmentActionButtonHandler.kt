/*
 * Reports a tapped product's action button through ServiceHomeFgaUtil, with an empty title when
 * there is no button, then hands its scheme to the fragment's scheme handler.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.ServiceHomeFgaUtil

internal class SlotFragmentActionButtonHandler(private val fragment: SlotFragment) : (HomeItem.ActionableProductItem) -> Unit {
    override fun invoke(it: HomeItem.ActionableProductItem) {
        ServiceHomeFgaUtil.sendButtonClick(
            fragment.getHomeTab(),
            fragment.getPromotionResponse()?.myHomeSettings,
            it.product.actionButton?.title ?: ""
        )
        // The scheme is null when the product has no action button.
        fragment.getSchemeHandler().invoke(it.product.actionButton?.scheme)
    }
}
