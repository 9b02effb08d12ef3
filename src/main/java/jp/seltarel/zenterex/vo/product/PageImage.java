/*
 * Holds one viewer page image parsed from JSON. initFromJson copies each present, non-null key
 * into a field, adds a fixed domain in front of the image path and maps the position code to
 * HorizontalPosition. After parsing, the caller flips the loaded flag and increments openCount,
 * and outside code assigns pageIndex.
 */
package jp.seltarel.zenterex.vo.product;

import androidx.annotation.Nullable;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.JsonVo;

import org.json.JSONObject;

public class PageImage extends JsonVo {
    private String imagePath;

    private int imgWidth;
    private int imgHeight;
    private String hiddenFlag;
    private int openCount;
    private int orderValue;
    private long episodeId;
    private long productId;
    private boolean loaded; // 이미 불러온 페이지인지 확인

    /**
     * Stays null unless img_h_position is present and equals one of the enum codes exactly;
     * fromCode is case-sensitive, so "c" gives null.
     */
    @Nullable
    public HorizontalPosition hPosition = null;


    public int pageIndex = 0; // 2페이지 처리를 위한 변수

    // 가운데 : C, 오른쪽 : R ,왼쪽 : L , 그외 : null
    private void setHPosition(String value) {
        this.hPosition = HorizontalPosition.fromCode(value);
    }

    public String getImageUrl() {
        return imagePath;
    }

    /**
     * Returns the text after the last slash, so a path ending in "ab/001.jpg" gives "001.jpg".
     * When there is no slash, lastIndexOf gives -1, substring starts at 0 and the whole path is
     * returned.
     */
    public String getImageFileName() {
        if (imagePath == null) {
            return null;
        }
        try {
            return imagePath.substring(imagePath.lastIndexOf('/') + 1);
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getOpenCount() {
        return openCount;
    }

    public String getHiddenFlag() {
        return hiddenFlag;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public long getProductId() {
        return productId;
    }

    /**
     * Only counts calls; nothing here resets it, and it is not read from JSON.
     */
    public void increaseOpenCount() {
        openCount++;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Case-insensitive: "y" and "Y" both mean hidden, and any other flag value means not hidden.
     */
    public boolean isHidden() {
        return "Y".equals(this.hiddenFlag.toUpperCase());
    }

    public void markLoaded() {
        loaded = true;
    }

    /**
     * Stores the fixed image domain followed by encPath, so getImageUrl returns a full address; an
     * empty enc_path still yields the bare domain.
     */
    public void setImagePath(String encPath) {
        String IMAGE_DOMAIN = "https://images.example/dn/";
        imagePath = IMAGE_DOMAIN + encPath;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setHiddenFlag(String hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void unmarkLoaded() {
        loaded = false;
    }

    /**
     * Keys that are absent or JSON null leave the current field values alone. All steps share one
     * try, so an exception partway skips the remaining keys while the earlier ones stay set.
     */
    public synchronized void initFromJson(JSONObject json) {

        if (json == null) {
            return;
        }

        try {
            setJsonText(json.toString());

            if (json.has("product_id") && !json.isNull("product_id")) {
                setProductId(json.optLong("product_id", 0));
            }

            if (json.has("episode_id") && !json.isNull("episode_id")) {
                setEpisodeId(json.optLong("episode_id", 0));
            }
            if (json.has("img_width") && !json.isNull("img_width")) {
                setImgWidth(json.optInt("img_width", 0));
            }

            if (json.has("img_height") && !json.isNull("img_height")) {
                setImgHeight(json.optInt("img_height", 0));
            }

            if (json.has("order_value") && !json.isNull("order_value")) {
                setOrderValue(json.optInt("order_value", 0));
            }

            if (json.has("enc_path") && !json.isNull("enc_path")) {
                setImagePath(json.optString("enc_path", ""));
            }

            if (json.has("is_hidden") && !json.isNull("is_hidden")) {
                setHiddenFlag(json.optString("is_hidden", "N"));
            }

            if (json.has("img_h_position") && !json.isNull("img_h_position")) {
                setHPosition(json.optString("img_h_position", ""));
            }
        } catch (
                Exception e) {
            LogUtil.p(e);
        }
    }

    public enum HorizontalPosition {
        CENTER("C"),
        RIGHT("R"),
        LEFT("L"),;

        public final String code;

        HorizontalPosition(String code) {
            this.code = code;
        }

        /**
         * Linear scan over the three codes with an exact comparison; returns null rather than a
         * default when nothing matches.
         */
        public static HorizontalPosition fromCode(String code) {
            for (HorizontalPosition hPosition : HorizontalPosition.values()) {
                if (code.equals(hPosition.code)) {
                    return hPosition;
                }
            }
            return null;
        }
    }
}
