/*
 * Holds a message text and an optional display time, filled from JSON either by the JSON
 * constructor or by a later initFromJson call. Absent or null keys leave the fields unset, so
 * getDisplayAt returns null when display_at is missing, empty or unparseable.
 */
package jp.seltarel.zenterex.vo.product;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;

import org.json.JSONObject;

public class ProductMessage extends JsonVo {
    private String message;

    private Date displayAt;

    @Deprecated
    private ActivityExtras.ExtraType badgeType = ActivityExtras.ExtraType.UNKNOWN;

    public ProductMessage(){}

    public ProductMessage(JSONObject json) {
        initFromJson(json);
    }

    public Date getDisplayAt() {
        return displayAt;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Parses with DEFAULT_DATE_FORMAT_STRING in the device's default locale; an empty string or a
     * parse failure keeps the previous value.
     */
    public void setDisplayAt(String displayAt) {
        if (StringUtils.isNullOrEmpty(displayAt)) {
            return;
        }
        try {
            this.displayAt = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STRING).parse(displayAt);
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Absent or null keys keep the current values, and one try block covers both keys.
     */
    public synchronized void initFromJson(JSONObject json) {

        if (json == null) {
            return;
        }

        try {
            setJsonText(json.toString());

            if (json.has("message") && !json.isNull("message")) {
                setMessage(json.optString("message", ""));
            }

            if (json.has("display_at") && !json.isNull("display_at")) {
                setDisplayAt(json.optString("display_at", ""));
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }
}
