/*
 * Parses a product's extra-info JSON into like counts, Y/N display flags for several popups and
 * the ad banner, a banner block, a share-hidden flag and a list of SchemeLink episodes.
 * initFromJson is the only place that fills most fields; each private setter or parser it calls
 * handles one key. Public getters expose the results and turn the Y/N strings into booleans when
 * read. Fields missing from the JSON keep their initial defaults, such as "N" for the flags and
 * empty strings for the banner text.
 */
package jp.seltarel.zenterex.vo.product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import event.EventStatus;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;
import jp.seltarel.zenterex.vo.SchemeLink;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductExtraInfo extends JsonVo {
    private int likeCount;
    private int userLikeCount;
    private boolean isShareHidden = false;
    /**
     * Flags are kept as raw strings and compared with "Y" only when read, so any value other than
     * y or Y reads as false.
     */
    private String isDisplayDailyBonusPopup = "N";
    private String isDisplayWaitfreeBonusPopup = "N";
    private String isDisplayUnlimitedViewPopup = "N";

    private EventStatus finalWaitfreeEventInfo;
    private String targetPopupJson;
    private String bannerTitle = "";
    private String bannerThumbnail = "";
    private String bannerScheme = "";
    /**
     * Null until a non-empty expired_at parses successfully.
     */
    private Date bannerExpiredAt = null;
    private String isDisplayAdBanner = "N";
    private String couponBannerText = null;
    private boolean needCrossPopup = false;
    /**
     * Null until the episodes key is parsed, so getEpisodes returns null before then.
     */
    private ArrayList<SchemeLink> episodes;
    private String episodeType = null;
    private String episodeOrderValue = null;

    private void setTargetPopupJson(String targetPopupJson) {
        this.targetPopupJson = targetPopupJson;
    }

    private void setFinalWaitfreeEventInfo(JSONObject jsonObject) {
        this.finalWaitfreeEventInfo = new EventStatus(jsonObject);
    }

    private String getIsDisplayDailyBonusPopupValue() {
        return isDisplayDailyBonusPopup;
    }

    /**
     * Parses with DEFAULT_DATE_FORMAT_STRING under the Japanese locale; an empty input or a parse
     * failure keeps the earlier value, which starts as null.
     */
    private void parseExpiredAt(String expiredAt) {
        if (StringUtils.isNullOrEmpty(expiredAt)) {
            return;
        }
        try {
            this.bannerExpiredAt = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STRING, Locale.JAPAN).parse(expiredAt);
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    private void setIsDisplayAdBanner(String isDisplayAdBanner) {
        this.isDisplayAdBanner = isDisplayAdBanner;
    }

    private void setIsDisplayDailyBonusPopup(String isDisplayDailyBonusPopup) {
        this.isDisplayDailyBonusPopup = isDisplayDailyBonusPopup;
    }

    /**
     * Converts when set, unlike the popup flags: "y" or "Y" gives true, anything else false.
     */
    private void setIsShareHidden(String isShareHidden) {
        this.isShareHidden = "Y".equals(isShareHidden.toUpperCase());
    }

    /**
     * Reuses one list and clears it before refilling, so a list obtained earlier from getEpisodes
     * changes too. One SchemeLink is added for each index, including indexes where optJSONObject
     * returns null for a non-object entry. An exception ends the loop and keeps the entries added
     * so far.
     */
    private void parseEpisodes(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        episodes.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                SchemeLink uriVO = new SchemeLink();
                uriVO.initFromJson(jsonObject);
                episodes.add(uriVO);
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    public void setUserLikeCount(int userLikeCount) {
        this.userLikeCount = userLikeCount;
    }

    public Date getExpiredAt() {
        return bannerExpiredAt;
    }

    public String getBannerScheme() {
        return bannerScheme;
    }

    /**
     * Resolved through ZenterexApi on every call; only the raw thumbnail path is stored.
     */
    public String getBannerThumbnailUrl() {
        return ZenterexApi.getInstance().imageUrl(this.bannerThumbnail, "x2");
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getCouponBannerText() {
        return couponBannerText;
    }

    public String getEpisodeOrderValue() {
        return episodeOrderValue;
    }

    public String getEpisodeType() {
        return episodeType;
    }

    public boolean isShareHidden() {
        return isShareHidden;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ArrayList<SchemeLink> getEpisodes() {
        return episodes;
    }
    public String getTargetPopupJson() {
        return targetPopupJson;
    }

    public int getUserLikeCount() {
        return userLikeCount;
    }

    public EventStatus getFinalWaitfreeEventInfo() {
        return finalWaitfreeEventInfo;
    }

    /**
     * Same Y test as the other flags, done with equalsIgnoreCase instead of upper-casing.
     */
    public boolean isDisplayAdBanner() {
        return isDisplayAdBanner.equalsIgnoreCase("Y");
    }

    public boolean isDisplayDailyBonusPopup() {
        return "Y".equals(isDisplayDailyBonusPopup.toUpperCase());
    }

    public boolean isDisplayUnlimitedViewPopup() {
        return "Y".equals(isDisplayUnlimitedViewPopup.toUpperCase());
    }

    public boolean isDisplayWaitfreeBonusPopup() {
        return "Y".equals(isDisplayWaitfreeBonusPopup.toUpperCase());
    }

    public boolean isNeedCrossPopup() {
        return needCrossPopup;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Every key runs in one try block. An exception at any key skips all later keys while earlier
     * ones stay set; for example, a non-object target_popup makes optJSONObject return null and
     * its toString call throw.
     */
    public void initFromJson(JSONObject json) {

        if (json == null) {
            return;
        }

        try {
            setJsonText(json.toString());
            if (json.has("like_count") && !json.isNull("like_count")) {
                setLikeCount(json.optInt("like_count", 0));
            }

            if (json.has("user_like_count") && !json.isNull("user_like_count")) {
                setUserLikeCount(json.optInt("user_like_count", 0));
            }

            if (json.has("final_waitfree_event_info") && !json.isNull("final_waitfree_event_info")) {
                setFinalWaitfreeEventInfo(json.optJSONObject("final_waitfree_event_info"));
            }

            if (json.has("is_share_hidden") && !json.isNull("is_share_hidden")) {
                setIsShareHidden(json.optString("is_share_hidden", ""));
            }

            // Stored as the object's JSON text rather than parsed.
            if (json.has("target_popup") && !json.isNull("target_popup")) {
                setTargetPopupJson(json.optJSONObject("target_popup").toString());
            }

            if (json.has("is_display_daily_bonus_popup") && !json.isNull("is_display_daily_bonus_popup")) {
                setIsDisplayDailyBonusPopup(json.optString("is_display_daily_bonus_popup", "N"));
            }

            if (json.has("is_display_waitfree_bonus_popup") && !json.isNull("is_display_waitfree_bonus_popup")) {
                isDisplayWaitfreeBonusPopup = json.optString("is_display_waitfree_bonus_popup", "N");
            }

            // The banner block is read field by field. A banner value that is not an object is
            // ignored, and missing sub-keys keep their empty-string defaults.
            if (json.has("banner") && !json.isNull("banner")) {
                JSONObject bannerObject = json.optJSONObject("banner");
                if (bannerObject != null) {
                    if (bannerObject.has("title") && !bannerObject.isNull("title")) {
                        this.bannerTitle = bannerObject.optString("title", "");
                    }

                    if (bannerObject.has("thumbnail") && !bannerObject.isNull("thumbnail")) {
                        this.bannerThumbnail = bannerObject.optString("thumbnail", "");
                    }

                    if (bannerObject.has("scheme") && !bannerObject.isNull("scheme")) {
                        this.bannerScheme = bannerObject.optString("scheme", "");
                    }
                    if (bannerObject.has("expired_at") && !bannerObject.isNull("expired_at")) {
                        parseExpiredAt(bannerObject.optString("expired_at", ""));
                    }
                }

            }

            if (json.has("is_display_ad_banner") && !json.isNull("is_display_ad_banner")) {
                setIsDisplayAdBanner(json.optString("is_display_ad_banner", "N"));
            }

            if (json.has("coupon_banner_text") && !json.isNull("coupon_banner_text")) {
                this.couponBannerText = json.optString("coupon_banner_text");
            }

            if (json.has("is_display_unlimited_view_popup") && !json.isNull("is_display_unlimited_view_popup")) {
                isDisplayUnlimitedViewPopup = json.optString("is_display_unlimited_view_popup", "N");
            }

            if (json.has("need_cross_popup") && !json.isNull("need_cross_popup")) {
                // optBoolean accepts a JSON boolean or the strings "true" and "false"; any other
                // value gives false.
                this.needCrossPopup = json.optBoolean("need_cross_popup", false);
            }

            if (json.has("episode_type") && !json.isNull("episode_type")) {
                this.episodeType = json.optString("episode_type", "");
            }

            if (json.has("episode_order_value") && !json.isNull("episode_order_value")) {
                // Stored as text exactly as received, with no numeric conversion.
                this.episodeOrderValue = json.optString("episode_order_value", "");
            }

            if (json.has("episodes") && !json.isNull("episodes")) {
                parseEpisodes(json.optJSONArray("episodes"));
            }
        } catch (Exception ex) {
            LogUtil.p(ex);
        }

    }
}
