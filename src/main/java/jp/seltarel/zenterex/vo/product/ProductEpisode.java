/*
 * Holds one episode or volume of a product, filled from server JSON and from reading state kept in
 * the local database through MyProductDbHelper. fromJson copies most keys into fields only when
 * they are present and not JSON null, and stores the raw text with setJsonText, so a later parse
 * merges onto earlier values. Nested enums turn server letters and numeric codes into typed
 * states, falling back to UNKNOWN, or to null for PromotionTextType. Derived answers such as
 * getDisplayState, canRead, isReadFinished and the image URL builders combine these fields with a
 * ProductVO or with progress read from the database on each call. The save, find and delete
 * methods forward to the MyProductDbHelper singleton and return its result.
 */
package jp.seltarel.zenterex.vo.product;

import android.annotation.SuppressLint;

import app.model3.ValueObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductEpisode extends JsonVo {

    /**
     * Leaves every field at its declared default: purchaseState is UNKNOWN and status is OK until
     * a parse or a setter changes them.
     */
    public ProductEpisode() {
        super();
    }

    /**
     * Parses through initFromJson, which passes a null date format, so date handling follows the
     * remote-config branch inside fromJson.
     */
    public ProductEpisode(JSONObject jsonObject) {
        super();
        initFromJson(jsonObject);
    }

    /**
     * @param jsonObject
     * @param sdf     날짜 파싱에 사용할 SimpleDateFormat. null 이면 내부에서 생성한다.
     */
    public ProductEpisode(JSONObject jsonObject, SimpleDateFormat sdf) {
        super();
        // Calls fromJson directly, so one formatter can be passed to many parses; fromJson still
        // locks this instance while it runs.
        fromJson(jsonObject, sdf);
    }

    /**
     * 구매 상태. 주로 읽기와 관련있다.
     */
    public enum PurchaseState implements ValueObject {
        //구매 ................................................................................
        UNKNOWN("", -100),
        /**
         * Codes cluster by kind: 100s for free and owned, 300s for rentals, 1000 for trial, 2000s
         * for wait-free, 2100s for coin payment and 2200s for pre-order. convert(int) returns the
         * first match, so each code must stay distinct.
         */
        FREE("FR01", 100),
        ALREADY_BUY("AB01", 200),
        ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH("AB02", 201),

        //대여 ................................................................................
        RENT_TICKET_READABLE("RD01", 300),
        RENT_X_HOUR_TICKET_READABLE("RD02", 310),
        UNLIMITED_VIEW("RD03", 320),

        //체험 ................................................................................
        VOLUME_TRIAL("TR01", 1000),

        //무료 대기...........................................................................
        WAIT_FREE_READABLE("WF11", 2000),
        WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE("WF12", 2001),
        WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE("WF13", 2002),
        WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE("WF14", 2003),
        WAIT_FREE_NOT_CHARGED("WF15", 2010),
        WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE("WF21", 2021),
        WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE("WF22", 2022),

        //유료 대기 ...................................................
        PAYMENT_COIN("PM11", 2100),
        PAYMENT_COIN_AND_GIFT_TICKET_READABLE("PM12", 2101),

        //예약 구매 .............................................................................
        PRE_ORDER("PO01", 2201),
        PRE_ORDER_BUY_FINISHED_AND_CANCELABLE("PO02", 2202),
        PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE("PO03", 2203),
        PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE("PO04", 2204);


        /**
         * value is the letter code that setPurchaseState receives from the use_type key and passes
         * to convert(String); code is the key for convert(int).
         */
        private final String value;
        private final int code;

        PurchaseState(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear scan over values(); a code with no matching constant yields UNKNOWN rather than
         * null, so the result can be used in a switch without a null check.
         */
        public static PurchaseState convert(int inputCode) {
            for (PurchaseState code : PurchaseState.values()) {
                if (inputCode == code.getCode()) {
                    return code;
                }
            }
            return UNKNOWN;
        }


        /**
         * inputValue must not be null, because equals is called on it; setPurchaseState filters
         * null and empty input before calling here. An unmatched code such as XX99 gives UNKNOWN.
         */
        public static PurchaseState convert(String inputValue) {
            for (PurchaseState code : PurchaseState.values()) {
                if (inputValue.equals(code.getValue())) {
                    return code;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * 표시상태 enum.
     */
    public enum EpisodeDisplayState implements ValueObject {
        /**
         * Only the int code tells these constants apart; codes group as 10 to 54 for episodes, 90
         * and 91 for rent and unlimited view, and 100 to 122 for volumes.
         */
        UNKNOWN("", -100),
        EPISODE_FREE("", 10),
        EPISODE_BUY_TICKET("", 20),
        EPISODE_BUY_TICKET_USED("", 21),
        EPISODE_WAIT_FREE("", 30),
        EPISODE_WAIT_FREE_NOT_CHARGED("", 31),
        EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_READABLE("", 50),
        EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_NOT_READABLE("", 51),
        EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE("", 52),
        EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE("", 53),
        EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE_AND_GIFT_TICKET_READABLE("", 54),
        EPISODE_RENT_TICKET_USED("", 90),
        EPISODE_UNLIMITED_VIEW("", 91),
        VOLUME_FREE("", 100),
        VOLUME_TICKET("", 110),
        VOLUME_TICKET_USED("", 111),
        VOLUME_PRE_ORDER("", 120),
        VOLUME_PRE_ORDER_BUY_FINISHED_AND_CANCELABLE("", 121),
        VOLUME_PRE_ORDER_UPDATE_LOCK("", 122);

        private final String value;
        private final int code;

        EpisodeDisplayState(String value, int code) {
            this.value = value;
            this.code = code;
        }

        /**
         * A code with no matching constant gives UNKNOWN.
         */
        public static EpisodeDisplayState convert(int inputCode) {
            for (EpisodeDisplayState code : EpisodeDisplayState.values()) {
                if (inputCode == code.getCode()) return code;
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        /**
         * inputValue must be non-null; unmatched input gives UNKNOWN.
         */
        public static EpisodeDisplayState convert(String inputValue) {
            for (EpisodeDisplayState code : EpisodeDisplayState.values()) {
                if (inputValue.equals(code.getValue())) return code;
            }
            return UNKNOWN;
        }
    }

    /**
     * Kept apart from PurchaseState: its codes 10 and 20 belong to its own numbering, and its TR01
     * converts independently of PurchaseState.VOLUME_TRIAL.
     */
    @Deprecated
    public enum LegacyPurchaseState implements ValueObject {
        UNKNOWN("", -100),
        TICKET_USE_AUTO_MODE("OM01", 10),
        VOLUME_TRIAL("TR01", 20);


        LegacyPurchaseState(String value, int code) {
            this.value = value;
            this.code = code;
        }

        private final String value;
        private final int code;

        public int getCode() {
            return code;
        }

        public String getValue() { return value; }

        /**
         * Same scan-and-fallback rule as PurchaseState.convert; the String overload throws on null
         * input.
         */
        public static LegacyPurchaseState convert(int inputCode) {
            for (LegacyPurchaseState code : LegacyPurchaseState.values()) {
                if (inputCode == code.getCode()) return code;
            }
            return UNKNOWN;
        }

        public static LegacyPurchaseState convert(String inputValue) {
            for (LegacyPurchaseState code : LegacyPurchaseState.values()) {
                if (inputValue.equals(code.getValue())) return code;
            }
            return UNKNOWN;
        }
    }

    /**
     * Web-only path keys, one pair per environment; the instance initializer copies either the STG
     * or the LIVE pair into the two final fields below, and the URL builders use those in place of
     * the episode's own paths for web-only products.
     */
    private static final String WEB_ONLY_IMAGE_KEY_STG = "dHGP3P/ZSddbRdLlh/PN6VMZlFGGRYyo7F3DBSy1";
    private static final String WEB_ONLY_IMAGE_KEY_LIVE = "fP0uW/btqrdrZS56Y/YSYgY4p4FFkAM76vz1QVw0";

    private static final String WEB_ONLY_BGM_KEY_STG = "uURGI/ZSddbwTlBe/v4KMPYRYSnRGpEw9WgsvwK";
    private static final String WEB_ONLY_BGM_KEY_LIVE = "bivzh3/btqrd2ZrLpu/S60sdsDMKBCnDmCjAur3m0";

    /**
     * Final and set once per instance by the initializer block, so they follow AppConfig.ENV as it
     * is when this episode is created.
     */
    private final String webOnlyThumbPath;
    private final String webOnlyBgmPath;

    /**
     * Status letters from the status key; fromValue maps them, and any other letter becomes
     * UNKNOWN.
     */
    public enum EpisodeStatus {
        UNKNOWN("", -100),
        READY("R", 1),
        OK("O", 10),
        DELETE("S", 255);

        private final String value;
        private final int code;

        EpisodeStatus(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public static EpisodeStatus fromCode(int code) {
            for (EpisodeStatus status : EpisodeStatus.values())
                if (code == status.code) return status;
            return UNKNOWN;
        }

        /**
         * value must be non-null; fromJson only reaches this through setStatus when status is
         * present and not JSON null.
         */
        public static EpisodeStatus fromValue(String value) {
            for (EpisodeStatus status : EpisodeStatus.values())
                if (value.equals(status.value)) return status;
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns the same letter as getValue; prepareRecord uses this one when it writes status
         * into the JSON text.
         */
        public String getValue6() {
            return value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Episode versus volume; getUnitType, and through it getDisplayState and the image URL
     * builders, branch on VOLUME.
     */
    public enum ContentUnitType {
        UNKNOWN("", -100),
        EPISODE("E", 1),
        VOLUME("V", 2);

        private final String value;
        private final int code;

        ContentUnitType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public static ContentUnitType fromCode(int code) {
            for (ContentUnitType type : ContentUnitType.values()) {
                if (code == type.code) return type;
            }
            return UNKNOWN;
        }

        /**
         * Unlike the other fromValue methods, null or empty input is handled here and gives
         * UNKNOWN, so setUnitType accepts null.
         */
        public static ContentUnitType fromValue(String value) {
            if (StringUtils.isNullOrEmpty(value)) return UNKNOWN;
            for (ContentUnitType type : ContentUnitType.values()) {
                if (value.equals(type.value)) return type;
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }

        /**
         * Same result as getValue.
         */
        public String getValue5() {
            return value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Styles for promotion_text; these constants carry only a string value and no numeric code.
     */
    public enum PromotionTextType {
        BLACK("black"),
        RED("red"),
        RED_COIN("red_coin");

        public final String value;

        PromotionTextType(String value) {
            this.value = value;
        }

        /**
         * Returns null, not a fallback constant, for null or unmatched input, so
         * getPromotionTextType can return null and callers must check for it.
         */
        public static PromotionTextType fromValue(String value) {
            if (value == null) return null;
            for (PromotionTextType type : PromotionTextType.values()) {
                if (value.equals(type.value)) return type;
            }
            return null;
        }
    }

    /**
     * Letters from the page_type key mapped to file kinds; setFileType stores the result.
     */
    public enum FileType {
        UNKNOWN("", -100),
        IMAGE("I", 1),
        EPUB("E", 21),
        VIDIO("V", 31),
        AUDIO("A", 41),
        TEXT("T", 51);

        private final String value;
        private final int code;

        FileType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public static FileType fromCode(int code) {
            for (FileType type : FileType.values()) {
                if (code == type.code) return type;
            }
            return UNKNOWN;
        }

        /**
         * value must be non-null; fromJson only calls setFileType when page_type is present and
         * not JSON null. Unmatched letters give UNKNOWN.
         */
        public static FileType fromValue(String value) {
            for (FileType type : FileType.values()) {
                if (value.equals(type.value)) return type;
            }
            return UNKNOWN;
        }
    }

    /**
     * Viewer layout modes from the scroll key; setScrollType also derives scrollAllowed from the
     * chosen mode.
     */
    public enum PageViewMode {
        UNKNOWN("", -100),
        ALL("A", 1),
        SCROLL_ONLY("S", 21),
        PAGE_ONLY("P", 31),
        BOTH("B", 41),
        RIGHT_ONLY("R", 51);

        private final String value;
        private final int code;

        PageViewMode(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public static PageViewMode fromCode(int code) {
            for (PageViewMode mode : PageViewMode.values()) {
                if (code == mode.code) return mode;
            }
            return UNKNOWN;
        }

        /**
         * value must be non-null; setScrollType replaces null or empty input with A before
         * calling, so that case yields ALL.
         */
        public static PageViewMode fromValue(String value) {
            for (PageViewMode mode : PageViewMode.values()) {
                if (value.equals(mode.value)) return mode;
            }
            return UNKNOWN;
        }
    }

    /**
     * Only UNKNOWN and SUCCEED_USE_TICKET are not deprecated; setTicketUseResult stores whatever
     * fromCode returns, so an unlisted code is kept as UNKNOWN.
     */
    public enum TicketUseResult {
        UNKNOWN(-100),
        SUCCEED_USE_TICKET(0),
        @Deprecated SUCCEED_RE_USE_TICKET(300),
        @Deprecated FAIL(500),
        @Deprecated DO_NOT_SELL_PRODUCT(501),
        @Deprecated NOT_ENOUGH_TICKET(600);

        private final int code;

        TicketUseResult(int code) {
            this.code = code;
        }

        public static TicketUseResult fromCode(int code) {
            for (TicketUseResult result : TicketUseResult.values()) {
                if (code == result.code) return result;
            }
            return UNKNOWN;
        }

        /**
         * Returns the same code as getCode.
         */
        public int getCode5() {
            return code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Passed to the database helper through setDownloadStatus, saveFileDownloadStatus and the
     * static updateDownloadStatus.
     */
    public enum DownloadStatus {
        UNKNOWN(-100),
        EMPTY(0),
        DOWNLOAD_STARTED(10);

        private final int code;

        DownloadStatus(int code) {
            this.code = code;
        }

        public static DownloadStatus fromCode(int code) {
            for (DownloadStatus status : DownloadStatus.values()) {
                if (code == status.code) return status;
            }
            return UNKNOWN;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 컨텐츠 유닛 종류
     */
    private ContentUnitType unitType;

    /**
     * 상태값
     */
    private EpisodeStatus status = EpisodeStatus.OK;

    //제목
    private String title = "";
    //가격
    private int price = 0;
    //원 가격
    private int originalPrice = 0;
    /**
     * Zero means no trial or coupon is linked; canRead treats PAYMENT_COIN as readable only when
     * volumeCouponId is above zero.
     */
    private long volumeTrialId = 0;
    private long volumeCouponId = 0;
    /**
     * Y or N string; isTwoFacingPagesDisabled tests for exactly Y, so a lowercase y counts as not
     * disabled.
     */
    private String twoFacingDisabled = "N";
    //읽음여부
    boolean read = false;
    /**
     * Must stay non-null, because isUpdateIcon calls toUpperCase on it.
     */
    private String iconType = "";
    /**
     * fromJson sets this on every call, not only when the key is present, so a missing or
     * unmatched promotion_text_type leaves it null.
     */
    private PromotionTextType promotionTextType = null;
    private String promotionText = "";

    //뷰어정보
    private ProductViewerInfo productInfo;
    //추가 정보
    private ProductExtraInfo volumeProduct;

    /**
     * Public and written by setScrollType; it stays true until a scroll value of B or R is parsed.
     */
    public boolean scrollAllowed = true;

    /**
     * Package-visible and null by default; isTicketFlagOff reads null or empty as not off.
     */
    String ticketFlag = null;

    /**
     * 구매 상태
     */
    PurchaseState purchaseState = PurchaseState.UNKNOWN;

    /**
     * 읽기 가능여부
     */
    private boolean readable = false;

    /**
     * 렌탈 가격
     */
    private int rentalPrice = 0;

    /**
     * Changed only by setVolumeRentalPrice; fromJson does not read it.
     */
    private int volumeRentalPrice = 0;

    /**
     * Not read from JSON here; it is set only through setBonusText.
     */
    private String bonusText = "";

    /**
     * 재생 시간
     */
    private String playTime ="00:00";

    /**
     * 최초 구매 보너스 코인
     */
    private int firstBuyBonusCoin = 0;

    /**
     * Local flag changed only by setMarked; fromJson leaves it alone.
     */
    private boolean marked = false;

    /**
     * 부가 정보
     */
    private String subInfo = "";

    /**
     * isOngoingSimul compares against an uppercase Y only.
     */
    private String ongoingSimul = "N";

    private int orderValue = 0;

    public int priorityRank = 0;

    public int priorityLevel = 0;

    /**
     * These Y or N strings are tested by isDiscountCampaign and isNoCouponUse, which accept only
     * an uppercase Y.
     */
    private String discountCampaign = "";

    private String noCouponUse = "N";

    /**
     * 할인등으로 사용되는 coin 값
     */
    private int couponDiscountCoin = 0;

    /**
     * Set only through setFinished; isFinished and getFinished both return it.
     */
    private boolean finished;

    /**
     * 페이지수
     */
    private int pageCount;

    /**
     * 사이즈
     */
    private long fileSize;

    /**
     * 등록일
     */
    private Date displayAt;

    /**
     * Null until setScrollType runs; getScrollType reports null as ALL.
     */
    private PageViewMode scrollType;

    private int margin;

    /**
     * 에피소드백그라운드 컬러
     */
    private String bgColor;

    /**
     * 파일 타입
     */
    private FileType fileType;

    /**
     * 사용일자
     */
    private Date readStartedAt;

    /**
     * 만료일자
     */
    private Date expiredAt;

    /**
     * 업데이트 날짜.
     */
    private Date updatedAt;

    /**
     * Held in memory and set only via setLastReadPage; the stored finished page comes from
     * getFinishedPage instead.
     */
    private int lastReadPage;

    /**
     * 권
     */
    private int volume;

    /**
     * TICKET_USE_RESULT
     */
    private TicketUseResult ticketUseResult;

    /**
     * Relative path; getBgmUrl prefixes it with a fixed download base when returning it.
     */
    private String bgmUrl;
    /**
     * Read by both getId and getEpisodeId and written by both setId and setEpisodeId, so the id
     * and episode_id keys land in this one field.
     */
    private long id;
    /**
     * thumbHPath feeds the webtoon image URL, and thumbVPath feeds the cover and the other image
     * URLs.
     */
    private String thumbHPath;
    private String thumbVPath;
    /**
     * Set only by setHtmlData, which is reached through the deprecated initHtmlDataFromJson.
     */
    private String htmlData;
    private long productId;
    /**
     * Not filled by fromJson; callers attach these links with setPrevEpisode and setNextEpisode.
     */
    private ProductEpisode prevEpisode;
    private ProductEpisode nextEpisode;

    /**
     * Also returned by getVolumeTrialSaleTargetProductEpisode.
     */
    private ProductEpisode relatedEpisode;

    /**
     * Read by isRent, which accepts Y in either case.
     */
    @Deprecated
    private String rentFlag;

    /**
     * 예약판매 날짜
     */
    private Date reservedSaleAt;

    // DEV, STG 이외의 환경에서는 LIVE 경로를 쓴다.
    {
        // Runs before every constructor body, so the two final path fields are set even when the
        // no-argument constructor is used.
        AppConfig.Environment2 phase = AppConfig.ENV;
        if (phase != AppConfig.Environment2.DEV && phase != AppConfig.Environment2.STG) {
            webOnlyThumbPath = WEB_ONLY_IMAGE_KEY_LIVE;
            webOnlyBgmPath = WEB_ONLY_BGM_KEY_LIVE;
        } else {
            webOnlyThumbPath = WEB_ONLY_IMAGE_KEY_STG;
            webOnlyBgmPath = WEB_ONLY_BGM_KEY_STG;
        }
    }

    /**
     * Branches first on unit type and then maps purchaseState to a display state. product is read
     * only in the episode branch, so it may be null for volumes but not for episodes. A purchase
     * state not listed in a switch falls to its default: VOLUME_TICKET for volumes and UNKNOWN for
     * episodes.
     */
    public EpisodeDisplayState getDisplayState(ProductVO product) {

        // getUnitType reports VOLUME only when the id is positive, so a volume without an id takes
        // the episode branch.
        if(getUnitType() == ContentUnitType.VOLUME) {
            switch (getPurchaseState()) {
                //v 단행본
                case ALREADY_BUY                                     :
                case ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH            : return EpisodeDisplayState.VOLUME_TICKET_USED;
                case FREE                                            : return EpisodeDisplayState.VOLUME_FREE;
                case PRE_ORDER                                       : return EpisodeDisplayState.VOLUME_PRE_ORDER;
                case PRE_ORDER_BUY_FINISHED_AND_CANCELABLE           : return EpisodeDisplayState.VOLUME_PRE_ORDER_BUY_FINISHED_AND_CANCELABLE;
                case PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE       :
                case PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE            : return EpisodeDisplayState.VOLUME_PRE_ORDER_UPDATE_LOCK;
                // Reached by UNKNOWN, VOLUME_TRIAL, the rental, wait-free and coin states alike,
                // so all of them show as VOLUME_TICKET.
                default                                              : return EpisodeDisplayState.VOLUME_TICKET;
            }
        } else {
            //e 회차

            int readCount = product.getChargeCount() + product.getEventCount();

            // readCount sums the charge and event counts. With charge 0 and event 2 it is 2, so
            // WAIT_FREE_READABLE under FREE_PLUS gives the CHARGED_AND_FREE_PLUS_READABLE state;
            // with both counts at 0 it gives CHARGED_AND_FREE_PLUS_NOT_READABLE.
            if(product.getSaleType() == ProductVO.SaleType.FREE_PLUS) {
                switch (getPurchaseState()) {
                    case WAIT_FREE_READABLE                           :
                    case WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE : {
                        if(readCount > 0) {
                            return EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_READABLE;
                        } else {
                            return EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_CHARGED_AND_FREE_PLUS_NOT_READABLE;
                        }
                    }
                    case WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE : return EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE;
                    case WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE : return EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE_AND_GIFT_TICKET_READABLE;
                    case WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE :
                    case WAIT_FREE_NOT_CHARGED                        : return EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE;
                    // Same readCount test, on the not-charged side: readCount 1 gives
                    // NOT_CHARGED_AND_FREE_PLUS_READABLE, and 0 gives
                    // NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE.
                    case WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE : {
                        if(readCount > 0) {
                            return EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE;
                        } else {
                            return EpisodeDisplayState.EPISODE_FREE_PLUS_WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_NOT_READABLE;
                        }
                    }
                    // States with no FREE_PLUS mapping break out here and are handled by the
                    // general switch below; ALREADY_BUY, for example, still becomes
                    // EPISODE_BUY_TICKET_USED.
                    default                                           : break;
                }
            }

            // For episodes, ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH, VOLUME_TRIAL, the pre-order
            // states and, outside FREE_PLUS, WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE land in
            // default and show as UNKNOWN.
            switch (getPurchaseState()) {
                case ALREADY_BUY                   : return EpisodeDisplayState.EPISODE_BUY_TICKET_USED;
                case FREE                          : return EpisodeDisplayState.EPISODE_FREE;
                case WAIT_FREE_READABLE            :
                case WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE : return EpisodeDisplayState.EPISODE_WAIT_FREE;
                case WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE :
                case WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE :
                case WAIT_FREE_NOT_CHARGED         :
                case WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE : return EpisodeDisplayState.EPISODE_WAIT_FREE_NOT_CHARGED;
                case UNKNOWN                       : return EpisodeDisplayState.UNKNOWN;
                case PAYMENT_COIN_AND_GIFT_TICKET_READABLE :
                case PAYMENT_COIN                  : return EpisodeDisplayState.EPISODE_BUY_TICKET;
                case RENT_TICKET_READABLE          :
                case RENT_X_HOUR_TICKET_READABLE   : return EpisodeDisplayState.EPISODE_RENT_TICKET_USED;
                case UNLIMITED_VIEW                : return EpisodeDisplayState.EPISODE_UNLIMITED_VIEW;
                default                            : return EpisodeDisplayState.UNKNOWN;
            }
        }
    }

    @Deprecated
    public ProductViewerInfo.RentalType getLastUsedTicketRentType() {
        // Reads from the local database on every call, keyed by product id and episode id.
        return MyProductDbHelper.getInstance().getLastUsedTicketRentType(this.getProductId(), this.getEpisodeId());
    }

    public ProductEpisode getRelatedEpisode() {
        return relatedEpisode;
    }

    @Deprecated
    public String getRentFlag() {
        return rentFlag;
    }

    @Deprecated
    public void initHtmlDataFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return;

        // Unlike fromJson, this overwrites htmlData even when html_data is absent, using
        // optString's default value.
        setHtmlData(jsonObject.optString("html_data"));
    }

    public void setReservedSaleAt(String reservedSaleAt) {
        // Passing null leaves the choice of date format to DateUtils.
        setReservedSaleAt(reservedSaleAt, null);
    }

    public void setReservedSaleAt(String reservedSaleAt, SimpleDateFormat sdf) {
        // Null or empty input clears the date; a parse that returns null keeps the previous date
        // instead.
        if(StringUtils.isNullOrEmpty(reservedSaleAt)) {
            this.reservedSaleAt = null;
            return;
        }
        Date reservedSaleAtDate = DateUtils.parseDateWithFormat(reservedSaleAt, sdf);
        if (reservedSaleAtDate != null) {
            this.reservedSaleAt = reservedSaleAtDate;
        }
    }

    public boolean isDiscountCampaign() {
        // Exact, case-sensitive match, so y or Yes count as false.
        return "Y".equals(discountCampaign);
    }

    /**
     * Copies each listed key into its field only when the key is present and not JSON null, so
     * absent keys keep earlier values and a second call merges onto the first. The synchronized
     * lock keeps two parses of one instance from interleaving their writes. A JSONException stops
     * the remaining keys, but the raw text and any fields already set stay.
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized void fromJson(JSONObject jsonObject, SimpleDateFormat sdf) {
        if (jsonObject == null || StringUtils.isNullOrEmpty(jsonObject.toString())) {
            return;
        }

        // With no formatter passed and the remote flag on, one SimpleDateFormat is built here and
        // reused for every date key of this call; with the flag off, null goes on to DateUtils for
        // each date.
        if(sdf == null) {
            if(FirebaseRemoteConfigManager.androidReuseDateFormat) {
                sdf = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);
            }
        }

        try {
            // The raw text is stored before any field is parsed, so it is kept even if a later
            // getLong throws.
            setJsonText(jsonObject.toString());

            // getLong throws JSONException when the value is not a number, which jumps to the
            // catch and skips every key after it; the later keys use opt getters, which do not
            // throw.
            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                setId(jsonObject.getLong("id"));
            }

            // Writes the same field as id and runs after it, so episode_id wins when both keys are
            // present.
            if (jsonObject.has("episode_id") && !jsonObject.isNull("episode_id")) {
                setEpisodeId(jsonObject.getLong("episode_id"));
            }

            if (jsonObject.has("product_id") && !jsonObject.isNull("product_id")) {
                setProductId(jsonObject.optLong("product_id", 0));
            }

            if (jsonObject.has("episode_type") && !jsonObject.isNull("episode_type")) {
                setUnitType(jsonObject.optString("episode_type", ""));
            }

            if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                setTitle(jsonObject.optString("title", ""));
            }

            if (jsonObject.has("thumb_v_path") && !jsonObject.isNull("thumb_v_path")) {
                setThumbVPath(jsonObject.optString("thumb_v_path", ""));
            }

            if (jsonObject.has("thumb_h_path") && !jsonObject.isNull("thumb_h_path")) {
                setThumbHPath(jsonObject.optString("thumb_h_path", ""));
            }

            if (jsonObject.has("expired_at") && !jsonObject.isNull("expired_at")) {
                setExpiredAt(jsonObject.optString("expired_at", ""), sdf);
            }

            if (jsonObject.has("updated_at") && !jsonObject.isNull("updated_at")) {
                setUpdatedAt(jsonObject.optString("updated_at", ""), sdf);
            }

            if (jsonObject.has("volume") && !jsonObject.isNull("volume")) {
                setVolume(jsonObject.optInt("volume", 0));
            }

            if (jsonObject.has("price") && !jsonObject.isNull("price")) {
                setPrice(jsonObject.optInt("price", 0));
            }

            if (jsonObject.has("original_price") && !jsonObject.isNull("original_price")) {
                setOriginalPrice(jsonObject.optInt("original_price", 0));
            }

            if (jsonObject.has("volume_trial_id") && !jsonObject.isNull("volume_trial_id")) {
                setVolumeTrialId(jsonObject.optLong("volume_trial_id", 0));
            }

            if (jsonObject.has("volume_cpn_id") && !jsonObject.isNull("volume_cpn_id")) {
                setVolumeCouponId(jsonObject.optLong("volume_cpn_id", 0));
            }

            if (jsonObject.has("is_read") && !jsonObject.isNull("is_read")) {
                setRead(jsonObject.optBoolean("is_read", false));
            }

            // setPurchaseState ignores an empty use_type, so the earlier purchase state stays.
            if (jsonObject.has("use_type") && !jsonObject.isNull("use_type")) {
                setPurchaseState(jsonObject.optString("use_type", ""));
            }

            if (jsonObject.has("page_count") && !jsonObject.isNull("page_count")) {
                setPageCount(jsonObject.optInt("page_count", 0));
            }

            if (jsonObject.has("icon_type") && !jsonObject.isNull("icon_type")) {
                setIconType(jsonObject.optString("icon_type", ""));
            }

            if (jsonObject.has("rental_price") && !jsonObject.isNull("rental_price")) {
                setRentalPrice(jsonObject.optInt("rental_price", 0));
            }

            if (jsonObject.has("bgm_path") && !jsonObject.isNull("bgm_path")) {
                setBgmUrl(jsonObject.optString("bgm_path", ""));
            }

            if (jsonObject.has("status") && !jsonObject.isNull("status")) {
                setStatus(jsonObject.optString("status", ""));
            }

            if (jsonObject.has("page_type") && !jsonObject.isNull("page_type")) {
                setFileType(jsonObject.optString("page_type", ""));
            }

            if (jsonObject.has("file_size") && !jsonObject.isNull("file_size")) {
                setFileSize(jsonObject.optLong("file_size", 0));
            }

            if (jsonObject.has("display_at") && !jsonObject.isNull("display_at")) {
                setDisplayAt(jsonObject.optString("display_at", ""), sdf);
            }

            // Also updates scrollAllowed, through setScrollType.
            if (jsonObject.has("scroll") && !jsonObject.isNull("scroll")) {
                setScrollType(jsonObject.optString("scroll", ""));
            }

            if (jsonObject.has("margin") && !jsonObject.isNull("margin")) {
                setMargin(jsonObject.optInt("margin", 0));
            }

            if (jsonObject.has("bg_color") && !jsonObject.isNull("bg_color")) {
                setBgColor(jsonObject.optString("bg_color", ""));
            }

            if (jsonObject.has("reserved_sale_at") && !jsonObject.isNull("reserved_sale_at")) {
                setReservedSaleAt(jsonObject.optString("reserved_sale_at", ""), sdf);
            }

            if (jsonObject.has("play_time") && !jsonObject.isNull("play_time")) {
                setPlayTime(jsonObject.optString("play_time", ""));
            }

            if (jsonObject.has("first_buy_bonus_coin") && !jsonObject.isNull("first_buy_bonus_coin")) {
                setFirstBuyBonusCoin(jsonObject.optInt("first_buy_bonus_coin", 0));
            }

            if (jsonObject.has("sub_info") && !jsonObject.isNull("sub_info")) {
                setSubInfo(jsonObject.optString("sub_info", ""));
            }

            if (jsonObject.has("is_ongoing_simul") && !jsonObject.isNull("is_ongoing_simul")) {
                setOngoingSimul(jsonObject.optString("is_ongoing_simul"));
            }

            if (jsonObject.has("order_value") && !jsonObject.isNull("order_value")) {
                setOrderValue(jsonObject.optInt("order_value", 0));
            }

            if (jsonObject.has("is_discount_campaign") && !jsonObject.isNull("is_discount_campaign")) {
                setDiscountCampaign(jsonObject.optString("is_discount_campaign", ""));
            }

            if (jsonObject.has("is_no_coupon_use") && !jsonObject.isNull("is_no_coupon_use")) {
                setNoCouponUse(jsonObject.optString("is_no_coupon_use", ""));
            }

            if (jsonObject.has("coupon_discount_coin") && !jsonObject.isNull("coupon_discount_coin")) {
                setCouponDiscountCoin(jsonObject.optInt("coupon_discount_coin", 0));
            }

            if (jsonObject.has("is_rent") && !jsonObject.isNull("is_rent")) {
                setRentFlag(jsonObject.optString("is_rent", ""));
            }

            if (jsonObject.has("read_started_at") && !jsonObject.isNull("read_started_at")) {
                setReadStartedAt(jsonObject.optString("read_started_at", ""), sdf);
            }



            // Unlike the keys around it, this runs without a has check, so a missing
            // promotion_text_type resets promotionTextType to null on every parse.
            setPromotionTextType(PromotionTextType.fromValue(jsonObject.optString("promotion_text_type")));
            if (jsonObject.has("promotion_text") && !jsonObject.isNull("promotion_text")) {
                setPromotionText(jsonObject.optString("promotion_text", ""));
            }

            if (jsonObject.has("is_two_facing_pages_disabled") && !jsonObject.isNull("is_two_facing_pages_disabled")) {
                // Assigned directly, since this class has no setter for twoFacingDisabled.
                twoFacingDisabled = jsonObject.optString("is_two_facing_pages_disabled", "N");
            }

        } catch (JSONException e) {
            // The exception is only logged; the object keeps whatever was parsed before it.
            LogUtil.printStackTrace(e);
        }
    }

    public void setBonusText(String bonusText) {
        this.bonusText = bonusText;
    }

    /**
     * Builds a ProductViewerInfo on the first call and reuses it afterwards, so later calls merge
     * data into the same viewer object rather than replacing it.
     */
    public void initProductInfoFromJson(JSONObject dataObject) {
        if(null == dataObject) return;

        if(null == getProductInfo()) {
            ProductViewerInfo viewer = new ProductViewerInfo();
            viewer.initFromJson(dataObject);
            setProductInfo(viewer);
        } else {
            getProductInfo().initFromJson(dataObject);
        }
    }

    public void setStatus(String status) {
        // status must be non-null; an unmatched letter sets UNKNOWN and replaces the OK default.
        this.status = EpisodeStatus.fromValue(status);
    }

    /**
     * Same create-or-merge rule as initProductInfoFromJson, applied to the ProductExtraInfo held
     * in volumeProduct.
     */
    public void initVolumeProductFromJson(JSONObject dataObject) {
        if(null == dataObject) return;

        if(null == getVolumeProduct()) {
            ProductExtraInfo product = new ProductExtraInfo();
            product.initFromJson(dataObject);
            setVolumeProduct(product);
        } else {
            getVolumeProduct().initFromJson(dataObject);
        }
    }

    public void setSubInfo(String subInfo) {
        this.subInfo = subInfo;
    }

    public boolean isRead() {
        return read;
    }

    public void setExpiredAt(String expiredAt) {
        setExpiredAt(expiredAt, null);
    }

    /**
     * Same rule as setReservedSaleAt: empty input clears the date, and a null parse result keeps
     * the old one.
     */
    public void setExpiredAt(String expiredAt, SimpleDateFormat sdf) {
        if(StringUtils.isNullOrEmpty(expiredAt)) {
            this.expiredAt = null;
            return;
        }
        Date expiredAtDate = DateUtils.parseDateWithFormat(expiredAt, sdf);
        if (expiredAtDate != null) {
            this.expiredAt = expiredAtDate;
        }
    }

    public void setReadStartedAt(String readStartedAt) {
        setReadStartedAt(readStartedAt, null);
    }

    /**
     * Clears on null or empty input and keeps the previous date when the parse returns null.
     */
    public void setReadStartedAt(String readStartedAt, SimpleDateFormat sdf) {
        if(StringUtils.isNullOrEmpty(readStartedAt)) {
            this.readStartedAt = null;
            return;
        }
        Date readStartedAtDate = DateUtils.parseDateWithFormat(readStartedAt, sdf);
        if (readStartedAtDate != null) {
            this.readStartedAt = readStartedAtDate;
        }
    }

    /**
     * 구매 가능 상태 여부.
     */
    public boolean canRead() {
        // Answers from purchaseState alone, not from the readable field set by setReadable;
        // wait-free, trial and pre-order states all return false. The catch only logs, and the
        // method then returns false.
        try {
            if(getPurchaseState() == null) return false;

            switch (getPurchaseState()) {
                case FREE                                         :
                case ALREADY_BUY                                  :
                case ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH         :
                case RENT_TICKET_READABLE                         :
                case RENT_X_HOUR_TICKET_READABLE                  :
                case UNLIMITED_VIEW                               : return true;

                // Coin-payment units count as readable only when a volume coupon id is set:
                // volumeCouponId 0 gives false, and 42 gives true.
                case PAYMENT_COIN                                 : return volumeCouponId > 0;

                default                                           : return false;
            }
        } catch(Exception ex) {
            LogUtil.printStackTrace(ex);
        }
        return false;
    }

    @Deprecated
    public boolean isRent() {
        // Case-insensitive, so y and Y both count as rented.
        if( rentFlag == null) return false;

        return "Y".equals(rentFlag.toUpperCase());
    }

    public boolean isUpdateIcon() {
        // iconType must be non-null; U or u marks an update icon.
        return "U".equals(getIconType().toUpperCase());
    }

    public boolean isTicketFlagOff() {
        // Null or empty is treated as not off; only N, in either case, returns true.
        if(StringUtils.isNullOrEmpty(ticketFlag)) return false;
        return "N".equals(ticketFlag.toUpperCase());
    }

    /**
     * Case-sensitive, unlike isRent and isTicketFlagOff.
     */
    public boolean isNoCouponUse() { return "Y".equals(noCouponUse); }

    public boolean isOngoingSimul() { return "Y".equals(ongoingSimul); }

    /**
     * Several methods from here on are second names that forward to another member of this class,
     * so behaviour changes belong in the target method.
     */
    public ProductViewerInfo getViewerInfo() {
        return getProductInfo();
    }

    public ProductEpisode getVolumeTrialSaleTargetProductEpisode() {
        return getRelatedEpisode();
    }

    /**
     * Same value as getTotalPageCount, including its database reads for novels.
     */
    public int getDisplayPageCount(ProductVO.ComicType comicType) {
        return getTotalPageCount(comicType);
    }

    /**
     * Returns the finished page stored in the database, not the pageCount field.
     */
    public int getPageTotal() {
        return getFinishedPage();
    }

    public void updateProductInfo(JSONObject jsonObject) {
        initProductInfoFromJson(jsonObject);
    }

    public void setHtmlDataFromJson(JSONObject jsonObject) {
        initHtmlDataFromJson(jsonObject);
    }

    public void updateVolumeProduct(JSONObject jsonObject) {
        initVolumeProductFromJson(jsonObject);
    }

    public ProductViewerInfo getTicketInfo() {
        return getProductInfo();
    }

    public void setEpisodeType(String unitType) {
        setUnitType(unitType);
    }

    public void setEpisodeStatus(String status) {
        setStatus(status);
    }

    /**
     * Returns the in-memory updatedAt parsed from JSON; getLastReadAt reads the stored copy
     * instead.
     */
    public Date getUpdateTime() {
        return getUpdatedAt();
    }

    /**
     * Returns the updated-at time stored in the local database, parsed by getStoredUpdatedAt, not
     * the updatedAt field.
     */
    public Date getLastReadAt() {
        return getStoredUpdatedAt();
    }

    public boolean saveDateTime(String updatedAt) {
        return saveUpdatedAt(updatedAt);
    }

    public boolean saveInDb() {
        return insertOrUpdate();
    }

    /**
     * Gives an episode built from ids alone a stored form: its ids, status and unit as JSON text.
     */
    public void prepareRecord() {
        try {
            // A fresh object replaces any earlier JSON text, so keys other than these four are
            // dropped.
            JSONObject json = new JSONObject();
            json.put("episode_id", getEpisodeId());
            json.put("product_id", getProductId());
            // Neither call returns null here: status starts as OK and setStatus stores a fromValue
            // result, and getUnitType falls back to UNKNOWN.
            json.put("status", getStatus().getValue6());
            json.put("episode_type", getUnitType().getValue());
            setJsonText(json.toString());
        } catch (Exception e) {
            // On failure the exception is only logged, and the previous JSON text stays.
            LogUtil.logException(e);
        }
    }

    /**
     * The release time, kept as display_at in the field and in the stored JSON text.
     */
    public void setReleaseAt(String releaseAt) {
        // The field is updated before the JSON text, so a parse failure below leaves the field
        // changed and the text as it was.
        setDisplayAt(releaseAt);
        try {
            // Existing keys are kept, and only display_at is replaced or added.
            JSONObject json = getJsonText() == null ? new JSONObject() : new JSONObject(getJsonText());
            json.put("display_at", releaseAt);
            setJsonText(json.toString());
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public boolean existsInDb() {
        // Runs a database lookup on each call; a null result means no stored row.
        return MyProductDbHelper.getInstance().getEpisode(getProductId(), getEpisodeId()) != null;
    }

    public boolean deleteFromDb() {
        return MyProductDbHelper.getInstance().deleteEpisode(this);
    }

    public boolean setDownloadStatus(DownloadStatus status) {
        return saveFileDownloadStatus(status);
    }

    public EpisodeDisplayState getEpisodeDisplayState(ProductVO product) {
        return getDisplayState(product);
    }

    public String getDisplayImageUrl(ProductVO.ComicType comicType, boolean isWebOnlyProduct) {
        return getEpisodeImageUrl(comicType, isWebOnlyProduct);
    }

    /**
     * Same value as getOriginalPrice, including its fallback to price.
     */
    public int getEffectivePrice() {
        return getOriginalPrice();
    }

    public ContentUnitType getEpisodeSaleType() {
        return getUnitType();
    }

    public boolean isUnlimitedViewType() {
        return getPurchaseState() == PurchaseState.UNLIMITED_VIEW;
    }

    /** The episode after this one: the read answer's next_episode, which ReadTryDialogFragment keeps as prevEpisode. */
    public ProductEpisode getNextProductEpisode() {
        return getPrevEpisode();
    }

    /**
     * Zero means no original price was given, so price stands in: originalPrice 0 with price 300
     * gives 300, and originalPrice 500 gives 500 whatever the price is.
     */
    public int getOriginalPrice() {
        if(originalPrice == 0) return price;

        return originalPrice;
    }

    /**
     * Reflects only setReadable; canRead computes its own answer from purchaseState.
     */
    public boolean getReadable() {
        return isReadable();
    }

    public boolean isReadable() {
        return readable;
    }

    public int getRentalPrice() {
        return rentalPrice;
    }

    public int getVolumeRentalPrice() {
        return volumeRentalPrice;
    }

    public String getBonusText() { return bonusText; }

    public String getPlayTimeText() {
        // playTime must split on the colon into exactly two parts. A first part of 00 or 0 uses
        // the shorter date_minute string with only the second part, so 00:45 fills it with 45,
        // while 01:25 fills date_time_minute with 01 and 25. Three parts, such as 1:02:03, give an
        // empty string.
        try {
            if (StringUtils.isNullOrEmpty(playTime)) return "";
            String[] timeArray = playTime.split(":");
            if (timeArray.length != 2) return "";
            if ("00".equals(timeArray[0]) || "0".equals(timeArray[0]))
                return String.format(AppGlobalApplication.getApplicationInstance().getString(R.string.date_minute), timeArray[1]);
            else
                return String.format(AppGlobalApplication.getApplicationInstance().getString(R.string.date_time_minute), timeArray[0], timeArray[1]);
        } catch (Exception e) {
            // Any exception is logged and turns into an empty string.
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public int getFirstBuyBonusCoin() {
        return firstBuyBonusCoin;
    }

    public boolean isMarked() {
        return marked;
    }

    public String getSubInfo() {
        return subInfo;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public EpisodeStatus getStatus() { return status; }

    public ProductEpisode getNextEpisode() {
        return nextEpisode;
    }

    public ProductEpisode getPrevEpisode() {
        return prevEpisode;
    }

    public int getTotalPageCount(ProductVO.ComicType comicType) {
        if (comicType == ProductVO.ComicType.NOVEL) {
            // Novels take the page total from stored view progress, falling back to the pageCount
            // field only when no progress is stored.
            ViewProgress viewProgress = getProductDetail();
            // The progress object and the raw extend info both come from the database, so this
            // path makes two reads; getProductDetail does not return null, so the extend-info
            // check decides the branch.
            if (null != viewProgress && !StringUtils.isNullOrEmpty(MyProductDbHelper.getInstance().getFinishedPageExtendInfo(getProductId(), getEpisodeId()))) {
                return viewProgress.getTotalPageCount();
            }
        }

        return getPageCount();
    }

    public boolean isFree() {
        return getPurchaseState() == PurchaseState.FREE;
    }

    @Deprecated
    public void setRentFlag(String rentFlag) {
        this.rentFlag = rentFlag;
    }

    public String getReservedSaleAtText() {
        // Returns an empty string when no date is set or when formatting throws.
        if(null == reservedSaleAt) return "";
        try {
            return DateUtils.formatMonthDay(reservedSaleAt);
        } catch(Exception ex) {
            LogUtil.printStackTrace(ex);
        }
        return "";
    }

    public PageViewMode getScrollType() {
        PageViewMode scrollType = this.scrollType;
        return scrollType == null ? PageViewMode.ALL : scrollType;
    }

    public boolean isReadFinished(ProductVO.ComicType comicType) {
        try {
            // NORMAL needs the finished page to reach pageCount: with pageCount 20, finished page
            // 20 is done and 19 is not.
            if(comicType == ProductVO.ComicType.NORMAL) {
                if (getPageCount() > 0 && getPageCount() <= getFinishedPage()) {
                    return true;
                }
            } else if(comicType == ProductVO.ComicType.WEBTOON) {
                // WEBTOON allows one page short: with pageCount 20, finished page 19 gives 19 + 1
                // = 20, so it counts as done. A pageCount of 0 never counts as done for either
                // type.
                if(getPageCount() > 0 && getPageCount() <= getFinishedPage() + 1) {
                    return true;
                }
            } else if(comicType == ProductVO.ComicType.NOVEL) {
                // Novels use the stored progress flag; when no progress can be parsed,
                // getProductDetail supplies a new ViewProgress and its default flag is returned.
                return getProductDetail().getIsFinished();
            }
            // Any other comic type, or null, is never finished.
            return false;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    public int getFinishedPage() {
        // Read from the local database on every call.
        return MyProductDbHelper.getInstance().getFinishedPageInfo(getProductId(), getEpisodeId());
    }

    public String getHtmlData() {
        return htmlData;
    }

    // 등록 후 3일 이내인지 여부
    public boolean isNewlyDisplayed() {
        if (displayAt == null) return false;
        // 259200000 ms is 3 × 24 × 60 × 60 × 1000, so a displayAt of Monday 10:00 stays new until
        // Thursday 10:00.
        return System.currentTimeMillis() < displayAt.getTime() + 259200000L;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setTicketUseResult(int code) {
        // Unknown codes are stored as UNKNOWN rather than rejected.
        this.ticketUseResult = TicketUseResult.fromCode(code);
    }

    public String getBgColor() {
        return bgColor;
    }

    public boolean isAlreadyRead() {
        return this.isRead();
    }

    public void setPurchaseState(String purchaseState) {
        // Null or empty input is ignored, so the previous state stays; an unmatched code sets
        // UNKNOWN.
        if (StringUtils.isNullOrEmpty(purchaseState)) return;
        this.purchaseState = PurchaseState.convert(purchaseState);
    }

    public int getMargin() {
        return margin;
    }

    /**
     * This and the similar setters below change only the in-memory state; no database call is
     * made.
     */
    public void setAlreadyBuy() {
        this.purchaseState = PurchaseState.ALREADY_BUY;
    }

    public void setRentXHourTicketReadable() {
        this.purchaseState = PurchaseState.RENT_X_HOUR_TICKET_READABLE;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setWaitFreeNotChargedAndRewardedAdReadable() {
        this.purchaseState = PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE;
    }

    public boolean isTwoFacingPagesDisabled() {
        return "Y".equals(twoFacingDisabled);
    }

    public void setUnlimitedView() {
        this.purchaseState = PurchaseState.UNLIMITED_VIEW;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setTicketFlag(String ticketFlag) {
        this.ticketFlag = ticketFlag;
    }

    public ProductViewerInfo getProductInfo() {
        return productInfo;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public void setThumbVPath(String thumbVPath) {
        this.thumbVPath = thumbVPath;
    }

    public void setCouponDiscountCoin(int couponDiscountCoin) {
        this.couponDiscountCoin = couponDiscountCoin;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public ProductExtraInfo getVolumeProduct() {
        return volumeProduct;
    }

    public void setDisplayAt(String displayAt) {
        setDisplayAt(displayAt, null);
    }

    public void setVolumeCouponId(long volumeCouponId) {
        this.volumeCouponId = volumeCouponId;
    }

    public void setDisplayAt(String displayAt, SimpleDateFormat sdf) {
        // Unlike the other date setters, empty input does not clear the field; whenever the parser
        // returns null, the old date stays.
        Date displayAtDate = DateUtils.parseDateWithFormat(displayAt, sdf);
        if (displayAtDate != null) {
            this.displayAt = displayAtDate;
        }
    }

    public void setLastReadPage(int lastReadPage) {
        this.lastReadPage = lastReadPage;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setVolumeTrialId(long volumeTrialId) {
        this.volumeTrialId = volumeTrialId;
    }

    public long getEpisodeId() {
        return id;
    }

    public void setUnitType(String unitType) {
        this.unitType = ContentUnitType.fromValue(unitType);
    }

    public void setRelatedEpisode(ProductEpisode relatedEpisode) {
        this.relatedEpisode = relatedEpisode;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getProductId() {
        return productId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public void setUpdatedAt(String updatedAt) {
        setUpdatedAt(updatedAt, null);
    }

    public PromotionTextType getPromotionTextType() {
        return promotionTextType;
    }

    public void setUpdatedAt(String updatedAt, SimpleDateFormat sdf) {
        if(StringUtils.isNullOrEmpty(updatedAt)) {
            this.updatedAt = null;
            return;
        }
        Date updatedAtDate = DateUtils.parseDateWithFormat(updatedAt, sdf);
        if (updatedAtDate != null) {
            this.updatedAt = updatedAtDate;
        }
    }

    public void setFirstBuyBonusCoin(int firstBuyBonusCoin) {
        this.firstBuyBonusCoin = firstBuyBonusCoin;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setThumbHPath(String thumbHPath) {
        this.thumbHPath = thumbHPath;
    }

    public void setDiscountCampaign(String discountCampaign) {
        this.discountCampaign = discountCampaign;
    }

    public Date getReservedSaleAt() {
        return reservedSaleAt;
    }

    public void setNoCouponUse(String noCouponUse) {
        this.noCouponUse = noCouponUse;
    }

    public void setOngoingSimul(String ongoingSimul) {
        this.ongoingSimul = ongoingSimul;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setPrevEpisode(ProductEpisode prevEpisode) {
        this.prevEpisode = prevEpisode;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getCouponDiscountCoin() {
        return couponDiscountCoin;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public Date getDisplayAt() {
        return displayAt;
    }

    public void setScrollType(String scrollType) {
        // Null or empty input becomes A, so an absent value maps to ALL and scrolling stays
        // allowed.
        PageViewMode mode = PageViewMode.fromValue(StringUtils.isNullOrEmpty(scrollType) ? "A" : scrollType);
        this.scrollType = mode;
        if (mode != null) {
            switch (mode) {
                // Only these two modes turn scrolling off; UNKNOWN and every other mode turn it
                // back on.
                case BOTH:
                case RIGHT_ONLY:
                    scrollAllowed = false;
                    break;
                default:
                    scrollAllowed = true;
                    break;
            }
        }
    }

    public Date getExpiredAt() {
        return expiredAt;
    }

    public void setFileType(String fileType) {
        this.fileType = FileType.fromValue(fileType);
    }

    public boolean getFinished() {
        return finished;
    }

    public Date getReadStartedAt() {
        return readStartedAt;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public ContentUnitType getUnitType() {
        // With an id of zero or below, UNKNOWN is returned even when unitType is set.
        if (unitType != null && getEpisodeId() > 0) {
            return unitType;
        }
        return ContentUnitType.UNKNOWN;
    }

    public void setNextEpisode(ProductEpisode nextEpisode) {
        this.nextEpisode = nextEpisode;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getIconType() {
        return iconType;
    }

    public void setProductInfo(ProductViewerInfo productInfo) {
        this.productInfo = productInfo;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setVolumeProduct(ProductExtraInfo volumeProduct) {
        this.volumeProduct = volumeProduct;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getExpireDate() {
        return getExpiredAt();
    }

    public TicketUseResult getTicketUseResult() {
        return ticketUseResult;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public long getFileSize() {
        return fileSize;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public void setEpisodeId(long episodeId) {
        // Writes the same field as setId.
        this.id = episodeId;
    }

    public Date getModifiedAt() {
        return updatedAt;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    public ViewProgress getProductDetail() {
        ViewProgress viewProgress;
        try {
            // Parses the stored extend info into a ViewProgress; a failed read or parse is logged.
            viewProgress = JsonUtils.parseObjectFromJson(MyProductDbHelper.getInstance().getFinishedPageExtendInfo(getProductId(), getEpisodeId()), ViewProgress.class);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            viewProgress = null;
        }
        if (viewProgress != null) {
            return viewProgress;
        }
        // Never returns null: a new ViewProgress stands in when nothing could be parsed.
        return new ViewProgress();
    }

    public int getVolume() {
        return volume;
    }

    public void setPromotionTextType(PromotionTextType promotionTextType) {
        this.promotionTextType = promotionTextType;
    }

    public long getVolumeCouponId() {
        return volumeCouponId;
    }

    public void setRentalPrice(int rentalPrice) {
        this.rentalPrice = rentalPrice;
    }

    public int getLastReadPage() {
        return lastReadPage;
    }

    public void setVolumeRentalPrice(int volumeRentalPrice) {
        this.volumeRentalPrice = volumeRentalPrice;
    }

    public long getVolumeTrialId() {
        return volumeTrialId;
    }

    public boolean saveLastViewerStartedAt(String dateTime) {
        return MyProductDbHelper.getInstance().updateLastViewerStartedAt(this, dateTime);
    }

    public boolean saveTicketRentDates() {
        return MyProductDbHelper.getInstance().updateTicketRentDates(this);
    }

    public String getThumbnailUrl(ProductVO.ProductLevel thumbType, boolean isWebOnlyProduct) {
        // Only a PRODUCT-level request for a product that is not web-only uses the cover_x2 size;
        // any other level, and any web-only product, uses buildImageUrl at x2. In the else branch
        // isWebOnlyProduct is false, so path is always thumbVPath.
        if(!ProductVO.ProductLevel.PRODUCT.equals(thumbType) || isWebOnlyProduct) {
            return buildImageUrl(isWebOnlyProduct);
        } else {
            String path = !isWebOnlyProduct ? this.thumbVPath : webOnlyThumbPath;
            return ZenterexApi.getInstance().imageUrl(path, "cover_x2");
        }
    }

    public String buildImageUrl(boolean isWebOnlyProduct) {
        // Web-only products use the environment's web-only key instead of the episode's vertical
        // thumbnail path.
        String path = !isWebOnlyProduct ? this.thumbVPath : webOnlyThumbPath;
        return ZenterexApi.getInstance().imageUrl(path, "x2");
    }

    public String getEpisodeImageUrl(ProductVO.ComicType comicType, boolean isWebOnlyProduct) {
        // Only non-volume webtoon units take the x3 image from buildWebtoonImageUrl; volumes,
        // other comic types and null use buildImageUrl.
        if( !(getUnitType() == ContentUnitType.VOLUME) ) {
            if(ProductVO.ComicType.WEBTOON.equals(comicType)) {
                return buildWebtoonImageUrl(isWebOnlyProduct);
            }
        }
        return buildImageUrl(isWebOnlyProduct);
    }

    public String getViewerImageUrl(ProductVO.ComicType comicType, boolean isWebOnlyProduct) {
        // Same rule as getEpisodeImageUrl.
        if( !(getUnitType() == ContentUnitType.VOLUME) ) {
            if(ProductVO.ComicType.WEBTOON.equals(comicType)) {
                return buildWebtoonImageUrl(isWebOnlyProduct);
            }
        }
        return buildImageUrl(isWebOnlyProduct);
    }

    private String buildWebtoonImageUrl(boolean isWebOnlyProduct) {
        // Units that are not web-only use thumbHPath at the x3 size.
        String path = !isWebOnlyProduct ? this.thumbHPath : webOnlyBgmPath;
        return ZenterexApi.getInstance().imageUrl(path, "x3");
    }

    public static ProductEpisode findEpisode(long productId, long episodeId) {
        // The static lookups go straight to the MyProductDbHelper singleton; existsInDb reads a
        // null result here as no stored row.
        return MyProductDbHelper.getInstance().getEpisode(productId, episodeId);
    }

    public static boolean updateDownloadStatus(long productId, long episodeId, ProductEpisode.DownloadStatus fileDownloadStatus) {
        return MyProductDbHelper.getInstance().updateFileDownloadStatus(productId, episodeId, fileDownloadStatus);
    }

    public static ArrayList<ProductEpisode> findAll() {
        // Returns the episodes that the helper lists as download-cached.
        return MyProductDbHelper.getInstance().getDownloadCachedEpisodes();

    }

    public String getBgmUrl() {
        // Returns an empty string, not null, when no path is stored; otherwise the stored relative
        // path is appended to a fixed download base.
        if(StringUtils.isNullOrEmpty(this.bgmUrl)) {
            return "";
        }
        String bgm_path = "https://cdn.example/dn/" + this.bgmUrl;

        return bgm_path;
    }

    public long getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getShareMessage() {
        // The title is inserted into the share message resource, and a newline is appended.
        return String.format(AppGlobalApplication.getApplicationInstance().getString(R.string.share_dialog_activity_share_message), getTitle()) + "\n";
    }

    public String getShareUrl() {
        // Product id 123 gives baseHost followed by /web/product/123; the episode id is not part
        // of the URL.
        return ZenterexApi.getInstance().baseHost() + String.format("/web/product/%d", Long.valueOf(getProductId()));
    }

    /**
     * Takes this instance's lock; fromJson is also synchronized and re-enters the same lock.
     */
    public synchronized void initFromJson(JSONObject jsonObject) {
        fromJson(jsonObject, null);
    }

    public boolean saveUpdatedAt(String updatedAt) {
         // Writes the given text to the stored row, which getStoredUpdatedAt later reads back and
         // parses with the default format.
         return MyProductDbHelper.getInstance().updateEpisodeUpdatedAt(this, updatedAt);
    }

    public boolean insertOrUpdate() {
        return MyProductDbHelper.getInstance().insertOrUpdateEpisode(this);
    }

    public boolean updateSaleType() {
        return MyProductDbHelper.getInstance().updateEpisodeSaleType(this);
    }

    public boolean saveFileDownloadStatus(DownloadStatus status) {
        return MyProductDbHelper.getInstance().updateEpisodeFileDownloadStatus(this, status);
    }

    public boolean saveFinishedPage(int finishedPage, String finishedPageExtendInfo) {
        return MyProductDbHelper.getInstance().updateFinishedPage(this, finishedPage, finishedPageExtendInfo);
    }

    public boolean saveLastUsedTicketInfo() {
        return MyProductDbHelper.getInstance().updateEpisodeLastUsedTicketInfo(this);
    }

    public Date getStoredUpdatedAt() {
        // The stored text is parsed with a new SimpleDateFormat on each call, because one instance
        // must not be shared between threads; missing or unparseable text yields null.
        String updateTime = MyProductDbHelper.getInstance().getEpisodeUpdatedAt(this.getProductId(), this.getEpisodeId());
        if(StringUtils.isNullOrEmpty(updateTime)) return null;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);
            return simpleDateFormat.parse(updateTime);
        } catch(Exception ex) {
            LogUtil.printStackTrace(ex);
        }
        return null;
    }

    public Date getLastViewerStartedAt() {
        // Same read-and-parse pattern as getStoredUpdatedAt, applied to the stored last viewer
        // start time.
        String lastViewerStartedAt = MyProductDbHelper.getInstance().getEpisodeLastViewerStartedAt(this.getProductId(), this.getEpisodeId());
        if(StringUtils.isNullOrEmpty(lastViewerStartedAt)) return null;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING);
            return simpleDateFormat.parse(lastViewerStartedAt);
        } catch(Exception ex) {
            LogUtil.printStackTrace(ex);
        }
        return null;
    }
}
