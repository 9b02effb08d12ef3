/*
 * Passes a tapped video item to the fragment's showMyHomeOnRebuild handler.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem

internal class VideoClickHandler(
    private val fragment: SlotFragment
) : (HomeItem.VideoItem) -> Unit {
    override fun invoke(p1: HomeItem.VideoItem) {
        fragment.showMyHomeOnRebuild(p1)
    }

}
