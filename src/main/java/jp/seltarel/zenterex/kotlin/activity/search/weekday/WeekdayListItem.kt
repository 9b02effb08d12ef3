/*
 * Defines the kinds of rows a weekday list can hold, each tied to a fixed view type from
 * WeekdayAdapter, and gives each kind its own equality and hash. Headers, products, progress rows,
 * ranking headers and ranking lists are compared by selected content fields rather than by
 * identity. Each equals override casts with as?, answers false for any other subclass, and logs
 * any exception and treats it as not equal.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday

import jp.seltarel.zenterex.util.LogUtil
import app.model.WeeklySortType

/**
 * Each subclass passes its own constant view type here, so all instances of one subclass share the
 * same type.
 */
sealed class WeekdayListItem(val type: WeekdayAdapter.WeekdayViewType) {
    /**
     * Falls back to identity equality; every subclass shown here overrides it.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = type.hashCode()

    data class HeaderItem(
        val title: String,
        val sortType: WeeklySortType?,
        var isSorted: Boolean = false
    ) : WeekdayListItem(WeekdayAdapter.WeekdayViewType.HEADER) {
        // isSorted takes part in equality, so flipping the sort flag makes an otherwise identical
        // header unequal.
        override fun equals(other: Any?): Boolean = try {
            val next: HeaderItem = other as? HeaderItem ?: return false
            title == next.title && sortType == next.sortType && isSorted == next.isSorted
        } catch (e: Exception) {
            LogUtil.logException(e)
            false
        }

        // Hashes title and a null sortType as 0, for example 31 * title.hashCode() + 0; isSorted
        // is left out, so the hash stays the same when only the flag changes.
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + (sortType?.hashCode() ?: 0)
            return result
        }
    }

    data class ProductItem(
        val product: app.model3.ProductItem,
        val position: Int
    ) : WeekdayListItem(WeekdayAdapter.WeekdayViewType.PRODUCT) {
        // Two items are the same when they show the same product
        override fun equals(other: Any?): Boolean = try {
            val next: ProductItem = other as? ProductItem ?: return false
            // position is not compared, so the same product id at two positions counts as equal.
            product.id == next.product.id
        } catch (e: Exception) {
            LogUtil.logException(e)
            false
        }

        override fun hashCode(): Int {
            return product.hashCode()
        }
    }

    data class ProgressItem(
        val page: Int
    ) : WeekdayListItem(WeekdayAdapter.WeekdayViewType.PROGRESS) {
        override fun equals(other: Any?): Boolean = try {
            val next: ProgressItem = other as? ProgressItem ?: return false
            page == next.page
        } catch (e: Exception) {
            LogUtil.logException(e)
            false
        }

        override fun hashCode(): Int {
            // super.hashCode() is the hash of the progress view type, with page folded in; page 2
            // gives 31 * typeHash + 2.
            var result = super.hashCode()
            result = 31 * result + page
            return result
        }
    }

    data class RankingHeaderItem(
        val title: String,
        val subDesc: String
    ) : WeekdayListItem(WeekdayAdapter.WeekdayViewType.RANKING_HEADER) {
        override fun equals(other: Any?): Boolean = try {
            val next: RankingHeaderItem? = other as? RankingHeaderItem
            // A failed cast leaves next null, so the elvis operator returns false.
            next?.let {
                title == it.title && subDesc == it.subDesc
            } ?: false
        } catch (e: Exception) {
            LogUtil.logException(e)
            false
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + subDesc.hashCode()
            return result
        }
    }

    data class RankingListItem(
        val productList: ArrayList<app.model3.ProductItem>,
        var position: Int? = null
    ) : WeekdayListItem(WeekdayAdapter.WeekdayViewType.RANKING_LIST) {
        // Equal when both lists hold the same product ids in the same order
        override fun equals(other: Any?): Boolean = try {
            val next: RankingListItem = other as? RankingListItem ?: return false
            // A size mismatch returns false before indexing, which keeps productList[entry.index]
            // in range; position is never compared.
            if (next.productList.size != productList.size) {
                false
            } else {
                next.productList.withIndex().all { entry ->
                    productList[entry.index].id == entry.value.id
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            false
        }

        override fun hashCode(): Int {
            return productList.hashCode()
        }
    }
}
