/*
 * Holds one promotion volume, building its image address from a private path through the API
 * singleton.
 */
package jp.seltarel.zenterex.kotlin.vogson.volume

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi

data class VoPromotionVolume(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("title")
    val title: String = "",

    @SerializedName("text")
    val text: String = "",

    @SerializedName("sub_text")
    val subText: String = "",

    @SerializedName("thumb_v_path")
    private val thumbVPath: String = "",

    @SerializedName("scheme")
    val scheme: String = ""
) : ValueObject {

    /**
     * A blank path yields an empty string without calling imageUrl; the result is computed once on
     * first read.
     */
    val thumbVUrl by lazy {
        thumbVPath.takeIf { it.isNotBlank() }?.run {
            ZenterexApi.getInstance().imageUrl(this, "cover_x2")
        } ?: ""
    }

}
