/*
 * Gson-mapped banner whose image paths become full URLs through ZenterexApi at the "x2" size;
 * every string field starts empty, so absent keys read as empty strings.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.StringUtils;

/**
 * Banner as the server's slot and list answers send it.
 */
public class Banner implements ValueObject {
    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title = "";

    @SerializedName("big_image")
    public String bigImage = "";

    @SerializedName("thumbnail")
    public String thumbnail = "";

    @SerializedName("scheme")
    public String scheme = "";

    @SerializedName("image_title")
    public String imageTitle = "";

    public String getThumbnailUrl() {
        // A null or empty path returns an empty string without asking ZenterexApi for a URL.
        if (StringUtils.isNullOrEmpty(thumbnail)) {
            return "";
        }
        return ZenterexApi.getInstance().imageUrl(thumbnail, "x2");
    }

    public String getSchemeUri() {
        return scheme;
    }

    public String getServerImageUrl() {
        // Same empty-path rule as the thumbnail, applied to the big image.
        if (StringUtils.isNullOrEmpty(bigImage)) {
            return "";
        }
        return ZenterexApi.getInstance().imageUrl(bigImage, "x2");
    }
}
