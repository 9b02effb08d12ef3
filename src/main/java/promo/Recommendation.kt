/*
 * Holds a recommendation id and its product list from JSON, plus a delay in milliseconds that
 * falls back to a default when absent.
 */
package promo

import app.model3.ProductItem
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class Recommendation : ValueObject {

    @SerializedName("rcm_id")
    var rcmId: String? = null
    @SerializedName("toros_vimp_delay_msec")
    private var torosVimpDelayMsecValue: Long? = null
    @SerializedName("recommend_products")
    var recommendProducts: ArrayList<ProductItem> = ArrayList()

    /**
     * A null raw value, for example an absent key, yields 1000. An explicit 0 is kept as 0.
     */
    val torosVimpDelayMsec: Long
        get() = if (torosVimpDelayMsecValue == null) DEFAULT_DELAY_MSEC else torosVimpDelayMsecValue!!

    companion object {

        const val DEFAULT_DELAY_MSEC = 1000L
    }
}
