/*
 * Holds the selected coupon, its id, the coupon list and a discount cap, filled from Intent extras
 * by initFromIntent, which the Intent constructor calls. Absent serializable extras leave the
 * existing coupon and list in place, while the id and cap reset to zero. haveCoupon decides from
 * the id alone.
 */
package purchase

import android.content.Intent
import app.coupon.Coupon
import app.model3.ValueObject
import java.io.Serializable
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BulkBuyType
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.vo.JsonVo

class CouponPaymentInfo: JsonVo, ValueObject, Serializable {

    private var paymentModeType = BulkBuyType.UNKNOWN
    var selectedCouponId: Long = 0
    var selectedCoupon: Coupon = Coupon()
    var couponList: ArrayList<Coupon> = ArrayList()
    var couponDiscountCoinLimit: Int = 0

    /**
     * An id of 0, the default when the extra is missing, counts as no coupon even if
     * selectedCoupon still holds an object.
     */
    fun haveCoupon(): Boolean = selectedCouponId != 0L


    constructor(): super()

    constructor(intent: Intent): this() {
        initFromIntent(intent)
    }

    fun initFromIntent(intent: Intent) {
        paymentModeType = BulkBuyType.fromCode(intent.getIntExtra(IntentManager.paymentModeType, BulkBuyType.UNKNOWN.code))
        selectedCouponId = intent.getLongExtra(IntentManager.selectedCouponId, 0)
        // Missing extras keep the current values.
        (intent.getSerializableExtra(IntentManager.selectedCoupon) as Coupon?)?.let { selectedCoupon = it }
        (intent.getSerializableExtra(IntentManager.couponList) as ArrayList<Coupon>?)?.let { couponList = it }

        // Unlike the coupon fields above, the cap resets to 0 when its extra is absent.
        couponDiscountCoinLimit = intent.getIntExtra(IntentManager.couponDiscountCoinLimit, 0)


        when (paymentModeType) {
            BulkBuyType.COIN_AND_EPISODE,
            BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> {
            }
            else -> {}
        }
    }
}
