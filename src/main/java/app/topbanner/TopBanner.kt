/*
 * Represents a banner read from JSON by Gson through the serialized field names, and derives
 * display values from the stored strings. The raw type string is mapped to BannerType, the
 * thumbnail to an image URL at size "x2", and the type to a fixed label string. fromJson is the
 * entry point and returns null instead of throwing when the input is missing or cannot be parsed.
 */
package app.topbanner

import com.google.gson.annotations.SerializedName
import app.model3.ValueObject
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BannerType
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil

data class TopBanner(
    @SerializedName("type")
    private val _type: String = "",
    @SerializedName("thumbnail")
    private val thumbnail: String = "",
    @SerializedName("scheme")
    val scheme: String = ""
) : ValueObject {

    val type: BannerType
        get() {
            // Any exception from the lookup is logged and reported as UNKNOWN, so an unrecognised
            // type string degrades instead of failing.
            return try {
                BannerType.Companion.fromValue(_type)
            } catch (e: Exception) {
                LogUtil.logException(e)
                BannerType.UNKNOWN
            }
        }

    val bannerImageUrl: String
        get() = ZenterexApi.getInstance().imageUrl(thumbnail, "x2")

    /**
     * type is recomputed on every read, so a bad type string is logged again each time this getter
     * runs.
     */
    val fgaString: String?
        get() {
            return when (type) {
                BannerType.NORMAL -> "banner_normal"
                BannerType.TODAY_UPDATED_VOLUME -> "banner_tuv_bonus"
                BannerType.FIRST_BUY_BONUS -> "banner_first_buy_bonus"
                BannerType.BUY_BULK_BONUS -> "banner_bulk_bonus"
                BannerType.PRE_ORDER -> "banner_pre_order"
                else -> null
            }
        }

    override fun toString(): String {
        return "VoTopBanner(_type=$_type, thumbnail=$thumbnail, scheme=$scheme)"
    }

    companion object {
        fun fromJson(json: String?): TopBanner? {
            try {
                // An empty string is treated like null and never reaches the parser.
                return json?.takeIf { it.isNotEmpty() }?.let {
                    JsonUtils.parseObjectFromJson(json, TopBanner::class.java)
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }

            return null
        }
    }
}
