/*
 * Maps a top-page channel from JSON and derives two values on first access: a vertical thumbnail
 * URL and a badge kind.
 */
package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi

/**
 * TOPチャンネルVO
 */
data class VoMainChannel(
    @SerializedName("id")
    var id:Long = 0L,
    @SerializedName("name")
    var name:String = "",
    @SerializedName("vertical_img_path")
    private val verticalThumbPath:String = "",
    @SerializedName("channel_user_count")
    var channelUserCount:Long = 0L,
    @SerializedName("badge_type")
    var badgeType:String = "",
    @SerializedName("updated_at")
    var updatedAt:String = "",
):ValueObject{

    /**
     * A blank path gives an empty string; otherwise the API builds an x2 image URL, which is then
     * cached.
     */
    val verticalThumbImgUrl:String by lazy{ if (verticalThumbPath.isNotBlank()) ZenterexApi.getInstance().imageUrl(verticalThumbPath, "x2") else "" }

    /**
     * Matches badgeType against each ChannelKind value and falls back to UNKNOWN when none match;
     * it is cached, so later badgeType changes have no effect.
     */
    val iconType:ChannelKind by lazy{ ChannelKind.entries.firstOrNull { it.value == badgeType } ?:ChannelKind.UNKNOWN  }

}
