package promo

import com.google.gson.annotations.SerializedName

/**
 * The episode last open in the viewer, kept so the app can offer to reopen it after a restart.
 */
class ViewerRebootData {
    @SerializedName("product_id")
    var productId: Long? = null

    @SerializedName("product_title")
    var productTitle: String? = null

    @SerializedName("episode_id")
    var episodeId: Long? = null

    @SerializedName("episode_title")
    var episodeTitle: String? = null

    @SerializedName("episode_type")
    var episodeType: String = ""

    @SerializedName("saved_time")
    var savedTime: Long = 0
}
