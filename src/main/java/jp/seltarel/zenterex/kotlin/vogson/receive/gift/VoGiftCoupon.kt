/*
 * Holds the two strings of a coupon gift, each left empty when its field is missing.
 */
package jp.seltarel.zenterex.kotlin.vogson.receive.gift

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class VoGiftCoupon(
    @SerializedName("webview_popup_url")
    val webviewPopupUrl: String = "",

    @SerializedName("scheme")
    var scheme: String = ""
) : ValueObject
