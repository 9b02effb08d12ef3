/*
 * Turns home-screen slot data (themes, banners, picks, promotions, videos, channels) into a flat
 * sequence of HomeItem rows appended to itemList, with pixel widths worked out from the current
 * screen. Each protected add* builder stamps its slotPosition on every item it creates, and
 * builders for themes with a non-default background wrap their content in 8dp spacers. The width
 * helpers read dimension resources and ScreenSizeUtil on every call, so every result follows the
 * current screen. Horizontal lists look up an earlier item of the same type and id in sectionItems
 * to carry its lastPosition over, so sectionItems needs to hold the previous build before the
 * builders run. Grids are built row by row from fixed-width spacers and cells.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter

import app.ui.extension.getAppGlobalApplication2
import app.model3.Banner
import app.model3.ProductItem
import home.item.HomeItem
import home.item.HomeItem.WidthSize
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannel
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import zenterex.promotion.PromotionResponse
import theme.BaseTheme
import zenterex.model.ChannelTheme
import zenterex.model.PicksList
import app.main.model.ActionableProductGroup
import app.main.model.DefaultTheme
import app.main.model.ProductSection
import app.main.model.PromotionVideo
import app.main.model.SeriesSection
import app.main.model.MoreProductList
import app.main.model.SynopsysTheme
import app.main.model.ThemeDefaults
import app.main.model.ThemeGroup
import recommend.RecommendItem
import toros.TorosItem
import recycler.ProductViewData
import zenterex.model.MessageItem
import app.model3.ProductItem as PicksProductItem
import zenterex.model.PromotionSection.SectionType

/**
 * screenSizeUtil is a var and no width is cached, so assigning a new one changes every width
 * computed by later builder calls.
 */
open class SlotItemConverter(
    var screenSizeUtil: ScreenSizeUtil
) {

    // -------------------------------------------------------------------------
    // core accessors
    // -------------------------------------------------------------------------

    protected open val contentWidth: Int
        get() = screenSizeUtil.screenWidthPx

    /**
     * Every width calculation below reads this, so a subclass overriding contentWidth changes all
     * item widths; by default it is the screen width in pixels.
     */
    val screenWidth: Int
        get() = contentWidth

    /**
     * Output of every builder: each add* call appends in display order, and nothing in this class
     * removes entries from it.
     */
    protected val itemList: ArrayList<HomeItem> = ArrayList()

    /**
     * Previously built items; horizontal lists restore their last position from here.
     */
    protected var sectionItems: ArrayList<HomeItem> = ArrayList()

    /**
     * Read only by addPromotionSection, where it is passed to isHomeTabShortcut to choose the
     * placeholder image.
     */
    protected var callback: ActivityExtras.HomeTab? = null

    // -------------------------------------------------------------------------
    // spacing and dimension helpers
    // -------------------------------------------------------------------------

    private fun getSpacing5dp(): Int = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter5dp)
    /**
     * Each spacing helper reads its dimension resource from the application on every call, as
     * whole pixels via getDimensionPixelSize.
     */
    private fun getSpacing6dp(): Int = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter6dp)
    private fun getSpacing12dp(): Int = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter12dp)
    private fun getSpacing16dp(): Int = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
    private fun getSpacing20dp(): Int = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter20dp)

    /**
     * Reads the same 6dp resource as getSpacing6dp; it is the gap in channel lists and feeds
     * calcGridPadding.
     */
    private fun getChannelSpacing(): Int = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter6dp)

    /**
     * Also the 6dp resource; because calcBannerRowWidth uses it, that width always equals
     * calcGridPadding.
     */
    private fun getBannerSpacing(): Int = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter6dp)

    // -------------------------------------------------------------------------
    // responsive column count helpers
    // -------------------------------------------------------------------------

    /**
     * Returns the number of columns for product thumbnails:
     * 4 on medium or larger screens, otherwise 2.
     */
    private fun getThumbnailColumnCount(): Int = if (screenSizeUtil.isMediumOrLarger()) 4 else 2

    /**
     * Returns the number of columns for banners.
     * Same responsive rule as thumbnails.
     */
    private fun getBannerColumnCount(): Int = if (screenSizeUtil.isMediumOrLarger()) 4 else 2

    // -------------------------------------------------------------------------
    // width calculation methods
    // -------------------------------------------------------------------------

    /**
     * Total horizontal padding consumed by the grid: 16dp side padding plus
     * (spacing × columnCount) inter-column gaps.
     */
    private fun calcGridPadding(): Int {
        // Example with 16dp = 48px, 6dp = 18px and 2 columns on a small screen: 48 + 18 × 2 =
        // 84px.
        return getSpacing16dp() + (getChannelSpacing() * getThumbnailColumnCount())
    }

    /**
     * Total horizontal padding of a banner row: 16dp side padding plus
     * (spacing × columnCount) inter-column gaps.
     */
    private fun calcBannerRowWidth(): Int {
        // Returns the same value as calcGridPadding, since both spacing helpers read the 6dp
        // resource and both column counts follow isMediumOrLarger().
        return getSpacing16dp() + (getBannerSpacing() * getBannerColumnCount())
    }

    /**
     * Item width for the video list (same overlap logic as thumbnails).
     */
    private fun calcBannerItemWidth(): Int {
        val overlapFactor = if (screenSizeUtil.isMediumOrLarger()) 0.50625f else 0.59375f
        // The divisor is a fractional column count. With the 84px padding above on a 1080px
        // screen: (1080 − 84) / 2.59375 = 384px. The float result is truncated by toInt().
        return ((screenWidth - calcBannerRowWidth()) / (getBannerColumnCount() + overlapFactor)).toInt()
    }

    /**
     * Item width for channel grids (same overlap logic as thumbnails).
     */
    private fun calcChannelItemWidth(): Int {
        val overlapFactor = if (screenSizeUtil.isMediumOrLarger()) 0.50625f else 0.59375f
        // Combines calcGridPadding with the banner column count, so it returns the same width as
        // calcBannerItemWidth; channel cards and video cards share one size.
        return ((screenWidth - calcGridPadding()) / (getBannerColumnCount() + overlapFactor)).toInt()
    }

    /**
     * Number of columns for recommend grid items.
     */
    private fun getProductsPerRow(): Int {
        // Comes straight from getGridSpan(); it drives the horizontal product width, the series
        // product width and the addGridProducts rows.
        return screenSizeUtil.getGridSpan()
    }

    /**
     * Total width of a recommend row: 16dp side padding plus (spacing × productsPerRow) gaps.
     */
    private fun calcRecommendTotalWidth(): Int {
        // Example with 16dp = 48px, 12dp = 36px and 2 per row: 48 + 36 × 2 = 120px.
        return getSpacing16dp() + (getSpacing12dp() * getProductsPerRow())
    }

    /**
     * Item width for horizontal product lists, adjusted by the screen's aspect ratio term.
     */
    private fun calcProductItemWidth(): Int {
        // The divisor adds getAspectRatio() to the per-row count. If it returned 0.5 on a 1080px
        // screen with the 120px above: (1080 − 120) / 2.5 = 384px. Used by product carousels,
        // actionable products and series items.
        return ((screenWidth - calcRecommendTotalWidth()) / (getProductsPerRow() + screenSizeUtil.getAspectRatio())).toInt()
    }

    /**
     * Total horizontal padding of a grid row: 16dp on each side plus 6dp between items.
     */
    private fun calcRowInnerWidth(): Int {
        // Example with 2 per row, 16dp = 48px and 6dp = 18px: 96 + 18 × 1 = 114px. With 1 per row
        // the gap term is zero.
        return (getSpacing16dp() * 2) + (getSpacing6dp() * (getProductsPerRow() - 1))
    }

    /**
     * Item width for recommend row items.
     */
    private fun calcRowItemWidth(): Int {
        // Integer division drops the remainder. On a 1081px screen: (1081 − 114) / 2 = 483, with
        // 1px left over, which addGridProducts hands to the right-hand padding.
        return (screenWidth - calcRowInnerWidth()) / getProductsPerRow()
    }

    /**
     * Number of columns for special/pickup items.
     */
    private fun getProductRowCount(): Int {
        // Comes from getCarouselSpan(); only the pick-special width uses it.
        return screenSizeUtil.getCarouselSpan()
    }

    /**
     * Example with 16dp = 48px, 5dp = 15px and 2 columns: 48 + 15 × 2 = 78px.
     */
    private fun calcGridGapTotal(): Int = getSpacing16dp() + (getSpacing5dp() * getProductRowCount())

    /**
     * Item width for pick-special items.
     */
    private fun calcSpecialPickWidth(): Int {
        // Example on a 1080px screen with the 78px above and 2 columns: 1002 / 2.8876405 ≈ 346.99,
        // truncated to 346px.
        return ((screenWidth - calcGridGapTotal()) / (getProductRowCount() + 0.8876405f)).toInt()
    }

    /**
     * Comes from getRowSpan(); only the pickup width calculation uses it.
     */
    private fun getRowSpanCount(): Int {
        return screenSizeUtil.getRowSpan()
    }

    private fun calcPickupTotalWidth(): Int {
        val rowCount = getRowSpanCount()
        // One 16dp side term plus 16dp per span. With 16dp = 48px and span 2: 48 + 96 = 144px.
        return getSpacing16dp() + (getSpacing16dp() * rowCount)
    }

    private fun calcPickupItemWidth(): Int {
        val rowCount = getRowSpanCount()
        // Example on a 1080px screen with span 2: (1080 − 144) / 2.07540984 ≈ 450.99, truncated to
        // 450px.
        return ((screenWidth - calcPickupTotalWidth()) / (rowCount + 0.07540984f)).toInt()
    }

    /**
     * Horizontal margin on each side of a centred row of [productCount] products.
     */
    private fun calcHorizontalMargin(productCount: Int): Int {
        // Centres productCount fixed 132dp cards separated by 20dp gaps, and the halving can drop
        // one pixel. Example with 132dp = 396px, 20dp = 60px and 2 cards on a 1081px screen: (1081
        // − (792 + 60)) / 2 = 114.
        return (screenWidth - (getProductWidth() * productCount + (getSpacing20dp() * (productCount - 1)))) / 2
    }

    /**
     * Total row width without the product cards (margins + gaps).
     */
    private fun calcTotalRowWidth(productCount: Int): Int {
        // Continuing the example: 114 × 2 + 60 = 288, so a 1081px row leaves 1081 − 288 − 792 =
        // 1px for addGridProductTheme to place.
        return calcHorizontalMargin(productCount) * 2 + (getSpacing20dp() * (productCount - 1))
    }

    private fun getColumnCount(): Int {
        // Uses isExpanded(), a different check from the isMediumOrLarger() used by the other
        // column helpers.
        return if (screenSizeUtil.isExpanded()) 4 else 2
    }

    private fun getProductWidth(): Int {
        // Fixed card width for addGridProductTheme cells, empty-cell spacers and margin math; it
        // does not scale with the screen width.
        return getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter132dp)
    }

    // -------------------------------------------------------------------------
    // grid / horizontal list builders
    // -------------------------------------------------------------------------

    protected fun addGridProductTheme(theme: ThemeDefaults, slotPosition: Int) {
        // A non-default background gets an 8dp spacer in the theme colour before the grid and an
        // 8dp default-colour spacer after it; the other theme builders use the same bracket.
        val bgColor = theme.colorOfBackground != BaseTheme.DEFAULT_BG_COLOR
        if (bgColor) { addSlotDefaultSpace(theme = theme, slotPosition = slotPosition) }
        // 4dp full-width spacer in the theme colour, placed above the header.
        itemList.add(
            createSlotSpaceItem(
                getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter4dp),
                theme.colorOfBackground,
                slotPosition
            )
        )
        itemList.add(HomeItem.HeaderItem.createHeaderFromColorTheme(theme, slotPosition))
        // On expanded screens, a theme with at most two products uses 2 columns, so the pair is
        // centred rather than padded with empty cells. Otherwise the count is 4 on expanded
        // screens and 2 elsewhere.
        val _column = if (screenSizeUtil.isExpanded() && theme.productList.size <= 2) 2 else getColumnCount()
        val _itemSpacingH = calcHorizontalMargin(_column)
        // _spaceSpace is the pixel lost to the halving in calcHorizontalMargin, which is 0 or 1
        // when the cards fit on screen.
        val _spaceSpace = screenWidth - calcTotalRowWidth(_column) - (getProductWidth() * _column)
        val _padLeft = _spaceSpace / 2
        // The odd pixel goes to the right. In the 1081px example the outer spacers are 114 and
        // 115px, and 114 + 396 + 60 + 396 + 115 sums to exactly 1081.
        val _padRightView = _padLeft + (_spaceSpace % 2)
        // Each chunk becomes one row: left spacer, cells separated by 20dp spacers, right spacer,
        // then an 8dp full-width spacer. The last chunk may hold fewer products than _column.
        theme.productList.chunked(_column).forEach { rowList ->
            itemList.add(createSplitSpaceItem(_itemSpacingH + _padLeft, theme.colorOfBackground, slotPosition))
            val recommendItems = arrayListOf<RecommendItem>()
            // One RecommendItem per product in this row only, carrying the theme's recommend id,
            // and every cell in the row shares the list. With a null or empty id the list stays
            // empty.
            if (!theme.torosRecommendId.isNullOrEmpty()) {
                rowList.forEach { product ->
                    val recommendItem = RecommendItem()
                    recommendItem.recommendId = theme.torosRecommendId
                    recommendItem.itemList = arrayListOf(
                        TorosItem(torosItemId = product.id.toString(), torosItemPosition = product.torosItemPosition)
                    )
                    recommendItems.add(recommendItem)
                }
            }
            // Loops over column slots rather than products, so a short final row still produces
            // _column cells.
            for (i in 0 until _column) {
                if (i != 0) { itemList.add(createSplitSpaceItem(getSpacing20dp(), theme.colorOfBackground, slotPosition)) }
                val product = rowList.getOrNull(i)
                if (product != null) {
                    itemList.add(
                        HomeItem.ProductItem(
                            theme = theme,
                            product = ProductViewData(product),
                            previewList = theme.productList as ArrayList<ProductItem>,
                            clickTorosList = recommendItems,
                            widthSize = WidthSize.WidthSizeFixed(getProductWidth()),
                            _slotPosition = slotPosition,
                            badgeSize = ProductBadgeThumbnailView.BadgeSize.XL
                        )
                    )
                } else {
                    // Empty slot in a short last row: a spacer of card width keeps the row as wide
                    // as a full one and its cells aligned with the rows above.
                    itemList.add(
                        createSplitSpaceItem(getProductWidth(), theme.colorOfBackground, slotPosition)
                    )
                }
            }
            itemList.add(createSplitSpaceItem(_itemSpacingH + _padRightView, theme.colorOfBackground, slotPosition))
            itemList.add(
                createSlotSpaceItem(
                    getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter8dp),
                    theme.colorOfBackground,
                    slotPosition
                )
            )
        }
        // A 12dp spacer closes the grid. With an empty product list no rows are built, but the
        // spacers and header are still emitted.
        itemList.add(createSlotSpaceItem(getSpacing12dp(), theme.colorOfBackground, slotPosition))
        if (bgColor) { addSlotDefaultSpace(slotPosition = slotPosition) }
    }

    private fun addGridProducts(
        theme: BaseTheme,
        productList: ArrayList<PicksProductItem>,
        slotPosition: Int
    ) {
        // Same remainder split as addGridProductTheme: spaceLeft is the remainder dropped by
        // calcRowItemWidth, between 0 and perRow − 1 when the row fits.
        val spaceLeft = screenWidth - calcRowInnerWidth() - (calcRowItemWidth() * getProductsPerRow())
        val padLeft = spaceLeft / 2
        // The right side takes the odd pixel, so a remainder of 3 gives 1px on the left and 2px on
        // the right.
        val padRightView = padLeft + (spaceLeft % 2)
        // Rows follow the addGridProductTheme pattern, with 6dp gaps, the computed cell width,
        // 16dp plus padding at each end and a 9dp spacer after each row. No header is added here.
        productList.chunked(getProductsPerRow()).forEach { rowList ->
            itemList.add(createSplitSpaceItem(
                width = getSpacing16dp() + padLeft,
                backgroundColor = theme.colorOfBackground,
                slotPosition = slotPosition
            ))
            val recommendItemList = ArrayList<RecommendItem>()
            if (!theme.torosRecommendId.isNullOrEmpty()) {
                rowList.forEach { product ->
                    val recommendItem = RecommendItem()
                    recommendItem.recommendId = theme.torosRecommendId
                    recommendItem.itemList = arrayListOf(
                        TorosItem(torosItemId = product.id.toString(), torosItemPosition = product.torosItemPosition)
                    )
                    recommendItemList.add(recommendItem)
                }
            }
            for (i in 0 until getProductsPerRow()) {
                if (i != 0) {
                    itemList.add(createSplitSpaceItem(
                        width = getSpacing6dp(),
                        backgroundColor = theme.colorOfBackground,
                        slotPosition = slotPosition
                    ))
                }
                val product = rowList.getOrNull(i)
                if (product != null) {
                    itemList.add(HomeItem.ProductItem(
                        theme = theme,
                        product = ProductViewData(product),
                        previewList = theme.productList as ArrayList<ProductItem>,
                        clickTorosList = recommendItemList,
                        widthSize = WidthSize.WidthSizeFixed(calcRowItemWidth()),
                        _slotPosition = slotPosition,
                    ))
                } else {
                    itemList.add(createSplitSpaceItem(
                        width = calcRowItemWidth(),
                        backgroundColor = theme.colorOfBackground,
                        slotPosition = slotPosition
                    ))
                }
            }
            itemList.add(createSplitSpaceItem(
                width = getSpacing16dp() + padRightView,
                backgroundColor = theme.colorOfBackground,
                slotPosition = slotPosition
            ))
            itemList.add(createSlotSpaceItem(
                spacerWidth = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter9dp),
                backgroundColor = theme.colorOfBackground,
                slotPosition = slotPosition
            ))
        }
        // A 7dp spacer closes the grid after the last row.
        itemList.add(createSlotSpaceItem(
            spacerWidth = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter7dp),
            backgroundColor = theme.colorOfBackground,
            slotPosition = slotPosition
        ))
    }

    private fun addHorizontalProductList(
        theme: BaseTheme,
        productList: ArrayList<ProductItem>,
        slotPosition: Int,
        showDelButton: Boolean = true,
        section: ProductSection? = null,
        rightMargin: Int? = null,
        torosImpressionReportAtOnce: Boolean = true,
        forceNoOutline: Boolean = false,
    ) {
        // previewList is the section's own product list when a section is given, otherwise the
        // whole theme list cast to ArrayList. All cards get the same width from
        // calcProductItemWidth.
        val items = productList.map { item ->
            HomeItem.ProductItem(
                theme = theme,
                product = ProductViewData(item),
                previewList = section?.productList ?: theme.productList as ArrayList<ProductItem>,
                widthSize = WidthSize.WidthSizeFixed(calcProductItemWidth()),
                _slotPosition = slotPosition,
            )
        }
        val itemListId = theme.id
        // Scroll position comes from an earlier HorizontalListItem with the theme's id, or 0 if
        // there is none.
        val lastPosition = sectionItems
            .filterIsInstance<HomeItem.HorizontalListItem>()
            .firstOrNull { it.id == itemListId }
            ?.lastPosition ?: 0
        // An empty product list adds nothing, not even an empty carousel.
        if (items.isEmpty()) return
        // rightMargin is forwarded as bottomPadding and is null when the caller gives none.
        itemList.add(
            HomeItem.HorizontalListItem(
                id = theme.id,
                items = ArrayList(items),
                lastPosition = lastPosition,
                bgColorString = theme.colorOfBackground,
                childrenItemType = HomeItem.ItemType.PRODUCT,
                sideMargin = getSpacing16dp(),
                betweenMargin = getSpacing12dp(),
                _slotPosition = slotPosition,
                bottomPadding = rightMargin,
            )
        )
    }

    private fun addActionableProductList(theme: ActionableProductGroup, slotPosition: Int) {
        val torosRecommendId = theme.torosRecommendId
        val recommendItems = arrayListOf<RecommendItem>()
        // Unlike the grid builders, one RecommendItem is built per product across the whole list,
        // and every actionable card shares that list.
        if (torosRecommendId.isNullOrEmpty().not()) {
            theme.actionableProductList.forEach { product ->
                val recommendItem = RecommendItem()
                recommendItem.recommendId = torosRecommendId
                recommendItem.itemList = arrayListOf(
                    TorosItem(torosItemId = product.id.toString(), torosItemPosition = product.torosItemPosition)
                )
                recommendItems.add(recommendItem)
            }
        }
        val items = theme.actionableProductList.map { item ->
            HomeItem.ActionableProductItem(
                theme = theme,
                product = item,
                clickTorosList = recommendItems,
                widthSize = WidthSize.WidthSizeFixed(calcProductItemWidth()),
                _slotPosition = slotPosition
            )
        }
        val itemListId = theme.id
        val lastPosition = sectionItems
            .filterIsInstance<HomeItem.HorizontalListItem>()
            .firstOrNull { it.id == itemListId }
            ?.lastPosition ?: 0

        // An empty actionable list adds nothing, and no bottomPadding is passed here.
        if (items.isEmpty()) return
        itemList.add(
            HomeItem.HorizontalListItem(
                id = theme.id,
                items = ArrayList(items),
                lastPosition = lastPosition,
                bgColorString = theme.colorOfBackground,
                childrenItemType = HomeItem.ItemType.ACTIONABLE_PRODUCT,
                sideMargin = getSpacing16dp(),
                betweenMargin = getSpacing12dp(),
                _slotPosition = slotPosition,
            )
        )
    }

    protected fun addBannerList(
        bannerList: ArrayList<Banner>,
        showDelButton: Boolean,
        syncPosition: Boolean,
        slotPosition: Int
    ) {
        // Empty input adds nothing. A single banner becomes a standalone BannerEventItem with no
        // scroll state; two or more become a scrolling BannerEventListItem.
        if (bannerList.isEmpty()) return
        if (bannerList.size == 1) {
            itemList.add(
                HomeItem.BannerEventItem(
                    banner = bannerList.first(),
                    hasTopPadding = showDelButton,
                    isTop = syncPosition,
                    _slotPosition = slotPosition,
                ),
            )
        } else {
            // Promotion items also use id 1, but this lookup filters by BannerEventListItem, so
            // only an earlier banner list can restore the position here.
            val listId = 1L
            val lastPosition = sectionItems
                .filterIsInstance<HomeItem.BannerEventListItem>()
                .firstOrNull { it.id == listId }
                ?.lastPosition ?: 0
            itemList.add(
                HomeItem.BannerEventListItem(
                    id = listId,
                    dataList = bannerList,
                    lastPosition = lastPosition,
                    hasTopPadding = showDelButton,
                    isTop = syncPosition,
                    _slotPosition = slotPosition,
                ),
            )
        }
    }

    protected fun addPickSection(
        type: SectionType,
        mainPicks: PicksList,
        slotPosition: Int
    ) {
        // Only PICKS_SPECIAL and PICKS are handled. Any other type throws here, before anything is
        // appended.
        val headerTitle = when (type) {
            SectionType.PICKS_SPECIAL -> getAppGlobalApplication2().getString(R.string.main_search_fragment_title_special)
            SectionType.PICKS         -> getAppGlobalApplication2().getString(R.string.main_home_fragment_pickup_slot_title)
            else -> throw Exception("not define")
        }
        itemList.add(
            HomeItem.HeaderItem(
                scheme = mainPicks.moreScheme,
                title = headerTitle,
                _slotPosition = slotPosition
            )
        )
        // Fixed ids 2 and 3 keep the two pick carousels' scroll positions apart from each other.
        val listId = when (type) {
            SectionType.PICKS_SPECIAL -> 2L
            SectionType.PICKS         -> 3L
            else -> throw Exception("not define")
        }
        val widthSize = when (type) {
            SectionType.PICKS_SPECIAL -> calcSpecialPickWidth()
            SectionType.PICKS         -> calcPickupItemWidth()
            else -> throw Exception("not define")
        }
        // The indicator is shown only for pickup lists on screens smaller than medium.
        val hasTail = when (type) {
            SectionType.PICKS           -> !screenSizeUtil.isMediumOrLarger()
            else -> false
        }
        val itemType = when (type) {
            SectionType.PICKS_SPECIAL -> HomeItem.ItemType.PICK_SPECIAL
            SectionType.PICKS         -> HomeItem.ItemType.PICK_UP
            else -> throw Exception("not define")
        }
        // This local list shadows the field: pick cards collect here, and the field is reached
        // through this.itemList below.
        val itemList = arrayListOf<HomeItem>()
        mainPicks.pickList.forEach { pick ->
            when (type) {
                SectionType.PICKS_SPECIAL -> itemList.add(
                    HomeItem.PicksSpecialItem(
                        data = pick,
                        widthSize = WidthSize.WidthSizeFixed(widthSize),
                        _slotPosition = slotPosition,
                    )
                )
                SectionType.PICKS -> itemList.add(
                    HomeItem.PickupItem(
                        data = pick,
                        widthSize = WidthSize.WidthSizeFixed(widthSize),
                        _slotPosition = slotPosition,
                    )
                )
                else -> {}
            }
        }
        // Scroll position is restored by the fixed id. An empty pickList still adds a horizontal
        // list, with no cards.
        val lastPosition = sectionItems
            .filterIsInstance<HomeItem.HorizontalListItem>()
            .firstOrNull { it.id == listId }
            ?.lastPosition ?: 0
        this.itemList.add(
            HomeItem.HorizontalListItem(
                id = listId,
                items = itemList,
                lastPosition = lastPosition,
                bgColorString = BaseTheme.DEFAULT_BG_COLOR,
                childrenItemType = itemType,
                sideMargin = getSpacing16dp(),
                betweenMargin = getSpacing5dp(),
                visibleIndicator = hasTail,
                _slotPosition = slotPosition
            )
        )
    }

    protected fun addPromotionSection(voMain: PromotionResponse, showDelButton: Boolean, slotPosition: Int) {
        // The banner list is used when non-empty, then promotionList. With neither, the item is
        // still added, with an empty list.
        val promotionList = if (!voMain.promotionBannerList.isNullOrEmpty()) {
            voMain.promotionBannerList
        } else if (!voMain.promotionList.isNullOrEmpty()) {
            voMain.promotionList
        } else {
            arrayListOf()
        }
        // With banners, the shortcut-home placeholder is used when isHomeTabShortcut(callback) is
        // false and the home placeholder when it is true. Without banners, the old-home
        // placeholder is used if promotionList has entries, otherwise the home placeholder.
        val promotionImageResourceId = if (!voMain.promotionBannerList.isNullOrEmpty()) {
            if (!ActivityExtras.HomeTab.isHomeTabShortcut(callback)) {
                R.drawable.shortcuthome_promo_placeholder
            } else {
                R.drawable.home_promo_placeholder
            }
        } else {
            if (!voMain.promotionList.isNullOrEmpty()) {
                R.drawable.old_home_promo_placeholder
            } else {
                R.drawable.home_promo_placeholder
            }
        }
        val recentProductsLastOpenAt = UserManager2.getInstance().recentProductsLastOpenAt
        val recentProductsLastAt = UserManager2.getInstance().recentProductsLastAt
        // New-badge flag: false when no last-at string is stored, and true when last-at is set but
        // last-open-at is not. Otherwise it is true only if both parse and the open time is
        // earlier: open 100 and last-at 200 give true, and a failed parse gives false.
        val promotionImageDisplay =
            if (!StringUtils.isNullOrEmpty(recentProductsLastAt)) {
                if (!StringUtils.isNullOrEmpty(recentProductsLastOpenAt)) {
                    val openAt = DateUtils.parseDate(recentProductsLastOpenAt)?.time
                    val visitedAt = DateUtils.parseDate(recentProductsLastAt)?.time
                    if (openAt != null && visitedAt != null) {
                        openAt < visitedAt
                    } else
                        false
                } else {
                    true
                }
            } else {
                false
            }
        // Id 1 with the PromotionHomeItem filter restores the promotion carousel's position.
        val listId = 1L
        val lastPosition = sectionItems
            .filterIsInstance<HomeItem.PromotionHomeItem>()
            .firstOrNull { it.id == listId }
            ?.lastPosition ?: 0
        itemList.add(
            HomeItem.PromotionHomeItem(
                id = listId,
                isVisibleQuickMenu = showDelButton,
                defaultPlaceHolderRes = promotionImageResourceId,
                dataList = promotionList,
                isVisibleNewBatch = promotionImageDisplay,
                lastPosition = lastPosition,
                _slotPosition = slotPosition,
            )
        )
    }

    protected fun addChannelPromotion(
        promotionList: ArrayList<MessageItem>,
        voChannel: VoChannel,
        slotPosition: Int
    ) {
        // Always starts at lastPosition 0; sectionItems is not consulted, so a rebuild resets this
        // carousel.
        val listId = 1L
        itemList.add(
            HomeItem.PromotionChannelItem(
                id = listId,
                data = voChannel,
                promotions = promotionList,
                lastPosition = 0,
                _slotPosition = slotPosition
            )
        )
    }

    /**
     * Adds a header with the video title, then a horizontal list keyed by the caller's listId. The
     * list is added even when videoList is empty, and each card also receives the full videoList.
     */
    protected fun addVideoSection(listId: Long, promotionVideo: PromotionVideo, slotPosition: Int) {
        itemList.add(
            HomeItem.HeaderItem(
                title = promotionVideo.title,
                _slotPosition = slotPosition
            )
        )
        val lastPosition = sectionItems
            .filterIsInstance<HomeItem.HorizontalListItem>()
            .firstOrNull { it.id == listId }
            ?.lastPosition ?: 0
        // Video cards use calcBannerItemWidth, which is 384px in the 1080px example.
        itemList.add(
            HomeItem.HorizontalListItem(
                id = listId,
                items = ArrayList(promotionVideo.videoList.map { video ->
                    HomeItem.VideoItem(
                        data = video,
                        dataList = promotionVideo.videoList,
                        widthSize = WidthSize.WidthSizeFixed(calcBannerItemWidth()),
                        _slotPosition = slotPosition
                    )
                }),
                lastPosition = lastPosition,
                bgColorString = BaseTheme.DEFAULT_BG_COLOR,
                childrenItemType = HomeItem.ItemType.VIDEO,
                sideMargin = getSpacing16dp(),
                betweenMargin = getSpacing5dp(),
                _slotPosition = slotPosition
            )
        )
    }

    /**
     * Adds a header, then a SeriesItem whose state is copied from an earlier one, then a 16dp
     * default-colour spacer.
     */
    protected fun addTitledTheme(theme: SeriesSection, slotPosition: Int) {
        itemList.add(
            HomeItem.HeaderItem(
                scheme = theme.moreScheme,
                title = theme.title,
                _slotPosition = slotPosition
            )
        )
        // The selected series, scroll positions, loaded products and load state come from the
        // earlier SeriesItem with the same series id, so a rebuild keeps them. With no match they
        // start at 0, false and null.
        val item = sectionItems
            .filterIsInstance<HomeItem.SeriesItem>()
            .firstOrNull { it.theme.id == theme.id }

        var selectSeriesPosition = 0
        var lastSeriesPosition = 0
        var lastSeriesScrollPositionX = 0
        var isVisibleError = false
        var lastProductPosition = 0
        var voSeriesProducts: MoreProductList? = null

        if (item != null) {
            selectSeriesPosition = item.selectSeriesPosition
            voSeriesProducts = item.voSeriesProducts
            lastSeriesPosition = item.lastSeriesPosition
            lastSeriesScrollPositionX = item.lastSeriesScrollPositionX
            isVisibleError = item.isVisibleError
            lastProductPosition = item.lastProductPosition
        }
        // productWidthSize takes the horizontal product width, so series cards match the other
        // product carousels.
        itemList.add(
            HomeItem.SeriesItem(
                theme = theme,
                selectSeriesPosition = selectSeriesPosition,
                lastSeriesPosition = lastSeriesPosition,
                voSeriesProducts = voSeriesProducts,
                lastSeriesScrollPositionX = lastSeriesScrollPositionX,
                isVisibleError = isVisibleError,
                lastProductPosition = lastProductPosition,
                productWidthSize = calcProductItemWidth(),
                _slotPosition = slotPosition,
            )
        )
        this.itemList.add(
            createSlotSpaceItem(
                spacerWidth = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter16dp),
                slotPosition = slotPosition
            )
        )
    }

    /**
     * An 8dp default-colour spacer always precedes the banner, whatever the background.
     */
    protected fun addBanner(bannerVO: Banner, slotPosition: Int) {
        addSlotDefaultSpace(slotPosition = slotPosition)
        itemList.add(
            HomeItem.BannerItem(
                banner = bannerVO,
                _slotPosition = slotPosition
            )
        )
    }

    protected fun addSubThemeList(theme: ThemeGroup, slotPosition: Int) {
        val bgColor = theme.colorOfBackground != BaseTheme.DEFAULT_BG_COLOR
        if (bgColor) { addSlotDefaultSpace(theme = theme, slotPosition = slotPosition) }
        // A header is added when either the title or the more scheme is non-empty; both branches
        // build the same header.
        if (theme.title.isNullOrEmpty().not()) {
            itemList.add(HomeItem.HeaderItem.createHeaderFromColorTheme(theme = theme, slotPosition = slotPosition))
        } else if (theme.moreScheme.isNullOrEmpty().not()) {
            itemList.add(HomeItem.HeaderItem.createHeaderFromColorTheme(theme = theme, slotPosition = slotPosition))
        }
        // Each sub-theme gets an optional sub-header and its own horizontal list. All of them take
        // theme.id as their id, so each restores lastPosition from the first earlier
        // HorizontalListItem with that id.
        for ((i, section) in theme.subThemeList.withIndex()) {
            if (section.title.isNullOrEmpty().not()) {
                itemList.add(
                    HomeItem.HeaderSubItem(
                        title = section.title,
                        _slotPosition = slotPosition
                    )
                )
            }
            addHorizontalProductList(
                theme = theme,
                productList = section.productList,
                slotPosition = slotPosition,
                showDelButton = false,
                section = section,
                rightMargin = if (theme.subThemeList.size == i + 1) {
                    // The last section gets null and every earlier one gets 12dp, so three
                    // sections get 12, 12 and null.
                    null
                } else {
                    getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter12dp)
                }
            )
        }
        if (bgColor) { addSlotDefaultSpace(slotPosition = slotPosition) }
    }

    protected fun addProductListTheme(theme: DefaultTheme, slotPosition: Int) {
        val bgColor = theme.colorOfBackground != BaseTheme.DEFAULT_BG_COLOR
        if (bgColor) { addSlotDefaultSpace(theme = theme, slotPosition = slotPosition) }
        // The header is added unconditionally, even with no title or more scheme, unlike
        // addProductTheme.
        itemList.add(HomeItem.HeaderItem.createHeaderFromColorTheme(theme = theme, slotPosition = slotPosition))
        addHorizontalProductList(
            theme = theme,
            productList = theme.productList as ArrayList<ProductItem>,
            slotPosition = slotPosition,
            torosImpressionReportAtOnce = false,
            forceNoOutline = true
        )
        if (bgColor) { addSlotDefaultSpace(slotPosition = slotPosition) }
    }

    protected fun addSlotDefaultSpace(
        theme: BaseTheme? = null,
        slotPosition: Int
    ) {
        // 8dp full-width spacer. Callers pass the theme before a coloured section, so the top
        // spacer takes its colour, and omit it afterwards, so the bottom one uses the default
        // colour.
        itemList.add(
            createSlotSpaceItem(
                spacerWidth = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter8dp),
                backgroundColor = theme?.colorOfBackground ?: BaseTheme.DEFAULT_BG_COLOR,
                slotPosition = slotPosition
            )
        )
    }

    // -------------------------------------------------------------------------
    // theme section builders
    // -------------------------------------------------------------------------

    protected fun addThemeSection(theme: ActionableProductGroup, slotPosition: Int) {
        val hasColoredBg = theme.colorOfBackground != BaseTheme.DEFAULT_BG_COLOR
        if (hasColoredBg) { addSlotDefaultSpace(theme = theme, slotPosition = slotPosition) }
        if (theme.title.isNullOrEmpty().not()) {
            // The header comes from createHeaderFromBannerTheme and is added only when a title or
            // more scheme is set.
            itemList.add(HomeItem.HeaderItem.createHeaderFromBannerTheme(theme, slotPosition))
        } else if (theme.moreScheme.isNullOrEmpty().not()) {
            itemList.add(HomeItem.HeaderItem.createHeaderFromBannerTheme(theme, slotPosition))
        }
        val bannerImageUrl = theme.bannerImageUrl
        // The banner image row is added only for a non-empty URL; a null bannerUri is passed on as
        // an empty scheme string.
        if (bannerImageUrl.isNullOrEmpty().not()) {
            itemList.add(
                HomeItem.BannerThemeItem(
                    imageUrl     = bannerImageUrl!!,
                    scheme          = theme.bannerUri ?: "",
                    title              = theme.title,
                    bgColorString    = theme.colorOfBackground,
                    _slotPosition       = slotPosition
                )
            )
        }
        // The products follow as an actionable horizontal list, which adds nothing when the list
        // is empty.
        addActionableProductList(theme, slotPosition)
        if (hasColoredBg) { addSlotDefaultSpace(slotPosition = slotPosition) }
    }

    protected fun addProductTheme(theme: BaseTheme, slotPosition: Int) {
        val hasColoredBg = theme.colorOfBackground != BaseTheme.DEFAULT_BG_COLOR
        if (hasColoredBg) { addSlotDefaultSpace(theme = theme, slotPosition = slotPosition) }
        if (theme.title.isNullOrEmpty().not()) {
            itemList.add(HomeItem.HeaderItem.createHeaderFromColorTheme(theme, slotPosition))
        } else if (theme.moreScheme.isNullOrEmpty().not()) {
            itemList.add(HomeItem.HeaderItem.createHeaderFromColorTheme(theme, slotPosition))
        }
        val bannerImageUrl = theme.bannerImageUrl
        if (bannerImageUrl.isNullOrEmpty().not()) {
            itemList.add(
                HomeItem.BannerThemeItem(
                    imageUrl     = bannerImageUrl!!,
                    scheme          = theme.bannerUri ?: "",
                    title              = theme.title,
                    bgColorString    = theme.colorOfBackground,
                    _slotPosition       = slotPosition
                )
            )
        }
        // isScrollable selects a horizontal carousel; otherwise the products go into
        // addGridProducts rows, with no header beyond the one above.
        if (theme.isScrollable) {
            addHorizontalProductList(
                theme = theme,
                productList = theme.productList as ArrayList<ProductItem>,
                slotPosition = slotPosition
            )
        } else {
            addGridProducts(
                theme = theme,
                productList = theme.productList,
                slotPosition = slotPosition
            )
        }
        if (hasColoredBg) { addSlotDefaultSpace(slotPosition = slotPosition) }
    }

    protected fun addSingleProductTheme(theme: SynopsysTheme, slotPosition: Int) {
        val hasColoredBg = theme.colorOfBackground != BaseTheme.DEFAULT_BG_COLOR
        if (hasColoredBg) { addSlotDefaultSpace(theme = theme, slotPosition = slotPosition) }
        val recommendItems = arrayListOf<RecommendItem>()
        // One RecommendItem for the single product when a recommend id exists; otherwise the click
        // list stays empty.
        if (theme.torosRecommendId.isNullOrEmpty().not()) {
            val recommendItem = RecommendItem()
            recommendItem.recommendId = theme.torosRecommendId
            recommendItem.itemList = arrayListOf(
                TorosItem(
                    torosItemId       = theme.product.id.toString(),
                    torosItemPosition = theme.product.torosItemPosition
                )
            )
            recommendItems.add(recommendItem)
        }
        // Order: a 4dp coloured spacer, the header, the product item, then a 20dp coloured spacer.
        itemList.add(
            createSlotSpaceItem(
                spacerWidth = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter4dp),
                backgroundColor = theme.colorOfBackground,
                slotPosition = slotPosition
            )
        )
        itemList.add(HomeItem.HeaderItem.createHeaderFromColorTheme(theme, slotPosition))
        itemList.add(
            HomeItem.SynopsysProductItem(
                theme              = theme,
                clickTorosList  = recommendItems,
                _slotPosition       = slotPosition
            )
        )
        itemList.add(
            createSlotSpaceItem(
                spacerWidth = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.v2_alter20dp),
                backgroundColor = theme.colorOfBackground,
                slotPosition = slotPosition
            )
        )
        if (hasColoredBg) { addSlotDefaultSpace(slotPosition = slotPosition) }
    }

    // -------------------------------------------------------------------------
    // spacer factory methods
    // -------------------------------------------------------------------------

    protected fun createSlotSpaceItem(
        spacerWidth: Int,
        backgroundColor: String = BaseTheme.DEFAULT_BG_COLOR,
        slotPosition: Int
    ): HomeItem.SpacerItem {
        // spacerWidth becomes the spacer's height, and the spacer spans the full row width.
        return HomeItem.SpacerItem(
            widthSize = WidthSize.WidthSizeFull,
            bgColorString = backgroundColor,
            heightPixel = spacerWidth,
            _slotPosition = slotPosition
        )
    }

    private fun createSplitSpaceItem(
        width: Int,
        backgroundColor: String = BaseTheme.DEFAULT_BG_COLOR,
        slotPosition: Int
    ): HomeItem.SpacerItem {
        // Fixed-width spacer with no height passed, used as padding and as empty cells inside grid
        // rows.
        return HomeItem.SpacerItem(
            widthSize = WidthSize.WidthSizeFixed(width),
            bgColorString = backgroundColor,
            _slotPosition = slotPosition
        )
    }

    // -------------------------------------------------------------------------
    // channel section builder
    // -------------------------------------------------------------------------

    protected fun addChannelSection(
        listId: Long,
        channelTheme: ChannelTheme,
        slotPosition: Int
    ) {
        // The header is added before the check, so a null or empty channel list leaves the header
        // on its own and logs an error.
        itemList.add(HomeItem.HeaderItem.createHeaderFromTheme(channelTheme, slotPosition))
        if (channelTheme.channelList.isNullOrEmpty()) {
            LogUtil.error(Exception("channelTheme.channelList.isNullOrEmpty()"))
            return
        }
        // Channel cards use calcChannelItemWidth, which equals the video card width.
        val items = channelTheme.channelList.map { item ->
            HomeItem.ChannelItem(
                data  = item,
                widthSize    = WidthSize.WidthSizeFixed(calcChannelItemWidth()),
                _slotPosition = slotPosition
            )
        }
        // Scroll position is restored by the caller's listId, or 0 if no earlier
        // HorizontalListItem has it.
        val lastPosition = sectionItems
            .filterIsInstance<HomeItem.HorizontalListItem>()
            .firstOrNull { it.id == listId }
            ?.lastPosition ?: 0
        itemList.add(
            HomeItem.HorizontalListItem(
                id          = listId,
                items        = ArrayList(items),
                lastPosition    = lastPosition,
                bgColorString = BaseTheme.DEFAULT_BG_COLOR,
                childrenItemType            = HomeItem.ItemType.CHANNEL,
                sideMargin       = getSpacing16dp(),
                betweenMargin          = getChannelSpacing(),
                _slotPosition    = slotPosition
            )
        )
    }
}
