package promo

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import model.coin.WebViewPopup

/**
 * What the viewer shows after an episode's last page: the web view popups to open.
 */
class LastPage : ValueObject {
    @SerializedName("web_view_popups")
    var webViewPopupList: ArrayList<WebViewPopup> = ArrayList()
}
