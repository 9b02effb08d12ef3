/*
 * Popup data carrying a web page URL and a list of product ids, both read by Gson. After a
 * purchase the caller sets purchasedProductId, and getPurchasedWebUrl then returns the page URL
 * with that id added as a product_id query parameter.
 */
package model.coin

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vogson.popup.inner.PopupData
import android.net.Uri

class ProductPurchasePopup(
    @field:SerializedName("url")
    val webViewUrl: String = "",

    @field:SerializedName("product_ids")
    val productIdList: ArrayList<Long> = ArrayList(),

    // 購入した商品のID
    var purchasedProductId: Long? = null
) : PopupData(), ValueObject {

    //region private method
    // urlにparamを付加する
    private fun addParam(url: String, paramKey: String, paramValue: String): String {
        try {
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter(paramKey, paramValue)
            return builder.build().toString()

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        // A URL that fails to parse or rebuild is logged and yields an empty string.
        return ""
    }



    //region public method
    // 購入した商品のIDを付加したurlを取得
    fun getPurchasedWebUrl() : String {

        // Only a non-null, non-zero purchase id produces a URL; otherwise the result is an empty
        // string.
        if(purchasedProductId != null && (purchasedProductId == null || purchasedProductId!! != 0L))
            return addParam(webViewUrl, "product_id", purchasedProductId.toString())

        return ""
    }
    //endregion

}
