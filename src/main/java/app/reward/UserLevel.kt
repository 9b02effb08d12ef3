/*
 * Holds a user's XP, level thresholds, reward button state, time saving and help scheme, all
 * parsed from JSON. fromJson logs any JSONException and returns null in its place.
 */
package app.reward

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class UserLevel : ValueObject {
    @SerializedName("xp")
    var xp: Int = 0

    @SerializedName("level")
    var level: Int = 0

    @SerializedName("current_level_xp")
    var currentLevelXp: Int = 0

    @SerializedName("next_level_xp")
    var nextLevelXp: Int = 0

    @SerializedName("reward_btn")
    private var _rewardBtn: RewardButton? = null

    // Falls back to HIDDEN when no value was parsed
    val rewardBtn: RewardButton
        get() {
            if (_rewardBtn == null) {
                return RewardButton.HIDDEN
            } else {
                return _rewardBtn as RewardButton
            }
        }

    @SerializedName("time_saving")
    var timeSaving: Int = 0

    @SerializedName("help_scheme")
    var helpScheme: String = ""

    /**
     * The JSON strings Y, X and N map to VISIBLE, HIDDEN and IN_ACTIVE, so for example a
     * reward_btn value of N yields IN_ACTIVE.
     */
    enum class RewardButton : ValueObject {
        @SerializedName("Y")
        VISIBLE,

        @SerializedName("X")
        HIDDEN,

        @SerializedName("N")
        IN_ACTIVE
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): UserLevel? {
            return try {
                JsonUtils.parseObject(jsonObject, UserLevel::class.java)
            } catch (e: JSONException) {
                LogUtil.logException(e)
                // Callers must handle null as the outcome of a parse failure.
                null
            }
        }

    }
}
