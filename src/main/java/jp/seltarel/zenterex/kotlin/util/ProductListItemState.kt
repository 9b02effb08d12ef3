/*
 * Turns a product record, either ProductVO or ProductItem, into what a list cell shows: text and
 * its color resource, thumbnail URL, rank drawable and badge types. A constructor copies raw
 * fields into private state once. The badge getters then map that state to view-layer enum types
 * each time they are read. isBlocked, taken from isWebOnly, suppresses the band and business-model
 * badges. isSaleStopped also suppresses the business-model badge. The ProductItem constructor
 * never sets isSaleStopped, primaryBmType or secondaryBandType, so for it those keep their
 * defaults and badges come from bandType and bmType alone.
 */
package jp.seltarel.zenterex.kotlin.util

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.view.common.product.view.BandBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExclusiveBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExtraBadgeImageView
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.ProductVO.BadgeType
import jp.seltarel.zenterex.vo.product.ProductVO.ExclusiveType
import jp.seltarel.zenterex.vo.product.ProductVO.ProductFormat
import jp.seltarel.zenterex.vo.product.ProductVO.ProductGenre
import jp.seltarel.zenterex.vo.product.ProductVO.ProductState
import jp.seltarel.zenterex.vo.product.ProductVO.SaleType
import jp.seltarel.zenterex.vo.product.ProductVO.WaitFreeType
import app.model3.ProductItem

class ProductListItemState {
    var displayText: String = ""
        private set
    /**
     * Red color resource by default; both constructors overwrite it.
     */
    var textColor: Int = R.color.R65
        private set
    var thumbnailUrl: String = ""
        private set

    /**
     * Web-only products hide the band and business-model badges, which also forces
     * visibleWaitFreePeriod to 0.
     */
    private var isBlocked: Boolean = false
    private var isSaleStopped: Boolean = false
    private var bandType: ProductGenre? = null
    private var secondaryBandType: ProductFormat? = null
    private var bmType: WaitFreeType? = null
    private var primaryBmType: SaleType? = null
    private var waitFreeTicketPeriod: Int = 0
    private var exclusiveType: ExclusiveType? = null
    private var extraBadgeType: BadgeType? = null
    private var rankNo: Int = 0
    /**
     * Set only by the ProductItem constructor, from a non-empty square image path; stays false for
     * ProductVO.
     */
    var hasSquareImage: Boolean = false
        private set


    /**
     * Depends on the resolved bmBadge rather than bmType alone. For example, primaryBmType
     * FREE_PLUS with bmType WAIT_FREE yields a FREE_PLUS badge and a period of 0. A stopped sale
     * also yields 0.
     */
    val visibleWaitFreePeriod: Int get() {
        val bm = bmBadge
        return if (isBlocked || bm != BmBadgeImageLayout.ImageType.WAIT_FREE) 0 else waitFreeTicketPeriod
    }

    /**
     * Any other value, including null, shows no exclusive badge.
     */
    val exclusiveBadge get() = when (exclusiveType) {
        ExclusiveType.ORIGINAL -> ExclusiveBadgeImageLayout.ImageType.ORIGINAL
        ExclusiveType.EXCLUSIVE -> ExclusiveBadgeImageLayout.ImageType.EXCLUSIVE
        ExclusiveType.PRE_SALE -> ExclusiveBadgeImageLayout.ImageType.PRE_SALE
        else -> ExclusiveBadgeImageLayout.ImageType.NONE
    }

    /**
     * Lists null explicitly so an unset badge type maps to NONE without an else branch.
     */
    val extraBadge get() = when (extraBadgeType) {
        BadgeType.POPULAR_NEW -> ExtraBadgeImageView.ExtraBadgeType.POPULAR_NEW
        BadgeType.TOP_10 -> ExtraBadgeImageView.ExtraBadgeType.TOP_10
        BadgeType.RISING -> ExtraBadgeImageView.ExtraBadgeType.RISING
        BadgeType.ANIME -> ExtraBadgeImageView.ExtraBadgeType.ANIME
        BadgeType.DRAMA -> ExtraBadgeImageView.ExtraBadgeType.DRAMA
        BadgeType.MOVIE -> ExtraBadgeImageView.ExtraBadgeType.MOVIE
        BadgeType.NONE,
        null -> ExtraBadgeImageView.ExtraBadgeType.NONE
    }

    // bandType 으로 정해지지 않으면 secondaryBandType 으로 정한다.
    val bandBadge get() = when {
        // A blocked product shows no band badge even when genre or format is known.
        isBlocked -> BandBadgeImageLayout.ImageType.NONE
        else -> when (bandType) {
            // The genre decides first. For example, bandType null with secondaryBandType NOVEL
            // gives NOVEL, and both unset gives NONE.
            ProductGenre.SMARTOON -> BandBadgeImageLayout.ImageType.SMARTOON
            ProductGenre.NOVEL -> BandBadgeImageLayout.ImageType.NOVEL
            ProductGenre.AUDIOBOOK -> BandBadgeImageLayout.ImageType.AUDIOBOOK
            else -> null
        } ?: when (secondaryBandType) {
            ProductFormat.SMARTOON -> BandBadgeImageLayout.ImageType.SMARTOON
            ProductFormat.NOVEL -> BandBadgeImageLayout.ImageType.NOVEL
            ProductFormat.AUDIOBOOK -> BandBadgeImageLayout.ImageType.AUDIOBOOK
            else -> BandBadgeImageLayout.ImageType.NONE
        }
    }

    // primaryBmType 으로 정해지지 않으면 bmType 으로 정한다.
    val bmBadge get() = when {
        // ALL_FREE can only come from bmType, since the SaleType branch maps just WAIT_FREE and
        // FREE_PLUS.
        isBlocked || isSaleStopped -> BmBadgeImageLayout.ImageType.NONE
        else -> when (primaryBmType) {
            SaleType.WAIT_FREE -> BmBadgeImageLayout.ImageType.WAIT_FREE
            SaleType.FREE_PLUS -> BmBadgeImageLayout.ImageType.FREE_PLUS
            else -> null
        } ?: when (bmType) {
            WaitFreeType.WAIT_FREE -> BmBadgeImageLayout.ImageType.WAIT_FREE
            WaitFreeType.FREE_PLUS -> BmBadgeImageLayout.ImageType.FREE_PLUS
            WaitFreeType.ALL_FREE -> BmBadgeImageLayout.ImageType.ALL_FREE
            else -> BmBadgeImageLayout.ImageType.NONE
        }
    }

    /**
     * 캠페인 텍스트, 장르 태그명, 서브 텍스트 순으로 비어 있지 않은 것을 노출 텍스트로 고른다.
     *
     * @return 노출 텍스트, 모두 비어 있으면 빈 문자열
     */
    private fun extractDisplayText(productVO: ProductVO): String {
        // campaignText and genreTagName are used as non-null, while subText is nullable and
        // checked with isNullOrBlank.
        val campaignText = productVO.campaignText
        val tagName = productVO.genreTagName
        val subText = productVO.subText
        return when {
            campaignText.isNotBlank() -> {
                campaignText
            }
            tagName.isNotBlank() -> {
                tagName
            }
            subText.isNullOrBlank().not() -> {
                // The elvis only satisfies the nullable type; the branch is reached only when
                // subText is non-blank.
                subText ?: ""
            }
            else -> ""
        }
    }

    private fun extractDisplayTextColor(productVO: ProductVO): Int {
        // 캠페인 텍스트는 R65, 장르 태그명·서브 텍스트는 G65 로 표시한다.
        val campaignText = productVO.campaignText
        val tagName = productVO.genreTagName
        val subText = productVO.subText
        // Uses the same order as extractDisplayText, so the color always matches the branch that
        // chose the text. Empty text falls back to R65.
        return when {
            campaignText.isNotBlank() -> R.color.R65
            tagName.isNotBlank() -> R.color.G65
            subText.isNullOrBlank().not() -> R.color.G65
            else -> R.color.R65
        }
    }


    /**
     * Ranks 1 to 10 map to numbered drawables. Any other value, including the default 0, gives
     * null.
     */
    val rankBadgeDrawable get() = when (rankNo) {
        1 -> R.drawable.slot_ranking_num_01
        2 -> R.drawable.slot_ranking_num_02
        3 -> R.drawable.slot_ranking_num_03
        4 -> R.drawable.slot_ranking_num_04
        5 -> R.drawable.slot_ranking_num_05
        6 -> R.drawable.slot_ranking_num_06
        7 -> R.drawable.slot_ranking_num_07
        8 -> R.drawable.slot_ranking_num_08
        9 -> R.drawable.slot_ranking_num_09
        10 -> R.drawable.slot_ranking_num_10
        else -> null
    }

    constructor(productVO: ProductVO) {
        isBlocked = productVO.isWebOnly
        // Both maintenance and stopped sale count as stopped, which hides the business-model
        // badge.
        isSaleStopped = productVO.productState.let {
            when (it) {
                ProductState.MAINTENANCE,
                ProductState.STOP_SALE -> true
                else -> false
            }
        }
        bandType = productVO.productGenre
        secondaryBandType = productVO.format
        bmType = productVO.waitFreeType
        primaryBmType = productVO.saleType
        waitFreeTicketPeriod = productVO.waitFreeHours
        exclusiveType = productVO.exclusiveType
        extraBadgeType = productVO.badgeType
        // The sub thumbnail wins only when it is non-null and non-empty; otherwise the vertical
        // list thumbnail is used.
        thumbnailUrl = productVO.thumbnailUrlSub?.takeIf { it.isNotEmpty() }
            ?: productVO.verticalThumbnailUrlForProductList

        // Text and color are derived from the same three fields in the same order.
        displayText = extractDisplayText(productVO)
        textColor = extractDisplayTextColor(productVO)
        rankNo = productVO.rank
    }

    /**
     * isNight only selects which image URL variant is fetched. The square thumbnail is used
     * whenever a square image path exists.
     */
    constructor(baseProduct: ProductItem, isNight: Boolean = false) {
        isBlocked = baseProduct.productVO.isWebOnly
        bandType = baseProduct.bandType
        bmType = baseProduct.bmType
        waitFreeTicketPeriod = baseProduct.waitFreeTicketPeriodTime
        exclusiveType = baseProduct.exclusiveType
        extraBadgeType = baseProduct.extraBadgeType
        hasSquareImage = baseProduct.imagePathSquare.isNotEmpty()
        thumbnailUrl = if (hasSquareImage)
            baseProduct.getSquareThumbnailImageUrl(isNight)
        else baseProduct.getThumbnailImageUrl(isNight)

        // Unlike the ProductVO path, there is no subText fallback here, so the text is empty when
        // both fields are blank.
        displayText = when {
            baseProduct.campaignText.isNotBlank() -> baseProduct.campaignText
            baseProduct.genreTagName.isNotBlank() -> baseProduct.genreTagName
            else -> ""
        }

        textColor = when {
            baseProduct.campaignText.isNotBlank() -> R.color.R65
            baseProduct.genreTagName.isNotBlank() -> R.color.G65
            else -> R.color.R65
        }
        // Supplies rankNo for rankBadgeDrawable; values outside 1 to 10 show no rank drawable.
        rankNo = baseProduct.rankNo
    }
}
