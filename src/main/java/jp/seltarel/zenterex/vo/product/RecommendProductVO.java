/*
 * Holds one recommended product read from a JSON object: id, title, link scheme, thumbnail path,
 * rank, position and several type codes, which are turned into ProductVO enum values as they are
 * stored. The JSONObject constructor runs initFromJson. The no-argument constructor leaves the
 * defaults (zero numbers, null strings, UNKNOWN enums, NONE badge) for the setters to fill.
 * getThumbnailUrl later turns the stored path into a full image address through ZenterexApi.
 */
package jp.seltarel.zenterex.vo.product;

import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.JsonVo;

import org.json.JSONObject;

public class RecommendProductVO extends JsonVo
{

    /**
     * The enum fields start as UNKNOWN or NONE, so callers get a value even when the matching JSON
     * key is absent or null.
     */
    private ProductVO.ProductType bandType = ProductVO.ProductType.UNKNOWN;
    private ProductVO.WaitFreeType bmType2 = ProductVO.WaitFreeType.UNKNOWN;
    public ProductVO.ExclusiveType exclusiveType = ProductVO.ExclusiveType.UNKNOWN;
    private String scheme;
    private int rankNo = 0;
    private long productId;
    private String title;
    private int rcmPos;
    private String thumbPath;

    // 追加バッジタイプ
    private ProductVO.BadgeType extraBadgeType = ProductVO.BadgeType.NONE;

    public ProductVO.ProductType getBandType() { return bandType; }
    public ProductVO.WaitFreeType getBmType2() { return bmType2; }
    public ProductVO.BadgeType getExtraBadgeType() { return extraBadgeType; }
    public long getProductId() { return productId; }
    public int getRankNo() { return rankNo; }
    public String getScheme() { return scheme; }
    public long getId() { return getProductId(); }
    public String getTitle() { return title; }
    public int getRcmPos() { return rcmPos; }
    public String getThumbPath() { return thumbPath; }

    public void initFromJson(JSONObject json)
    {
        // A null object leaves every field at its current value.
        if(json == null) return;

        try
        {
            // The whole JSON text goes to setJsonText before any field is read, so that call
            // happens even if a later conversion throws.
            setJsonText(json.toString());
            // Each key is applied only when it is present and not JSON null; otherwise the field
            // keeps its earlier value, so a second call merges the new object over the first.
            if (json.has("product_id") && !json.isNull("product_id")) this.setProductId(json.optLong("product_id", 0));
            if (json.has("title") && !json.isNull("title")) this.setTitle(json.optString("title", ""));
            if (json.has("scheme") && !json.isNull("scheme")) this.setScheme(json.optString("scheme", ""));
            if (json.has("thumb_v_path") && !json.isNull("thumb_v_path")) this.setThumbPath(json.optString("thumb_v_path", ""));
            if (json.has("bm_type2") && !json.isNull("bm_type2")) this.setBmType2(json.optString("bm_type2", ""));
            if (json.has("rcm_pos") && !json.isNull("rcm_pos")) this.setRcmPos(json.optInt("rcm_pos", 0));
            if (json.has("band_type") && !json.isNull("band_type")) this.setBandType(json.optString("band_type", ""));
            if (json.has("exclusive_type") && !json.isNull("exclusive_type")) this.exclusiveType = ProductVO.ExclusiveType.convert(json.optString("exclusive_type", ""));
            if (json.has("rank_no") && !json.isNull("rank_no")) this.setRankNo(json.optInt("rank_no", 0));
            if (json.has("extra_badge_type") && !json.isNull("extra_badge_type")) this.extraBadgeType = ProductVO.BadgeType.get(json.optString("extra_badge_type", ""));
        }
        catch (Exception e)
        {
            // Any exception is only logged: fields set before it stay, later ones are skipped, and
            // no error reaches the caller.
            LogUtil.printStackTrace(e);
        }
    }

    public String getThumbnailUrl()
    {
        // A null or empty path yields an empty string rather than a URL; otherwise the path is
        // resolved with the thumbnail_x2 size tag.
        if(StringUtils.isNullOrEmpty(thumbPath)) return "";
        return ZenterexApi.getInstance().imageUrl(thumbPath, "thumbnail_x2");
    }

    /**
     * The raw codes are converted at once, so only the enum value is stored, not the string.
     */
    public void setBandType(String bandType) { this.bandType = ProductVO.ProductType.convert(bandType); }
    public void setBmType2(String bmType2) { this.bmType2 = ProductVO.WaitFreeType.convert(bmType2); }
    public void setRankNo(int rankNo) { this.rankNo = rankNo; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public void setRcmPos(int rcmPos) { this.rcmPos = rcmPos; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public void setProductId(long productId) { this.productId = productId; }
    public void setTitle(String title) { this.title = title; }
    public RecommendProductVO(JSONObject json) {
        initFromJson(json);
    }

    public RecommendProductVO() {
        super();
    }
}
