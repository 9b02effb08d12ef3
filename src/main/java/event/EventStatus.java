/*
 * Turns an event status JSON object into a target flag, a popup flag and an end date, and hands
 * the raw JSON text to the JsonVo base. The constructor just calls initFromJson. Each field is set
 * only when its key is present and not JSON null, so a missing key leaves false or null on a first
 * parse. Errors are logged, never thrown.
 */
package event;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;

import android.annotation.SuppressLint;

import org.json.JSONObject;

public class EventStatus extends JsonVo {
    private boolean target;
    private boolean needPopup;
    private Date date;

    public EventStatus(JSONObject json) {
        this.initFromJson(json);
    }

    @SuppressLint("SimpleDateFormat")
    private void setFinishDate(String finishDate) {
        try {
            // Parsed with the base class's pattern. On a parse error the date keeps its earlier
            // value, because the assignment happens only after parse succeeds.
            this.date = (new SimpleDateFormat(DEFAULT_DATE_FORMAT_STRING)).parse(finishDate);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    private void setTarget(boolean isTarget) {
        this.target = isTarget;
    }

    private void setNeedPopup(boolean needPopup) {
        this.needPopup = needPopup;
    }

    public Date getFinishDate() {
        return this.date;
    }

    public boolean isTarget() {
        return this.target;
    }

    public boolean isNeedPopup() {
        return this.needPopup;
    }

    public synchronized void initFromJson(JSONObject json) {
        // A null object is ignored without any logging.
        if (json != null && !StringUtils.isNullOrEmpty(json.toString())) {
            try {
                this.setJsonText(json.toString());
                if (json.has("is_target") && !json.isNull("is_target")) {
                    // A value that can't be read as a boolean gives false.
                    this.setTarget(json.optBoolean("is_target", false));
                }

                if (json.has("need_popup") && !json.isNull("need_popup")) {
                    this.setNeedPopup(json.optBoolean("need_popup", false));
                }

                if (json.has("event_end_at") && !json.isNull("event_end_at")) {
                    this.setFinishDate(json.optString("event_end_at", ""));
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }

        }
    }
}
