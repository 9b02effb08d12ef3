/*
 * A Gson model of a channel. The raw image paths stay private and are exposed as full URLs built
 * through the ZenterexApi singleton with "x2". A blank path gives an empty string. The badge
 * string maps to a ChannelKind, and the update time maps to epoch milliseconds. Every derived
 * value is lazy, so it reflects the fields as they were at first read, even though the fields are
 * var and can change later.
 */
package jp.seltarel.zenterex.kotlin.vogson.channel

import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import app.model3.ValueObject

data class VoChannel(
        @SerializedName("id") var id: Long = 0,
        @SerializedName("name") var name: String = "",
        @SerializedName("card_img_path") private var cardImgPath: String = "",
        @SerializedName("circle_img_path") private var circleImgPath: String = "",
        @SerializedName("main_logo_path") private var mainLogoPath: String = "",
        @SerializedName("sub_logo_path") private var subLogoPath: String = "",
        @SerializedName("description") var description: String = "",
        @SerializedName("channel_user_count") var channelUserCount: Long = 0,
        @SerializedName("badge_type") var badgeType: String = "",
        @SerializedName("updated_at") var updatedAt: String = "",
        @SerializedName("is_registered") var isRegisteredString: String = ""
) : ValueObject {
    /**
     * True only for exactly "Y". Any other value, including other letter cases, reads as false.
     */
    val isRegistered: Boolean
        get() = isRegisteredString == "Y"
    /**
     * A blank path skips the API call entirely.
     */
    val cardImgUrl by lazy { if (cardImgPath.isNotBlank()) ZenterexApi.getInstance().imageUrl(cardImgPath, "x2") else "" }
    val circleImgUrl by lazy { if (circleImgPath.isNotBlank()) ZenterexApi.getInstance().imageUrl(circleImgPath, "x2") else "" }
    val mainLogoUrl by lazy { if (mainLogoPath.isNotBlank()) ZenterexApi.getInstance().imageUrl(mainLogoPath, "x2") else "" }
    val subLogoUrl by lazy { if (subLogoPath.isNotBlank()) ZenterexApi.getInstance().imageUrl(subLogoPath, "x2") else "" }
    /**
     * Takes the first ChannelKind whose value equals badgeType. With no match, the result is
     * UNKNOWN.
     */
    val iconType by lazy { ChannelKind.entries.find { it.value == badgeType } ?: ChannelKind.UNKNOWN }
    /**
     * A null or empty string gives null without parsing. It uses the same date format as
     * ApiResponse. A parse failure is logged and also gives null.
     */
    val updatedAtMs by lazy {
        try {
            if (StringUtils.isNullOrEmpty(updatedAt)) null else ApiResponse.createDateFormat().parse(updatedAt)?.time
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }
    }
}
