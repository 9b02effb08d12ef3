/*
 * Flattens the slots of a VoHomeVolume into the inherited itemList of home list items. Each slot
 * goes by its section type to one of the inherited add builders and is tagged with a running slot
 * position, and a spacing item closes the list. convertVolumeItems resets itemList first, so the
 * returned list is the converter's own member and is rebuilt on every call. A failure in one slot
 * is logged and skipped, and the remaining slots still convert.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter

import app.ui.extension.getAppGlobalApplication
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.vogson.volume.VoHomeVolume
import jp.seltarel.zenterex.util.LogUtil
import zenterex.model.PromotionSection

class VolumeHomeItemConverter(screenSizeU: ScreenSizeUtil)
    : SlotItemConverter(screenSizeU) {

    /**
     * Content spans the full screen width in pixels, with no side margin subtracted here.
     */
    override val contentWidth: Int get() =
        screenSizeUtil.screenWidth_px

    fun convertVolumeItems(
        mainVo: VoHomeVolume,
        oldItem: ArrayList<HomeItem> = ArrayList()
    ): ArrayList<HomeItem> {
        try {
            // The caller's previous items are handed to the base class as sectionItems before
            // rebuilding; with the default argument a fresh empty list is used.
            this.sectionItems = oldItem
            itemList.clear()

            val homeTabBannerOption = ActivityExtras.HomeTab.isTabAvailable(callback)   // ホームタブが有効

            // themeNo is the slot position passed to every builder, and it advances only for slots
            // that finish without error. For example, types [BANNERS, null, GRID] give positions 0
            // and 1, the null slot takes none, and the trailing space also gets position 1.
            var themeNo = 0
            var firstBanner = true
            mainVo.slots.forEachIndexed { index, it ->
                try {
                    // A slot with a null type returns from the lambda at once, so it adds nothing
                    // and does not advance themeNo.
                    when (val type = it.type ?: return@forEachIndexed) {
                        // An empty bannerList makes first() throw; the inner catch logs it and
                        // that slot gets no position.
                        PromotionSection.SectionType.BANNERS -> {
                            // バナー
                            // NOTE: バナーは最初の一つだけが表示される
                            addBanner(it.bannerList.first(), themeNo)
                        }
                        PromotionSection.SectionType.EVENT_BANNERS -> {
                            // イベントバナー
                            addBannerList(it.eventBannerList, (index != 0) || !homeTabBannerOption, firstBanner, themeNo)
                            firstBanner = false
                        }
                        PromotionSection.SectionType.PICKS_SPECIAL -> {
                            // PICKS(スペシャル)
                            addPickSection(type, it.picksSpecial, themeNo)
                        }
                        PromotionSection.SectionType.PICKS -> {
                            // PICKS
                            addPickSection(type, it.picks, themeNo)
                        }
                        PromotionSection.SectionType.THEME -> {
                            // テーマ
                            addProductTheme(it.theme, themeNo)
                        }
                        PromotionSection.SectionType.CLASSIFIED_PRODUCT_THEME -> {
                            // ジャンル別テーマ
                            addSubThemeList(it.classifiedProductTheme, themeNo)
                        }
                        PromotionSection.SectionType.ACTIONABLE_PRODUCT_THEME -> {
                            // テーマ (コンテンツ)
                            addThemeSection(it.actionableProductTheme, themeNo)
                        }
                        PromotionSection.SectionType.FLAT -> {
                            // 作品リスト
                            addProductListTheme(it.productFlatTheme, themeNo)
                        }
                        PromotionSection.SectionType.SYNOPSYS -> {
                            // シノプシス
                            addSingleProductTheme(it.productSynopsysTheme, themeNo)
                        }
                        PromotionSection.SectionType.GRID -> {
                            // 作品グリッドリスト
                            addGridProductTheme(it.gridProductTheme, themeNo)
                        }
                        PromotionSection.SectionType.SERIES -> {
                            // シリーズ
                            addTitledTheme(it.seriesTheme, themeNo)
                        }
                        else -> {}
                    }

                    // 最後の要素に余白のSlotItemを追加
                    if (index == mainVo.slots.size - 1) {
                        // The spacing item is tied to the last index, so it is not added when the
                        // last slot has a null type or throws before this point.
                        itemList.add(
                            createSlotSpaceItem(
                                getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter16dp),
                                slotPosition = themeNo
                            )
                        )
                    }
                    // Reached only after the slot's items are built, so a throwing slot leaves the
                    // position for the next one.
                    themeNo++
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        // The list is returned even when the outer catch fired, so a failure yields whatever was
        // built so far.
        return itemList
    }
}
