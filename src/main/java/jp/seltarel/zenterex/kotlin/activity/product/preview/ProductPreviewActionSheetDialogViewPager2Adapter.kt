/*
 * Supplies ViewPager2 with one ProductPreviewFragment per product in the list, and the pager
 * creates these pages as positions are needed. Each page's fragment gets a Param built from its
 * product, its page number, the shared dialog and the settings copied from the dialog's Param.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.model3.ProductItem
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.ProductPreviewFragment

internal class ProductPreviewActionSheetDialogViewPager2Adapter(
    private val activity: BaseActivity, // activity
    private val dialog: ProductPreviewActionSheetDialog, // dialog
    private val param: ProductPreviewActionSheetDialog.Param = ProductPreviewActionSheetDialog.Param(), // param
    private val productList: ArrayList<ProductItem> // list
) : FragmentStateAdapter(activity) {

    /**
     * fragment cache 처리용
     */
    private val fragments: HashMap<Int, ProductPreviewFragment> = hashMapOf()

    override fun getItemCount(): Int {
        return productList.size
    }

    override fun createFragment(position: Int): Fragment {
        // cache 처리
        val cacheFragment = fragments[position]
        if (null != cacheFragment) return cacheFragment

        // fragment type
        val times = ProductPreviewFragment()

        // fragment param
        val timesParam = ProductPreviewFragment.Param()
        timesParam.product = productList[position]
        timesParam.dialog = dialog
        // Every page receives the same total, the size of productList.
        timesParam.pageCount = itemCount
        // currentPage is 1-based, so position 0 of 3 items becomes page 1 of 3.
        timesParam.currentPage = position + 1
        timesParam.rcmId = param.rcmId
        timesParam.pickSlotId = param.pickSlotId
        timesParam.pickSlotType = param.pickSlotType
        timesParam.previewType = param.previewType

        // cross popup 은 같은 product 일 때만 전달
        val vo = param.voCrossPopup
        // Example: with voCrossPopup.productId 7 and pages for products 5, 7 and 9, only the
        // second page gets the item and the others get null, as do all pages when voCrossPopup is
        // null.
        timesParam.crossPopupItem = if (null != vo && vo.productId == timesParam.product.id) vo else null


        times.param = timesParam

        return times
    }
}
