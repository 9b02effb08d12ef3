/*
 * Holds a popup display limit and the popup entries parsed from JSON.
 */
package app.popup;

import java.util.ArrayList;

import jp.seltarel.zenterex.util.JsonUtils;

import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PopupConfig implements ValueObject {
    @SerializedName("display_limit")
    public int displayLimit 		= 0;

    @SerializedName("popups")
    public ArrayList<PopupItem> popupList;

    /**
     * Never returns null and never leaves popupList null. If parsing yields null, a new instance
     * keeps displayLimit at 0 with an empty list.
     */
    public static PopupConfig create(JSONObject jsonObject) {
        PopupConfig object = JsonUtils.parseObject(jsonObject, PopupConfig.class);
        if (object == null) {
            object = new PopupConfig();
        }
        if (object.popupList == null) {
            object.popupList = new ArrayList<>();
        }
        return object;
    }
}
