/*
 * Holds a coupon read from JSON, with fields mapped to keys by Gson SerializedName annotations.
 * Expiry, status and the all-target flag are kept as raw strings, and typed views over them are
 * computed on each read. fromJson is the parsing entry point. It returns null instead of throwing,
 * so callers must handle a missing coupon.
 */
package promo

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil

class Coupon : ValueObject, Serializable {

    enum class CouponStatus private constructor(val value: String) : ValueObject {

        UNKNOWN(""), @SerializedName("B") BEFORE_BUY("B"),
        @SerializedName("W") WORKING("W");

        companion object {

            /**
             * Matches the exact, case-sensitive code, so "B" gives BEFORE_BUY. Null or an unlisted
             * code such as "X" falls through to UNKNOWN.
             */
            fun fromValue(statusValue: String?): CouponStatus {
                if (statusValue == null)
                    return CouponStatus.UNKNOWN
                for (e in CouponStatus.values()) {
                    if (statusValue == e.value)
                        return e
                }
                return CouponStatus.UNKNOWN
            }
        }
    }

    @SerializedName("expired_date")
    private var expiredDateValue: String? = null
    @SerializedName("time_limit_text")
    var timeLimitText: String? = null
    @SerializedName("price")
    var price: Int = 0
    @SerializedName("status")
    private var statusValue: String? = null
    @SerializedName("is_all_target")
    private var allTargetFlag: String? = null

    /**
     * A coupon built through this constructor counts as all-target until an is_all_target value
     * replaces the flag.
     */
    constructor() : super() {
        this.allTargetFlag = "Y"
    }

    /**
     * Parsed again from the raw string on every access, with no caching.
     */
    val expiredDate: Date?
        get() = DateUtils.parseDate(expiredDateValue)

    val status: CouponStatus
        get() = CouponStatus.fromValue(statusValue)

    /**
     * Only the exact string "Y" is true, so "y" or null gives false.
     */
    val isAllTarget: Boolean
        get() = allTargetFlag == "Y"

    companion object {

        /**
         * Parse exceptions are logged and swallowed, so a malformed payload returns null just as a
         * null input does.
         */
        fun fromJson(jsonText: String?): Coupon? {
            if (jsonText == null) {
                LogUtil.log("jsonText is null.")
                return null
            }

            try {
                return JsonUtils.parseObjectFromJson(jsonText, Coupon::class.java)
            } catch (e: Exception) {
                LogUtil.logException(e)
                return null
            }

        }
    }
}
