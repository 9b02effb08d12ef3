/*
 * Gson-mapped coupon section of the present list, holding a last-at string, a help scheme and the
 * user's coupons, each defaulting to empty.
 */
package user.coupon

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PresentCoupon(
    @SerializedName("coupon_last_at")
    val couponLastAt: String = "",
    @SerializedName("help_scheme")
    val helpScheme: String = "",
    @SerializedName("item_list")
    val itemList: ArrayList<UserCoupon> = arrayListOf(),
) : ValueObject {
    /**
     * Replaces the data-class default text and prints under the VoUserPresentListResponseCoupon
     * label.
     */
    override fun toString(): String {
        return "VoUserPresentListResponseCoupon(couponLastAt=$couponLastAt, helpScheme=$helpScheme, itemList=$itemList)"
    }
}
