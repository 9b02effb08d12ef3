/*
 * Coin-charge rank data parsed from a JSON object by JsonUtils, with SerializedName mapping the
 * response keys onto fields. Nested objects become VoCurrentRankInfo and VoCoinInfo.
 */
package jp.seltarel.zenterex.kotlin.vogson.rank.info

import app.model3.ValueObject
import app.reward.UserLevel.RewardButton
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class VoCoinChargeRankInfo : ValueObject {
    @SerializedName("has_account")
    var hasAccount: Boolean = false

    @SerializedName("current_rank_name")
    var currentRankName: String = ""

    @SerializedName("current_rank_info")
    var currentRankInfo: VoCurrentRankInfo? = null

    @SerializedName("coin_info")
    var voCoinInfo: VoCoinInfo? = null

    @SerializedName("reward_text")
    var rewardText: String? = null

    /**
     * May stay null when the response lacks the key. rewardBtn falls back to HIDDEN, so callers
     * always get a button state.
     */
    @SerializedName("reward_btn")
    private var _rewardBtn: RewardButton? = null

    val rewardBtn: RewardButton
        get() = _rewardBtn ?: RewardButton.HIDDEN

    @SerializedName("help_scheme")
    var helpScheme: String = ""

    @SerializedName("notice_text")
    var noticeText: String = ""

    @SerializedName("notice_scheme_url")
    var noticeSchemeUrl: String = ""

    class VoCoinInfo : ValueObject {
        @SerializedName("next_return")
        var nextReturn: Int = 0

        @SerializedName("month_use_r")
        var monthUseR: Int = 0
    }

    companion object {
        /**
         * Returns null after logging when parsing throws a JSONException. Other exceptions are not
         * caught here and reach the caller.
         */
        fun create(jsonObject: JSONObject): VoCoinChargeRankInfo? {
            return try {
                JsonUtils.parseObject(jsonObject, VoCoinChargeRankInfo::class.java)
            } catch (e: JSONException) {
                LogUtil.logException(e)
                null
            }
        }
    }
}
