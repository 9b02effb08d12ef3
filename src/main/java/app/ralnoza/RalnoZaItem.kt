package app.ralnoza

import app.model3.ValueObject
import banner.BannerItem
import com.google.gson.annotations.SerializedName as c_2

data class RalnoZaItem (
    @c_2("user_coin_amt") val userCoinAmt: Int = 0,
    @c_2("newuser_fpu_info") val newUserFpuInfo: VoNewUserFpuInfo? = null,
    @c_2("coin_limit") val coinLimit: Int = 0,
    @c_2("charge_coin_list") val chargeCoinList: ArrayList<ChargeCoinItem> = ArrayList(),
    @c_2("special_charge_coin_list") val specialChargeCoinList: ArrayList<ChargeCoinItem> = ArrayList(),
    @c_2("banner") val banner: BannerItem? = null,
    @c_2("is_offerwall") private val isOfferwallString: String = "N",
    @c_2("recommend_items_header") val recommendItemsHeader: RecommendItemsHeader? = null
) : ValueObject {

    /**
     * Only the exact string "Y" counts as true. "y", "yes" or any other value, including the
     * default "N", reads as false.
     */
    fun isOfferwall(): Boolean {
        return isOfferwallString == "Y"
    }
}
