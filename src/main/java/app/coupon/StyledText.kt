package app.coupon

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/** ポップアップ用クーポン Rich text */
class StyledText : ValueObject {

    /** カラーcode ex) #FFFFFF */
    @SerializedName("color")
    var color = ""

    /** テキスト */
    @SerializedName("text")
    var text = ""

    /** スキーマ（クーポン情報ポップアップ） */
    @SerializedName("scheme")
    var scheme = ""

}
