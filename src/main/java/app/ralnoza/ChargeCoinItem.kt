/*
 * Gson-mapped coin charge item. The two raw private fields are read through accessors that supply
 * defaults, and toString prints every field.
 */
package app.ralnoza

import app.model3.ValueObject
import app.store.StoreItem.BonusType
import com.google.gson.annotations.SerializedName

data class ChargeCoinItem(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("item_code")
    val itemCode: String = "",

    @SerializedName("price")
    val price: Int = 0,

    @SerializedName("tier")
    val tier: Int = 0,

    @SerializedName("os")
    val os: String = "",

    @SerializedName("type")
    val type: String = "",

    @SerializedName("bonus")
    val bonus: Int = 0,

    @SerializedName("title")
    val title: String = "",

    @SerializedName("limit_cnt_desc")
    val limitCntDesc: String = "",

    @SerializedName("expired_at_desc")
    val expiredAtDesc: String = "",

    @SerializedName("bonus_type")
    private val bonus_type: BonusType? = null,

    @SerializedName("is_recommend")
    private val is_recommend: String? = null
) : ValueObject {

    /**
     * A missing or unmapped bonus_type arrives as null and becomes DEFAULT, so callers never get
     * null.
     */
    fun getBonusType(): BonusType {
        return bonus_type ?: BonusType.DEFAULT
    }

    /**
     * Only the exact string "Y" counts; null, "N" or lowercase "y" give false.
     */
    fun isRecommend(): Boolean {
        return "Y" == is_recommend
    }

    /**
     * Replaces the generated data-class toString, and the label printed is VoChargeCoin.
     */
    override fun toString(): String {
        return "VoChargeCoin(id=$id, itemCode=$itemCode, price=$price, tier=$tier, os=$os, type=$type, bonus=$bonus, title=$title, limitCntDesc=$limitCntDesc, expiredAtDesc=$expiredAtDesc, bonus_type=$bonus_type, is_recommend=$is_recommend)"
    }
}
