/*
 * Holds one purchase record that Gson builds from JSON, with each SerializedName mapping a
 * snake_case key to its property. Every constructor parameter has a default, so Kotlin also emits
 * a no-argument constructor for Gson to call.
 */
package app.purchase

import model.coin.CoinBackCampaign
import com.google.gson.annotations.SerializedName
import app.model3.ValueObject
import promo.Coupon

/**
 * The IDs default to -1 and the amounts to 0. ticketType is the only nullable String, so callers
 * must handle null there, while the other strings start empty.
 */
class ProductPurchase(
        @SerializedName("product_id")
        val productId: Long = -1,
        @SerializedName("episode_id")
        val episodeId: Long = -1,
        @SerializedName("user_coin_amt")
        val userCoinAmt: Int = 0,
        @SerializedName("coinback_campaign")
        val coinbackCampaign: CoinBackCampaign? = null,
        @SerializedName("user_coin_gift_amt")
        val userCoinGiftAmt: Int = 0,
        @SerializedName("user_coin_buy_amt")
        val userCoinBuyAmt: Int = 0,
        @SerializedName("ticket_type")
        val ticketType: String? = "",
        @SerializedName("last_buy_at")
        val lastBuyAt: String = "",
        @SerializedName("use_type")
        val useType: String = "",
        @SerializedName("last_rent_at")
        val lastRentAt: String = "",
        @SerializedName("rental_view_period")
        val rentalViewPeriod: Int = 0,
        @SerializedName("category_id")
        val categoryId: Int = 0,
        @SerializedName("unlimited_view")
        val unlimitedView: Coupon? = null
) : ValueObject
