package recent

import app.model3.Banner
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import vo.SlotAnchor
import zenterex.model.PromotionSection

/**
 * The recent home: its slots, the anchor bar over them, a banner, and when to ask again.
 */
class HomeRecentVo : ValueObject {
    @SerializedName("slots")
    var slots: ArrayList<PromotionSection> = ArrayList()

    @SerializedName("slot_anchors")
    var slotAnchors: ArrayList<SlotAnchor> = ArrayList()

    @SerializedName("banner")
    var banner: Banner? = null

    @SerializedName("next_request_at")
    var nextRequestAt: String = ""

    @SerializedName("toros_delay_msec")
    var torosDelayMilliSec: Long = 0
}
