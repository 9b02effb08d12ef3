/*
 * Wraps one popup entry in which any of four JSON keys may be filled, and getPopupImage picks one
 * of them.
 */
package app.popup;

import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

import jp.seltarel.zenterex.vogson.popup.inner.CampaignPopup;
import jp.seltarel.zenterex.vogson.popup.inner.PopupData;
import jp.seltarel.zenterex.vogson.popup.inner.UpdatePopup;

import model.coin.ProductPurchasePopup;
import model.coin.WebViewPopup;

public class PopupItem implements ValueObject {
    @SerializedName("webview")
    public WebViewPopup webView;
    @SerializedName("campaign")
    public CampaignPopup campaign;
    @SerializedName("update")
    public UpdatePopup update;
    @SerializedName("tuv_webview")
    public ProductPurchasePopup tuvWebView;

    /**
     * Checks the fields in a fixed order: webView, campaign, update, then tuvWebView. It returns
     * the first non-null one, so if both campaign and update are set, campaign wins. It returns
     * null when all four are empty.
     */
    public PopupData getPopupImage() {
        if (webView != null) {
            return webView;
        }
        if (campaign != null) {
            return campaign;
        }
        if (update != null) {
            return update;
        }
        if (tuvWebView != null) {
            return tuvWebView;
        }
        return null;
    }
}
