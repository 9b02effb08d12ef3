/*
 * Gson-mapped cross-promotion popup data read through getters that soften raw server values. The
 * title, message, button text and id list getters turn null into an empty value, and the band and
 * bm type getters turn null into NONE. The exclusive type is kept as a raw string and converted by
 * ProductVO.ExclusiveType on each call.
 */
package app.popup2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.model3.ValueObject;

import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.product.ProductVO;

/**
 * A cross-promotion popup: the product it recommends, its texts and the products of its preview.
 */
public class CrossPopupItem implements ValueObject {

    /**
     * Gson matches the JSON strings "gift" and "none"; any other string leaves iconTypeOnBtn null.
     */
    public enum IconType {
        @SerializedName("gift") Gift,
        @SerializedName("none") None
    }

    @SerializedName("product_id")
    private long productId;

    @SerializedName("product_ids")
    private ArrayList<Long> productIdList = new ArrayList<>();

    @SerializedName("title")
    private String title = "";

    @SerializedName("message")
    private String message = "";

    @SerializedName("message_on_btn")
    private String messageOnBtn = "";

    @SerializedName("icon_type_on_btn")
    private IconType iconTypeOnBtn;

    @SerializedName("scheme")
    private String scheme = "";

    @SerializedName("rcm_id")
    private String rcmId = "";

    @SerializedName("fga")
    private String fga = "";

    @SerializedName("thumb_v_path")
    private String thumbVPath = "";

    @SerializedName("band_type")
    private ProductVO.ProductGenre bandType;

    @SerializedName("exclusive_type")
    private String exclusiveType = "";

    @SerializedName("bm_type2")
    private ProductVO.WaitFreeType bmType;

    public long getProductId() {
        return productId;
    }

    public ArrayList<Long> getProductIdList() {
        // Returns a fresh empty list for null without storing it, so anything added to that list
        // is lost.
        return productIdList == null ? new ArrayList<>() : productIdList;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getMessageOnBtn() {
        return messageOnBtn == null ? "" : messageOnBtn;
    }

    /**
     * No default here, so null comes back when the key is missing or its value unknown.
     */
    public IconType getIconTypeOnBtn() {
        return iconTypeOnBtn;
    }

    public String getScheme() {
        return scheme;
    }

    public String getRcmId() {
        return rcmId;
    }

    public String getFga() {
        return fga;
    }

    public String getVerticalThumbnailUrl() {
        return StringUtils.isNullOrEmpty(thumbVPath) ? "" : ZenterexApi.getInstance().imageUrl(thumbVPath, "x2");
    }

    public ProductVO.ProductGenre getBandType() {
        return bandType == null ? ProductVO.ProductGenre.NONE : bandType;
    }

    /**
     * Converted on every call; nothing is cached.
     */
    public ProductVO.ExclusiveType getExclusiveType() {
        return ProductVO.ExclusiveType.convert(exclusiveType);
    }

    public ProductVO.WaitFreeType getBmType() {
        return bmType == null ? ProductVO.WaitFreeType.NONE : bmType;
    }
}
