/*
 * Collects a product purchase's prices, discount values, promotion texts and episode identifiers
 * from Intent extras. initFromIntent reads the shared fields first. The payment mode then picks
 * which episode fields are read: single and pre-order modes fill episodeId, and bulk modes fill
 * itemCode, freeCount and bulkBuyCount. Fields that the chosen branch skips keep their earlier
 * values.
 */
package purchase

import android.content.Intent
import java.io.Serializable
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BulkBuyType
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.vo.JsonVo
import jp.seltarel.zenterex.vo.product.ProductEpisode.ContentUnitType
import jp.seltarel.zenterex.vo.product.ProductEpisode.PromotionTextType

/**
 * The empty primary constructor leaves every default in place, and the Intent constructor
 * delegates to it before reading extras.
 */
class ProductPurchase(): JsonVo(), Serializable {

    var paymentModeType = BulkBuyType.UNKNOWN
    var productId: Long = 0 //id
    var episodeId: Long = 0 //id
    var productType: ContentUnitType = ContentUnitType.UNKNOWN
    var itemCode: String = ""//코드
    var productName: String = ""
    var quantity = 0
    var totalPrice = 0
    var salePrice = 0
    var originalPrice = 0
    var freeCount = 0
    var bulkBuyCount = 0
    var discountRate = 0
    var maxDiscount = 0

    var isFree = false
    var isOptionMode = false
    var pointAmount = 0
    var isReserved = false
    var rentalInfo: PromotionTextType? = null
    var title: String? = null
    var description: String? = null


    constructor(intent: Intent): this() {
        initFromIntent(intent)
    }

    fun initFromIntent(intent: Intent) {
        paymentModeType = BulkBuyType.fromCode(intent.getIntExtra(IntentManager.paymentModeType, BulkBuyType.UNKNOWN.code))
        // isFree comes from the rent-buy flag and isReserved from the unlimited-view flag, and
        // both default to false.
        isFree = intent.getBooleanExtra(IntentManager.isRentBuyMode, false)
        isReserved = intent.getBooleanExtra(IntentManager.isUnlimitedViewBuyMode, false)
        productId = intent.getLongExtra(IntentManager.productId, 0)
        // Each of these int fields reads a key whose name differs from the field, for example
        // quantity from volumeOriginalTotalPrice, so a sender must put values under exactly these
        // keys. Missing ones become 0.
        quantity = intent.getIntExtra(IntentManager.volumeOriginalTotalPrice, 0)
        totalPrice = intent.getIntExtra(IntentManager.volumeTotalPrice, 0)
        salePrice = intent.getIntExtra(IntentManager.todayUpdateVolumeEventBonusCoin, 0)
        originalPrice = intent.getIntExtra(IntentManager.todayUpdateVolumeEventBonusCoinExpireDays, 0)
        discountRate = intent.getIntExtra(IntentManager.firstBuyBonusCoin, 0)
        maxDiscount = intent.getIntExtra(IntentManager.firstBuyBonusCoinExpireDays, 0)


        // A missing episode type becomes an empty string before fromValue maps it.
        val type = intent.getStringExtra(IntentManager.episodeType) ?: ""
        productType = ContentUnitType.fromValue(type)

        pointAmount = intent.getIntExtra(IntentManager.rentalViewPeriod, 0)

        // The raw extra, which may be null, goes straight to fromValue, unlike episodeType above,
        // which defaults to an empty string.
        rentalInfo = PromotionTextType.fromValue(intent.getStringExtra(IntentManager.intentParamPromotionTextType))
        // title and description stay null when their extras are absent, while productName defaults
        // to an empty string.
        title = intent.getStringExtra(IntentManager.intentParamPromotionText)
        description = intent.getStringExtra(IntentManager.intentParamPromotionSubText)
        productName = intent.getStringExtra(IntentManager.intentParamBulkBuyInfoText) ?: ""

        // Only the branch for the current mode runs. For example, EPISODE reads productEpisodeId
        // but leaves itemCode and the bulk counts as they were, while UNKNOWN and other modes read
        // no episode fields at all.
        when (paymentModeType) {
            BulkBuyType.EPISODE, BulkBuyType.COIN_AND_EPISODE -> {
                episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0)
            }
            BulkBuyType.EPISODE_BULK_BUY, BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> {
                // In bulk modes itemCode holds the productEpisodeIds string.
                itemCode = intent.getStringExtra(IntentManager.productEpisodeIds) ?: ""
                freeCount = intent.getIntExtra(IntentManager.episodeBulkBuyBonusCoin, 0)
                bulkBuyCount = intent.getIntExtra(IntentManager.episodeBulkBuyBonusCoinExpireDays, 0)
            }
            BulkBuyType.EPISODE_PRE_ORDER -> {
                episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0)
            }
            BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> {
                episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0)
            }
            else -> {}
        }
    }
}
