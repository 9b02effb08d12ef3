package user.coupon

import jp.seltarel.zenterex.net.ZenterexApi as ApiClient
import app.model3.ValueObject

/**
 * Every property has a default, so the class can be built with no arguments.
 */
class UserCoupon(
    @d4.c_2("badge_type")
    var badgeType: String = "",
    @d4.c_2("discount_percent")
    var discountPercent: Int = 0,
    @d4.c_2("remain_cnt_text")
    var remainCountText: String = "",
    @d4.c_2("message")
    var message: String = "",
    @d4.c_2("type")
    private val type: String = "",
    @d4.c_2("scheme")
    var scheme: String = "",
    @d4.c_2("expired_at_text")
    var expiredAtText: String = "",
    @d4.c_2("target_img_path")
    val targetImgPath: String = "",
    @d4.c_2("product_list")
    var productList: ArrayList<ProductData> = arrayListOf(),
) : ValueObject {

    enum class BadgeType(val value: String) : ValueObject {
        @d4.c_2("X")
        DEFAULT("X"),

        @d4.c_2("S")
        SPECIAL("S");

        companion object {
            // Unknown values fall back to DEFAULT.
            fun fromValue(value: String) = values().find { it.value == value } ?: DEFAULT
        }
    }

    enum class CouponType(val value: String) : ValueObject {
        @d4.c_2("A")
        ALL("A"),

        @d4.c_2("T")
        TARGET("T"),

        @d4.c_2("F")
        FIRST_PURCHASE("F"),
        ;

        companion object {
            /**
             * Unlike BadgeType, an unknown or empty value gives null rather than a fallback.
             */
            fun fromValue(value: String) = values().find { it.value == value }
        }
    }

    fun getBadgeTypeEnum() = BadgeType.fromValue(badgeType)

    /**
     * Nullable because the raw type may not match any CouponType.
     */
    fun getCouponType() = CouponType.fromValue(type)

    // Empty path or unresolved URL yields an empty string.
    fun getTargetImagePath(): String = targetImgPath.takeIf { it.isNotEmpty() }
        ?.let { ApiClient.getInstance().imageUrl(it, "x2") } ?: ""
}
