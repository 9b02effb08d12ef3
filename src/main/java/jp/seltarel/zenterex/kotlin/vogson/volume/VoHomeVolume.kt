/*
 * Groups promotion volumes, slot anchors and slots with a delay and a next request time.
 */
package jp.seltarel.zenterex.kotlin.vogson.volume

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import zenterex.model.PromotionSection
import vo.SlotAnchor

/**
 * Every parameter has a default, so Gson fills a no-argument instance: a missing delay stays 1000
 * milliseconds and missing lists stay empty.
 */
data class VoHomeVolume(
    @SerializedName("promotion_volumes")
    val promotionVolumes: ArrayList<VoPromotionVolume> = arrayListOf(),

    @SerializedName("slot_anchors")
    val slotAnchors: ArrayList<SlotAnchor> = arrayListOf(),

    @SerializedName("slots")
    val slots: ArrayList<PromotionSection> = arrayListOf(),

    @SerializedName("toros_vimp_delay_msec")
    val torosDelayMilliSec: Long = 1000L,

    @SerializedName("next_request_at")
    val nextRequestAt: String = ""
) : ValueObject
