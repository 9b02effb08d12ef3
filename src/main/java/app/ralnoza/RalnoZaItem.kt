/*
 * Holds a coin balance, coin limit, two coin charge lists, an optional banner, new-user info and a
 * recommend header, all mapped from JSON by Gson. The offerwall flag comes in as a private string
 * and is read only through isOfferwall.
 */
package app.ralnoza

import app.model3.ValueObject
import banner.BannerItem
import com.google.gson.annotations.SerializedName

data class RalnoZaItem (
    @SerializedName("user_coin_amt") val userCoinAmt: Int = 0,
    @SerializedName("newuser_fpu_info") val newUserFpuInfo: VoNewUserFpuInfo? = null,
    @SerializedName("coin_limit") val coinLimit: Int = 0,
    @SerializedName("charge_coin_list") val chargeCoinList: ArrayList<ChargeCoinItem> = ArrayList(),
    @SerializedName("special_charge_coin_list") val specialChargeCoinList: ArrayList<ChargeCoinItem> = ArrayList(),
    @SerializedName("banner") val banner: BannerItem? = null,
    @SerializedName("is_offerwall") private val isOfferwallString: String = "N",
    @SerializedName("recommend_items_header") val recommendItemsHeader: RecommendItemsHeader? = null
) : ValueObject {

    /**
     * Only the exact string "Y" gives true, so "N", "y" or any other value reads as false.
     */
    fun isOfferwall(): Boolean {
        return isOfferwallString == "Y"
    }
}
