/*
 * Maps a popup record from JSON through Gson annotations: id, title, image file name, close
 * behaviour and a scheme link. getImageUrl builds the full image address.
 */
package jp.seltarel.zenterex.vogson.popup.inner;

import com.google.gson.annotations.SerializedName;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.StringUtils;
import app.model3.ValueObject;

public class PopupData implements ValueObject{

    /**
     * Each constant is bound to a one-letter code, so the JSON holds the letter, not the constant
     * name.
     */
    public enum CloseType implements ValueObject {
        @SerializedName("N") NEVER,
        @SerializedName("L") NEVER_ONLY_ONE,
        @SerializedName("O") TODAY,
        @SerializedName("B") NONE
    }

    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title = "";

    @SerializedName("file_name")
    private String imagePath = "";

    @SerializedName("close_type")
    public CloseType closeType = CloseType.NEVER;

    @SerializedName("scheme")
    public String uri = "";


    public String getImageUrl() {
        // Returns null, not an empty string, when there is no path; otherwise the x2 size variant
        // is requested.
        if (StringUtils.isNullOrEmpty(imagePath)) {
            return null;
        }
        return ZenterexApi.getInstance().imageUrl(imagePath, "x2");
    }
}
