/*
 * Maps a gacha response onto a value object whose fields are keyed by their SerializedName names,
 * with nested types for the free-plus ticket, the reward and two code-mapped enums. Callers pass a
 * JSONObject to fromJson, which delegates to JsonUtils. State and reward type sit in nullable
 * private fields behind non-null getters, so a missing or null code reads as READY or NOTHING.
 */
package jp.seltarel.zenterex.kotlin.vogson.gacha

import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.JsonUtils
import org.json.JSONObject
import app.model3.ValueObject

/**
 * ガチャ情報を保持する
 *
 */
class GachaInfo : ValueObject {
    @SerializedName("state")
    private var _state: GachaState? = null
    /**
     * Falls back to READY whenever _state is null, so callers never see a null state.
     */
    val state: GachaState
        get() = _state ?: GachaState.READY
    @SerializedName("freeplus_ticket")
    var freeplusTicket: FreeplusTicket? = null
    @SerializedName("gacha_expired_at")
    var gachaExpiredAt: String = ""
    @SerializedName("reward")
    var reward: Reward = Reward()
    @SerializedName("message")
    var message: String = ""
    @SerializedName("use_lottie")
    var useLottie: Boolean = true

    /**
     * ガチャの状態
     *
     */
    enum class GachaState : ValueObject {
        /** ガチャ抽選可能 */
        @SerializedName("R")
        READY,
        /** ガチャ終了 */
        @SerializedName("F")
        FINISH,
        /** ガチャ期限切れ */
        @SerializedName("E")
        EXPIRE
    }

    /**
     * フリープラスチケット情報を保持する
     *
     */
    class FreeplusTicket : ValueObject {
        @SerializedName("charge_cnt")
        var chargeCount: Int = 0
        @SerializedName("event_cnt")
        var eventCount: Int = 0
        @SerializedName("charge_max_cnt")
        var chargeMaxCount: Int = UserManager2.getInstance().userFreePlusChargeTicketMaxCount
    }

    /**
     * ガチャの報酬情報を保持する
     *
     */
    class Reward : ValueObject {
        @SerializedName("type")
        private var _type: RewardType? = null
        /**
         * Reads as NOTHING whenever _type is null, so a reward without a type looks like a miss.
         */
        val type: RewardType
            get() = _type ?: RewardType.NOTHING
        @SerializedName("amount")
        var amount: Int = 0
        /**
         * Nullable so that an absent total_amount stays distinguishable from a real zero.
         */
        @SerializedName("total_amount")
        var totalAmount: Int? = null
        @SerializedName("expired_at")
        var expiredAt: String = ""
        @SerializedName("product_title")
        var productTitle: String = ""
        @SerializedName("thumb_v_path")
        var thumbnailPath: String = ""
    }

    /**
     * ガチャ報酬のタイプ
     *
     */
    enum class RewardType : ValueObject {
        /** はずれ */
        @SerializedName("N")
        NOTHING,
        /** コイン */
        @SerializedName("C")
        COIN,
        @SerializedName("T")
        TIMESAVING,
        /** プレゼント */
        @SerializedName("G")
        GIFT,
        /** フリープラスチケット */
        @SerializedName("F")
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
            // The cast throws if parseObject returns null or an object of another class, rather
            // than returning null.
            return JsonUtils.parseObject(jsonObject, GachaInfo::class.java) as GachaInfo
        }
    }
}
