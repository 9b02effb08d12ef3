/*
 * Builds the HomeItem rows for the recent-items home tab from a HomeRecentVo, appending through
 * the inherited add helpers into itemList. Slots are handled in order, each tagged with a running
 * itemPosition instead of its raw index. A 16dp spacer follows the last slot. The default-tab
 * check reads callback as it stands, since this converter never assigns it. Layout uses the full
 * screen width.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter

import app.ui.extension.getAppGlobalApplication
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.HomeTab
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.LogUtil
import zenterex.model.PromotionSection.SectionType
import recent.HomeRecentVo

class RecentHomeItemConverter(
    screenSizeU: ScreenSizeUtil,
) : SlotItemConverter(screenSizeU) {

    /**
     * Full screen width in pixels is used as the layout width.
     */
    override val contentWidth: Int
        get() = screenSizeUtil.screenWidthPx

    /**
     * oldItem defaults to a new empty list, so sectionItems starts empty when no previous rows are
     * passed.
     */
    fun buildItems(
        mainVo: HomeRecentVo,
        oldItem: ArrayList<HomeItem> = ArrayList()
    ): ArrayList<HomeItem> {
        try {
            sectionItems = oldItem

            itemList.clear()

            // Reads callback without setting it, so the result depends on whatever tab was last
            // stored there.
            val isDefault = HomeTab.isDefaultTab(callback)

            // Counts only slots that finish; a null type or a thrown exception skips the
            // increment. Example: slots THEME, null, PICKS get positions 0 and 1.
            var itemPosition = 0
            var isServiceBanner = true
            mainVo.slots.forEachIndexed { index, it ->
                try {
                    // A null type returns from the lambda, which acts as continue for this slot.
                    when (it.type ?: return@forEachIndexed) {
                        SectionType.THEME -> addProductTheme(it.theme, itemPosition)
                        SectionType.BANNERS -> addBanner(it.bannerList.first(), itemPosition)
                        SectionType.EVENT_BANNERS -> {
                            // The second flag is false only for the first slot on the default tab;
                            // isServiceBanner is true only for the first EVENT_BANNERS slot.
                            addBannerList(
                                it.eventBannerList,
                                index != 0 || !isDefault,
                                isServiceBanner,
                                itemPosition,
                            )
                            isServiceBanner = false
                        }
                        SectionType.PICKS_SPECIAL -> addPickSection(
                            it.type,
                            it.picksSpecial,
                            itemPosition,
                        )
                        SectionType.PICKS -> addPickSection(
                            it.type,
                            it.picks,
                            itemPosition,
                        )
                        SectionType.CLASSIFIED_PRODUCT_THEME -> addSubThemeList(it.classifiedProductTheme, itemPosition)
                        SectionType.ACTIONABLE_PRODUCT_THEME -> addThemeSection(it.actionableProductTheme, itemPosition)
                        SectionType.FLAT -> addProductListTheme(it.productFlatTheme, itemPosition)
                        SectionType.SYNOPSYS -> addSingleProductTheme(it.productSynopsysTheme, itemPosition)
                        SectionType.GRID -> addGridProductTheme(it.gridProductTheme, itemPosition)
                        SectionType.SERIES -> addTitledTheme(it.seriesTheme, itemPosition)
                        else -> {}
                    }

                    // The spacer is added only when the last slot has a type and does not throw,
                    // and it takes that slot's position.
                    if (index == mainVo.slots.size - 1) {
                        itemList.add(
                            createSlotSpaceItem(
                                getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter16dp),
                                slotPosition = itemPosition
                            )
                        )
                    }
                    // Runs only after a slot succeeds, so failed slots share a position with the
                    // next one.
                    itemPosition++
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return itemList
    }
}
