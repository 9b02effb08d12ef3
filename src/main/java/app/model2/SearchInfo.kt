/*
 * Holds one keyword search response: matched product data, a series list, a banner and a keyword
 * list, each read from the JSON key named in its SerializedName annotation. All four fields are
 * nullable, so callers must handle a response that lacks any of them.
 */
package app.model2

import app.model3.Banner
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

// 「キーワード検索」
data class SearchInfo(
        // 「キーワード検索」「検索結果商品データ」
        @SerializedName("searched_product_info")
        var searchedProductInfo: SearchedProductInfo? = null,
        //「シリーズ一覧」
        @SerializedName("series_info")
        var seriesInfoList: ArrayList<SeriesInfo>? = null,
        // 「検索結果」「バナー」
        @SerializedName("banner")
        var banner: Banner? = null,
        // 「キーワード検索」「キーワードリスト」
        @SerializedName("keyword_list")
        var keywordList: ArrayList<SearchInfoKeyword>? = null): ValueObject {
    companion object {
        fun create(jsonObject: JSONObject): SearchInfo? {
            try {
                return JsonUtils.parseObject(jsonObject, SearchInfo::class.java)
            } catch (e: JSONException) {
                // A JSONException is only logged here, and the method then falls through to return
                // null, so callers check for null instead of catching.
                LogUtil.printStackTrace(e)
            }
            return null
        }
    }
}
