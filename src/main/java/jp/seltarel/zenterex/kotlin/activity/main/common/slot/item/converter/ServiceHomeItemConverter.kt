/*
 * Builds the HomeItem rows for a service home tab from a PromotionResponse. buildItems stores the
 * old rows and the tab, clears itemList, adds the promotion section, then appends each slot
 * through the inherited helpers with a running itemPosition. It can enable the rows of one slot
 * and adds an end spacer and a share row. Finally each row is tagged with the tab. callback has to
 * be set before the helpers run, because they and isDefaultTab may read it. Layout uses
 * screenSizeUtil.contentWidth rather than the full screen width.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter

import app.ui.extension.getAppGlobalApplication
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.HomeTab
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.LogUtil
import zenterex.model.PromotionSection.SectionType
import zenterex.promotion.PromotionResponse

class ServiceHomeItemConverter(
    screenSizeU: ScreenSizeUtil,
) : SlotItemConverter(screenSizeU) {

    /**
     * Layout width comes from the content width, unlike the channel and recent converters, which
     * use the screen width.
     */
    override val contentWidth: Int
        get() = screenSizeUtil.contentWidth

    /**
     * Returns the reused itemList; a non-null slotPosition is matched against the slot index, not
     * against itemPosition.
     */
    fun buildItems(
        mainVo: PromotionResponse,
        tab: HomeTab?,
        oldItem: ArrayList<HomeItem>,
        slotPosition: Int? = null,
    ): ArrayList<HomeItem> {
        try {
            sectionItems = oldItem

            // Set before any helper runs, so anything reading callback during the build sees this
            // tab.
            callback = tab

            itemList.clear()

            val isDefault = HomeTab.isDefaultTab(tab)

            // The promotion section takes position 0, and the first slot below also starts at
            // itemPosition 0.
            addPromotionSection(mainVo, isDefault, 0)

            // Only non-default tabs get an 8dp spacer between the promotion section and the slots.
            if (!HomeTab.isDefaultTab(tab)) {
                itemList.add(
                    createSlotSpaceItem(
                        getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter8dp),
                        slotPosition = 0
                    )
                )
            }

            var itemPosition = 0
            var isServiceBanner = true

            mainVo.slotList.forEachIndexed { index, it ->
                try {
                    // Slots with no type are skipped without advancing itemPosition.
                    val type = it.type ?: return@forEachIndexed
                    // Row count before this slot, used to find the rows it adds for enabling.
                    val sectionSize = itemList.size
                    when (type) {
                        SectionType.THEME -> addProductTheme(it.theme, itemPosition)
                        SectionType.BANNERS -> addBanner(it.bannerList.first(), itemPosition)
                        SectionType.EVENT_BANNERS -> {
                            // The second flag is false only for slot index 0 on the default tab;
                            // the third flag is true only for the first EVENT_BANNERS slot met.
                            addBannerList(
                                it.eventBannerList,
                                index != 0 || !isDefault,
                                isServiceBanner,
                                itemPosition,
                            )
                            isServiceBanner = false
                        }
                        SectionType.PICKS_SPECIAL -> addPickSection(
                            type = type,
                            mainPicks = it.picksSpecial,
                            slotPosition = itemPosition,
                        )
                        SectionType.PICKS -> addPickSection(
                            type = type,
                            mainPicks = it.picks,
                            slotPosition = itemPosition,
                        )
                        SectionType.VIDEOS -> addVideoSection(
                            listId = type.ordinal.toLong(),
                            promotionVideo = it.promotionVideos,
                            slotPosition = itemPosition,
                        )
                        SectionType.CHANNEL -> addChannelSection(
                            listId = type.ordinal.toLong(),
                            channelTheme = it.channelTheme,
                            slotPosition = itemPosition,
                        )
                        SectionType.CLASSIFIED_PRODUCT_THEME -> addSubThemeList(it.classifiedProductTheme, itemPosition)
                        SectionType.ACTIONABLE_PRODUCT_THEME -> addThemeSection(it.actionableProductTheme, itemPosition)
                        SectionType.FLAT -> addProductListTheme(it.productFlatTheme, itemPosition)
                        SectionType.SYNOPSYS -> addSingleProductTheme(it.productSynopsysTheme, itemPosition)
                        SectionType.GRID -> addGridProductTheme(it.gridProductTheme, itemPosition)
                        SectionType.SERIES -> addTitledTheme(it.seriesTheme, itemPosition)
                        else -> {}
                    }

                    // Example: slotPosition 3 enables the rows added by slotList[3], even if
                    // earlier skipped slots mean its itemPosition is lower.
                    slotPosition?.let { position ->
                        if (index == position) {
                            if (sectionSize < itemList.size) {
                                for (i in sectionSize until itemList.size) {
                                    itemList[i].isEnabled = true
                                }
                            }
                        }
                    }

                    // The 16dp spacer is added only when the last slot has a type and succeeds.
                    if (index == mainVo.slotList.size - 1) {
                        itemList.add(
                            createSlotSpaceItem(
                                getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter16dp),
                                slotPosition = itemPosition
                            )
                        )
                    }
                    // Advances only on success, so a failed slot's position is reused by the next
                    // slot.
                    itemPosition++
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }

            // Appended after the loop at itemPosition, one past the last counted slot.
            itemList.add(HomeItem.SnsShareItem(_slotPosition = itemPosition))

            // Copies each item's target tab into its current tab
            itemList.map {
                // When tab is null, items keep their existing targetTab; only the change made to
                // each element counts, and the list that map returns is not used.
                tab?.let { t -> it.targetTab = t }
                it
            }
        } catch (e: Exception) {
            // An outer failure is logged and the partly built list is still returned.
            LogUtil.logException(e)
        }
        return itemList
    }
}
