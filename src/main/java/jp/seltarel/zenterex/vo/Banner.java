/*
 * Holds a banner's title, two image paths and a scheme, filled either from a JSON object or by
 * copying an app.model3.Banner. The image getters turn the stored paths into URLs through
 * ZenterexApi with the "x2" argument. Both fillers are synchronized on the instance, so one cannot
 * interleave with the other.
 */
package jp.seltarel.zenterex.vo;

import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONObject;

public class Banner extends JsonVo {
    String title;

    String bigImage;

    String thumbnail;

    String scheme;

    private void initDefaults() {
    }

    public Banner() {
        initDefaults();
    }

    /**
     * Null or empty path returns null instead of building a URL.
     */
    public String getBigImageUrl() {
        if (StringUtils.isNullOrEmpty(bigImage)) {
            return null;
        }

        return ZenterexApi.getInstance().imageUrl(bigImage, "x2");
    }

    public String getScheme() {
        return scheme;
    }

    public String getThumbnailUrl() {
        if (StringUtils.isNullOrEmpty(thumbnail)) {
            return null;
        }

        return ZenterexApi.getInstance().imageUrl(thumbnail, "x2");
    }

    /**
     * A null source leaves every field untouched; otherwise all four fields are overwritten,
     * including with nulls.
     */
    synchronized public void copyFrom(app.model3.Banner modelObj) {
        if (modelObj == null) {
            return;
        }

        setTitle(modelObj.title);
        setBigImage(modelObj.bigImage);
        setThumbnail(modelObj.thumbnail);
        setScheme(modelObj.scheme);
    }

    public void setBigImage(String pVal) {
        this.bigImage = pVal;
    }

    public String getTitle() {
        return title;
    }

    public void setScheme(String pVal) {
        this.scheme = pVal;
    }

    public void setThumbnail(String pVal) {
        this.thumbnail = pVal;
    }

    synchronized public void initFromJson(JSONObject jsonObj) {
        // Skips a null object, leaving jsonText and all fields unchanged.
        if (jsonObj == null || StringUtils.isNullOrEmpty(jsonObj.toString())) {
            return;
        }

        try {
            this.setJsonText(jsonObj.toString());

            // Keys that are absent or JSON null leave the current value, so parsing into an
            // existing object merges rather than resets.
            if (jsonObj.has("title") && jsonObj.isNull("title") == false) {
                this.setTitle(jsonObj.optString("title"));
            }

            if (jsonObj.has("big_image") && jsonObj.isNull("big_image") == false) {
                this.setBigImage(jsonObj.optString("big_image"));
            }

            if (jsonObj.has("thumbnail") && jsonObj.isNull("thumbnail") == false) {
                this.setThumbnail(jsonObj.optString("thumbnail"));
            }

            if (jsonObj.has("scheme") && jsonObj.isNull("scheme") == false) {
                this.setScheme(jsonObj.optString("scheme"));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * With a null model the fields stay null, because copyFrom returns early.
     */
    public Banner(app.model3.Banner modelObj) {
        initDefaults();
        copyFrom(modelObj);
    }
}
