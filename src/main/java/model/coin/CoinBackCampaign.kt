/*
 * Holds a coin-back campaign's bonus and coin figures plus comment and share texts, filled by Gson
 * through the SerializedName keys. fromJson reads the "coinback_campaign" entry of a JSONObject as
 * a string and parses it into this class, returning null when the entry is absent, empty or fails
 * to parse.
 */
package model.coin

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import org.json.JSONObject

class CoinBackCampaign : ValueObject {
    @SerializedName("bonus_coin")
    var bonusCoin: Int = 0

    @SerializedName("bonus_percent")
    var bonusPercent: Int = 0

    @SerializedName("rank")
    var rank: Int = 0

    @SerializedName("use_coin")
    var useCoin: Int = 0

    @SerializedName("use_r_coin")
    var useRCoin: Int = 0

    @SerializedName("comment")
    var comment: String = ""

    @SerializedName("share_scheme")
    var shareScheme: String = ""

    public companion object {
        fun fromJson(jsonObject: JSONObject): CoinBackCampaign? {
            try {
                // optString with an empty default turns a missing key into an empty string, so the
                // check below catches it.
                val coinBackCampaignString = jsonObject.optString("coinback_campaign", "")
                if (StringUtils.isNullOrEmpty(coinBackCampaignString)) return null
                return JsonUtils.parseObjectFromJson(coinBackCampaignString, CoinBackCampaign::class.java)

            } catch (e: Exception) {
                // Parse errors are logged and reported as null, the same result as an absent
                // campaign.
                LogUtil.logException(e)
                return null
            }
        }


    }


}
