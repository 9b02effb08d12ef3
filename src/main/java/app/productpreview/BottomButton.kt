/*
 * Gson model of a button's scheme and text; both default to empty strings.
 */
package app.productpreview

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/**
 * 本文プレビューの下だしボタン情報
 */
class BottomButton : ValueObject {
    @SerializedName("scheme")
    var scheme: String = ""

    @SerializedName("text")
    var text: String = ""
}
