/*
 * Shows the recent pick list: a follow row, an optional registration status row, a footer, then a
 * header, product row and spacer for each pick slot. loadPickList fetches data from the API,
 * onPickListRecentApiResponse stores the slots and status, and refreshList rebuilds every adapter
 * row from that stored state and the follow list held by NullChecks. Adapter callbacks route taps
 * to scheme navigation, the edit screen or a profile dialog. onResume picks between rebuilding
 * from cached data and fetching again, based on pause time and the shared needsRefresh flag.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.recent

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.FragmentPickListRecentBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityConstants.SortTypes
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist.PickListEditActivity
import jp.seltarel.zenterex.kotlin.activity.pick_list.recent.follow_list.FollowPickerItem
import jp.seltarel.zenterex.kotlin.dialog.InitialGuideDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog.CustomDialogData
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog.CustomDialogData.DialogButton
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder.DialogButtonType
import jp.seltarel.zenterex.kotlin.manager.EventLogger
import jp.seltarel.zenterex.kotlin.manager.EventLogger.EventCategory
import jp.seltarel.zenterex.kotlin.manager.EventLogger.EventParam
import jp.seltarel.zenterex.kotlin.manager.NullChecks
import jp.seltarel.zenterex.kotlin.net.http.PickListApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import jp.seltarel.zenterex.kotlin.vogson.pick_list.PickListResponse
import jp.seltarel.zenterex.kotlin.vogson.pick_list.PickSlot
import jp.seltarel.zenterex.kotlin.vogson.pick_list.PickStatus
import jp.seltarel.zenterex.manager.IntentFactory
import jp.seltarel.zenterex.manager.PickerSwapManager
import jp.seltarel.zenterex.manager.SchemeNavigator
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import jp.seltarel.zenterex.util.DateUtils
import app.model3.ProductItem as VoBaseProduct
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2

class PickListRecentFragment : BaseBindingFragment<FragmentPickListRecentBinding>(FragmentPickListRecentBinding::inflate) {

    /**
     * Server time taken in onPause. A value of 0 means no usable pause, so the next resume always
     * fetches.
     */
    private var lastPausedAt = 0L
    /**
     * Lets the impression event fire at most once per resume; onResume sets it back to false.
     */
    private var impressionLogged = false
    /**
     * Starts as ALREADY_REGISTERED, so no status row is shown until a response says otherwise.
     */
    private var pickStatus = PickStatus.ALREADY_REGISTERED

    private var pickSlots = arrayListOf<PickSlot>()
    /**
     * Ids from the follow list, handed to scheme navigation when a followed picker is tapped;
     * refreshList rebuilds it each time.
     */
    private val pickSlotIds = arrayListOf<String>()
    /**
     * Ids of the pick slots in display order, handed to scheme navigation when a recent slot is
     * tapped.
     */
    private val recentPickSlotIds = arrayListOf<String>()

    /**
     * Gets the profile image URL from every successful response. It does nothing until the host
     * sets it.
     */
    private var profileImageCallback: (String) -> Unit = {}

    fun setProfileImageCallback(callback: (String) -> Unit) {
        profileImageCallback = callback
    }

    /**
     * Built lazily so it is first created in setUpRecyclerView, after actionCallbacks below has
     * been set during construction.
     */
    private val adapter by lazy {
        RecentPickListAdapter(activity, actionCallbacks)
    }

    private val actionCallbacks = object : RecentPickListAdapter.Callbacks {
        override val onPickStatusClick: KFunction1<PickStatus, Unit> = ::startProfileOrEditActivity

        override val onFollowClick: KFunction1<RecentPickListItem.PickSlotTopItem, Unit> = ::postFollowOrUnfollow

        override val onFollowPickerClick: KFunction1<String, Unit> = ::startFollowPickerDetail

        override val onRecentPickSlotClick: KFunction1<String, Unit> = ::startRecentPickSlotDetail

        override val onProductClick: KFunction2<Int, VoBaseProduct, Unit> = ::startProductHome
    }

    /**
     * Passes the follow list ids with the scheme so navigation can work across the followed slots.
     */
    private fun startFollowPickerDetail(scheme: String) {
        SchemeNavigator.openPickSlotScheme(context, scheme, pickSlotIds)
    }

    /**
     * Logs the event from the state before the tap and then rebuilds the rows. For example, a
     * followed item of type A gives "UNFOLLOW_IN_A".
     */
    private fun postFollowOrUnfollow(item: RecentPickListItem.PickSlotTopItem) {
        try {
            val act = if (item.isFollowed) "UNFOLLOW" else "FOLLOW"
            val target = "IN_${item.type}"
            val eventName = "${act}_$target"
            EventLogger.logEvent(
                EventCategory.PICKLIST_FOLLOW, mapOf(
                    EventParam.__EVENT_NAME to eventName,
                    EventParam.DIMEN_02 to eventName,
                    EventParam.ACTION to act,
                    EventParam.TARGET to target,
                )
            )
        } catch (e: Exception) {
            ZenterexLogger.logException(e)
        }
        // Runs even if logging throws, so the follow buttons re-read the follow state through
        // NullChecks.isFollowing.
        refreshList()
    }

    private fun startRecentPickSlotDetail(scheme: String) {
        SchemeNavigator.openPickSlotScheme(context, scheme, recentPickSlotIds)
    }

    /**
     * position is an adapter index, so the row is looked up to get its slot type for the title.
     * Rows that are not product rows are ignored.
     */
    private fun startProductHome(position: Int, product: VoBaseProduct) {
        try {
            val item = adapter.currentList[position]
            if (item is RecentPickListItem.PickSlotProductsItem) {
                val title = "picklist - ${item.type}"
                SchemeNavigator.openProductScheme(context, product.scheme, title)
            }
        } catch (e: Exception) {
            // An index that is out of range, for example after the list changed, ends up here and
            // is only logged.
            ZenterexLogger.logException(e)
        }
    }

    /**
     * Only the two states that need user action respond. Any other status tap does nothing.
     */
    private fun startProfileOrEditActivity(pickStatus: PickStatus) {
        when (pickStatus) {
            PickStatus.PROFILE_NOT_REGISTERED -> {
                showProfileRegistrationDialog()
            }

            PickStatus.CAN_REGISTER -> {
                startActivitySafely(
                    activity,
                    IntentFactory.createPickListEditIntent(context, PickListEditActivity.EntryPoint.RECENT_PICKLIST)
                )
            }

            else -> {}
        }
    }

    private fun showProfileRegistrationDialog() {
        CustomDialog(
            activity, CustomDialogData(
                message = getString(R.string.oh),
                submessage = getString(R.string.mh),
                buttons = arrayListOf(
                    DialogButton(
                        text = getString(R.string.nh), action = ::openAccountProfile
                    )
                ),
                cancelButtonType = DialogButtonType.CANCEL,
            )
        ).show()
    }

    /**
     * Called from the dialog's only action button.
     */
    private fun openAccountProfile() {
        startActivitySafely(
            activity,
            IntentFactory.createIntent(context, SortTypes.ACCOUNT_PROFILE)
        )
    }

    private fun setUpSwipeRefresh() {
        with(binding.root) {
            setOnRefreshListener(::onSwipeRefresh)
            // The first argument scales the indicator. It travels from 10dp down to 85dp,
            // converted to pixels for the current density.
            setProgressViewOffset(
                true, DisplayUtils.intDpToPixels(10), DisplayUtils.intDpToPixels(85)
            )
        }
    }

    private fun showInitialGuideDialog() {
        // The flag is set right after show, so the guide appears only on the first view creation,
        // whether or not the user finishes it.
        if (!PickerSwapManager.getInstance().isPickListGuideShown()) {
            InitialGuideDialog(
                activity,
                arrayListOf(
                    R.drawable.Zo, R.drawable.ap
                )
            ).show()
            PickerSwapManager.getInstance().setPickListGuideShown(true)
        }
    }

    private fun setUpRecyclerView() {
        binding.recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            adapter = this@PickListRecentFragment.adapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    private fun onSwipeRefresh() {
        loadPickList()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row so layouts that depend on the configuration are applied again.
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        lastPausedAt = DateUtils.getServerTimeMillis()
    }

    override fun onResume() {
        super.onResume()

        // Allows one impression event after each return to the screen.
        impressionLogged = false

        // Reuse the loaded data when paused less than five minutes ago
        if (!needsRefresh && lastPausedAt + 5 * 60 * 1000 >= DateUtils.getServerTimeMillis()) {
            // A first resume has lastPausedAt 0, so 0 + 300000 is far below server time and the
            // else branch runs. A pause at t followed by a resume before t + 300000 ms, with
            // needsRefresh false, reuses the stored slots.
            refreshList()
        } else {
            lastPausedAt = 0L
            loadPickList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showInitialGuideDialog()
        setUpSwipeRefresh()
        setUpRecyclerView()
    }

    /**
     * Shared by onResume and swipe refresh. The progress dialog is shown at start and hidden in
     * onComplete.
     */
    private fun loadPickList() {
        val request: ZenterexRequest<PickListResponse> = PickListApi.requestRecentPickList()
        // Ties the request to this fragment as its owner.
        request.setOwner(this)
        request.setOnStart {
            activity.showProgressDialog()
        }
        request.setOnSuccess(::onPickListRecentApiResponse)
        request.setOnError { e ->
            ZenterexLogger.logException(e)
            true
        }
        request.setOnComplete {
            try {
                activity.hideProgressDialog()
                // The view may already be destroyed when the request finishes, so the binding is
                // checked before refreshing stops.
                if (!isBindingNull()) {
                    binding.root.stopRefreshing()
                }
            } catch (e: Exception) {
                ZenterexLogger.logException(e)
            }
        }
        request.execute()
    }

    private fun onPickListRecentApiResponse(response: VoResponse<PickListResponse>) {
        // Responses that arrive after the view is gone are dropped, which also leaves needsRefresh
        // unchanged.
        if (isBindingNull()) return

        pickSlots = response.data.pickSlotList
        pickStatus = response.data.pickStatus
        profileImageCallback(response.data.profileImageUrl)
        // The follow list is kept in NullChecks, where refreshList and the follow state checks
        // read it.
        NullChecks.updateFollowList(response.data.followList)
        adapter.reset()

        refreshList()
        // Cleared only after a successful rebuild, so a failed load keeps the next resume
        // fetching.
        needsRefresh = false
    }

    /**
     * Row order for two slots with a non-registered status: follow, status, footer, then header,
     * products, spacer twice, giving 9 rows.
     */
    private fun refreshList() {
        val followList = NullChecks.getFollowList()
        pickSlotIds.clear()

        val followPickerItems = arrayListOf<FollowPickerItem>()
        followList.forEach {
            pickSlotIds.add(it.pickSlotId.toString())
            // Each followed picker is paired with its stored value, which is 0 when none is
            // stored.
            followPickerItems.add(FollowPickerItem(it, loadStoredPickerValue(it.picker.id)))
        }

        val newList = arrayListOf<RecentPickListItem>(
            RecentPickListItem.FollowListItem(followPickerItems),
        )

        if (pickStatus != PickStatus.ALREADY_REGISTERED) {
            newList.add(RecentPickListItem.StatusItem(pickStatus))
        }
        newList.add(RecentPickListItem.FooterItem())

        recentPickSlotIds.clear()
        // The arranged result replaces the stored slots, so later rebuilds start from the arranged
        // order.
        pickSlots = NullChecks.arrangePickSlots(pickSlots)
        pickSlots.forEachIndexed { index, pickSlot ->
            val followed = NullChecks.isFollowing(pickSlot.picker.id)
            newList.add(
                RecentPickListItem.PickSlotTopItem(
                    title = pickSlot.title,
                    type = pickSlot.type,
                    scheme = pickSlot.scheme,
                    picker = pickSlot.picker,
                    isFollowed = followed
                )
            )

            newList.add(
                RecentPickListItem.PickSlotProductsItem(
                    pickSlotId = pickSlot.id,
                    type = pickSlot.type,
                    products = pickSlot.products
                )
            )
            if (index < pickSlots.size) newList.add(RecentPickListItem.SpacerItem())
            recentPickSlotIds.add(pickSlot.id.toString())
        }

        adapter.updateItems(newList)
        if (!impressionLogged && pickSlots.isNotEmpty()) {
            try {
                impressionLogged = true
                // Uses the type of the last slot in arranged order. Setting the flag first means a
                // failed log is not retried.
                logImpression(pickSlots.last().type)
            } catch (e: Exception) {
                ZenterexLogger.logException(e)
            }
        }
    }

    private fun logImpression(type: String) {
        EventLogger.logEvent(
            EventCategory.PICKLIST_IMP, mapOf(
                EventParam.__EVENT_NAME to "IMP_$type",
                EventParam.DIMEN_02 to "IMP_$type",
                EventParam.ACTION to "IMP",
                EventParam.TARGET to type,
            )
        )
    }

    /**
     * Reads the stored value for the picker as a string and parses it. A missing entry gives 0,
     * and a value that cannot be parsed is logged and also gives 0.
     */
    private fun loadStoredPickerValue(pickerId: Long): Long {
        var value = 0L
        try {
            value = (PickerSwapManager.getInstance().getPickerValues().get(pickerId.toString()) as String?)?.toLong() ?: 0L
        } catch (e: Exception) {
            ZenterexLogger.logException(e)
        }
        return value
    }

    companion object {
        @JvmStatic
        fun getNeedsRefresh(): Boolean {
            return needsRefresh
        }

        @JvmStatic
        fun setNeedsRefresh(value: Boolean) {
            needsRefresh = value
        }

        /**
         * Companion state shared by every instance. When set to true, the next onResume fetches
         * again no matter how long the screen was paused.
         */
        private var needsRefresh = false

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored, so no activity is started and nothing is thrown.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
