package user.coupon

import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * A gift ticket not yet received: its notification id, the product it is for and its expiry text.
 */
class PresentItemData(
    @SerializedName("noti_id")
    val notiId: Long = 0,
    @SerializedName("product")
    val product: ProductItem = ProductItem(),
    @SerializedName("expired_at_text")
    private val expiredAtText: String = "",
) : ValueObject {
    fun getExpiredAtText(): String = expiredAtText
}
