/*
 * Collects what the image viewer needs for one episode: ids, a ticket type, a url and token, a
 * pass string, the list of PageImage objects, and pairs of PageBounds for two-page display. Each
 * init method fills a different part. initFromJson reads the ids and ticket type, and initUrlToken
 * reads the url and token. initFromJsonWithImages reads the ids and pass, builds the pages, then
 * passes them to TwoImageViewPagerAdapter to assign positions and page numbers and build the
 * pairs. The enums map the server's ticket, rental and status codes to constants.
 */
package jp.seltarel.zenterex.vo.product;

import java.util.ArrayList;

import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.viewer.imageviewer.view.pager.TwoImageViewPagerAdapter;
import jp.seltarel.zenterex.vo.JsonVo;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import page.PageBounds;

public class ProductViewerInfo extends JsonVo {
    private long productId;
    private long episodeId;
    private String url = "";
    private String token = "";
    private String encPass;
    private ArrayList<PageImage> images;
    private TicketType ticketType;
    /**
     * Stays an empty list unless initFromJsonWithImages runs with two facing pages allowed.
     */
    private ArrayList<Pair<PageBounds, PageBounds>> pairPages = new ArrayList<>();

    public ProductViewerInfo() {
        images = new ArrayList<>();
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same value as getEncPass.
     */
    public String getPass() {
        return getEncPass();
    }

    public String getEncPass() {
        return encPass;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public ArrayList<PageImage> getImages() {
        return images;
    }

    public long getProductId() {
        return productId;
    }

    public TicketType getTicketType() {
        return ticketType;
    }

    /**
     * Reads episode_id here, while initFromJsonWithImages reads id; absent or null keys keep the
     * current values.
     */
    public void initFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            setJsonText(json.toString());
            if (json.has("product_id") && !json.isNull("product_id")) {
                setProductId(json.optLong("product_id", 0L));
            }
            if (json.has("episode_id") && !json.isNull("episode_id")) {
                setEpisodeId(json.optLong("episode_id", 0L));
            }
            if (json.has("ticket_type") && !json.isNull("ticket_type")) {
                setTicketType(json.optString("ticket_type", ""));
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    public ArrayList<Pair<PageBounds, PageBounds>> getPairs() {
        return pairPages;
    }

    public void initUrlToken(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        if (jSONObject.has("url") && !jSONObject.isNull("url")) {
            setUrl(jSONObject.optString("url", ""));
        }
        if (jSONObject.has("token") && !jSONObject.isNull("token")) {
            setToken(jSONObject.optString("token", ""));
        }
    }

    /**
     * The ids are set before the page loop because each PageImage gets this object's productId and
     * episodeId, replacing any ids from the image JSON. Images are appended to the existing list,
     * so a second call adds another set of pages. productEpisode is read only after the loop.
     */
    public void initFromJsonWithImages(JSONObject jSONObject, JSONArray jSONArray, ProductEpisode productEpisode) {
        if (jSONObject == null || jSONArray == null) {
            return;
        }

        if (jSONObject.has("id") && !jSONObject.isNull("id")) {
            setEpisodeId(jSONObject.optLong("id", 0));
        }
        if (jSONObject.has("product_id") && !jSONObject.isNull("product_id")) {
            setProductId(jSONObject.optLong("product_id", 0));
        }
        // enc_pass is taken as is and wins over secure_pass. Only when enc_pass is absent or null
        // is secure_pass decrypted through UserManager2, and an empty secure_pass leaves encPass
        // unchanged.
        if (jSONObject.has("enc_pass") && !jSONObject.isNull("enc_pass")) {
            setEncPass(jSONObject.optString("enc_pass"));
        } else if (jSONObject.has("secure_pass") && !jSONObject.isNull("secure_pass")) {
            String encPass = jSONObject.optString("secure_pass");
            if (!StringUtils.isNullOrEmpty(encPass)) {
                setEncPass(UserManager2.getInstance().decryptData(encPass));
            }
        }

        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                // getJSONObject throws for a non-object entry; the per-entry catch skips that page
                // and moves on to the next.
                JSONObject imgObject = jSONArray.getJSONObject(i);
                {
                    PageImage pageImage = new PageImage();
                    pageImage.initFromJson(imgObject);
                    {
                        pageImage.setProductId(productId);
                        pageImage.setEpisodeId(episodeId);
                    }
                    images.add(pageImage);
                }
            } catch (
                    Exception e) {
                LogUtil.p(e);
            }
        }
        // Positions are assigned only when hasAllPositionsAssigned reports false, so positions
        // already read from img_h_position are kept when every page has one. Page numbers and
        // pairs are then rebuilt on every call, and pairPages is replaced with the new list.
        if (!productEpisode.isTwoFacingPagesDisabled()) {
            if (!TwoImageViewPagerAdapter.hasAllPositionsAssigned(images)) {
                TwoImageViewPagerAdapter.assignPositions(images, productEpisode.scrollAllowed);
            }
            TwoImageViewPagerAdapter.assignPageNumbers(images);
            pairPages = TwoImageViewPagerAdapter.createPairs(images, productEpisode.scrollAllowed);
        }
    }

    public void setToken(String str) {
        token = str;
    }

    public void setUrl(String str) {
        url = str;
    }

    public void setEncPass(String encPass) {
        this.encPass = encPass;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    /**
     * Null or empty input keeps the current value, which is null if never set; an unrecognized
     * string becomes UNKNOWN.
     */
    public void setTicketType(String ticketType) {

        if (StringUtils.isNullOrEmpty(ticketType)) {
            return;
        }
        this.ticketType = TicketType.fromValue(ticketType);
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Each constant carries a server string value and an int code. fromValue and fromCode scan
     * values() in declaration order and fall back to UNKNOWN: fromValue("RT03") gives
     * WAIT_FREE_TICKET, and fromCode(99) gives UNKNOWN.
     */
    public enum TicketType {
        UNKNOWN("", 0),
        FREE_EPISODE("FREE", 1),
        FREE_EPISODE_FOR_VOLUME_TRIAL("TR01", 2),
        FREE_EPISODE_FOR_VOLUME_EVENT("CP01", 3),
        RENTAL_GIFT_FREE_TICKET("RT07", 4),                   // レンタルギフト無料チケット
        BUY_TICKET_SINGLE("OT01", 21),
        BUY_TICKET_PACKAGE("OT02", 31),
        BUY_TICKET_PACKAGE_BONUS("OT03", 32),
        BUY_VOLUME_COIN("OT04", 33),
        BUY_EPISODE_COIN("OT05", 34),
        BUY_RENT_X_HOUR_EPISODE_COIN("OT06", 35),   // 有料XH分読むエピソード読む権利
        WAIT_FREE_TICKET("RT03", 41),
        GIFT_TICKET("RT04", 51),            // ギフト所持チケット
        GIFT_TICKET_NON_BILLING("RT05", 52),                // ギフト所持チケット（課金済みじゃないチケット）
        NOW_FREE_TICKET("RT06", 61),
        WEB_APP_POINT_TICKET("PT01", 71),
        CHECK_APP_TICKET("CHK0", 1000),                               ;
        private final int code;
        private final String value;
        TicketType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public static TicketType fromCode(int code) {
            for (TicketType rentalType : TicketType.values()) {
                if (code == rentalType.code) {
                    return rentalType;
                }
            }
            return UNKNOWN;
        }

        public static TicketType fromValue(String value) {
            for (TicketType ticketType : TicketType.values()) {
                // Exact, case-sensitive match, so "rt03" gives UNKNOWN.
                if (value.equals(ticketType.value)) {
                    return ticketType;
                }
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }

    public enum RentalType {
        UNKNOWN(0),
        RENT_72_HOUR_FOR_WAIT_FREE(1),  // 72時間レンタル （待てば無料）
        RENT_X_HOUR_FOR_NOW_FREE(10),   // xH分読むレンタル (今すぐ無料）
        NOT_LIMIT(20),                  // 無期限
        ;

        private final int code;

        RentalType(int code) {
            this.code = code;
        }

        /**
         * Lookup by code only: fromCode(10) gives RENT_X_HOUR_FOR_NOW_FREE, and an unmatched code
         * gives UNKNOWN.
         */
        public static RentalType fromCode(int code) {
            for (RentalType rentalType : RentalType.values()) {
                if (code == rentalType.code)
                    return rentalType;
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Shares some string values with TicketType, such as "RT03" and "PT01", but has its own int
     * codes, so a code from one enum must not be looked up in the other. For example, code 21 is
     * WAIT_FREE_TICKET here but BUY_TICKET_SINGLE in TicketType.
     */
    public enum TicketStatus {
        UNKNOWN("", 0),
        FREE_TICKET("FREE", 1),             // 無料
        BUY_TICKET("OT01", 11),                   // 購入
        WAIT_FREE_TICKET("RT03", 21),       // 待てば無料チケット
        NOW_FREE_TICKET("RT06", 31),        // 今すぐ無料チケット
        WEB_APP_POINT_TICKET("PT01", 41);   // アプリとwebのポイント連携

        private final int code;
        private final String value;
        TicketStatus(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public static TicketStatus fromCode(int code) {
            for (TicketStatus status : TicketStatus.values()) {
                if (code == status.code) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public static TicketStatus fromValue(String value) {
            for (TicketStatus status : TicketStatus.values()) {
                if (value.equals(status.value)) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
