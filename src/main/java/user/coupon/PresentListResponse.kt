/*
 * Top-level present list response that nests the gift ticket, coupon and gacha sections under
 * their JSON keys.
 */
package user.coupon

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * Each section defaults to an empty instance, so a missing key yields empty lists rather than
 * null.
 */
data class PresentListResponse(
    @SerializedName("gift_ticket")
    val giftTicket: PresentGiftTicket = PresentGiftTicket(),
    @SerializedName("coupon")
    val coupon: PresentCoupon = PresentCoupon(),
    @SerializedName("gacha")
    val gacha: PresentGacha = PresentGacha(),
): ValueObject {
    override fun toString(): String {
        return "VoUserPresentListResponse(giftTicket=$giftTicket, coupon=$coupon, gacha=$gacha)"
    }
}
