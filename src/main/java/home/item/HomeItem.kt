/*
 * Models each row of a home screen list as a closed set of subclasses that each pass their slot
 * position up to this base and default their `type` to one `ItemType`. The base holds display
 * state shared by all rows: an enabled flag, a target tab, a background color string and a width.
 * Subclasses override color or width through constructor parameters, and several take their color
 * from their theme's `colorOfBackground`. Mutable `var` fields such as `lastPosition`,
 * `currentPosition` and the series fields keep scroll and loading state on the item objects.
 * `HorizontalListItem` nests other `HomeItem` rows, and `HeaderItem`'s companion builds headers
 * from theme objects.
 */
package home.item

import app.main.model.ActionableProductGroup
import app.main.model.MoreProductList
import app.main.model.SeriesSection
import app.main.model.SynopsysTheme
import app.main.model.ThemeBanner
import app.model3.Banner
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.HomeTab
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView.BadgeSize
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannel
import jp.seltarel.zenterex.kotlin.vogson.channel.VoMainChannel
import jp.seltarel.zenterex.manager.UserManager2
import theme.BaseTheme
import zenterex.model.ChannelTheme
import zenterex.model.PickItem
import zenterex.model.MessageItem
import recommend.RecommendItem
import recycler.ProductViewData

/**
 * Every subclass passes a private `_slotPosition` constructor property here. Because that property
 * is in each data class's primary constructor, it takes part in `equals`, `hashCode` and `copy`.
 * The base `var`s declared below are not constructor properties, so they are left out of
 * data-class equality.
 */
sealed class HomeItem(val slotPosition: Int) {
    /**
     * Each subclass defaults its `type` to one of these values. `HorizontalListItem` also stores
     * the type of its nested rows in `childrenItemType`.
     */
    enum class ItemType {
        SPACER,
        PROMOTION,
        BANNER,
        BANNER_EVENT,
        BANNER_EVENT_LIST,
        BANNER_THEME,
        BANNER_BOTTOM,
        PRODUCT,
        HEADER,
        HEADER_SUB,
        HORIZONTAL_LIST,
        PROMOTION_HOME,
        PROMOTION_CHANNEL,
        PICK_UP,
        PICK_SPECIAL,
        VIDEO,
        CHANNEL,
        SNS_SHARE,
        ACTIONABLE_PRODUCT,
        SYNOPSYS,
        SERIES,
    }

    /**
     * Starts false and is set only after construction. A data-class `copy()` runs the constructor
     * again, so the copy has `isEnabled` back at false unless the caller sets it again.
     */
    var isEnabled = false

    /**
     * Like `isEnabled`, this is outside every subclass constructor, so `copy()` resets it to
     * `MY_HOME` and equality ignores it.
     */
    var targetTab: HomeTab = HomeTab.MY_HOME

    /**
     * Subclasses meet this with a constructor parameter that has a default. A caller can still
     * pass a different `ItemType` explicitly, and the row then reports that value.
     */
    abstract val type: ItemType
    /**
     * Subclasses that declare `bgColorString` in their constructor replace this default. Some of
     * them default it to their theme's `colorOfBackground`. Subclasses that do not declare it keep
     * `BaseTheme.DEFAULT_BG_COLOR`.
     */
    open var bgColorString: String = BaseTheme.DEFAULT_BG_COLOR

    /**
     * 横幅.
     */
    open var widthSize: WidthSize = WidthSize.WidthSizeFull

    /**
     * 横幅サイズ
     */
    sealed class WidthSize {
        /**
         * As a data object there is one instance, so `!=` against it in `isFixedWidthSpacer` is a
         * reliable test for "not full width".
         */
        data object WidthSizeFull : WidthSize() {
            /**
             * Without this override a data object's `toString` returns its own name,
             * `WidthSizeFull`; with it the result is `Full`.
             */
            override fun toString(): String = "Full"
        }

        /**
         * This is a plain class, not a data class, so two instances with the same `pixels` are not
         * equal to each other. Code that compares widths can only rely on the check against
         * `WidthSizeFull`.
         */
        class WidthSizeFixed(val pixels: Int) : WidthSize()
    }

    /**
     * True only when the row is a `SpacerItem` and its width is not `WidthSizeFull`, which with
     * this sealed hierarchy means `WidthSizeFixed`. For example, `SpacerItem(WidthSizeFixed(16),
     * ...)` gives true, a full-width spacer gives false, and any non-spacer row gives false
     * whatever its width.
     */
    val isFixedWidthSpacer: Boolean
        get() = this is SpacerItem && widthSize != WidthSize.WidthSizeFull

    // 余白要素同士の距離（行間）
    data class SpacerItem(
        override var widthSize: WidthSize,
        override var bgColorString: String,
        val heightPixel: Int = 0,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.SPACER,
    ) : HomeItem(_slotPosition)

    // 商品プロモーション
    data class PromotionHomeItem(
        val id: Long,
        val isVisibleQuickMenu: Boolean,
        val defaultPlaceHolderRes: Int,
        val dataList: ArrayList<MessageItem>,
        val isVisibleNewBatch: Boolean,
        var lastPosition: Int = 0,
        var currentPosition: Int? = null,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.PROMOTION_HOME,
    ) : HomeItem(_slotPosition)

    // 商品プロモーション
    data class BannerEventListItem(
        val id: Long,
        val dataList: ArrayList<Banner>,
        var lastPosition: Int,
        var hasTopPadding: Boolean,
        val isTop: Boolean = false,
        var currentPosition: Int? = null,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.BANNER_EVENT_LIST,
    ) : HomeItem(_slotPosition)

    // 商品プロモーション
    data class BannerEventItem(
        val banner: Banner,
        var hasTopPadding: Boolean,
        val isTop: Boolean = false,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.BANNER_EVENT,
    ) : HomeItem(_slotPosition)

    // 商品プロモーション
    data class BannerBottomItem(
        val banner: Banner,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.BANNER_BOTTOM,
    ) : HomeItem(_slotPosition)

    // 商品プロモーション
    data class BannerItem(
        val banner: Banner,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.BANNER,
    ) : HomeItem(_slotPosition)

    // テーマバナー
    data class BannerThemeItem(
        val imageUrl: String,
        val scheme: String,
        val title: String,
        override var bgColorString: String,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.BANNER_THEME,
    ) : HomeItem(_slotPosition)

    // テーマ画面
    data class ActionableProductItem(
        val theme: ActionableProductGroup,
        val product: ThemeBanner,
        var clickTorosList: ArrayList<RecommendItem> = arrayListOf(),
        override var widthSize: WidthSize,
        override var bgColorString: String = theme.colorOfBackground,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.ACTIONABLE_PRODUCT,
    ) : HomeItem(_slotPosition)

    //  解説付き商品型のテーマ画面
    data class SynopsysProductItem(
        override val type: ItemType = ItemType.SYNOPSYS,
        val theme: SynopsysTheme,
        var clickTorosList: ArrayList<RecommendItem> = arrayListOf(),
        override var bgColorString: String = theme.colorOfBackground,
        private val _slotPosition: Int,
    ) : HomeItem(_slotPosition)

    // テーマ画面
    data class ProductItem(
        val theme: BaseTheme,
        val product: ProductViewData,
        val previewList: ArrayList<app.model3.ProductItem>,
        var clickTorosList: ArrayList<RecommendItem> = arrayListOf(),
        val isVisibleSubTitle: Boolean = true,
        override var widthSize: WidthSize,
        override var bgColorString: String = theme.colorOfBackground,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.PRODUCT,
        val isVisibleTitle: Boolean = true,
        val badgeSize: BadgeSize = BadgeSize.M,
        val isUseThumbImageRawUrl: Boolean = false,
    ) : HomeItem(_slotPosition)

    // シリーズアイテム
    data class SeriesItem(
        override val type: ItemType = ItemType.SERIES,
        val theme: SeriesSection,
        var selectSeriesPosition: Int = 0,
        var lastSeriesPosition: Int = 0,
        var lastSeriesScrollPositionX: Int = 0,
        var voSeriesProducts: MoreProductList? = null,
        var lastProductPosition: Int = 0,
        var isVisibleError: Boolean = false,
        var isConnecting: Boolean = false,
        var isMoveSeriesPosition: Boolean = false,
        var productWidthSize: Int,
        private val _slotPosition: Int,
    ) : HomeItem(_slotPosition) {
        // Failure path for loading series products. It clears the connecting flag and drops any
        // loaded list. It sets `lastProductPosition` to 0 so the product strip starts again at its
        // first item, and turns the error view on. `selectSeriesPosition`, `lastSeriesPosition`
        // and `lastSeriesScrollPositionX` are left unchanged, so the chosen series and its scroll
        // offset survive the failure.
        fun reset(isMoveSeriesPosition: Boolean) {
            isConnecting = false
            lastProductPosition = 0
            voSeriesProducts = null
            isVisibleError = true
            // The parameter shadows the property, so `this.` is needed to write the field; without
            // it the assignment would not compile, because parameters are read-only.
            this.isMoveSeriesPosition = isMoveSeriesPosition
        }

        // Success path, mirroring `reset`: it clears the connecting flag, stores the new list and
        // hides the error view. It also moves the product scroll back to 0, so a newly loaded
        // series is shown from its first product. Both paths set `isMoveSeriesPosition` from the
        // caller, so the flag reflects the latest load attempt.
        fun updateSeriesProducts(vo: MoreProductList, isMoveSeriesPosition: Boolean) {
            isConnecting = false
            lastProductPosition = 0
            voSeriesProducts = vo
            isVisibleError = false
            this.isMoveSeriesPosition = isMoveSeriesPosition
        }
    }

    // 横スクロールViewアイテム
    data class HorizontalListItem(
        val id: Long,
        val items: ArrayList<HomeItem>,
        var lastPosition: Int,
        override var bgColorString: String,
        val childrenItemType: ItemType,
        val sideMargin: Int,
        val betweenMargin: Int,
        val visibleIndicator: Boolean = false,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.HORIZONTAL_LIST,
        var bottomPadding: Int? = null,
    ) : HomeItem(_slotPosition)

    // 横スクロールViewアイテム
    data class PromotionChannelItem(
        val id: Long,
        val data: VoChannel,
        val promotions: ArrayList<MessageItem>,
        var lastPosition: Int,
        var visibleChannelTooltip: Boolean =
            !UserManager2.getInstance().openedChannelHomeIds.contains(data.id.toString()),
        var currentPosition: Int? = null,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.PROMOTION_CHANNEL,
    ) : HomeItem(_slotPosition)

    // ヘッダーアイテム
    data class HeaderItem(
        val scheme: String? = null,
        val title: String,
        val iconRes: Int? = null,
        val iconWidthDimenRes: Int? = null,
        val titleColor: String? = BaseTheme.DEFAULT_TITLE_COLOR,
        val subTitle: String? = null,
        val subTitleColor: String? = BaseTheme.DEFAULT_DESCRIPTION_COLOR,
        override var bgColorString: String = BaseTheme.DEFAULT_BG_COLOR,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.HEADER,
    ) : HomeItem(_slotPosition) {
        // The companion is named `HeaderItemFactory`, so these builders can be called as
        // `HeaderItem.createHeader...` or through that name. Each one copies `moreScheme`, `title`
        // and the icon mapping from its theme, and only the color-capable variants also copy
        // colors and subtitle.
        companion object HeaderItemFactory {
            // テーマから作成（カラーコード指定できないテーマのとき）
            fun createHeaderFromTheme(theme: ChannelTheme, slotPosition: Int): HeaderItem {
                // Only scheme, title and icon come from the `ChannelTheme`. So `titleColor` stays
                // `DEFAULT_TITLE_COLOR`, `subTitle` stays null, `subTitleColor` stays
                // `DEFAULT_DESCRIPTION_COLOR` and `bgColorString` stays `DEFAULT_BG_COLOR`. When
                // `titleIconType` is null, both `iconRes` and `iconWidthDimenRes` become null
                // through the safe calls.
                return HeaderItem(
                    scheme = theme.moreScheme,
                    title = theme.title,
                    iconRes = theme.titleIconType?.toDrawableRes(),
                    iconWidthDimenRes = theme.titleIconType?.toWidth(),
                    _slotPosition = slotPosition,
                )
            }

            // カラーコード指定できるテーマから作成
            fun createHeaderFromColorTheme(
                theme: BaseTheme,
                slotPosition: Int,
            ): HeaderItem {
                // Unlike the `ChannelTheme` variant, this copies title color, subtitle,
                // description color and background from the theme. The header then matches the
                // colors of the `ProductItem` rows, whose `bgColorString` also defaults to
                // `theme.colorOfBackground`.
                return HeaderItem(
                    scheme = theme.moreScheme,
                    title = theme.title,
                    iconRes = theme.titleIconType?.toDrawableRes(),
                    iconWidthDimenRes = theme.titleIconType?.toWidth(),
                    titleColor = theme.colorOfTitle,
                    subTitle = theme.subTitle,
                    subTitleColor = theme.colorOfDescription,
                    bgColorString = theme.colorOfBackground,
                    _slotPosition = slotPosition,
                )
            }

            // カラーコード指定できるテーマから作成
            fun createHeaderFromBannerTheme(
                theme: ActionableProductGroup,
                slotPosition: Int,
            ): HeaderItem {
                // Maps exactly the same fields as `createHeaderFromColorTheme`, but reads them
                // from an `ActionableProductGroup`. This gives the header the same background that
                // `ActionableProductItem` defaults to.
                return HeaderItem(
                    scheme = theme.moreScheme,
                    title = theme.title,
                    iconRes = theme.titleIconType?.toDrawableRes(),
                    iconWidthDimenRes = theme.titleIconType?.toWidth(),
                    titleColor = theme.colorOfTitle,
                    subTitle = theme.subTitle,
                    subTitleColor = theme.colorOfDescription,
                    bgColorString = theme.colorOfBackground,
                    _slotPosition = slotPosition,
                )
            }
        }
    }

    // ヘッダー下アイテム
    data class HeaderSubItem(
        val title: String,
        val titleColor: String? = BaseTheme.DEFAULT_TITLE_COLOR,
        override var bgColorString: String = BaseTheme.DEFAULT_BG_COLOR,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.HEADER_SUB,
    ) : HomeItem(_slotPosition)

    // ピックアップアイテム
    data class PickupItem(
        val data: PickItem,
        override var widthSize: WidthSize,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.PICK_UP,
    ) : HomeItem(_slotPosition)

    // ピックスペシャルアイテム
    data class PicksSpecialItem(
        val data: PickItem,
        override var widthSize: WidthSize,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.PICK_SPECIAL,
    ) : HomeItem(_slotPosition)

    // SNS共有アイテム
    data class SnsShareItem(
        override val type: ItemType = ItemType.SNS_SHARE,
        private val _slotPosition: Int,
        var clickSmsType: SnsShareType? = null,
    ) : HomeItem(_slotPosition) {

        /**
         * The values that `clickSmsType` can record. The property stays null until a value is
         * assigned after construction, and it is a constructor property, so it affects equality
         * and `copy`.
         */
        enum class SnsShareType {
            SHARE_HOME,
            INSTAGRAM,
            TWITTER,
            YOUTUBE,
            TIKTOK,
        }
    }

    // 動画アイテム
    data class VideoItem(
        val data: model.VideoItem,
        val dataList: ArrayList<model.VideoItem>,
        override var widthSize: WidthSize,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.VIDEO,
    ) : HomeItem(_slotPosition)

    // チャンネル
    data class ChannelItem(
        val data: VoMainChannel,
        override var widthSize: WidthSize,
        private val _slotPosition: Int,
        override val type: ItemType = ItemType.CHANNEL,
    ) : HomeItem(_slotPosition)
}
