/*
 * Coupon value object populated by Gson, with helpers that build its popup title, create a
 * placeholder entry meaning no coupon is used, and parse a JSON array of coupons. The popup title
 * depends on the id, so the placeholder's negative id keeps the discount text off. Parsing does
 * not throw: errors are logged and an empty list is returned.
 */
package app.coupon

import app.model3.ValueObject
import app.ui.extension.getAppGlobalApplication2
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil

class Coupon : ValueObject, Serializable {
    /** クーポン ID */
    @SerializedName("id")
    var id: Long = 0

    /** クーポン名 */
    @SerializedName("title")
    var title: String = ""

    /** クーポンの説明 */
    @SerializedName("description")
    var description: String = ""

    /** クーポン割引率 */
    @SerializedName("discount_percent")
    var discountPercent: Int = 0

    /** クーポンコイン割引額 */
    @SerializedName("coupon_discount_coin")
    var couponDiscountCoin: Int = 0

    /** クーポンポップアップ表示用文字列 */
    fun getPopupHtmlTitle(): String {
        // Fills the coupon_popup_title string resource with discountPercent and appends the title
        // after it.
        val discountTitle = getAppGlobalApplication2().getString(R.string.coupon_popup_title).format(discountPercent) + title
        // Ids of zero or below, such as the -1 set by createNotUsing, show only the plain title.
        return if (id > 0) discountTitle else title
    }

    companion object {
        /** クーポン不使用 */
        fun createNotUsing(): Coupon {
            val coupon = Coupon()
            coupon.id = -1 // dummy data
            coupon.title = AppGlobalApplication.getInstance().getString(R.string.coupon_not_using_message)
            coupon.description = ""
            return coupon
        }

        /** クーポンリスト作成 */
        fun parseList(jsonArrayString: String): ArrayList<Coupon> {
            var list = try {
                JsonUtils.parseList(jsonArrayString, Coupon::class.java)
            } catch (e: Exception) {
                LogUtil.logException(e)
                null
            }
            // A null list, whether from a caught exception or from JsonUtils itself, becomes an
            // empty list.
            if (null == list) {
                list = arrayListOf()
            }
            return list
        }
    }
}
