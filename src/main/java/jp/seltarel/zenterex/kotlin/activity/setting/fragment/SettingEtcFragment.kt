/*
 * Shows a fixed list of legal and informational links as a settings screen. onCreateView fills the
 * item list and the view-type-to-layout map, then builds the adapter from both and attaches it to
 * the RecyclerView, so those two steps must run before initRecyclerView. Each arrow row starts an
 * activity when tapped: five open a web page chosen by page type, and the last opens the licenses
 * screen.
 */
package jp.seltarel.zenterex.kotlin.activity.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainFragmentRecyclerViewAdapter
import jp.seltarel.zenterex.manager.IntentManager

class SettingEtcFragment() : BaseFragment () {
    /**
     * These lateinit fields are assigned only in initRecyclerView, so reading them before
     * onCreateView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView : RecyclerView
    private lateinit var adapter : SettingMainFragmentRecyclerViewAdapter
    private lateinit var layoutManager : LinearLayoutManager

    /**
     * Passed to the adapter in initRecyclerView, so it must be filled before that call.
     */
    private var menuItems : ArrayList<RecyclerViewItem> = ArrayList()
    /**
     * Tells the adapter which layout resource to inflate for each item type; it is filled before
     * the adapter is built, like menuItems.
     */
    private var viewTypeLayouts : HashMap<BaseRecyclerViewItemType, Int> = HashMap()

    private fun initRecyclerView(view : View) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        adapter = SettingMainFragmentRecyclerViewAdapter(activityHost as BaseActivity, menuItems, viewTypeLayouts)
        layoutManager = LinearLayoutManager(activityHost)

        recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.setHasFixedSize(false)                        // 레이아웃은 부모레이아웃 크기에 영향을 받는다.
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Produces eight rows in order: a header, six arrow rows, then a divider. Only the arrow rows
     * get a title and a click listener.
     */
    private fun buildMenuItems() {
        val termsOfServiceItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW)
        termsOfServiceItem.title = getString(R.string.setting_etc_activity_menu_item_for_terms_of_service)
        // The lambda reads context when the row is tapped, not when the item is built.
        termsOfServiceItem.clickListener = View.OnClickListener { startActivity(IntentManager.webViewIntentWithType(context, ActivityExtras.WebPageType.TERMS_OF_SERVICE)) }

        val privacyPolicyItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW)
        privacyPolicyItem.title = getString(R.string.setting_etc_activity_menu_item_for_privacy_policy)
        privacyPolicyItem.clickListener = View.OnClickListener { startActivity(IntentManager.webViewIntentWithType(context, ActivityExtras.WebPageType.PRIVACY_POLICY))}

        val specifiedCommercialTransactionLawItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW)
        specifiedCommercialTransactionLawItem.title = getString(R.string.setting_etc_activity_menu_item_for_specified_commercial_transaction_law)
        specifiedCommercialTransactionLawItem.clickListener = View.OnClickListener { startActivity(IntentManager.webViewIntentWithType(context, ActivityExtras.WebPageType.SPECIFIED_COMMERCIAL_TRANSACTION_LAW))}

        val financialSystemItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW)
        financialSystemItem.title = getString(R.string.setting_etc_activity_menu_item_for_financial_system)
        financialSystemItem.clickListener = View.OnClickListener { startActivity(IntentManager.webViewIntentWithType(context, ActivityExtras.WebPageType.FINANCIAL_SYSTEM))}

        val abjMarkItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW)
        abjMarkItem.title = getString(R.string.setting_etc_activity_menu_item_for_abj)
        abjMarkItem.clickListener = View.OnClickListener { startActivity(IntentManager.webViewIntentWithType(context, ActivityExtras.WebPageType.ABJ_MARK))}

        val licenseItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW)
        licenseItem.title = getString(R.string.setting_etc_activity_menu_item_for_license)
        // Unlike the five rows above, this one uses the licenses intent instead of a web page
        // type.
        licenseItem.clickListener = View.OnClickListener { startActivity(IntentManager.licensesIntent(context)) }


        // Clearing first keeps the list at eight rows when onCreateView runs again for a recreated
        // view; without it, a second call would leave sixteen.
        menuItems.clear()
        menuItems.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_HEADER))
        menuItems.add(termsOfServiceItem)
        menuItems.add(privacyPolicyItem)
        menuItems.add(specifiedCommercialTransactionLawItem)
        menuItems.add(financialSystemItem)
        menuItems.add(abjMarkItem)
        menuItems.add(licenseItem)
        menuItems.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_DIVIDER))
    }

    /**
     * Registers layouts for six item types, more than this screen's list uses;
     * COMM_LIST_ITEM_FOR_ARROW and COMM_LIST_ITEM_FOR_ARROW_INFO share one layout resource.
     */
    private fun registerViewTypeLayouts() {
        viewTypeLayouts.clear()
        viewTypeLayouts[BaseRecyclerViewItemType.COMM_HEADER] = R.layout.list_item_common_recycler_view_header
        viewTypeLayouts[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW] = R.layout.list_item_fragment_setting_main_list_recycler_default_view
        viewTypeLayouts[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW_INFO] = R.layout.list_item_fragment_setting_main_list_recycler_default_view
        viewTypeLayouts[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_CHECK_BOX] = R.layout.list_item_fragment_setting_main_list_recycler_check_view
        viewTypeLayouts[BaseRecyclerViewItemType.COMM_DIVIDER] = R.layout.list_item_fragment_setting_main_list_recycler_section_divider_view
        viewTypeLayouts[BaseRecyclerViewItemType.COMM_FOOTER] = R.layout.list_item_common_recycler_view_footer
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        // attachToRoot is false because the fragment's view is returned and added to the container
        // by the fragment system.
        val view = inflater.inflate(R.layout.common_recycler_view_layout, container, false)

        // Items and layouts are prepared before initRecyclerView, which creates the adapter from
        // them.
        buildMenuItems()
        registerViewTypeLayouts()
        initRecyclerView(view)

        return view
    }
}
