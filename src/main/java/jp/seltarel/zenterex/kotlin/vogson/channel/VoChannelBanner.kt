/*
 * Holds a channel banner read from JSON by Gson and derives its image URL from the thumbnail path.
 */
package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi

/**
 * チャンネルバナーVO
 **/
data class VoChannelBanner(
    @SerializedName("title")
    var title:String = "",
    @SerializedName("thumbnail")
    var thumbnail:String = "",
    @SerializedName("scheme")
    var scheme:String = ""
): ValueObject{

    /**
     * Computed once on first read, so later thumbnail changes are ignored; a blank path yields an
     * empty string.
     */
    val thumbnailUrl:String by lazy {  thumbnail.takeIf { it.isNotBlank() }?.let { ZenterexApi.getInstance().imageUrl(it, "x2") } ?: "" }

}
