package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2
import jp.seltarel.zenterex.net.ZenterexApi

/**
 * TOPチャンネルVO
 */
data class VoMainChannel(
    @c_2("id")
    var id:Long = 0L,
    @c_2("name")
    var name:String = "",
    @c_2("vertical_img_path")
    private val verticalThumbPath:String = "",
    @c_2("channel_user_count")
    var channelUserCount:Long = 0L,
    @c_2("badge_type")
    var badgeType:String = "",
    @c_2("updated_at")
    var updatedAt:String = "",
):ValueObject{

    /**
     * Blank path gives "" without an API call. The path is a private val, so the cached URL cannot
     * go stale.
     */
    val verticalThumbImgUrl:String by lazy{ if (verticalThumbPath.isNotBlank()) ZenterexApi.getInstance().imageUrl(verticalThumbPath, "x2") else "" }

    /**
     * Exact, case-sensitive match on badgeType. An empty or unmatched value falls back to UNKNOWN.
     */
    val iconType:ChannelKind by lazy{ ChannelKind.entries.firstOrNull { it.value == badgeType } ?:ChannelKind.UNKNOWN  }

}
