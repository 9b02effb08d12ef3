/*
 * Popup data whose only field is a web page URL, read by Gson from "url".
 */
package model.coin

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.vogson.popup.inner.PopupData

/**
 *
 * webview紐用
 *
 */
class WebViewPopup : PopupData(), ValueObject {
    @SerializedName("url")
    var webViewUrl: String  = ""
}
