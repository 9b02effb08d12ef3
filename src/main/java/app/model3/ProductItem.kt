/*
 * Holds one product's fields, filled by Gson from the JSON keys given in each SerializedName.
 * Nullable enum backing fields are exposed through getters that fall back to the NONE constant
 * when the key was absent or unmapped. After deserialization, init must run to build productVO,
 * which the thumbnail URL accessors and isOnCampaign() all read; touching any of them earlier
 * throws, because productVO is lateinit. Each URL accessor turns a null from ProductVO into an
 * empty string.
 */
package app.model3

import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.ProductVO.BadgeType
import jp.seltarel.zenterex.vo.product.ProductVO.ExclusiveType
import jp.seltarel.zenterex.vo.product.ProductVO.NewMarkType
import jp.seltarel.zenterex.vo.product.ProductVO.ProductGenre
import jp.seltarel.zenterex.vo.product.ProductVO.WaitFreeType

/**
 * The Transient productVO is skipped by Gson, so it is always built by init rather than read from
 * JSON.
 */
open class ProductItem : ValueObject, Initializable {
    /**
     * product.id
     */
    @SerializedName("product_id")
    @JvmField
    var id = 0L
    /**
     * product 정보
     */
    @Transient
    lateinit var productVO: ProductVO
    @SerializedName("rcm_pos")
    @JvmField
    var torosItemPosition = 0
    /**
     * 순위
     */
    @SerializedName("rank_no")
    var rankNo = 0
    /**
     * 기다무/소장 여부
     */
    @SerializedName("bm_type2")
    private var _bmType: WaitFreeType? = null
    /**
     * 기다무/소장 여부
     */
    val bmType: WaitFreeType
        get() = _bmType ?: WaitFreeType.NONE
    /**
     * 기다무 티켓 기간
     */
    @SerializedName("waitfree_period")
    @JvmField
    var waitFreeTicketPeriodTime = 0
    /**
     * 타이틀
     */
    @SerializedName("title")
    @JvmField
    var title = ""
    /**
     * 작가명
     */
    @SerializedName("author_name")
    @JvmField
    var authorName = ""
    /**
     * 스키마
     */
    @SerializedName("scheme")
    @JvmField
    var scheme = ""
    /**
     * 이미지 경로 (세로)
     */
    @SerializedName("thumb_v_path")
    @JvmField
    var imagePath = ""
    /**
     * 이미지 경로 (세로, recent)
     */
    @SerializedName("thumb_v_path_recent")
    @JvmField
    var imagePathRecent = ""
    /**
     * 정사각형 썸네일 이미지 경로
     */
    @SerializedName("thumb_s_path")
    @JvmField
    var imagePathSquare = ""
    /**
     * Exclusive 타입 문자열
     */
    @SerializedName("exclusive_type")
    private val exclusiveTypeString = ""
    /**
     * Exclusive 타입
     */
    val exclusiveType: ExclusiveType
        get() = ExclusiveType.convert(exclusiveTypeString)
    /**
     * 캠페인 텍스트
     */
    @SerializedName("cpn_text")
    @JvmField
    var campaignText = ""
    /**
     * 캠페인 ON/OFF 여부
     */
    @SerializedName("is_on_cpn")
    @JvmField
    var isOnCampaign = "Y"
    /**
     * 뱃지 타입
     */
    @SerializedName("extra_badge_type")
    private var _extraBadgeType: BadgeType? = null
    /**
     * 뱃지 타입
     */
    val extraBadgeType: BadgeType
        get() = _extraBadgeType ?: BadgeType.NONE
    /**
     * 장르 태그명
     */
    @SerializedName("genre_tag_name")
    @JvmField
    var genreTagName = ""
    /**
     * 작품 장르
     */
    @SerializedName("band_type")
    private var _bandType: ProductGenre? = null
    /**
     * 작품 장르
     */
    val bandType: ProductGenre
        get() = _bandType ?: ProductGenre.NONE
    /**
     * 신작 설명 문구
     */
    @SerializedName("new_product_desc")
    var newProductDesc = ""
    /**
     * 신작 마크 타입
     */
    @SerializedName("icon_type")
    private var _iconType: NewMarkType? = null
    /**
     * 신작 마크 타입
     */
    val iconType: NewMarkType
        get() = _iconType ?: NewMarkType.NONE
    /**
     * 조회수 string
     */
    @SerializedName("read_cnt")
    var readCount = ""

    /**
     * Call this after Gson has filled the fields, since ProductVO is built from this item's
     * current values; calling it again replaces productVO with a fresh one built from whatever the
     * fields hold then.
     */
    override fun init() {
        productVO = ProductVO(this)
    }

    val squareThumbnailImageUrl: String
        get() = productVO.thumbnailURLSub ?: ""

    /**
     * This reads productVO's flag, not the raw isOnCampaign string field, so it reflects
     * ProductVO's interpretation of the data.
     */
    fun isOnCampaign() = productVO.isOnCampaign

    /**
     * For example, with isAdultAuthorized false this returns thumbnailURLSub or "" when that is
     * null; with true it returns getThumbnailURLAlt() or "".
     */
    fun getSquareThumbnailImageUrl(isAdultAuthorized: Boolean): String {
        return if (isAdultAuthorized) {
            productVO.getThumbnailURLAlt() ?: ""
        } else {
            squareThumbnailImageUrl
        }
    }

    /**
     * Thumbnail URL 정보 (세로 스타일)
     */
    val thumbnailImageUrl: String
        get() = productVO.thumbnailURLX2 ?: ""

    /**
     * Same choice as the square variant: true selects getVerticalThumbUrl(), false falls back to
     * thumbnailURLX2, and null becomes "" in both branches.
     */
    fun getThumbnailImageUrl(isAdultAuthorized: Boolean): String {
        return if (isAdultAuthorized) {
            productVO.getVerticalThumbUrl() ?: ""
        } else {
            thumbnailImageUrl
        }
    }

}
