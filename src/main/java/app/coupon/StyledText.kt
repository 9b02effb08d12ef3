package app.coupon

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2

/** ポップアップ用クーポン Rich text */
class StyledText : ValueObject {

    /** カラーcode ex) #FFFFFF */
    @c_2("color")
    var color = ""

    /** テキスト */
    @c_2("text")
    var text = ""

    /** スキーマ（クーポン情報ポップアップ） */
    @c_2("scheme")
    var scheme = ""

}
