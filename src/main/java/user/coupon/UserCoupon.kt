/*
 * A coupon record is filled from JSON through Gson field names, and every field has a default for
 * a missing key. Raw string codes stay as strings and are mapped to enums on demand. The image
 * path is turned into a URL through the shared API instance.
 */
package user.coupon

import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi
import app.model3.ValueObject

class UserCoupon(
    @SerializedName("badge_type")
    var badgeType: String = "",
    @SerializedName("discount_percent")
    var discountPercent: Int = 0,
    @SerializedName("remain_cnt_text")
    var remainCountText: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("type")
    private val type: String = "",
    @SerializedName("scheme")
    var scheme: String = "",
    @SerializedName("expired_at_text")
    var expiredAtText: String = "",
    @SerializedName("target_img_path")
    val targetImgPath: String = "",
    @SerializedName("product_list")
    var productList: ArrayList<ProductData> = arrayListOf(),
) : ValueObject {

    enum class BadgeType(val value: String) : ValueObject {
        @SerializedName("X")
        DEFAULT("X"),

        @SerializedName("S")
        SPECIAL("S");

        companion object {
            // Unknown values fall back to DEFAULT.
            fun fromValue(value: String) = values().find { it.value == value } ?: DEFAULT
        }
    }

    enum class CouponType(val value: String) : ValueObject {
        @SerializedName("A")
        ALL("A"),

        @SerializedName("T")
        TARGET("T"),

        @SerializedName("F")
        FIRST_PURCHASE("F"),
        ;

        companion object {
            /**
             * Unlike BadgeType, an unknown code gives null here, so callers must handle a missing
             * coupon type.
             */
            fun fromValue(value: String) = values().find { it.value == value }
        }
    }

    /**
     * Mapping runs on each call, so changes to the mutable badgeType show up; "S" gives SPECIAL,
     * and "" or any unlisted code gives DEFAULT.
     */
    fun getBadgeTypeEnum() = BadgeType.fromValue(badgeType)

    /**
     * Type is private, so outside code reads it only through this mapping: "F" gives
     * FIRST_PURCHASE and "" gives null.
     */
    fun getCouponType() = CouponType.fromValue(type)

    // Empty path or unresolved URL yields an empty string.
    fun getTargetImagePath(): String = targetImgPath.takeIf { it.isNotEmpty() }
        ?.let { ZenterexApi.getInstance().imageUrl(it, "x2") } ?: ""
}
