/*
 * Holds the purchase details Gson parses for one episode: prices and rental terms, the user's coin
 * balances and limit, bonus coins, coupons, daily ad use, an optional banner and promotion text.
 * Apart from one flag check it has no logic, so callers read the properties directly.
 */
package app.store.model

import app.coupon.Coupon
import app.model3.ValueObject
import promo.Coupon as UnlimitedViewVO
import banner.BannerItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses. Keys
 * missing from the JSON keep these values: -1 for the product and episode ids, 0 for amounts and
 * couponId, and empty lists rather than null.
 */
class EpisodeStoreInfo(
    @SerializedName("product_id") val productId: Long = -1L,
    @SerializedName("episode_id") val episodeId: Long = -1L,
    @SerializedName("episode_title") val episodeTitle: String = "",
    @SerializedName("price") val price: Int = 0,
    @SerializedName("original_price") val originalPrice: Int = 0,
    @SerializedName("rental_price") val rentalPrice: Int = 0,
    @SerializedName("rental_view_period") val rentalViewPeriod: Int = 0,
    @SerializedName("user_coin_amt") val userCoinAmt: Int = 0,
    @SerializedName("coin_limit") val coinLimit: Int = 0,
    @SerializedName("store_item_list") val storeItemList: ArrayList<StoreItem> = ArrayList(),
    @SerializedName("banner") val banner: BannerItem? = null,
    @SerializedName("today_ad_used") val todayAdUsed: Int = 0,
    @SerializedName("today_ad_max") val todayAdMax: Int = 0,
    @SerializedName("user_coin_gift_amt") val userCoinGiftAmt: Int = 0,
    @SerializedName("user_coin_buy_amt") val userCoinBuyAmt: Int = 0,
    @SerializedName("today_updated_volume_bonus_coin") val todayUpdatedVolumeBonusCoin: Int = 0,
    @SerializedName("today_updated_volume_bonus_expire") val todayUpdatedVolumeBonusExpire: Int = 0,
    @SerializedName("first_buy_bonus_coin") val firstBuyBonusCoin: Int = 0,
    @SerializedName("first_buy_bonus_expire") val firstBuyBonusExpire: Int = 0,
    @SerializedName("coupon_discount_coin") val couponDiscountCoin: Int = 0,
    @SerializedName("coupon_id") val couponId: Long = 0L,
    @SerializedName("coupon_list") val couponList: ArrayList<Coupon> = ArrayList(),
    @SerializedName("unlimited_view") val unlimitedViewVO: UnlimitedViewVO? = null,

    @SerializedName("is_display_offerwall_btn") private val isDisplayOfferwallBtn: String = "",
    @SerializedName("promotion_text_type") val promotionTextType: String? = null,
    @SerializedName("promotion_text") val promotionText: String? = null,
    @SerializedName("promotion_sub_text") val promotionSubText: String? = null
) : ValueObject {
    // The flag arrives as text; only an exact "Y" gives true, so "y", "N" or the empty default
    // give false.
    fun isDisplayOfferwallBtn(): Boolean = isDisplayOfferwallBtn == "Y"
}
