/*
 * Turns a PromotionResponse into a flat list of HomeItem rows for a channel screen by calling the
 * SlotItemConverter add helpers, which append to the shared itemList. buildItems saves the old
 * rows in sectionItems, clears itemList, adds the channel promotion, then walks slotList and picks
 * one helper per section type. Rows from the slot whose index equals slotPosition are marked
 * enabled. Layout uses the full screen width.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter

import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.LogUtil
import zenterex.model.PromotionSection.SectionType
import zenterex.promotion.PromotionResponse

class ChannelHomeItemConverter(
    screenSizeU: ScreenSizeUtil,
) : SlotItemConverter(screenSizeU) {

    /**
     * Full screen width in pixels, not the narrower content width that ServiceHomeItemConverter
     * uses.
     */
    override val contentWidth: Int
        get() = screenSizeUtil.screenWidthPx

    /**
     * Returns the same itemList object it fills, so a list held from an earlier call is cleared
     * and refilled by the next one.
     */
    fun buildItems(
        mainVo: PromotionResponse,
        oldItem: ArrayList<HomeItem>,
        slotPosition: Int? = null
    ): ArrayList<HomeItem> {
        try {
            // Stored before itemList is cleared, so the previous rows stay reachable through
            // sectionItems while the list is rebuilt.
            sectionItems = oldItem

            itemList.clear()

            // The channel promotion is always added first, at slot position 0; every slot section
            // below is added at position 1.
            addChannelPromotion(mainVo.promotionList, mainVo.channel, 0)

            mainVo.slotList.forEachIndexed { index, it ->
                try {
                    // Row count before this slot, so the rows this slot adds are the indices from
                    // sectionSize up to itemList.size.
                    val sectionSize = itemList.size
                    when (it.type) {
                        SectionType.THEME -> addProductTheme(it.theme, 1)
                        // Only the first banner is used; an empty bannerList throws
                        // NoSuchElementException, which the catch below logs, and the loop goes on
                        // to the next slot.
                        SectionType.BANNERS -> addBanner(it.bannerList.first(), 1)
                        SectionType.EVENT_BANNERS -> addBannerList(
                            it.eventBannerList,
                            true,
                            false,
                            1
                        )
                        SectionType.PICKS_SPECIAL -> addPickSection(
                            it.type,
                            it.picksSpecial,
                            1
                        )
                        SectionType.PICKS -> addPickSection(
                            it.type,
                            it.picks,
                            1
                        )
                        SectionType.VIDEOS -> addVideoSection(
                            listId = it.type.ordinal.toLong(),
                            promotionVideo = it.promotionVideos,
                            slotPosition = 1
                        )
                        SectionType.FLAT -> addProductListTheme(it.productFlatTheme, 1)
                        SectionType.SYNOPSYS -> addSingleProductTheme(it.productSynopsysTheme, 1)
                        SectionType.GRID -> addGridProductTheme(it.gridProductTheme, 1)
                        SectionType.SERIES -> addTitledTheme(it.seriesTheme, 1)
                        SectionType.CLASSIFIED_PRODUCT_THEME -> addSubThemeList(it.classifiedProductTheme, 1)
                        SectionType.ACTIONABLE_PRODUCT_THEME -> addThemeSection(it.actionableProductTheme, 1)
                        else -> {}
                    }

                    // Example: slotPosition 2, with slot 2 starting at size 5 and adding three
                    // rows, enables rows 5, 6 and 7; a slot that adds nothing changes nothing.
                    slotPosition?.let { position ->
                        if (index == position) {
                            if (sectionSize < itemList.size) {
                                for (i in sectionSize until itemList.size) {
                                    itemList[i].isEnabled = true
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Failure in one slot is logged and skipped; rows it appended before throwing
                    // stay in the list.
                    LogUtil.logException(e)
                }
            }
        } catch (e: Exception) {
            // On an outer failure the rows built so far are still returned.
            LogUtil.logException(e)
        }
        return itemList
    }
}
