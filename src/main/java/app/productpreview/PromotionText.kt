/*
 * Promotion text read from JSON through Gson field names, either directly or via fromJson; the raw
 * type string stays private and is exposed only as an enum through type.
 */
package app.productpreview

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode

/**
 * 販促テキスト
 */
data class PromotionText(
    /**
     * typeのgetterでProductEpisode.PromotionTextTypeに変換するため、当フィールドは内部用。
     */
    @SerializedName("promotion_text_type")
    private val _type: String = "",

    /**
     * 表示テキスト
     */
    @SerializedName("promotion_text")
    val text: String = "",
) : ValueObject {
    /**
     * Recomputed from _type on each read; the result is nullable.
     */
    val type: ProductEpisode.PromotionTextType?
        get() = ProductEpisode.PromotionTextType.fromValue(_type)

    companion object {
        // Returns null for a null or empty string and for any exception while parsing; the
        // exception is logged, not rethrown.
        fun fromJson(jsonString: String?): PromotionText? {
            if (jsonString.isNullOrEmpty()) return null
            return try {
                JsonUtils.parseObjectFromJson(
                    jsonString,
                    PromotionText::class.java
                )
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                null
            }
        }
    }
}
