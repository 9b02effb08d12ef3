/*
 * Notice value object whose isNew reports whether dateOfDisplay lies less than three days, or
 * 259200000 ms, before now. The value is parsed as yyyy-MM-dd HH:mm:ss in the device's default
 * time zone, and a display time in the future also counts as new.
 */
package zenterex.model;

import app.model3.ValueObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import jp.seltarel.zenterex.util.LogUtil;

import com.google.gson.annotations.SerializedName;

public class InformationItem implements ValueObject {
    @SerializedName("display_at")
    public String dateOfDisplay = "";
    @SerializedName("id")
    public long id;
    @SerializedName("title")
    public String title = "";

    public boolean isNew() {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isNew = false;
        try {
            // New while displayed less than three days ago.
            if (!"".equals(dateOfDisplay)
                    && System.currentTimeMillis() - format.parse(dateOfDisplay).getTime() < 259200000L) {
                isNew = true;
            }
            return isNew;
        } catch (Exception e) {
            // A null or unparseable dateOfDisplay throws during parsing and ends up here, so it is
            // reported as not new.
            LogUtil.printException(e);
            return false;
        }
    }
}
