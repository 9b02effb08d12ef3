/*
 * Holds one product and fills it from several sources: fromJson reads a product object key by key,
 * the init and parse methods take the other blocks of the product home and list answers, and the
 * ProductItem constructor copies a list item. Server codes become enums through convert methods
 * that fall back to an UNKNOWN or NONE constant. Dates are either parsed at once or kept as text
 * and parsed on the first getter call. Most update, save, mark and reset methods write to the
 * local product table through MyProductDbHelper, and the wait-free checks compare the charge time
 * with the server clock from DateUtils.
 */
package jp.seltarel.zenterex.vo.product;

import com.google.gson.annotations.SerializedName;

import app.model2.SearchInfoKeyword;
import app.model3.ProductItem;
import app.model3.ValueObject;
import app.productpreview.PromotionText;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannel;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.Author;
import jp.seltarel.zenterex.vo.JsonVo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.topbanner.TopBanner;
import promo.Coupon;
import vo2.ActionLink;
import vo2.Narrator;

/**
 * One product, filled from the server's product JSON (or the JSON text stored in my_product) and
 * from the product home answer through the init methods.
 */
public class ProductVO extends JsonVo implements ValueObject {

    public enum ProductState {
        UNKNOWN("", -100),
        OPEN("O", 10),
        MAINTENANCE("M", 20),
        STOP_SALE("S", 30),
        LOCAL_DB_DEFAULT("", 0),
        LOCAL_DB_DELETED("", 1);

        private final String value;
        private final int code;

        ProductState(String value, int code) {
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
         * Constants with an empty code are skipped, so only O, M and S match; "", null or any
         * other code gives UNKNOWN, never LOCAL_DB_DEFAULT or LOCAL_DB_DELETED.
         */
        public static ProductState convert(String inputValue) {
            for (ProductState state : ProductState.values()) {
                if (!state.value.isEmpty() && state.value.equals(inputValue)) return state;
            }
            return UNKNOWN;
        }
    }

    public enum SaleType {
        UNKNOWN(""),
        NORMAL("N"),
        WAIT_FREE("W"),
        FREE_PLUS("F"),
        WEB_ONLY("B");

        private final String value;

        SaleType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matching is exact and case-sensitive: "W" gives WAIT_FREE, "w" or null gives UNKNOWN,
         * and "" matches UNKNOWN itself.
         */
        public static SaleType convert(String inputValue) {
            for (SaleType type : SaleType.values()) {
                if (type.value.equals(inputValue)) return type;
            }
            return UNKNOWN;
        }
    }

    public enum WaitFreeType {
        /**
         * The SerializedName codes let Gson map the same letters that convert matches by hand.
         */
        @SerializedName("") UNKNOWN(""),
        @SerializedName("N") NONE("N"),
        @SerializedName("W") WAIT_FREE("W"),
        @SerializedName("F") FREE_PLUS("F"),
        @SerializedName("A") ALL_FREE("A");

        private final String value;

        WaitFreeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static WaitFreeType convert(String inputValue) {
            for (WaitFreeType type : WaitFreeType.values()) {
                if (type.value.equals(inputValue)) return type;
            }
            return UNKNOWN;
        }
    }

    public enum ProductFormat {
        UNKNOWN("", -100),
        NORMAL("C", 1),
        SMARTOON("S", 2),
        NOVEL("N", 3),
        SERIES_MAGAZINE("M", 4),
        AUDIOBOOK("A", 5);

        private final String value;
        private final int code;

        ProductFormat(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Looks up by the numeric code, e.g. 3 gives NOVEL and 0 gives UNKNOWN; the String
         * overload below matches the letter instead, e.g. "S" gives SMARTOON.
         */
        public static ProductFormat convert(int inputCode) {
            for (ProductFormat format : ProductFormat.values()) {
                if (format.code == inputCode) return format;
            }
            return UNKNOWN;
        }

        public String getValue() {
            return value;
        }

        public static ProductFormat convert(String inputValue) {
            for (ProductFormat format : ProductFormat.values()) {
                if (format.value.equals(inputValue)) return format;
            }
            return UNKNOWN;
        }
    }

    /**
     * Where the wait-free time info is drawn.
     */
    public enum ViewType {
        BOOKSHELF,
        PRODUCT_HOME
    }

    public enum FormatType {
        /**
         * Names match ProductFormat one for one, so getFormatType's valueOf finds a constant for
         * every format.
         */
        UNKNOWN, NORMAL, SMARTOON, NOVEL, SERIES_MAGAZINE, AUDIOBOOK
    }

    public enum ProductType {
        UNKNOWN(""),
        NORMAL("C"),
        SMARTOON("S"),
        NOVEL("N"),
        SERIES_MAGAZINE("M"),
        AUDIOBOOK("A");

        private final String value;

        ProductType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static ProductType convert(String inputValue) {
            for (ProductType type : ProductType.values()) {
                if (type.value.equals(inputValue)) return type;
            }
            return UNKNOWN;
        }
    }

    public enum ProductGenre {
        /**
         * Same letter codes as ProductType, but an unknown code gives NONE.
         */
        @SerializedName("") NONE(""),
        @SerializedName("C") NORMAL("C"),
        @SerializedName("S") SMARTOON("S"),
        @SerializedName("N") NOVEL("N"),
        @SerializedName("M") SERIES_MAGAZINE("M"),
        @SerializedName("A") AUDIOBOOK("A");

        private final String value;

        ProductGenre(String value) {
            this.value = value;
        }

        public static ProductGenre convert(String inputValue) {
            for (ProductGenre genre : ProductGenre.values()) {
                if (genre.value.equals(inputValue)) return genre;
            }
            return NONE;
        }
    }

    public enum ComicType {
        UNKNOWN(""),
        NORMAL("C"),
        /**
         * Here the letter S maps to WEBTOON, where ProductType maps it to SMARTOON.
         */
        WEBTOON("S"),
        NOVEL("N");

        private final String value;

        ComicType(String value) {
            this.value = value;
        }

        public static ComicType convert(String inputValue) {
            for (ComicType type : ComicType.values()) {
                if (type.value.equals(inputValue)) return type;
            }
            return UNKNOWN;
        }
    }

    public enum ProductLevel {
        /**
         * Chosen from thumb_type: PRODUCT only for "product" in any case, EPISODE otherwise.
         */
        PRODUCT, EPISODE
    }

    public enum ExclusiveType {
        UNKNOWN(""),
        NONE("N"),
        NORMAL("R"),
        ORIGINAL("O"),
        EXCLUSIVE("E"),
        PRE_SALE("P"),
        /**
         * Codes match whole strings, so "P2" gives SECOND_PRE_SALE and never PRE_SALE.
         */
        SECOND_PRE_SALE("P2");

        private final String value;

        ExclusiveType(String value) {
            this.value = value;
        }

        public static ExclusiveType convert(String inputValue) {
            for (ExclusiveType type : ExclusiveType.values()) {
                if (type.value.equals(inputValue)) return type;
            }
            return UNKNOWN;
        }
    }

    public enum BadgeType {
        @SerializedName("") NONE(""),
        @SerializedName("POPULAR_NEW") POPULAR_NEW("POPULAR_NEW"),
        @SerializedName("TOP_10") TOP_10("TOP_10"),
        @SerializedName("RISING") RISING("RISING"),
        @SerializedName("ANIME") ANIME("ANIME"),
        @SerializedName("DRAMA") DRAMA("DRAMA"),
        @SerializedName("MOVIE") MOVIE("MOVIE");

        private final String value;

        BadgeType(String value) {
            this.value = value;
        }

        /**
         * Unknown or null badge codes give NONE.
         */
        public static BadgeType get(String inputValue) {
            for (BadgeType type : BadgeType.values()) {
                if (type.value.equals(inputValue)) return type;
            }
            return NONE;
        }
    }

    public enum NewMarkType {
        @SerializedName("") NONE(""),
        /**
         * Codes are lower case and compared case-sensitively: "up" gives UP, "UP" gives NONE.
         */
        @SerializedName("new") NEW("new"),
        @SerializedName("up") UP("up");

        private final String value;

        NewMarkType(String value) {
            this.value = value;
        }

        public static NewMarkType convert(String inputValue) {
            for (NewMarkType type : NewMarkType.values()) {
                if (type.value.equals(inputValue)) return type;
            }
            return NONE;
        }
    }

    public enum ViewTarget {
        UNKNOWN(""),
        EPISODE("E"),
        VOLUME("V"),
        BOTH("B");

        private final String value;

        ViewTarget(String value) {
            this.value = value;
        }

        /**
         * Exact match: "V" gives VOLUME, a lower-case letter or null gives UNKNOWN.
         */
        public static ViewTarget convert(String inputValue) {
            for (ViewTarget target : ViewTarget.values()) {
                if (target.value.equals(inputValue)) return target;
            }
            return UNKNOWN;
        }
    }

    public enum PublishStatus {
        UNKNOWN(""),
        RUN("R"),
        PAUSE("P"),
        /**
         * FINISH drives isSerialEnded and isPublishFinished; RUN together with the OPEN state
         * makes isOpenAndRunning true.
         */
        FINISH("F");

        private final String value;

        PublishStatus(String value) {
            this.value = value;
        }

        public static PublishStatus convert(String inputValue) {
            for (PublishStatus status : PublishStatus.values()) {
                if (status.value.equals(inputValue)) return status;
            }
            return UNKNOWN;
        }
    }

    public enum SortOrder {
        /**
         * The string form is what setSortOrder compares; the code form is what fromCode reads
         * back.
         */
        ASC("asc", 0), DESC("desc", 1);

        private final String value;
        private final int code;

        SortOrder(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes fall back to ASC: 1 gives DESC, 7 gives ASC.
         */
        public static SortOrder fromCode(int code) {
            for (SortOrder order : SortOrder.values()) {
                if (order.code == code) return order;
            }
            return ASC;
        }
    }

    public enum DeleteFlag {
        /**
         * value and code hold the same number.
         */
        NOT_DELETED(0), DELETED(1);

        public final int value;
        public final int code;

        DeleteFlag(int code) {
            this.value = code;
            this.code = code;
        }
    }

    public enum FetchState {
        /**
         * Passed as is to updateFlagFetchSortValue by updateFlag.
         */
        FETCHE_DONE(0), FETCHE_PREPARE_TARGET_DATA(1);

        private final int code;

        FetchState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum FlagState {
        /**
         * ENABLE's code 1 is what isAlarmEnabled compares the stored push status with.
         */
        DISABLE(0), ENABLE(1);

        private final int code;

        FlagState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 0 until set; fromJson reads it from id or product_id, and the database calls that take a
     * product id use it.
     */
    private long id = 0;
    private String title = "";
    private String authorName = "";
    private String scheme = "";
    private String thumbVPath = "";
    private String thumbSPath = "";
    private ProductFormat format = ProductFormat.UNKNOWN;
    private ComicType comicType = ComicType.NORMAL;
    private SaleType saleType = SaleType.UNKNOWN;
    /**
     * Starts OPEN, not UNKNOWN, so a product whose JSON lacks status counts as open.
     */
    private ProductState productState = ProductState.OPEN;
    /**
     * Wait-free kind from bm_type2; isMainWaitFree tests it.
     */
    private WaitFreeType bmType2 = WaitFreeType.UNKNOWN;
    private ProductType bandType = ProductType.UNKNOWN;
    private ProductGenre productGenre = ProductGenre.NONE;
    private ExclusiveType exclusiveType = ExclusiveType.UNKNOWN;
    private BadgeType extraBadgeType = BadgeType.NONE;
    private NewMarkType newMarkType = NewMarkType.NONE;
    private PublishStatus publishStatus = PublishStatus.UNKNOWN;
    /**
     * Starts EPISODE, so without sale_target the product is not a both-sale product.
     */
    private ViewTarget viewTarget = ViewTarget.EPISODE;
    private String genreTagName = "";
    private String campaignText = "";
    private boolean onCampaign = false;
    private String description = "";
    private String torosId;
    private String narratorName = "";
    private String newProductDesc = "";
    private boolean rankNew = false;
    /**
     * Null when the ranking entry carries no rank_gap.
     */
    private String rankGap;
    private String subText = "";
    private int rank = 0;
    private int positionInList = 0;
    private boolean bookshelfHidden = false;

    /**
     * Charge bar counts: initChargeBar resets missing ones to 0, parseFreeplusTicket keeps them.
     */
    private int chargeCount = 0;
    private int eventCount = 0;
    private int maxChargeCount = 0;
    /**
     * Length of the wait-free charge period in hours; buildLayoutParams turns it into
     * milliseconds.
     */
    private int waitFreePeriodTime = 0;
    /**
     * waitFreeChargedAt and chargedAtText form a lazy pair: a parse setter clears the text, a lazy
     * setter clears the date, and the getter parses the text when only it is held.
     */
    private Date waitFreeChargedAt;
    private String chargedAtText;

    /**
     * Counts read by updateRecent; getWaitFreeTicketCount returns waitFreeCount.
     */
    private int waitFreeCount = 0;
    private int waitFreeReadCount = 0;
    /**
     * Gift ticket total; getTicketCount, getGiftTicket and getGiftTicketCount all return it.
     */
    private int giftTicket = 0;
    /**
     * Epoch milliseconds of the last list update; 0 means none, which isWaitFreeActiveToday treats
     * as not today.
     */
    private long latestUpdateTime = 0;
    /**
     * One field behind several names: the current, episode and content-unit sale type getters and
     * setters and getProductType all read or write it.
     */
    private ProductEpisode.ContentUnitType currentSaleType = ProductEpisode.ContentUnitType.EPISODE;
    private SortOrder sortOrder = SortOrder.ASC;

    /**
     * Same lazy pair as the charge time, for the bookmark and last purchase dates.
     */
    private Date bookmarkedAt;
    private String bookmarkedAtText;
    private Date lastBuyAt;
    private String lastBuyText;
    private String responseTime;
    private String webUrl = "";
    private String couponBannerText = "";
    private boolean rentalProduct = false;
    private boolean onlyRental = false;
    private boolean showDownloadButton = false;

    /**
     * Pre-order fields set by updatePoFields; poSaleAt stays null without a sale time.
     */
    private int poBonusCoin = 0;
    private Date poSaleAt;
    private String poTitle = "";
    private boolean poReserved = false;
    private boolean timeSavingUsable = false;
    private boolean timeSavingLimited = false;

    /**
     * Replaced as a whole by initEpisodeList, not edited in place by this class.
     */
    private ArrayList<ProductEpisode> episodeList = new ArrayList<>();

    private int firstBuyBonusCoinLimit = 0;
    private int rentalViewPeriod = 0;
    private long todayUpdatedEpisodeId = 0;
    private int todayVolumeBonusCoin = 0;
    private boolean volumeTicketEnabled = false;
    /**
     * Raw JSON text of the top banner, channel and bulk bonus blocks, null when the block was
     * missing or empty.
     */
    private String topBannerJson;
    private String channelJson;
    private String buyBulkBonusJson;
    private String bulkBuyCampaignText = "";
    private Coupon unlimitedView;
    private PromotionText bulkBuyPromotion;

    /**
     * From last_episode_id; getLastEpisodeIndex returns it.
     */
    private long lastEpisodeId = 0;
    /**
     * The selected episode; getNextEpisode and getCurrentEpisodeId start from it.
     */
    private ProductEpisode currentEpisode;

    private ArrayList<Author> authors = new ArrayList<>();
    private ArrayList<Narrator> narrators = new ArrayList<>();
    private ArrayList<ActionLink> notices = new ArrayList<>();
    private ArrayList<ActionLink> links = new ArrayList<>();
    private ArrayList<ProductMessage> bottomBanners = new ArrayList<>();
    private ArrayList<ProductMessage> sideBanners = new ArrayList<>();
    private ArrayList<ProductMessage> freePlusTickets = new ArrayList<>();
    private ArrayList<TopBanner> topBanners = new ArrayList<>();
    private ArrayList<ProductSection> rankItems = new ArrayList<>();
    /**
     * Never null: it starts as an empty VoChannel and initChannel replaces it only with a parsed
     * object.
     */
    private VoChannel channelInfo = new VoChannel();
    private NewMarkType episodeNewType = NewMarkType.NONE;
    private NewMarkType volumeNewType = NewMarkType.NONE;
    private int freePlusChargeCount = 0;
    private int freePlusTicketCount = 0;
    private int freePlusBonusTicketCount = 0;
    private int likeCount = 0;
    private String partnerName = "";
    private String weekdays = "";
    private int onSaleVolumeTotal = 0;
    private int rereadTicketCount = 0;
    private int freeTicketCount = 0;
    private int myTicketCount = 0;
    private long genreTagId = 0;
    private long latestEpisodeId = 0;
    private long latestVolumeId = 0;
    private int timeSavingUseCount = 0;
    private int totalBookmarkCount = 0;
    private boolean alarmHidden = false;
    private int purchasedCount = 0;
    private int freeCount = 0;
    /**
     * Starts EPISODE until thumb_type says otherwise.
     */
    private ProductLevel thumbType = ProductLevel.EPISODE;
    private ArrayList<SearchInfoKeyword> keywordList = new ArrayList<>();
    /**
     * Null means not overridden; isCharged then works from the charge time.
     */
    private Boolean charged;
    /**
     * Keys of volume_episode_counts mapped to their int values.
     */
    private HashMap<String, Integer> countMap = new HashMap<>();

    public String rawJson;
    public String placeholderText;

    public ProductVO() {
        super();
    }

    public ProductVO(JSONObject jsonObject) {
        super();
        initFromJson(jsonObject);
    }

    /**
     * Lets the caller parse dates now with a given format, or keep them as text when isParseDate
     * is false.
     */
    public ProductVO(JSONObject jsonObject, boolean isParseDate, SimpleDateFormat sdf) {
        super();
        fromJson(jsonObject, isParseDate, sdf);
    }

    /**
     * Copies by re-reading the other product's stored JSON text, so only what fromJson reads is
     * copied, plus the id even when there is no text or it fails to parse; lists, counts and
     * banners keep their defaults.
     */
    public ProductVO(ProductVO other) {
        super();
        if (other.getJsonText() != null) {
            try {
                initFromJson(new JSONObject(other.getJsonText()));
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        this.id = other.id;
    }

    /**
     * Copies a list item; fields the item lacks keep this class's defaults, and the campaign flag
     * is true only for exactly "Y".
     */
    public ProductVO(ProductItem item) {
        super();
        this.id = item.id;
        this.title = item.title;
        this.authorName = item.authorName;
        this.scheme = item.scheme;
        this.thumbVPath = item.imagePath;
        this.thumbSPath = item.imagePathSquare;
        this.bmType2 = item.getBmType();
        this.exclusiveType = item.getExclusiveType();
        this.extraBadgeType = item.getExtraBadgeType();
        this.newMarkType = item.getIconType();
        this.productGenre = item.getBandType();
        this.waitFreePeriodTime = item.waitFreeTicketPeriodTime;
        this.rank = item.getRankNo();
        this.genreTagName = item.genreTagName;
        this.campaignText = item.campaignText;
        this.onCampaign = "Y".equals(item.isOnCampaign);
    }

    public synchronized void initFromJson(JSONObject jsonObject) {
        // Parses dates at once, passing no format.
        fromJson(jsonObject, true, null);
    }

    /**
     * Reads a product object. With isParseDate false the date texts are kept and parsed on first
     * use.
     */
    public synchronized void fromJson(JSONObject json, boolean isParseDate, SimpleDateFormat sdf) {
        if (json == null) return;

        try {
            // The whole object is kept as text first; the copy constructor rebuilds from it.
            setJsonText(json.toString());

            // Each key is applied only when present and not null, so a partial object updates just
            // its own fields and leaves the rest.
            if (json.has("id") && !json.isNull("id")) this.id = json.optLong("id", 0);
            // Read after id, so product_id wins: {"id":5,"product_id":7} gives 7.
            if (json.has("product_id") && !json.isNull("product_id")) this.id = json.optLong("product_id", 0);
            if (json.has("title") && !json.isNull("title")) this.title = json.optString("title", "");
            if (json.has("author_name") && !json.isNull("author_name")) this.authorName = json.optString("author_name", "");
            if (json.has("scheme") && !json.isNull("scheme")) this.scheme = json.optString("scheme", "");
            if (json.has("thumb_v_path") && !json.isNull("thumb_v_path")) this.thumbVPath = json.optString("thumb_v_path", "");
            if (json.has("thumb_s_path") && !json.isNull("thumb_s_path")) this.thumbSPath = json.optString("thumb_s_path", "");
            if (json.has("format") && !json.isNull("format")) this.format = ProductFormat.convert(json.optString("format", ""));
            if (json.has("comic_type") && !json.isNull("comic_type")) this.comicType = ComicType.convert(json.optString("comic_type", ""));
            if (json.has("sale_type") && !json.isNull("sale_type")) this.saleType = SaleType.convert(json.optString("sale_type", ""));
            if (json.has("status") && !json.isNull("status")) this.productState = ProductState.convert(json.optString("status", ""));
            if (json.has("bm_type2") && !json.isNull("bm_type2")) this.bmType2 = WaitFreeType.convert(json.optString("bm_type2", ""));
            // One band code fills both bandType and productGenre; an unknown code gives UNKNOWN
            // for the first and NONE for the second.
            if (json.has("band_type") && !json.isNull("band_type")) {
                this.bandType = ProductType.convert(json.optString("band_type", ""));
                this.productGenre = ProductGenre.convert(json.optString("band_type", ""));
            }
            if (json.has("exclusive_type") && !json.isNull("exclusive_type")) this.exclusiveType = ExclusiveType.convert(json.optString("exclusive_type", ""));
            if (json.has("extra_badge_type") && !json.isNull("extra_badge_type")) this.extraBadgeType = BadgeType.get(json.optString("extra_badge_type", ""));
            if (json.has("icon_type") && !json.isNull("icon_type")) this.newMarkType = NewMarkType.convert(json.optString("icon_type", ""));
            if (json.has("publish_status") && !json.isNull("publish_status")) this.publishStatus = PublishStatus.convert(json.optString("publish_status", ""));
            if (json.has("sale_target") && !json.isNull("sale_target")) setSaleTarget(json.optString("sale_target", ""));
            if (json.has("genre_tag_name") && !json.isNull("genre_tag_name")) this.genreTagName = json.optString("genre_tag_name", "");
            if (json.has("cpn_text") && !json.isNull("cpn_text")) this.campaignText = json.optString("cpn_text", "");
            // is_on_cpn must be exactly Y, while the is_hidden and is_alarm_hidden flags below
            // also accept y.
            if (json.has("is_on_cpn") && !json.isNull("is_on_cpn")) this.onCampaign = "Y".equals(json.optString("is_on_cpn", "N"));
            if (json.has("description") && !json.isNull("description")) this.description = json.optString("description", "");
            if (json.has("sub_text") && !json.isNull("sub_text")) this.subText = json.optString("sub_text", "");
            if (json.has("rank_no") && !json.isNull("rank_no")) this.rank = json.optInt("rank_no", 0);
            if (json.has("is_hidden") && !json.isNull("is_hidden")) this.bookshelfHidden = "Y".equalsIgnoreCase(json.optString("is_hidden", "N"));
            if (json.has("waitfree_period") && !json.isNull("waitfree_period")) this.waitFreePeriodTime = json.optInt("waitfree_period", 0);
            if (json.has("last_episode_id") && !json.isNull("last_episode_id")) this.lastEpisodeId = json.optLong("last_episode_id", 0);
            if (json.has("rcm_pos") && !json.isNull("rcm_pos")) this.torosId = json.optString("rcm_pos", "");
            if (json.has("narrator_name") && !json.isNull("narrator_name")) this.narratorName = json.optString("narrator_name", "");
            if (json.has("new_product_desc") && !json.isNull("new_product_desc")) this.newProductDesc = json.optString("new_product_desc", "");
            if (json.has("thumb_type") && !json.isNull("thumb_type")) this.thumbType = "product".equalsIgnoreCase(json.optString("thumb_type", "")) ? ProductLevel.PRODUCT : ProductLevel.EPISODE;
            if (json.has("purchased_count") && !json.isNull("purchased_count")) this.purchasedCount = json.optInt("purchased_count", 0);
            if (json.has("free_count") && !json.isNull("free_count")) this.freeCount = json.optInt("free_count", 0);
            if (json.has("is_alarm_hidden") && !json.isNull("is_alarm_hidden")) this.alarmHidden = "Y".equalsIgnoreCase(json.optString("is_alarm_hidden", "N"));
            if (json.has("total_bookmark_count") && !json.isNull("total_bookmark_count")) this.totalBookmarkCount = json.optInt("total_bookmark_count", 0);
            // Dates are parsed now with sdf when isParseDate is set, else the text is kept and
            // parsed on first read.
            if (json.has("bookmarked_at") && !json.isNull("bookmarked_at")) {
                if (isParseDate) setBookmarkedAtParsed(json.optString("bookmarked_at", ""), sdf);
                else setBookmarkedAtLazy(json.optString("bookmarked_at", ""));
            }
            if (json.has("last_buy_at") && !json.isNull("last_buy_at")) {
                if (isParseDate) setLastBuyAtParsed(json.optString("last_buy_at", ""), sdf);
                else setLastBuyText(json.optString("last_buy_at", ""));
            }
        } catch (Exception e) {
            // A failure is logged; fields set before it keep their new values.
            LogUtil.logException(e);
        }
    }

    public void parseJson(JSONObject json) {
        initFromJson(json);
    }

    public void updateFromJson(JSONObject json) {
        initFromJson(json);
    }

    /**
     * Ranking lists add the rank movement: a new entry, or the gap to the previous ranking.
     */
    public void parseRankingJson(JSONObject json) {
        if (json == null) return;
        // rank keeps its old value when rank_no is missing, but the new flag falls back to false
        // and the gap to null.
        this.rank = json.optInt("rank_no", rank);
        this.rankNew = "Y".equalsIgnoreCase(json.optString("is_new", "N"));
        this.rankGap = json.has("rank_gap") && !json.isNull("rank_gap") ? json.optString("rank_gap", "") : null;
    }

    public void updateTimeSavingInfo(JSONObject json) {
        initFromJson(json);
    }

    public void initProduct(JSONObject json) {
        initFromJson(json);
    }

    public void initChargeBar(JSONObject json) {
        if (json == null) return;
        // Missing counts become 0 here, unlike parseFreeplusTicket, which keeps the old ones; the
        // period keeps its old value.
        this.chargeCount = json.optInt("charge_count", 0);
        this.eventCount = json.optInt("event_count", 0);
        this.maxChargeCount = json.optInt("max_charge_count", 0);
        this.waitFreePeriodTime = json.optInt("waitfree_period", waitFreePeriodTime);
        // A missing charged_at clears the charge time, which isCharged then treats as charged.
        setChargedAtParsed(json.optString("charged_at", ""), null);
    }

    /**
     * Fills the episode list in server order and links each episode to its neighbours.
     */
    public void initEpisodeList(ProductVO product, JSONArray jsonArray) {
        // Builds a new list and swaps it in at the end, so the old list and its links are left as
        // they were.
        ArrayList<ProductEpisode> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject episodeJson = jsonArray.optJSONObject(i);
                // Entries that are not objects are skipped and do not break the chain.
                if (episodeJson == null) continue;
                ProductEpisode episode = new ProductEpisode(episodeJson);
                // Episodes without a product id (0 or less) take the given product's id.
                if (episode.getProductId() <= 0) episode.setProductId(product.getProductId());
                // Links each episode with the one before it in server order: for [A, B, C], A.next
                // is B, B.prev is A, B.next is C and C.prev is B; A's previous and C's next are
                // not set here.
                if (!list.isEmpty()) {
                    ProductEpisode prev = list.get(list.size() - 1);
                    prev.setNextEpisode(episode);
                    episode.setPrevEpisode(prev);
                }
                list.add(episode);
            }
        }
        this.episodeList = list;
    }

    public void updateEpisodes(ProductVO product, JSONArray jsonArray) {
        initEpisodeList(product, jsonArray);
    }

    /**
     * The free-plus ticket block carries the wait-free charge counts of the product.
     */
    public void parseFreeplusTicket(JSONObject json) {
        if (json == null) return;
        // Missing keys keep the current counts, and the charge time is touched only when
        // charged_at is present.
        this.chargeCount = json.optInt("charge_count", chargeCount);
        this.eventCount = json.optInt("event_count", eventCount);
        this.maxChargeCount = json.optInt("max_charge_count", maxChargeCount);
        if (json.has("charged_at") && !json.isNull("charged_at")) setChargedAtParsed(json.optString("charged_at", ""), null);
    }

    public void parseTopBanner(JSONObject json) {
        // Keeps the block as raw text; null or an empty object stores null.
        this.topBannerJson = json == null || json.length() == 0 ? null : json.toString();
    }

    /**
     * The episode list answer sends the product's display attributes beside the product object.
     */
    public void parseProductDetails(JSONObject data) {
        if (data == null) return;
        // Same present-and-not-null rule as fromJson, but the stored JSON text is not changed.
        if (data.has("comic_type") && !data.isNull("comic_type")) this.comicType = ComicType.convert(data.optString("comic_type", ""));
        if (data.has("sale_type") && !data.isNull("sale_type")) this.saleType = SaleType.convert(data.optString("sale_type", ""));
        if (data.has("format") && !data.isNull("format")) this.format = ProductFormat.convert(data.optString("format", ""));
        if (data.has("publish_status") && !data.isNull("publish_status")) this.publishStatus = PublishStatus.convert(data.optString("publish_status", ""));
        if (data.has("sale_target") && !data.isNull("sale_target")) setSaleTarget(data.optString("sale_target", ""));
    }

    public void parseEpisodeOptions(JSONObject data) {
        if (data == null) return;
        // A missing id gives 0.
        this.todayUpdatedEpisodeId = data.optLong("today_updated_episode_id", 0);
    }

    public void parseChannel(JSONObject json) {
        this.channelJson = json == null || json.length() == 0 ? null : json.toString();
    }

    public void parseBuyBulkBonus(JSONArray jsonArray) {
        this.buyBulkBonusJson = jsonArray == null || jsonArray.length() == 0 ? null : jsonArray.toString();
    }

    public void parseBuyOptions(JSONObject data) {
        if (data == null) return;
        // The volume ticket flag falls back to false when absent; the pre-order bonus keeps its
        // value.
        this.volumeTicketEnabled = "Y".equalsIgnoreCase(data.optString("is_volume_ticket_enabled", "N"));
        this.poBonusCoin = data.optInt("po_bonus_coin", poBonusCoin);
    }

    public void parseEventOptions(JSONObject data) {
        if (data == null) return;
        // A missing bonus gives 0.
        this.todayVolumeBonusCoin = data.optInt("today_volume_bonus_coin", 0);
    }

    /**
     * The product as my_product keeps it, or null when it is not stored.
     */
    public static ProductVO loadProduct(long productId) {
        return MyProductDbHelper.getInstance().getProduct(productId);
    }

    /**
     * Reads only the stored sort order, not a full product.
     */
    public static SortOrder loadProductSummary(long productId) {
        return MyProductDbHelper.getInstance().getSortInfo(productId);
    }

    public void updateChargeInfo(JSONObject json) {
        initChargeBar(json);
    }

    public void updateChargeCount(JSONObject json) {
        parseFreeplusTicket(json);
    }

    public void updateRecent(JSONObject json) {
        if (json == null) return;
        // Missing counts keep their current values.
        this.waitFreeCount = json.optInt("waitfree_count", waitFreeCount);
        this.waitFreeReadCount = json.optInt("waitfree_read_count", waitFreeReadCount);
    }

    public void setChargedAt(String chargedAt) {
        // Parses at once, passing no format, and clears any kept text.
        setChargedAtParsed(chargedAt, null);
    }

    public void setCurrentEpisode(ProductEpisode episode) {
        this.currentEpisode = episode;
    }

    public ProductEpisode getSelectedEpisode() {
        return currentEpisode;
    }

    public void setCurrentUnitType(ProductEpisode.ContentUnitType unitType) {
        this.currentSaleType = unitType;
    }

    public long getLastEpisodeIndex() {
        return lastEpisodeId;
    }

    /**
     * Stores the gift ticket count the answer carries and writes it to my_product.
     */
    public void updateGiftTicket(JSONObject json) {
        // A null answer keeps the count, but the row is written either way.
        if (json != null) this.giftTicket = json.optInt("ticket_total_count", giftTicket);
        MyProductDbHelper.getInstance().updateTicketTotalCount(this);
    }

    public boolean updateWaitFreeCounts() {
        return MyProductDbHelper.getInstance().updateWaitFreeCounts(this);
    }

    public boolean saveToDatabase() {
        return MyProductDbHelper.getInstance().insertOrUpdateProduct(this);
    }

    /**
     * Same insert-or-update call as saveToDatabase.
     */
    public boolean saveOrUpdate() {
        return MyProductDbHelper.getInstance().insertOrUpdateProduct(this);
    }

    public void cacheProduct() {
        AppGlobalApplication.cacheProduct(this);
    }

    public boolean updateSaleState() {
        return MyProductDbHelper.getInstance().updateLastProductEpisodeType(this);
    }

    public boolean updateLastEpisode(long episodeId, String episodeTitle) {
        return MyProductDbHelper.getInstance().updateLastProductEpisode(this, episodeId, episodeTitle);
    }

    public boolean updateSortValue(long sortValue) {
        // The in-memory time changes before the write, whatever the write returns.
        this.latestUpdateTime = sortValue;
        return MyProductDbHelper.getInstance().updateSortValueListUpdatedAsc(getProductId(), sortValue);
    }

    public boolean updatePurchasedAt(String purchasedAt) {
        return MyProductDbHelper.getInstance().updatePurchasedAt(getProductId(), purchasedAt);
    }

    public boolean updateBookmarkAt(String bookmarkedAt) {
        // Parses the text into the in-memory date, then stores the same text.
        setBookmarkedAt(bookmarkedAt);
        return MyProductDbHelper.getInstance().updateBookmarkedAt(getProductId(), bookmarkedAt);
    }

    public boolean updateWaitFreeTicketDates(String startChargedAt, String finishChargedAt) {
        return MyProductDbHelper.getInstance().updateWaitFreeTicketDates(this, startChargedAt, finishChargedAt);
    }

    public boolean updateFlag(FetchState fetchState) {
        return MyProductDbHelper.getInstance().updateFlagFetchSortValue(getProductId(), fetchState);
    }

    public boolean markTicketConsumed() {
        return MyProductDbHelper.getInstance().updateTicketConsumedFlag(this, true);
    }

    public boolean updateTicketConsumedDeleteStatus() {
        return MyProductDbHelper.getInstance().updateTicketConsumedDeleteStatus(this);
    }

    public boolean resetReadStatus() {
        return MyProductDbHelper.getInstance().updateLocalHistoryStatusDefault(this);
    }

    public boolean setAlarmState(FlagState flagState) {
        return MyProductDbHelper.getInstance().updateLocalPushStatus(getProductId(), flagState);
    }

    /**
     * Keeps the pre-order fields of a product answer and writes them to my_product.
     */
    public boolean savePoData(JSONObject json, boolean isParseDate) {
        if (json == null) return false;
        // Missing keys reset the fields in memory (bonus 0, empty title, not reserved, no sale
        // date), but only keys present in the answer are copied to the stored object.
        updatePoFields(json, null, isParseDate);
        JSONObject po = new JSONObject();
        try {
            // For {"po_title":"A","x":1} the stored text is {"po_title":"A"}; with none of the
            // four keys an empty string is stored.
            for (String key : new String[]{"po_bonus_coin", "po_title", "is_po_reserved", "po_sale_at"}) {
                if (json.has(key)) po.put(key, json.opt(key));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return MyProductDbHelper.getInstance().updatePreOrderInfo(getProductId(), po.length() == 0 ? "" : po.toString());
    }

    /**
     * Keeps the time-saving flags of a product answer and writes them to my_product.
     */
    public boolean updateTimeSavingData(JSONObject json) {
        if (json == null) return false;
        updateTimeSavingFlags(json);
        JSONObject flags = new JSONObject();
        try {
            // Same copying as savePoData: only present flags are stored, and none present stores
            // an empty string.
            for (String key : new String[]{"is_time_saving_usable", "is_time_saving_limited"}) {
                if (json.has(key)) flags.put(key, json.opt(key));
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return MyProductDbHelper.getInstance().updateTimeSavingInfo(getProductId(), flags.length() == 0 ? "" : flags.toString());
    }

    /**
     * When an episode of the product was last opened, from my_product_episode.
     */
    public Date getLastReadDate() {
        return DateUtils.parseDate(MyProductDbHelper.getInstance().getProductLastReadAt(getProductId()));
    }

    public boolean isBookshelfHidden() {
        return bookshelfHidden;
    }

    public boolean isAlarmEnabled() {
        // Enabled only when the stored push status equals ENABLE's code 1.
        return MyProductDbHelper.getInstance().getLocalPushStatus(getProductId()) == FlagState.ENABLE.getCode();
    }

    public void initAuthors(JSONArray jsonArray) {
        authors = new ArrayList<>();
        // A null array gives an empty list and entries that are not objects are skipped; the list
        // builders below follow the same rule.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i) != null) authors.add(new Author(jsonArray.optJSONObject(i)));
        }
    }

    public void initNarrators(JSONArray jsonArray) {
        narrators = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i) != null) narrators.add(new Narrator(jsonArray.optJSONObject(i)));
        }
    }

    public void initNotices(JSONArray jsonArray) {
        // Notices and links share one parser and so the same null and skip rules.
        notices = parseLinks(jsonArray);
    }

    public void initLinks(JSONArray jsonArray) {
        links = parseLinks(jsonArray);
    }

    private static ArrayList<ActionLink> parseLinks(JSONArray jsonArray) {
        ArrayList<ActionLink> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i) != null) list.add(new ActionLink(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public void initEvents(JSONArray jsonArray) {
        // Event entries become the bottom banners and ad entries the side banners.
        bottomBanners = parseMessages(jsonArray);
    }

    public void initAds(JSONArray jsonArray) {
        sideBanners = parseMessages(jsonArray);
    }

    private static ArrayList<ProductMessage> parseMessages(JSONArray jsonArray) {
        ArrayList<ProductMessage> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i) != null) list.add(new ProductMessage(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public void initTopBanners(JSONArray jsonArray) {
        topBanners = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // Entries that are not objects, or for which fromJson gives null, are left out.
            TopBanner banner = jsonArray.optJSONObject(i) == null ? null : TopBanner.Companion.fromJson(jsonArray.optJSONObject(i).toString());
            if (banner != null) topBanners.add(banner);
        }
    }

    public void initChannel(JSONObject json) {
        // A null object or a null parse result keeps the current channel.
        VoChannel channel = json == null ? null : JsonUtils.parseObjectFromJson(json.toString(), VoChannel.class);
        if (channel != null) channelInfo = channel;
    }

    public void initRecommendSlots(JSONArray jsonArray) {
        // Each object becomes a ProductSection; getRecommendSlot returns the first.
        rankItems = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i) != null) rankItems.add(new ProductSection(jsonArray.optJSONObject(i)));
        }
    }

    public void initIconType(JSONObject json) {
        if (json == null) return;
        // A missing key gives "" and so NONE.
        episodeNewType = NewMarkType.convert(json.optString("episode", ""));
        volumeNewType = NewMarkType.convert(json.optString("volume", ""));
    }

    public void initFreePlusTicket(JSONObject json) {
        if (json == null) return;
        // Missing counts become 0, and a missing messages array gives an empty list.
        freePlusChargeCount = json.optInt("charge_count", 0);
        freePlusTicketCount = json.optInt("ticket_count", 0);
        freePlusBonusTicketCount = json.optInt("bonus_ticket_count", 0);
        freePlusTickets = parseMessages(json.optJSONArray("messages"));
    }

    public void initTrackingInfo(JSONObject data) {
        if (data == null) return;
        // Missing keys keep the current values.
        likeCount = data.optInt("like_count", likeCount);
        genreTagId = data.optLong("genre_tag_id", genreTagId);
    }

    public void initDownloadInfo(JSONObject data) {
        if (data == null) return;
        latestEpisodeId = data.optLong("latest_episode_id", latestEpisodeId);
        latestVolumeId = data.optLong("latest_volume_id", latestVolumeId);
        onSaleVolumeTotal = data.optInt("on_sale_volume_total", onSaleVolumeTotal);
        JSONObject counts = data.optJSONObject("volume_episode_counts");
        // The map is replaced as a whole only when the counts object is present; a value that is
        // not a number becomes 0.
        if (counts != null) {
            countMap = new HashMap<>();
            for (java.util.Iterator<String> keys = counts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                countMap.put(key, counts.optInt(key, 0));
            }
        }
    }

    /**
     * The product detail's keyword tags (name and search scheme).
     */
    public void updateExtraInfo(JSONArray jsonArray) {
        if (jsonArray == null) return;
        // A null array leaves the list alone; a null parse result empties it.
        ArrayList<SearchInfoKeyword> list = JsonUtils.parseList(jsonArray.toString(), SearchInfoKeyword.class);
        keywordList = list == null ? new ArrayList<>() : list;
    }

    public ArrayList<SearchInfoKeyword> getKeywordList() {
        return keywordList;
    }

    public ProductLevel getThumbType() {
        return thumbType;
    }

    public void initExtraInfo(JSONObject data) {
        if (data == null) return;
        // Missing keys keep the current values, for the texts and the counts alike.
        partnerName = data.optString("partner_name", partnerName);
        weekdays = data.optString("weekdays", weekdays);
        rereadTicketCount = data.optInt("reread_ticket_count", rereadTicketCount);
        freeTicketCount = data.optInt("free_ticket_count", freeTicketCount);
        myTicketCount = data.optInt("my_ticket_count", myTicketCount);
        timeSavingUseCount = data.optInt("time_saving_use_count", timeSavingUseCount);
    }

    public ArrayList<Author> getAuthors() {
        return authors;
    }

    public ArrayList<Narrator> getNarrators() {
        return narrators;
    }

    public ArrayList<ActionLink> getNotices() {
        return notices;
    }

    public ArrayList<ProductMessage> getBottomBanners() {
        return bottomBanners;
    }

    public ArrayList<ProductMessage> getSideBanners() {
        return sideBanners;
    }

    public ArrayList<ProductMessage> getFreePlusTickets() {
        return freePlusTickets;
    }

    public ArrayList<TopBanner> getTopBanners() {
        return topBanners;
    }

    /**
     * The first top banner's analytics name and link, or null without banners.
     */
    public String getBannerName() {
        return topBanners.isEmpty() ? null : topBanners.get(0).getFgaString();
    }

    public String getBannerUrl() {
        return topBanners.isEmpty() ? null : topBanners.get(0).getScheme();
    }

    public ActivityExtras.BannerType getBannerType() {
        // UNKNOWN when there are no banners.
        return topBanners.isEmpty() ? ActivityExtras.BannerType.UNKNOWN : topBanners.get(0).getType();
    }

    public String getShareUrl() {
        // Example: product 42 gives the base host followed by /web/product/42.
        return ZenterexApi.getInstance().baseHost() + String.format("/web/product/%d", getProductId());
    }

    /**
     * Names this product as the share root, so a shared link opens with it.
     */
    public String getShareQuery() {
        // Example: product 42 gives "?" then the root id key, "=42&", the root target key and
        // "=product", the keys coming from IntentManager.
        return "?" + IntentManager.EXTRA_SHARE_ROOT_ID + "=" + getProductId() + "&" + IntentManager.EXTRA_SHARE_ROOT_TARGET + "=product";
    }

    public boolean isAlarmHidden() {
        return alarmHidden;
    }

    public ArrayList<ProductSection> getRankItems() {
        return rankItems;
    }

    public ProductSection getRecommendSlot() {
        // The first recommend slot, or null when there are none.
        return rankItems.isEmpty() ? null : rankItems.get(0);
    }

    public VoChannel getChannelInfo() {
        return channelInfo;
    }

    public NewMarkType getEpisodeNewType() {
        return episodeNewType;
    }

    public NewMarkType getVolumeNewType() {
        return volumeNewType;
    }

    public int getFreePlusChargeCount() {
        return freePlusChargeCount;
    }

    public int getFreePlusTicketCount() {
        return freePlusTicketCount;
    }

    public int getFreePlusBonusTicketCount() {
        return freePlusBonusTicketCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public int getOnSaleVolumeTotal() {
        return onSaleVolumeTotal;
    }

    public int getRereadTicketCount() {
        return rereadTicketCount;
    }

    public int getFreeTicketCount() {
        return freeTicketCount;
    }

    public int getMyTicketCount() {
        return myTicketCount;
    }

    public long getGenreTagId() {
        return genreTagId;
    }

    public long getLatestEpisodeId() {
        return latestEpisodeId;
    }

    public long getLatestVolumeId() {
        return latestVolumeId;
    }

    public int getTimeSavingUseCount() {
        return timeSavingUseCount;
    }

    public void setTimeSavingUseCount(int timeSavingUseCount) {
        this.timeSavingUseCount = timeSavingUseCount;
    }

    public boolean isBookmarked() {
        String bookmarkedAt = MyProductDbHelper.getInstance().getBookmarkedAt(getProductId());
        // Compared as text: times in yyyy-MM-dd HH:mm:ss order the same way as their text, so any
        // stored time after "2000-01-01 00:00:00" counts as bookmarked; null does not.
        return bookmarkedAt != null && bookmarkedAt.compareTo("2000-01-01 00:00:00") > 0;
    }

    public HashMap<String, Integer> getCountMap() {
        return countMap;
    }

    public Coupon getUnlimitedInfo() {
        return unlimitedView;
    }

    public ProductEpisode getFirstEpisode() {
        // Null for an empty list.
        return episodeList.isEmpty() ? null : episodeList.get(0);
    }

    /**
     * The episode after the selected one, or the first episode when none is selected.
     */
    public ProductEpisode getNextEpisode() {
        return currentEpisode == null ? getFirstEpisode() : currentEpisode.getNextEpisode();
    }

    public long getCurrentEpisodeId() {
        // 0 when no episode is selected.
        return currentEpisode == null ? 0 : currentEpisode.getEpisodeId();
    }

    public ProductEpisode findEpisode(long episodeId) {
        // Linear search returning the first episode with the id, or null.
        for (ProductEpisode episode : episodeList) {
            if (episode.getEpisodeId() == episodeId) return episode;
        }
        return null;
    }

    public SaleType getDisplaySaleType() {
        return saleType;
    }

    public boolean isSerialEnded() {
        return publishStatus == PublishStatus.FINISH;
    }

    public void setLastBuyAt(String lastBuyAt) {
        // Parses at once, passing no format, and clears any kept text.
        setLastBuyAtParsed(lastBuyAt, null);
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    public boolean saveBookmarkedAt(String bookmarkedAt) {
        // Same call as updateBookmarkAt: the date is set in memory, then stored.
        return updateBookmarkAt(bookmarkedAt);
    }

    public boolean saveLastBuyAt(String lastBuyAt) {
        return updatePurchasedAt(lastBuyAt);
    }

    public boolean updateLatestEpisode(long episodeId, String episodeTitle) {
        return updateLastEpisode(episodeId, episodeTitle);
    }

    public boolean updateChargeTime(String startChargedAt, String finishChargedAt) {
        return updateWaitFreeTicketDates(startChargedAt, finishChargedAt);
    }

    public int getWaitFreeTicketCount() {
        // Returns waitFreeCount, as set by updateRecent or setWaitFreeCount.
        return waitFreeCount;
    }

    public PublishStatus getSerialStatus() {
        return publishStatus;
    }

    /**
     * Products sold both by episode and by volume show the tab that switches between them.
     */
    public String getCoverUrlX2() {
        // An empty path gives "", otherwise the image URL with the cover_x2 variant.
        return StringUtils.isNullOrEmpty(thumbVPath) ? "" : ZenterexApi.getInstance().imageUrl(thumbVPath, "cover_x2");
    }

    public boolean hasMainLogo() {
        // channelInfo is never null, so only the logo URL needs checking.
        return !StringUtils.isNullOrEmpty(channelInfo.getMainLogoUrl());
    }

    public boolean isBothSale() {
        return viewTarget == ViewTarget.BOTH;
    }

    public PromotionText getBanner() {
        return bulkBuyPromotion;
    }

    public boolean isNew() {
        return rankNew;
    }

    public String getGap() {
        return rankGap;
    }

    public NewMarkType getNewMarkTypeValue() {
        return newMarkType;
    }

    public String getNewProductDesc() {
        return newProductDesc;
    }

    public String getSubTextValue() {
        return subText;
    }

    public String getNarratorName() {
        return narratorName;
    }

    public boolean isPublishFinished() {
        return publishStatus == PublishStatus.FINISH;
    }

    public ProductEpisode.ContentUnitType getProductType() {
        // Returns the content unit type, not the ProductType enum.
        return currentSaleType;
    }

    public String getThumbnailUrl() {
        // Same as getThumbnailUrlX2: "" when there is no vertical thumbnail.
        return getThumbnailUrlX2();
    }

    /**
     * The id of the episode of this unit type that was opened last, or 0 when none was.
     */
    public long getLastReadEpisodeId(ProductEpisode.ContentUnitType unitType) {
        // Reads the last opened episode of that unit type from the local table.
        ProductEpisode episode = MyProductDbHelper.getInstance().getLastReadEpisode(getProductId(), unitType);
        return episode == null ? 0 : episode.getEpisodeId();
    }

    public long getEpisodeSaleTime(ProductEpisode.ContentUnitType unitType) {
        // Returns the same id as getLastReadEpisodeId.
        return getLastReadEpisodeId(unitType);
    }

    public int getTicketCount() {
        return giftTicket;
    }

    public boolean hasSaleTypeTab() {
        // Same test as isBothSale.
        return viewTarget == ViewTarget.BOTH;
    }

    public long getMillisUntilCharge() {
        Date chargedAt = getWaitFreeChargedAt();
        // Time left until the charge, never negative: a charge at 10:00 with the server at 07:30
        // gives 9,000,000 ms; a passed or missing charge time gives 0.
        return chargedAt == null ? 0 : Math.max(0, chargedAt.getTime() - DateUtils.getServerTimeMillis());
    }

    public void initFlags(JSONObject json) {
        if (json == null) return;
        // Each flag changes only when its key is present, and only an exact "Y" counts as true.
        if (json.has("is_time_saving_usable")) this.timeSavingUsable = "Y".equals(json.optString("is_time_saving_usable", "N"));
        if (json.has("is_time_saving_limited")) this.timeSavingLimited = "Y".equals(json.optString("is_time_saving_limited", "N"));
    }

    public void updateTimeSavingFlags(JSONObject json) {
        initFlags(json);
    }

    public void updatePoFields(JSONObject json, SimpleDateFormat sdf, boolean isParseDate) {
        if (json == null) return;
        // Missing keys reset the fields rather than keeping them; an empty or missing sale time
        // clears the date.
        this.poBonusCoin = json.optInt("po_bonus_coin", 0);
        this.poTitle = json.optString("po_title", "");
        this.poReserved = "Y".equalsIgnoreCase(json.optString("is_po_reserved", "N"));
        String saleAt = json.optString("po_sale_at", "");
        this.poSaleAt = StringUtils.isNullOrEmpty(saleAt) ? null : DateUtils.parseDateWithFormat(saleAt, sdf);
    }

    public void setSaleTarget(String saleTarget) {
        // Unknown or missing targets give UNKNOWN, so isBothSale is false.
        this.viewTarget = ViewTarget.convert(saleTarget);
    }

    public void setChargedAtParsed(String chargedAt, SimpleDateFormat sdf) {
        // Clearing the text first keeps the pair from holding both forms.
        this.chargedAtText = null;
        this.waitFreeChargedAt = StringUtils.isNullOrEmpty(chargedAt) ? null : DateUtils.parseDateWithFormat(chargedAt, sdf);
    }

    public void setChargedAtLazy(String chargedAt) {
        this.waitFreeChargedAt = null;
        this.chargedAtText = chargedAt;
    }

    public void setBookmarkedAtParsed(String bookmarkedAt, SimpleDateFormat sdf) {
        this.bookmarkedAtText = null;
        this.bookmarkedAt = StringUtils.isNullOrEmpty(bookmarkedAt) ? null : DateUtils.parseDateWithFormat(bookmarkedAt, sdf);
    }

    public void setBookmarkedAtLazy(String bookmarkedAt) {
        this.bookmarkedAt = null;
        this.bookmarkedAtText = bookmarkedAt;
    }

    public void setBookmarkedAt(String bookmarkedAt) {
        // Parses now, so any kept text is cleared.
        setBookmarkedAtParsed(bookmarkedAt, null);
    }

    public void setLastBuyAtParsed(String lastBuyAt, SimpleDateFormat sdf) {
        this.lastBuyText = null;
        this.lastBuyAt = StringUtils.isNullOrEmpty(lastBuyAt) ? null : DateUtils.parseDateWithFormat(lastBuyAt, sdf);
    }

    public void setLastBuyText(String lastBuyAt) {
        // Keeps the text and clears the date; getLastBuyAt parses it later.
        this.lastBuyAt = null;
        this.lastBuyText = lastBuyAt;
    }

    public Date getWaitFreeChargedAt() {
        // Parses the kept text on first read; a text that yields no date leaves both null, so it
        // is not tried again.
        if (waitFreeChargedAt == null && chargedAtText != null) setChargedAtParsed(chargedAtText, null);
        return waitFreeChargedAt;
    }

    public Date getChargedAtDate() {
        return getWaitFreeChargedAt();
    }

    public Date getBookmarkedAt() {
        // Parsed on first read, in the same way as the charge time.
        if (bookmarkedAt == null && bookmarkedAtText != null) setBookmarkedAtParsed(bookmarkedAtText, null);
        return bookmarkedAt;
    }

    public Date getBookmarkedDate() {
        return getBookmarkedAt();
    }

    public Date getLastBuyAt() {
        // Parsed on first read, in the same way as the charge time.
        if (lastBuyAt == null && lastBuyText != null) setLastBuyAtParsed(lastBuyText, null);
        return lastBuyAt;
    }

    public Date getLastBuyDate() {
        return getLastBuyAt();
    }

    /**
     * Charged means the next wait-free ticket time has passed on the server clock.
     */
    public boolean isCharged() {
        // A value from setCharged wins; otherwise charged means no charge time or one not after
        // the server clock, e.g. a charge at 09:59 with the server at 10:00 is charged.
        if (charged != null) return charged;
        Date chargedAt = getWaitFreeChargedAt();
        return chargedAt == null || chargedAt.getTime() <= DateUtils.getServerTimeMillis();
    }

    public boolean isWebOnly() {
        return saleType == SaleType.WEB_ONLY;
    }

    /**
     * 1 when the wait-free ticket has charged by the given time ("yyyy-MM-dd HH:mm:ss"; the server
     * time when null), else 0.
     */
    public int getWaitFreeCountAt(String dateText) {
        // Example: a charge time of 12:00 and a given 12:00 give 1, since the charge is not after
        // it; 12:01 against 12:00 gives 0. A missing charge time or a date that does not parse
        // also gives 1.
        Date at = dateText == null ? DateUtils.getServerDate() : DateUtils.parseDate(dateText);
        Date chargedAt = getWaitFreeChargedAt();
        return chargedAt == null || at == null || !chargedAt.after(at) ? 1 : 0;
    }

    public boolean isMainWaitFree() {
        // True only for the W code.
        return bmType2 == WaitFreeType.WAIT_FREE;
    }

    /**
     * The ticket is still charging and a time-saving ticket can shorten the wait.
     */
    public boolean isWaitFreeTimeNear() {
        return timeSavingUsable && !isCharged();
    }

    /**
     * The product was updated today on the server's calendar.
     */
    public boolean isWaitFreeActiveToday() {
        // A zero update time counts as not today.
        return latestUpdateTime > 0 && DateUtils.isSameDay(getLatestDate(), DateUtils.getServerDate());
    }

    /**
     * A pre-order with a bonus is open: its sale date is still ahead.
     */
    public boolean isWaitFreeTicketAvailable() {
        // Needs a title, a positive bonus and a sale time after the server clock;
        // getPendingSaleDate gives the epoch when there is no sale time, which fails the last
        // check.
        return !StringUtils.isNullOrEmpty(poTitle) && poBonusCoin > 0 && getPendingSaleDate().getTime() > DateUtils.getServerTimeMillis();
    }

    public boolean isRecentDisplay() {
        // Reads the volume mark from initIconType; true only for UP.
        return volumeNewType == NewMarkType.UP;
    }

    public boolean isRecentlyCharged() {
        // Reads the episode mark from initIconType; true only for UP.
        return episodeNewType == NewMarkType.UP;
    }

    public int getTotalBookmarkCount() {
        return totalBookmarkCount;
    }

    public int getPurchasedCount() {
        return purchasedCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    /**
     * Time left until the wait-free ticket charges, in days from 24 hours on, else in hours.
     */
    public String getWaitFreeTimeText(ViewType viewType) {
        // Whole hours, truncated: 50 h 40 min gives 50 hours, shown as 2 days; 23 h 59 min gives
        // 23 hours; under an hour gives 0 hours.
        long hours = getMillisUntilCharge() / DateUtils.MILLIS_PER_HOUR;
        if (hours >= 24) {
            return AppGlobalApplication.getInstance().getString(R.string.wait_free_ticket_description_dialog_activity_status_comment_001_for_day, String.valueOf(hours / 24));
        }
        return AppGlobalApplication.getInstance().getString(R.string.wait_free_ticket_description_dialog_activity_status_comment_001_for_hour, String.valueOf(hours));
    }

    /**
     * Fills the wait-free time info: the time text, and the chart level as the share of the charge
     * period already passed (0..10000).
     */
    public void buildLayoutParams(ViewType viewType, View frame, TextView textView, ImageView chartView) {
        if (textView != null) textView.setText(getWaitFreeTimeText(viewType));
        if (chartView != null) {
            // Example: a 24-hour period with 6 hours left gives 18 hours passed and level 7500;
            // more time left than the period gives 0, and a period of 0 or less gives a full
            // 10000.
            long period = waitFreePeriodTime * DateUtils.MILLIS_PER_HOUR;
            long passed = period <= 0 ? period : Math.max(0, period - getMillisUntilCharge());
            chartView.setImageLevel(period <= 0 ? 10000 : (int) (passed * 10000 / period));
        }
    }

    public boolean isWaitFreeState() {
        // Both WAIT_FREE and FREE_PLUS sale types count.
        return saleType == SaleType.WAIT_FREE || saleType == SaleType.FREE_PLUS;
    }

    public String getThumbnailURLX2() {
        // Null for an empty path, while getThumbnailUrlX2 and
        // getVerticalThumbnailUrlForProductList turn that null into "".
        return StringUtils.isNullOrEmpty(thumbVPath) ? null : ZenterexApi.getInstance().imageUrl(thumbVPath, "x2");
    }

    public String getVerticalThumbnailUrlForProductList() {
        String url = getThumbnailURLX2();
        return url == null ? "" : url;
    }

    public String getVerticalThumbUrl() {
        return getThumbnailURLX2();
    }

    public String getThumbnailURLSub() {
        // The square thumbnail, built the same way from thumbSPath.
        return StringUtils.isNullOrEmpty(thumbSPath) ? null : ZenterexApi.getInstance().imageUrl(thumbSPath, "x2");
    }

    public String getThumbnailUrlSub() {
        return getThumbnailURLSub();
    }

    public String getThumbnailURLAlt() {
        return getThumbnailURLSub();
    }

    public String getSchemeUri() {
        return scheme;
    }

    public String getThumbnailUrlX2() {
        String url = getThumbnailURLX2();
        return url == null ? "" : url;
    }

    public String getThumbnailImageUrl() {
        return getThumbnailUrlX2();
    }

    public String getTorosId() {
        return torosId;
    }

    public int getGiftTicket() {
        return giftTicket;
    }

    public ProductEpisode.ContentUnitType getCurrentSaleType() {
        return currentSaleType;
    }

    public String getBookmarkedAtText() {
        if (bookmarkedAtText != null) return bookmarkedAtText;
        // Kept text is returned as received; a parsed date is formatted with the default pattern;
        // neither gives "".
        return bookmarkedAt == null ? "" : new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).format(bookmarkedAt);
    }

    public void setBookmarkedAtText(String bookmarkedAtText) {
        setBookmarkedAtLazy(bookmarkedAtText);
    }

    public String getLastPurchasedAtText() {
        if (lastBuyText != null) return lastBuyText;
        // Same order as getBookmarkedAtText: kept text first, then the formatted date, else "".
        return lastBuyAt == null ? "" : new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).format(lastBuyAt);
    }

    /**
     * The time the product's episode list last changed, as my_product keeps it for sorting.
     */
    public Date getLatestDate() {
        // A zero time gives the epoch.
        return new Date(latestUpdateTime);
    }

    public String getUpdateAtTextForBookshelfSort() {
        // A zero time formats as the epoch in the device's time zone.
        return new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).format(getLatestDate());
    }

    public boolean isOnCampaign() {
        return onCampaign;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProductId() {
        return id;
    }

    public void setProductId(long productId) {
        this.id = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbVerticalPath() {
        return thumbVPath;
    }

    public void setThumbVerticalPath(String thumbVerticalPath) {
        this.thumbVPath = thumbVerticalPath;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getDescription() {
        return description;
    }

    public ProductFormat getFormat() {
        return format;
    }

    public FormatType getFormatType() {
        return FormatType.valueOf(format.name());
    }

    public ComicType getComicType() {
        return comicType;
    }

    public SaleType getSaleType() {
        return saleType;
    }

    public ProductState getProductState() {
        return productState;
    }

    public void setProductState(ProductState productState) {
        this.productState = productState;
    }

    public WaitFreeType getBmType2() {
        return bmType2;
    }

    public void setBmType2(String bmType2) {
        // Takes the server code and converts it, e.g. "W" to WAIT_FREE.
        this.bmType2 = WaitFreeType.convert(bmType2);
    }

    public WaitFreeType getWaitFreeType() {
        return bmType2;
    }

    public ProductGenre getProductGenre() {
        return productGenre;
    }

    public int getWaitFreeHours() {
        // Hours, the same value as getWaitFreePeriodTime.
        return waitFreePeriodTime;
    }

    public BadgeType getBadgeType() {
        return extraBadgeType;
    }

    public void setBadgeType(BadgeType badgeType) {
        this.extraBadgeType = badgeType;
    }

    public String getSubText() {
        return subText;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * The day's limit of ad-rewarded reads that the buy screen carries to the buy dialog.
     */
    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public ProductType getBandType() {
        return bandType;
    }

    public void setBandType(String bandType) {
        // Keeps both enum views of the band code in step, as fromJson does.
        this.bandType = ProductType.convert(bandType);
        this.productGenre = ProductGenre.convert(bandType);
    }

    public ExclusiveType getExclusiveType() {
        return exclusiveType;
    }

    public void setExclusiveType(ExclusiveType exclusiveType) {
        this.exclusiveType = exclusiveType;
    }

    public BadgeType getExtraBadgeType() {
        return extraBadgeType;
    }

    public PublishStatus getPublishStatus() {
        return publishStatus;
    }

    public ViewTarget getViewTarget() {
        return viewTarget;
    }

    public String getGenreTagName() {
        return genreTagName;
    }

    public String getCampaignText() {
        return campaignText;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public int getEventCount() {
        return eventCount;
    }

    public int getMaxChargeCount() {
        return maxChargeCount;
    }

    public int getWaitFreePeriodTime() {
        return waitFreePeriodTime;
    }

    public int getWaitFreeCount() {
        return waitFreeCount;
    }

    public void setWaitFreeCount(int waitFreeCount) {
        this.waitFreeCount = waitFreeCount;
    }

    public int getWaitFreeReadCount() {
        return waitFreeReadCount;
    }

    public void setWaitFreeReadCount(int waitFreeReadCount) {
        this.waitFreeReadCount = waitFreeReadCount;
    }

    public int getGiftTicketCount() {
        return giftTicket;
    }

    public void setGiftTicket(int giftTicket) {
        this.giftTicket = giftTicket;
    }

    public long getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public void setLatestUpdateTime(long latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }

    public ProductEpisode.ContentUnitType getEpisodeSaleType() {
        return currentSaleType;
    }

    public void setCurrentSaleType(ProductEpisode.ContentUnitType currentSaleType) {
        this.currentSaleType = currentSaleType;
    }

    public void setEpisodeSaleType(ProductEpisode.ContentUnitType episodeSaleType) {
        this.currentSaleType = episodeSaleType;
    }

    public void setFirstBuyBonusCoinLimit(int firstBuyBonusCoinLimit) {
        this.firstBuyBonusCoinLimit = firstBuyBonusCoinLimit;
    }

    public void setIsRentalProduct(String rentalProduct) {
        setRentalProduct(rentalProduct);
    }

    public void setIsOnlyRental(String onlyRental) {
        setOnlyRental(onlyRental);
    }

    public void setRentalViewPeriod(int rentalViewPeriod) {
        this.rentalViewPeriod = rentalViewPeriod;
    }

    public Coupon getUnlimitedView() {
        return unlimitedView;
    }

    public void setUnlimitedView(Coupon unlimitedView) {
        this.unlimitedView = unlimitedView;
    }

    public boolean hasUnlimitedView() {
        // True once a coupon has been set; getUnlimitedInfo and getUnlimitedView return the same
        // object.
        return unlimitedView != null;
    }

    public void setBulkBuyPromotion(PromotionText bulkBuyPromotion) {
        this.bulkBuyPromotion = bulkBuyPromotion;
    }

    public void setBulkBuyCampaignText(String bulkBuyCampaignText) {
        this.bulkBuyCampaignText = bulkBuyCampaignText;
    }

    public long getTodayUpdatedEpisodeId() {
        return todayUpdatedEpisodeId;
    }

    public int getTodayVolumeBonusCoin() {
        return todayVolumeBonusCoin;
    }

    public boolean isVolumeTicketEnabled() {
        return volumeTicketEnabled;
    }

    public ProductEpisode.ContentUnitType getContentUnitType() {
        return currentSaleType;
    }

    public void setContentUnitType(ProductEpisode.ContentUnitType contentUnitType) {
        this.currentSaleType = contentUnitType;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        // Only the exact string desc gives DESC; anything else, null included, gives ASC.
        this.sortOrder = SortOrder.DESC.getValue().equals(sortOrder) ? SortOrder.DESC : SortOrder.ASC;
    }

    public ArrayList<ProductEpisode> getEpisodeList() {
        return episodeList;
    }

    public ArrayList<ProductEpisode> getEpisodes() {
        return episodeList;
    }

    public int getEpisodeCount() {
        return episodeList.size();
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebLinkUrl() {
        return webUrl;
    }

    public void setCouponBannerText(String couponBannerText) {
        this.couponBannerText = couponBannerText;
    }

    public String getCouponBannerText() {
        return couponBannerText;
    }

    public void setRentalProduct(String rentalProduct) {
        // Accepts Y in any case; anything else, null included, is false. The only-rental and
        // download button flags follow the same rule.
        this.rentalProduct = "Y".equalsIgnoreCase(rentalProduct);
    }

    public void setOnlyRental(String onlyRental) {
        this.onlyRental = "Y".equalsIgnoreCase(onlyRental);
    }

    public boolean isRentalOnlyProduct() {
        return onlyRental;
    }

    public boolean isRentalProduct() {
        return rentalProduct;
    }

    public void setShowDownloadButton(String showDownloadButton) {
        this.showDownloadButton = "Y".equalsIgnoreCase(showDownloadButton);
    }

    public boolean isShowDownloadButton() {
        return showDownloadButton;
    }

    public String getPoTitle() {
        return poTitle;
    }

    /**
     * The pre-order sale time; the epoch when the product has none.
     */
    public Date getPendingSaleDate() {
        return poSaleAt == null ? new Date(0) : poSaleAt;
    }

    public boolean isPoReserved() {
        return poReserved;
    }

    public boolean isOpenAndRunning() {
        // Needs both the OPEN state and a RUN publish status; the OPEN default counts when status
        // was never read.
        return productState == ProductState.OPEN && publishStatus == PublishStatus.RUN;
    }

    public int getPoBonusCoin() {
        return poBonusCoin;
    }

    public void setPoBonusCoin(int poBonusCoin) {
        this.poBonusCoin = poBonusCoin;
    }

    public boolean isTimeSavingUsable() {
        return timeSavingUsable;
    }

    public boolean isTimeSavingLimited() {
        return timeSavingLimited;
    }
}
