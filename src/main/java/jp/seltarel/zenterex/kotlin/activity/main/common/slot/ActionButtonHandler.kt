/*
 * Reports a tap on an actionable product's action button for tracking, then passes the button's
 * scheme to the fragment's banner-selection callback.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.ServiceHomeFgaUtil

internal class ActionButtonHandler(
    private val fragment: SlotFragment
) : (HomeItem.ActionableProductItem) -> Unit {
    override fun invoke(p1: HomeItem.ActionableProductItem) {
        // A missing button title is sent as empty text, and a null scheme is still forwarded.
        ServiceHomeFgaUtil.clickButton(
            fragment.slotType,
            fragment.response?.myHomeSettings,
            p1.product.actionButton?.title ?: ""
        )
        fragment.onBannerSelected.invoke(p1.product.actionButton?.scheme)
    }

}
