/*
 * Builds and drives a settings list in a RecyclerView, with navigation rows, push-notification
 * toggles, display toggles and, in dev builds, a debug entry. buildItems fills the shared items
 * list and initLayoutTypeMap fills the row-type-to-layout map, and both are handed to the adapter
 * in setupRecyclerView. Row titles, captions and check states are read from UserManager2,
 * AccountManager and PushNotifier each time the list is rebuilt. Toggle handlers write those
 * stores, locally or through ZenterexApi, and then call refreshItems, which rebuilds every row and
 * notifies the adapter. Each resume after the first rebuilds the list and refetches user info from
 * the server.
 */
package jp.seltarel.zenterex.kotlin.activity.setting.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainFragmentRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

/**
 * Settings home screen with account, storage, push notification toggles,
 * display preferences, user code, version info, and debug menu.
 */
class SettingMainFragment : BaseFragment() {

    companion object {
        // Starts the activity for a result only when an intent is given.
        @JvmStatic
        fun startActivityForResultSafely(fragment: Fragment, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        // Starts the activity only when an intent is given.
        @JvmStatic
        fun startActivitySafely(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

    /**
     * These are assigned only in setupRecyclerView, from onCreateView. refreshItems touches
     * adapter, so it must not run before the view exists, and onResume's isDataReady gate keeps it
     * from running on the first resume.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SettingMainFragmentRecyclerViewAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * This is false until the first onResume. That first resume only sets it, because onCreateView
     * has just built the rows.
     */
    private var isDataReady = false
    /**
     * This list is cleared and refilled in place and never reassigned, so the object given to the
     * adapter at setup is the one each rebuild fills.
     */
    private var items: ArrayList<RecyclerViewItem> = arrayListOf()
    /**
     * This maps each row type used here to the layout resource the adapter inflates for it.
     */
    private var layoutTypeMap: HashMap<BaseRecyclerViewItemType, Int> = hashMapOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to its
        // container.
        val view = inflater.inflate(R.layout.common_recycler_view_layout, container, false)
        // Rows and the layout map are filled before setupRecyclerView, so the adapter starts with
        // a complete list and all its layouts.
        buildItems()
        initLayoutTypeMap()
        setupRecyclerView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // On the first resume after creation the list is already fresh, so it only sets the flag.
        // On later resumes, for example after returning from the system app-details page, it
        // rebuilds rows and refetches user info, which picks up channel or account changes made
        // elsewhere.
        if (isDataReady) {
            refreshItems()
            fetchSettings()
        } else {
            isDataReady = true
        }
        // The screen view is recorded on every resume, including the first.
        FirebaseAnalyticsManager.trackScreenView(
            activityHost,
            FirebaseAnalyticsManager.ScreenName.SETTINGS
        )
    }

    // region RecyclerView setup

    private fun setupRecyclerView(view: View) {
        adapter = SettingMainFragmentRecyclerViewAdapter(activityHost, items, layoutTypeMap)
        layoutManager = LinearLayoutManager(activityHost)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun buildItems() {
        val arrowType = BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW
        val checkType = BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_CHECK_BOX
        val dividerType = BaseRecyclerViewItemType.COMM_DIVIDER

        // Account management
        val accountItem = RecyclerViewItem(arrowType).apply {
            title = getString(R.string.setting_main_activity_list_item_account_management)
            clickListener = View.OnClickListener { openAccountManagement(it) }
        }
        // SNS-logged-in users get the "finished" title and a handler that goes straight to the
        // account main screen, replacing the connect-or-main handler set above.
        if (AccountManager.getInstance().isSnsLogin) {
            accountItem.title =
                getString(R.string.setting_main_activity_list_item_account_management_for_finished)
            accountItem.clickListener = View.OnClickListener { openFinishedAccountManagement(it) }
        }

        // Profile
        val profileItem = RecyclerViewItem(arrowType).apply {
            title = getString(R.string.account_main_activity_profile_menu_title)
            // The title switches to the completed variant once a profile exists. The target page
            // is the same either way.
            if (UserManager2.getInstance().hasProfile()) {
                title =
                    getString(R.string.account_main_activity_profile_menu_title_for_completed)
            }
            clickListener = View.OnClickListener { openAccountProfile(it) }
        }

        // Storage
        val storageItem = RecyclerViewItem(arrowType).apply {
            title = getString(R.string.setting_main_activity_storage_management_title)
            clickListener = View.OnClickListener { openStorageManagement(it) }
        }

        // Push notification toggle
        val pushToggleItem = RecyclerViewItem(checkType).apply {
            title = getString(R.string.setting_main_activity_list_item_push_remote)
            caption = getString(R.string.setting_main_activity_list_item_push_remote_sub)
            // The box is checked only when the stored user preference and the matching
            // notification channel are both enabled. If either is off, for example the channel is
            // disabled in system settings, it shows unchecked.
            if (UserManager2.getInstance().isUserSettingPushReceiveStatus
                && PushNotifier.getInstance().isDefaultChannelEnabled
            ) {
                checked = true
            }
            // The row-level click listener is cleared and the toggle handler is attached as the
            // action listener instead. The two other push rows follow the same pattern.
            clickListener = null
            actionClickListener = View.OnClickListener { onPushNotificationToggle(it) }
        }

        // Wait-free charge push
        val waitFreePushItem = RecyclerViewItem(checkType).apply {
            title = getString(R.string.setting_main_activity_list_item_push_wait_free_charge)
            if (UserManager2.getInstance().isUserSettingPushReceiveStatusForWaitFreeCharge
                && PushNotifier.getInstance().isWaitFreeChannelEnabled
            ) {
                checked = true
            }
            clickListener = null
            actionClickListener = View.OnClickListener { onPushWaitFreeChargeToggle(it) }
        }

        // 0+ charge push
        val zeroPlusPushItem = RecyclerViewItem(checkType).apply {
            title = getString(R.string.setting_main_activity_list_item_push_zero_plus_charge)
            if (UserManager2.getInstance().isUserSettingPushReceiveStatusForFreePlusCharge
                && PushNotifier.getInstance().isFreePlusChannelEnabled
            ) {
                checked = true
            }
            clickListener = null
            actionClickListener = View.OnClickListener { onPushZeroPlusToggle(it) }
        }

        // User serial code
        val userCodeItem = RecyclerViewItem(arrowType).apply {
            title = getString(R.string.setting_main_activity_list_item_user_code)
            // The caption shows the user's serial code as stored at build time, so it updates only
            // on the next rebuild.
            caption = UserManager2.getInstance().userSerialCode
            clickListener = View.OnClickListener { openUserCode(it) }
        }

        // User agreement
        val agreementItem = RecyclerViewItem(arrowType).apply {
            title = getString(R.string.setting_main_activity_list_item_user_agreement)
            clickListener = View.OnClickListener { openUserAgreement(it) }
        }

        // Version info
        val versionItem = RecyclerViewItem(arrowType).apply {
            title = getString(R.string.setting_main_activity_list_item_version_info)
            caption = AppEnvironmentManager.getInstance().versionName
            clickListener = View.OnClickListener { openVersionInfo(it) }
        }

        // Assemble items in display order
        items.clear()
        // Header
        items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_HEADER))
        // Account items
        items.add(accountItem)
        items.add(profileItem)
        items.add(RecyclerViewItem(dividerType))
        // Storage
        items.add(storageItem)
        items.add(RecyclerViewItem(dividerType))
        // Display preferences
        addDisplayItems()
        // Push notification items
        items.add(pushToggleItem)
        items.add(waitFreePushItem)
        items.add(zeroPlusPushItem)
        items.add(RecyclerViewItem(dividerType))
        // Info items
        items.add(userCodeItem)
        items.add(agreementItem)
        items.add(RecyclerViewItem(dividerType))
        items.add(versionItem)
        items.add(RecyclerViewItem(dividerType))
        // Debug
        addDebugItems()
    }

    // endregion

    // region Navigation handlers

    private fun openAccountManagement(clickedView: View) {
        // This handler is attached only when the user is not SNS-logged-in. The other case uses
        // openFinishedAccountManagement.
        val intent = IntentManager.accountConnectOrMainIntent(context)
        startActivitySafely(this, intent)
    }

    private fun openFinishedAccountManagement(clickedView: View) {
        val intent = IntentManager.accountMainIntent(context)
        startActivitySafely(this, intent)
    }

    private fun openUserCode(clickedView: View) {
        val intent = IntentManager.userSerialCodeIntent(context)
        startActivitySafely(this, intent)
    }

    private fun openUserAgreement(clickedView: View) {
        val intent = IntentManager.settingEtcIntent(context)
        startActivitySafely(this, intent)
    }

    private fun openVersionInfo(clickedView: View) {
        val intent = IntentManager.versionCheckIntent(context)
        startActivitySafely(this, intent)
    }

    private fun openAccountProfile(clickedView: View) {
        val intent = IntentManager.webViewIntentWithType(
            context,
            ActivityExtras.WebPageType.ACCOUNT_PROFILE
        )
        startActivitySafely(this, intent)
    }

    private fun openStorageManagement(clickedView: View) {
        val intent = IntentManager.storageManagementIntent(context)
        startActivitySafely(this, intent)
    }

    // endregion

    // region Push notification toggles

    private fun onPushNotificationToggle(toggleView: View) {
        // If the default channel is enabled, the visible selection flips immediately and the new
        // value goes to the server. Otherwise nothing is toggled, and the user gets a confirm
        // dialog whose trailing lambda opens this app's system settings page.
        if (PushNotifier.getInstance().isDefaultChannelEnabled) {
            toggleView.isSelected = !toggleView.isSelected
            updatePushActivate(toggleView.isSelected)
        } else {
            activityHost.showConfirmDialogLabels(
                getString(R.string.common_disable_status_push_setting_message),
                getString(R.string.common_disable_status_push_setting_button_for_redirect_setting),
                getString(R.string.common_disable_status_push_setting_button_for_no_redirect_setting)
            ) {
                openAppSettingsForPush()
            }
        }
    }

    private fun openAppSettingsForPush() {
        // A "package:" URI with this app's package name makes the system open this app's details
        // page, where notifications can be re-enabled.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse(
                "package:" + AppEnvironmentManager.getInstance().packageName
            )
        }
        // The result is requested with code 0. Coming back resumes this fragment, and onResume
        // then rebuilds the rows with the current channel state.
        startActivityForResultSafely(this, intent, 0)
    }

    private fun onPushWaitFreeChargeToggle(toggleView: View) {
        if (PushNotifier.getInstance().isWaitFreeChannelEnabled) {
            // This preference is stored locally only, with no server call. For example, stored
            // true with the channel enabled becomes stored false, and the rebuild redraws the row
            // unchecked.
            val currentStatus = UserManager2.getInstance()
                .isUserSettingPushReceiveStatusForWaitFreeCharge
            UserManager2.getInstance().setUserSettingPushReceiveStatusForWaitFreeCharge(
                !currentStatus
            )
            refreshItems()
        } else {
            activityHost.showConfirmDialogLabels(
                getString(R.string.common_disable_status_push_setting_message),
                getString(R.string.common_disable_status_push_setting_button_for_redirect_setting),
                getString(R.string.common_disable_status_push_setting_button_for_no_redirect_setting)
            ) {
                openAppSettingsForWaitFreeCharge()
            }
        }
    }

    private fun openAppSettingsForWaitFreeCharge() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse(
                "package:" + AppEnvironmentManager.getInstance().packageName
            )
        }
        startActivityForResultSafely(this, intent, 0)
        // The rows are rebuilt right after the settings page is launched, so they reflect state at
        // that moment. onResume rebuilds again on return.
        refreshItems()
    }

    private fun onPushZeroPlusToggle(toggleView: View) {
        // This follows the same local-only pattern as the wait-free toggle, using the free-plus
        // preference and channel.
        if (PushNotifier.getInstance().isFreePlusChannelEnabled) {
            val currentStatus = UserManager2.getInstance()
                .isUserSettingPushReceiveStatusForFreePlusCharge
            UserManager2.getInstance().setUserSettingPushReceiveStatusForFreePlusCharge(
                !currentStatus
            )
            refreshItems()
        } else {
            activityHost.showConfirmDialogLabels(
                getString(R.string.common_disable_status_push_setting_message),
                getString(R.string.common_disable_status_push_setting_button_for_redirect_setting),
                getString(R.string.common_disable_status_push_setting_button_for_no_redirect_setting)
            ) {
                openAppSettingsForZeroPlus()
            }
        }
    }

    private fun openAppSettingsForZeroPlus() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse(
                "package:" + AppEnvironmentManager.getInstance().packageName
            )
        }
        startActivityForResultSafely(this, intent, 0)
        refreshItems()
    }

    // endregion

    // region Debug and display helpers

    private fun addDebugItems() {
        // Outside dev builds no debug rows are added at all.
        if (!AppConfig.IS_DEV) return

        val dividerType = BaseRecyclerViewItemType.COMM_DIVIDER

        // Spacing dividers for dev mode
        repeat(10) {
            items.add(RecyclerViewItem(dividerType))
        }

        items.add(
            RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW).apply {
                title = "Debug Menu"
                clickListener = View.OnClickListener { openDebugMenu(it) }
            }
        )

        repeat(5) {
            items.add(RecyclerViewItem(dividerType))
        }
    }

    private fun openDebugMenu(clickedView: View) {
        val intent = IntentManager.debugIntent(context)
        startActivitySafely(this, intent)
    }

    private fun addDisplayItems() {
        val checkType = BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_CHECK_BOX

        // Unlike the push rows, these check states come straight from the stored preference and do
        // not depend on any channel.
        val statusBarItem = RecyclerViewItem(checkType).apply {
            title = getString(R.string.setting_status_bar)
            caption = getString(R.string.setting_status_bar_desc)
            clickListener = null
            checked = UserManager2.getInstance().isUserSettingStatusBar
            actionClickListener = View.OnClickListener { toggleStatusBar(it) }
        }

        val navBarItem = RecyclerViewItem(checkType).apply {
            title = getString(R.string.setting_navigation_bar)
            caption = getString(R.string.setting_navigation_bar_desc)
            clickListener = null
            checked = UserManager2.getInstance().isUserSettingNavigationBar
            actionClickListener = View.OnClickListener { toggleNavigationBar(it) }
        }

        val autoRotateItem = RecyclerViewItem(checkType).apply {
            title = getString(R.string.setting_viewer_auto_rotation)
            caption = getString(R.string.setting_viewer_auto_rotation_desc)
            clickListener = null
            checked = UserManager2.getInstance().isUserSettingViewerAutoRotation
            actionClickListener = View.OnClickListener { toggleViewerAutoRotation(it) }
        }

        // Display order is status bar, auto-rotation, navigation bar, which differs from the order
        // the rows are built in.
        items.add(statusBarItem)
        items.add(autoRotateItem)
        items.add(navBarItem)
        items.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_DIVIDER))
    }

    private fun toggleStatusBar(toggleView: View) {
        // The view's selection is flipped first and its new value is stored. No rebuild follows,
        // because the view already shows the new state.
        toggleView.isSelected = !toggleView.isSelected
        UserManager2.getInstance().setUserSettingStatusBar(toggleView.isSelected)
    }

    private fun toggleNavigationBar(toggleView: View) {
        toggleView.isSelected = !toggleView.isSelected
        UserManager2.getInstance().setUserSettingNavigationBar(toggleView.isSelected)
    }

    private fun toggleViewerAutoRotation(toggleView: View) {
        toggleView.isSelected = !toggleView.isSelected
        UserManager2.getInstance().setUserSettingViewerAutoRotation(toggleView.isSelected)
    }

    // endregion

    // region Layout type mapping

    private fun initLayoutTypeMap() {
        // The map is cleared before it is filled, so repeated calls leave one entry per type.
        // ARROW and ARROW_INFO share the default layout, and FOOTER and ARROW_INFO are mapped
        // though buildItems creates no rows of those types.
        layoutTypeMap.clear()
        layoutTypeMap[BaseRecyclerViewItemType.COMM_HEADER] =
            R.layout.list_item_common_recycler_view_header
        layoutTypeMap[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW] =
            R.layout.list_item_fragment_setting_main_list_recycler_default_view
        layoutTypeMap[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW_INFO] =
            R.layout.list_item_fragment_setting_main_list_recycler_default_view
        layoutTypeMap[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_CHECK_BOX] =
            R.layout.list_item_fragment_setting_main_list_recycler_check_view
        layoutTypeMap[BaseRecyclerViewItemType.COMM_DIVIDER] =
            R.layout.list_item_fragment_setting_main_list_recycler_section_divider_view
        layoutTypeMap[BaseRecyclerViewItemType.COMM_FOOTER] =
            R.layout.list_item_common_recycler_view_footer
    }

    // endregion

    // region Data fetching and refresh

    private fun refreshItems() {
        // Any exception from rebuilding or notifying is logged and swallowed. In that case the
        // adapter is not notified for that rebuild.
        try {
            buildItems()
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun handleUpdateError(error: VolleyError) {
        LogUtil.e(error)
        // The loading indicator is hidden on a fetch error as well.
        if (activityHost != null) {
            activityHost.hideLoadingDefault()
        }
    }

    private fun fetchSettings() {
        // myPage is called with no parameters. Its reply goes to handleSettingsResponse, and an
        // error goes to handleUpdateError.
        val params = hashMapOf<String, String>()
        ZenterexApi.getInstance().myPage(
            params,
            settingsFetchSuccessListener,
            settingsFetchErrorListener
        )
    }

    /**
     * These listener properties are created once per fragment instance, when it is constructed,
     * and are reused for every fetch.
     */
    private val settingsFetchSuccessListener = Response.Listener<JSONObject> { response ->
        handleSettingsResponse(response)
    }

    private val settingsFetchErrorListener = Response.ErrorListener { error ->
        handleUpdateError(error)
    }

    private fun handleSettingsResponse(response: JSONObject) {
        try {
            LogUtil.d(response.toString())

            // Once the host activity is finishing, the reply is ignored and stored account info is
            // left unchanged.
            if (activityHost.isFinishing) return

            // Account info is updated before the rebuild, so titles such as the SNS-login or
            // profile-completed variants reflect the server's reply.
            AccountManager.getInstance().updateUserInfo(response)

            refreshItems()

        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun handlePushUpdateError(error: VolleyError) {
        LogUtil.e(error)
        // The stored push preference is written only on success, so after a failure this rebuild
        // redraws the toggle from the old stored value. That undoes the flip made in
        // onPushNotificationToggle.
        refreshItems()
        if (activityHost != null) {
            activityHost.hideLoadingDefault()
        }
    }

    private fun updatePushActivate(activate: Boolean) {
        // The loading indicator shown here is hidden by whichever of the success or error handlers
        // runs.
        activityHost.showLoadingDefault()

        val params = hashMapOf<String, String>()
        // A selected view (true) sends push_activate=Y, and a deselected one sends N.
        if (activate) {
            params["push_activate"] = "Y"
        } else {
            params["push_activate"] = "N"
        }
        ZenterexApi.getInstance().pushActivate(
            params,
            pushUpdateSuccessListener,
            pushUpdateErrorListener
        )
    }

    private val pushUpdateSuccessListener = Response.Listener<JSONObject> { response ->
        handlePushUpdateResponse(response)
    }

    private val pushUpdateErrorListener = Response.ErrorListener { error ->
        handlePushUpdateError(error)
    }

    private fun handlePushUpdateResponse(response: JSONObject) {
        try {
            LogUtil.d(response.toString())

            if (activityHost.isFinishing) return

            // org.json optString returns an empty string for a missing key, which stores false.
            // The reply's flag is compared case-insensitively to "Y". A reply without data changes
            // nothing, and only hides the loading indicator.
            val status = response.optJSONObject("data")?.optString("push_activate")
                ?: return activityHost.hideLoadingDefault()
            UserManager2.getInstance().setUserSettingPushReceiveStatus("Y" == status.uppercase())

            // The rebuild redraws the toggle from the newly stored preference combined with the
            // channel state.
            refreshItems()

            // The indicator is hidden only after the store and the rebuild. If either throws, the
            // catch below logs the error and the indicator stays shown.
            if (activityHost != null) {
                activityHost.hideLoadingDefault()
            }

        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    // endregion
}
