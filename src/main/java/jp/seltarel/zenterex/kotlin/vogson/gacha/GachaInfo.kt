package jp.seltarel.zenterex.kotlin.vogson.gacha

import com.google.gson.annotations.SerializedName as c_2
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.JsonUtils
import org.json.JSONObject
import app.model3.ValueObject

/**
 * ガチャ情報を保持する
 *
 */
class GachaInfo : ValueObject {
    @c_2("state")
    private var _state: GachaState? = null
    /**
     * A missing or unmatched state reads as READY, so callers never see null.
     */
    val state: GachaState
        get() = _state ?: GachaState.READY
    @c_2("freeplus_ticket")
    var freeplusTicket: FreeplusTicket? = null
    @c_2("gacha_expired_at")
    var gachaExpiredAt: String = ""
    @c_2("reward")
    var reward: Reward = Reward()
    @c_2("message")
    var message: String = ""
    /**
     * Lottie stays enabled unless the JSON sends false.
     */
    @c_2("use_lottie")
    var useLottie: Boolean = true

    /**
     * ガチャの状態
     *
     */
    enum class GachaState : ValueObject {
        /** ガチャ抽選可能 */
        @c_2("R")
        READY,
        /** ガチャ終了 */
        @c_2("F")
        FINISH,
        /** ガチャ期限切れ */
        @c_2("E")
        EXPIRE
    }

    /**
     * フリープラスチケット情報を保持する
     *
     */
    class FreeplusTicket : ValueObject {
        @c_2("charge_cnt")
        var chargeCount: Int = 0
        @c_2("event_cnt")
        var eventCount: Int = 0
        /**
         * Read from UserManager2 when each ticket is constructed, so it stays as the fallback only
         * if the JSON omits charge_max_cnt.
         */
        @c_2("charge_max_cnt")
        var chargeMaxCount: Int = UserManager2.getInstance().userFreePlusChargeTicketMaxCount
    }

    /**
     * ガチャの報酬情報を保持する
     *
     */
    class Reward : ValueObject {
        @c_2("type")
        private var _type: RewardType? = null
        /**
         * A missing or unmatched type reads as NOTHING.
         */
        val type: RewardType
            get() = _type ?: RewardType.NOTHING
        @c_2("amount")
        var amount: Int = 0
        /**
         * Stays null when total_amount is absent, unlike amount, which defaults to 0.
         */
        @c_2("total_amount")
        var totalAmount: Int? = null
        @c_2("expired_at")
        var expiredAt: String = ""
        @c_2("product_title")
        var productTitle: String = ""
        @c_2("thumb_v_path")
        var thumbnailPath: String = ""
    }

    /**
     * ガチャ報酬のタイプ
     *
     */
    enum class RewardType : ValueObject {
        /** はずれ */
        @c_2("N")
        NOTHING,
        /** コイン */
        @c_2("C")
        COIN,
        @c_2("T")
        TIMESAVING,
        /** プレゼント */
        @c_2("G")
        GIFT,
        /** フリープラスチケット */
        @c_2("F")
        FREE_PLUS
    }

    companion object {

        /**
         * json からガチャ情報に変換する
         *
         * @param jsonObject json データ
         * @return ガチャ情報
         */
        fun fromJson(jsonObject: JSONObject): GachaInfo {
            // The unchecked cast throws if the helper returns null or another type.
            return JsonUtils.parseObject(jsonObject, GachaInfo::class.java) as GachaInfo
        }
    }
}
