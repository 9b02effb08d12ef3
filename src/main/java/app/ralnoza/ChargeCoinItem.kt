package app.ralnoza

import app.model3.ValueObject
import app.store.StoreItem.BonusType as PromotionHomeAdapter
import com.google.gson.annotations.SerializedName as c_2

data class ChargeCoinItem(
    @c_2("id")
    val id: Long = 0,

    @c_2("item_code")
    val itemCode: String = "",

    @c_2("price")
    val price: Int = 0,

    @c_2("tier")
    val tier: Int = 0,

    @c_2("os")
    val os: String = "",

    @c_2("type")
    val type: String = "",

    @c_2("bonus")
    val bonus: Int = 0,

    @c_2("title")
    val title: String = "",

    @c_2("limit_cnt_desc")
    val limitCntDesc: String = "",

    @c_2("expired_at_desc")
    val expiredAtDesc: String = "",

    @c_2("bonus_type")
    private val bonus_type: PromotionHomeAdapter? = null,

    @c_2("is_recommend")
    private val is_recommend: String? = null
) : ValueObject {

    fun getBonusType(): PromotionHomeAdapter {
        // An absent bonus_type reads as DEFAULT, so callers never see null.
        return bonus_type ?: PromotionHomeAdapter.DEFAULT
    }

    fun isRecommend(): Boolean {
        // Only exact "Y" is true; null, "y" or "N" are false.
        return "Y" == is_recommend
    }

    override fun toString(): String {
        // Shows raw bonus_type and is_recommend, so null appears here though the getters never
        // return it.
        return "VoChargeCoin(id=$id, itemCode=$itemCode, price=$price, tier=$tier, os=$os, type=$type, bonus=$bonus, title=$title, limitCntDesc=$limitCntDesc, expiredAtDesc=$expiredAtDesc, bonus_type=$bonus_type, is_recommend=$is_recommend)"
    }
}
