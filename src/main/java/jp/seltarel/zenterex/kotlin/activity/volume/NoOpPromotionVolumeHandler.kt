/*
 * One shared instance that takes a promotion volume and does nothing with it.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import jp.seltarel.zenterex.kotlin.vogson.volume.VoPromotionVolume

internal object NoOpPromotionVolumeHandler : ((VoPromotionVolume) -> Unit) {
    override fun invoke(promotionVolume: VoPromotionVolume) {
        // do nothing
    }
}
