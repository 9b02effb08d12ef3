/*
 * Describes a buy-dialog discount coupon; listener has no default, so every construction must
 * supply it.
 */
package coupon

data class CustomBuyDialogCoupon(
    var discountPercent: Int? = null,
    var discountCoin: Int? = null,
    var discountLimit: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var listener: Runnable
)
