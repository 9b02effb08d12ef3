package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2
import jp.seltarel.zenterex.net.ZenterexApi

/**
 * チャンネルバナーVO
 **/
data class VoChannelBanner(
    @c_2("title")
    var title:String = "",
    @c_2("thumbnail")
    var thumbnail:String = "",
    @c_2("scheme")
    var scheme:String = ""
): ValueObject{

    /**
     * Computed once on first read, so later changes to thumbnail are not reflected. A blank
     * thumbnail gives "" without calling the API.
     */
    val thumbnailUrl:String by lazy {  thumbnail.takeIf { it.isNotBlank() }?.let { ZenterexApi.getInstance().imageUrl(it, "x2") } ?: "" }

}
