/*
 * Reads a coin charge item's payment mode, ids, price and coin amounts from Intent extras into a
 * serializable value holder. Either build it from an Intent, which calls initFromIntent, or build
 * it empty and call initFromIntent later. Any extra that is missing resets its field to zero, an
 * empty string or UNKNOWN.
 */
package purchase

import android.content.Intent
import app.model3.ValueObject
import java.io.Serializable
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BulkBuyType
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.vo.JsonVo

class CoinPurchaseItem: JsonVo, ValueObject, Serializable {

    private var paymentModeType = BulkBuyType.UNKNOWN
    var itemId: Long = 0L
    var itemCode: String = ""


    var price = 0
    var chargeCoin = 0
    var buyCoinLimit = 0


    constructor(): super()

    constructor(intent: Intent): this() {
        initFromIntent(intent)
    }

    fun initFromIntent(intent: Intent) {
        // An absent extra falls back to UNKNOWN's code before fromCode maps it.
        paymentModeType = BulkBuyType.fromCode(intent.getIntExtra(IntentManager.paymentModeType, BulkBuyType.UNKNOWN.code))
        itemId = intent.getLongExtra(IntentManager.chargeItemId, 0)
        // A missing string extra becomes an empty string, so itemCode is never null.
        itemCode = intent.getStringExtra(IntentManager.chargeItemCode) ?: ""
        price = intent.getIntExtra(IntentManager.chargePrice, 0)
        chargeCoin = intent.getIntExtra(IntentManager.chargeCoin, 0)
        buyCoinLimit = intent.getIntExtra(IntentManager.buyCoinLimit, 0)


        when (paymentModeType) {
            BulkBuyType.COIN, BulkBuyType.COIN_AND_EPISODE,
            BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> {
            }
            else -> {}
        }
    }

    /**
     * initFromIntent does not read these two fields, so they keep their values when it is called
     * again.
     */
    var isConsumeRetryMode = false

    var serverResponseBonusCoin = 0
}
