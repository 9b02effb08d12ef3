/*
 * Update popup that adds a version object read from the "version" key; getVersion returns its
 * "and" string, which defaults to 0.0.0.
 */
package jp.seltarel.zenterex.vogson.popup.inner;

import com.google.gson.annotations.SerializedName;
import app.model3.ValueObject;

public class UpdatePopup extends PopupData implements ValueObject {

    static class VersionInfo implements ValueObject {
        @SerializedName("and")
        public String android = "0.0.0";
    }

    @SerializedName("version")
    public VersionInfo version;

    public String getVersion() {
        return version.android;
    }
}
