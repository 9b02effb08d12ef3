/*
 * Holds one banner's id, image, title, scheme and colours, filled by Gson through the serialized
 * names. The image, title and scheme can also be filled from Intent extras or from a JSONObject,
 * where a missing extra or key becomes an empty string, so callers test isEmpty rather than null.
 */
package banner

import android.content.Intent
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.vo.JsonVo
import org.json.JSONObject

class BannerItem: JsonVo(), ValueObject {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("thumbnail")
    var imageUrl = ""

    @SerializedName("title")
    var imageTitle = ""

    @SerializedName("big_image")
    val bigImage = ""

    @SerializedName("scheme")
    var schemeUri: String = ""

    @SerializedName("bg_color")
    val bgColor = ""

    /**
     * An empty image path gives an empty URL without calling the API. Otherwise the API builds the
     * "x2" URL, and a null result from it throws.
     */
    val serverImageUrl: String
        get() = if (imageUrl.isEmpty()) "" else ZenterexApi.getInstance().imageUrl(imageUrl, "x2")!!

    fun initFromIntentForPayment(intent: Intent) {
        imageUrl = intent.getStringExtra(IntentManager.promotionBannerImageUrl) ?: ""
        imageTitle = intent.getStringExtra(IntentManager.promotionBannerImageTitle) ?: ""
        schemeUri = intent.getStringExtra(IntentManager.promotionBannerSchemeUri) ?: ""
    }

    fun initFromJson(json: JSONObject) {
        json.run {
            imageUrl = optString("thumbnail", "")
            imageTitle = optString("title", "")
            schemeUri = optString("scheme", "")
        }
    }
}
