/*
 * Hosts the home tab: it swaps child slot fragments by home type and category code, drives the
 * action bar's type, small-category and genre selectors, and runs the attendance and gift popup
 * chain. Selection comes from the action bar, slot menu callbacks or the public show*Home methods
 * and goes into selectType, which updates the bar. showSlotForType then finds or adds a child
 * fragment tagged by type and code, and showSlotFragment reveals it while hiding every other
 * child. The slotFragment field holds the current slot, which tab lifecycle hooks, popups and
 * floating buttons report to. Attendance needs the popup chain flag set and fires once until
 * onTabReset or onTabClear clears attendanceRequested.
 */
package jp.seltarel.zenterex.kotlin.activity.main.home.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity
import jp.seltarel.zenterex.databinding.FragmentMainHomeBinding
import jp.seltarel.zenterex.kotlin.activity.intro.IntroActivity
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.SlotFragment
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.GenreFilter
import jp.seltarel.zenterex.kotlin.activity.type.HomeMenuType
import jp.seltarel.zenterex.kotlin.activity.type.HomeType
import jp.seltarel.zenterex.kotlin.activity.type.SmallCategoryType
import jp.seltarel.zenterex.kotlin.dialog.list.DialogListItem
import jp.seltarel.zenterex.kotlin.dialog.list.GenreListDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsLogger
import jp.seltarel.zenterex.kotlin.manager.AttendanceManager
import jp.seltarel.zenterex.kotlin.manager.LoginManager
import jp.seltarel.zenterex.kotlin.manager.ServiceConfigManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.util.ReceivedGiftPopupUtil as GiftPopupHelper
import jp.seltarel.zenterex.kotlin.util.LoginPromptHelper
import jp.seltarel.zenterex.kotlin.view.CategoryPopupWindow
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.kotlin.vogson.receive.gift.VoGift as GiftData
import jp.seltarel.zenterex.manager.ApiCacheManager as GenreListManager
import jp.seltarel.zenterex.manager.IntentManager as IntentFactory
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.kotlin.manager.ServiceHomePopupManager
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import jp.seltarel.zenterex.vo.Category as GenreItem
import org.json.JSONArray
import com.google.gson.Gson
import home.MyHomeSettings
import jp.seltarel.zenterex.kotlin.dialog.service.home.MyHomeSettingDialog

/**
 * 홈 탭
 */
class MainHomeFragment : BaseMainTabFragment() {
    /**
     * Holder whose dialog receives each GenreListDialog assigned to genreDialog; the instance
     * comes from a newly created SlotFragment, and only when ServiceConfigManager enables it.
     */
    interface DialogHolder {
        var dialog: Dialog?
    }

    /**
     * Exposed through tabCallback: entered, resumed and visibility-lost events all end in
     * checkAttendance, while onTabReset closes and resets the attendance gates.
     */
    interface HomeTabCallback {
        fun onTabEntered()
        fun onTabReset()
        fun onTabResumed()
        fun onTabVisibilityChanged(isVisible: Boolean)
    }

    private var _binding: FragmentMainHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws, which
     * several callers catch and log in their try blocks.
     */
    private val binding: FragmentMainHomeBinding get() = _binding!!
    private var dialogHolder: DialogHolder? = null
    /**
     * Shows nothing when activityHost is null.
     */
    private fun handleError() = activityHost?.showErrorMessage()
    private var slotFragment: SlotFragment? = null

    /**
     * 현재 홈 타입
     */
    var homeType: HomeType? = null
    /**
     * The category code wins over the home type: with SMALL_CATEGORY and a code, the tab is looked
     * up by that code, otherwise by homeType.value, and when both are null fromValue receives
     * null.
     */
    val currentType get() = ActivityExtras.HomeTab.fromValue(categoryCode ?: homeType?.value)
    private var categoryCode: String? = null

    /**
     * 카테고리 선택 UI 표시 (드랍다운 또는 리스트 다이얼로그)
     *
     * @param context  context
     * @param anchor   드랍다운 표시할 view
     * @param data     카테고리 데이터
     * @param listener 클릭 리스너
     */
    private fun showCategoryMenu(context: Context, anchor: View, data: ArrayList<DialogListItem>, listener: (DialogListItem) -> Unit = {}) {
        // The resource boolean picks the presentation: true gives an anchored dropdown, false a
        // GenreListDialog over the slot container.
        val showAsDropDown = context.resources.getBoolean(R.bool.l)
        if (showAsDropDown) {
            // Only the dropdown path closes an open popup before building a new one; the old
            // popup's dismiss listener still runs, so the slot gets onPopupDismissed before the
            // new onPopupShown.
            categoryPopup?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            showCategoryDropDown(anchor, data, listener)
        } else {
            showGenreList(data, listener)
        }
    }

    /**
     * 카테고리 드랍다운 표시
     *
     * @param anchor   드랍다운 표시할 view
     * @param data     카테고리 데이터
     * @param listener 클릭 리스너
     */
    private fun showCategoryDropDown(anchor: View, data: ArrayList<DialogListItem>, listener: (DialogListItem) -> Unit = {}) {
        // The new popup replaces categoryPopup so that showCategoryMenu and onDestroyView can
        // dismiss it later.
        val dropdown = CategoryPopupWindow(requireContext(), data, listener).also { categoryPopup = it }
        dropdown.setOnDismissListener { refreshSlotsAfterDismiss() }
        // s6 앵커에서는 팝업의 오른쪽 끝을 앵커에 맞춘다.
        if (anchor == binding.homeActionBar.findViewById<View>(R.id.s6)) {
            // Worked example: with a popup width of 600, an anchor width of 100 and a dimension of
            // 20 pixels, the x offset is -(600 - 100 + 20) = -520, so the popup's right edge lands
            // 20 pixels left of the anchor's right edge. The popup width is whatever
            // CategoryPopupWindow reports at this point.
            dropdown.showAsDropDown(anchor, -(dropdown.width - anchor.measuredWidth + requireContext().resources.getDimensionPixelSize(R.dimen.RL)), 0)
        } else {
            dropdown.showAsDropDown(anchor)
        }
        // Pairs with onPopupDismissed from the dismiss listener, so the slot sees one show and one
        // dismiss per popup.
        slotFragment?.onPopupShown()
    }

    /**
     * 드롭다운이 닫히면 슬롯에 알림
     */
    private fun refreshSlotsAfterDismiss() {
        slotFragment?.onPopupDismissed()
    }

    /**
     * 액션바 진행도 및 뷰 표시 여부 업데이트
     */
    private fun updateFabVisibility() {
        try {
            // Without a slot the index falls back to 255, which is above 100, so the divider
            // hides; any index up to 100 keeps it visible.
            val tabIndex = getSlotTabIndex()
            binding.homeActionBar.setProgress(tabIndex)
            binding.actionBarDivider.visibility = if (tabIndex > 100) View.INVISIBLE else View.VISIBLE
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * 카테고리 이동
     *
     * @param type         카테고리 타입
     * @param categoryCode 카테고리 코드
     */
    private fun showSlotForType(type: HomeType, categoryCode: String?) {
        // The tag gives one child fragment per type and code pair, and a null code maps to "home".
        // Selecting the same pair again therefore reuses the existing fragment instance.
        val uniqTag = type.value + "_" + (categoryCode ?: "home")
        var created = false
        var slotFragment = childFragmentManager.findFragmentByTag(uniqTag) as? SlotFragment
        if (slotFragment == null) {
            slotFragment = SlotFragment.newInstance(type, categoryCode)
            // slotListener must already be set by initSlotListener in onCreateView for a new slot
            // to report back.
            slotFragment.slotListener = slotListener
            // dialogHolder follows the most recently created slot only; reusing an existing slot
            // leaves it unchanged.
            if (ServiceConfigManager.isDialogHolderEnabled()) {
                dialogHolder = slotFragment.dialogHolder
            }
            created = true
        }
        // The outgoing slot is told it is hidden before the field moves to the new one.
        this.slotFragment?.onSlotHide()
        this.slotFragment = slotFragment
        if (created) {
            // A new slot is added hidden and is shown later when it calls onContentLoaded or
            // onContentUpdated, both of which run showSlotFragment. commitAllowingStateLoss keeps
            // the commit from throwing after state has been saved.
            childFragmentManager.beginTransaction().add(binding.fragmentContainer.id, slotFragment, uniqTag).hide(slotFragment).commitAllowingStateLoss()
        } else {
            showSlotFragment()
        }
    }

    /**
     * 슬롯 프레그먼트 이벤트 처리용 리스너 초기화
     */
    private fun initSlotListener() {
        // Each callback catches its own exceptions, so a failure in one slot event is logged
        // instead of propagating into the slot fragment.
        slotListener = object : SlotFragment.SlotListener {
            override fun onTabIndexChanged(previousIndex: Int, currentIndex: Int) {
                try {
                    // The floating buttons follow the slot's current index, and then the action
                    // bar progress and divider are recomputed from the same slot.
                    homeEventHelper.updateButtons(currentIndex)
                    updateFabVisibility()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }

            override fun onContentLoaded() {
                try {
                    showSlotFragment()
                    // The content layout is made visible only on this callback, not on
                    // onContentUpdated.
                    binding.contentLayout.visibility = View.VISIBLE
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }

            override fun onContentUpdated() {
                try {
                    showSlotFragment()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }

            }

            override fun onMenuClick(homeMenuType: HomeMenuType) {
                // Menu items either switch slots in this fragment through selectType or open
                // another screen; unlisted types do nothing but are still logged below.
                when(homeMenuType) {
                    HomeMenuType.FREE_PLUS -> {
                        selectType(HomeType.SMALL_CATEGORY, SmallCategoryType.FREE_PLUS.code)
                    }
                    HomeMenuType.RECENT -> selectType(HomeType.RECENT)
                    HomeMenuType.BOOK -> selectType(HomeType.BOOK)
                    HomeMenuType.RANKING -> startActivity(IntentFactory.createRankingIntent(requireContext()))
                    HomeMenuType.WEEKLY -> ScreenNavigator.openWeekday(requireContext(), 100)
                    HomeMenuType.PICK_LIST -> tabActivity.startActivity(IntentFactory.createPickListIntent(requireContext()))
                    else -> {}
                }
                HomeLogger.logMenuClick(homeMenuType)
            }
        }
    }

    /**
     * 출석 체크 수행
     */
    private fun checkAttendance() {
        // Three gates, checked in order: one request per reset of attendanceRequested, the
        // attendance popup chain marked done, and a current home fragment reported by the
        // activity. Each failing gate only logs a warning.
        if (attendanceRequested) {
            ErrorLogger.warn("already requested per onResume.")
        } else if (!AttendanceManager.isPopupChainDone) {
            ErrorLogger.warn("not checkedAttendance.")
        } else if (mainTabActivity?.findCurrentHomeFragment() != null) {
            // The flag is set before the network call, so repeated tab events while the gift
            // request is in flight do not start a second one.
            attendanceRequested = true
            // Service home popups start only after the gift step. Every path in checkGiftThen
            // either calls onComplete directly or hands it to the gift popup.
            checkGiftThen {
                ServiceHomePopupManager.setEnabled(true)
                ServiceHomePopupManager.start(tabActivity)
            }
        } else {
            ErrorLogger.warn("is not MainHomeFragment")
        }
    }

    /**
     * 저장된 장르 리스트를 불러와 선택 항목 리스트로 변환하는 함수
     * @param genreCode 첫 항목 코드
     * @param genreName 첫 항목 이름
     * @param key 장르 리스트 key
     * @return 장르 선택 항목 리스트
     */
    private fun loadGenreListStatic(genreCode: String, genreName: String, key: GenreListManager.ApiCacheKey): ArrayList<DialogListItem> {
        // Any failure, including a malformed cache value or an array with no entries, is logged
        // and yields an empty list, which the selector clicks treat as an error.
        return try {
            val serverGenreList = ArrayList<GenreItem>()
            val genreListString = GenreListManager.getInstance().getCacheValue(key)
            val genreList = JSONArray(genreListString)
            val count = genreList.length()
            var i = 0
            while (i < count) {
                serverGenreList.add(GenreItem().apply { initFromJson(genreList.optJSONObject(i)) })
                i++
            }
            if (serverGenreList.isNullOrEmpty()) {
                throw Exception("serverGenreList isNullOrEmpty.")
            }
            // The caller's entry goes first: for example, a cache holding three genres yields four
            // items, with the all or free-plus filter at index 0.
            ArrayList<GenreItem>().also {
                it.add(GenreItem().apply { code = genreCode; name = genreName })
                it.addAll(serverGenreList)
            }.map {
                DialogListItem(it.code, it.name)
            }.let { ArrayList(it) }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            ArrayList()
        }
    }

    /**
     * 프레그먼트 트랜잭션 실행
     */
    private fun postScrollFab() {
        // 트랜젝션 처리가 안되었을 경우 강제로 처리
        Handler(Looper.getMainLooper()).post { this@MainHomeFragment.executePendingTransactionsOn(this@MainHomeFragment) }
    }

    /**
     * 현재화면에서 펜딩 트랜잭션 처리
     * 
     * @param target 대상 프래그먼트
     */
    private fun MainHomeFragment.executePendingTransactionsOn(target: MainHomeFragment) {
        // A detached fragment has no activity, so the call is skipped; a failure while executing
        // is logged, not thrown.
        try {
            target.activity?.supportFragmentManager?.executePendingTransactions()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * The 255 fallback applies when no slot exists. updateFabVisibility then hides the divider,
     * and onTabSelected takes its non-zero branch.
     */
    private fun getSlotTabIndex(): Int = slotFragment?.tabIndex() ?: 255
    private var categoryPopup: CategoryPopupWindow? = null

    /**
     * slot listener
     */
    var slotListener: SlotFragment.SlotListener? = null
    /**
     * Returns null when there is no slot, its view is gone or the id is not found; the result goes
     * straight to GenreListDialog.
     */
    private fun getSlotContainer(): ViewGroup? = slotFragment?.view?.findViewById<ViewGroup?>(R.id.tu)
    private fun initActionBar() {

        // Top-level menu picks switch the slot and log a home view with only the type value.
        binding.homeActionBar.setOnMenuSelect {
            selectType(it)
            HomeLogger.logHomeView(it.value)
        }

        binding.homeActionBar.setOnCategorySelectorClick { view: View, currentType: HomeType ->
            val data = categoryBlurList.map {
                it.isSelected = currentType.value == it.code
                it.isSelectable = true
                it
            }.let { ArrayList(it) }
            showCategoryMenu(requireContext(), view, data) { item ->
                HomeType.values().firstOrNull { it.value == item.code }?.let {
                    selectType(it)
                    HomeLogger.logHomeView(it.value)
                }
            }
        }

        binding.homeActionBar.setOnSmallCategorySelectorClick { view: View, _: SmallCategoryType ->
            val data = freePlusGenreList.map {
                it.isSelected = categoryCode == it.code
                it.isSelectable = true
                it
            }.let { ArrayList(it) }
            if (data.isEmpty()) {
                handleError()
            } else {
                showCategoryMenu(requireContext(), view, data) { item ->
                    selectType(HomeType.SMALL_CATEGORY, item.code)
                    HomeLogger.logHomeView(HomeType.SMALL_CATEGORY.value, item.code)
                }
            }
        }

        binding.homeActionBar.setOnGenreSelectorClick { view: View, _: SmallCategoryType ->
            val dataSource = when (homeType) {
                HomeType.NOVEL -> novelGenreList
                else -> comicGenreList
            }
            val data = dataSource.map {
                it.isSelected = categoryCode == it.code
                it.isSelectable = true
                it
            }.let { ArrayList(it) }
            if (data.isEmpty()) {
                handleError()
            } else {
                showCategoryMenu(requireContext(), view, data) { item ->
                    homeType?.let {
                        // A genre pick opens a separate genre screen with the current homeType
                        // value instead of switching slots; the dialog is closed afterwards in
                        // either case.
                        requireContext().startActivity(IntentFactory.createGenreIntent(context, it.value, item.code))
                    } ?: ErrorLogger.log(Exception("currentHomeType is null"))
                    genreDialog?.close()
                }
            }
        }
    }

    /**
     * slot listener 해제
     */
    private fun clearSlotListener() {
        // After this, slots created later get a null listener; onDestroyView calls it before
        // dropping the binding.
        slotListener = null
    }

    /**
     * 첫 재개 여부
     */
    var firstResume = true

    /**
     * 출석 체크 후 요청 여부
     *
     * 재개 시 1회만 요청한다.
     */
    var attendanceRequested = false

    /**
     * 홈 플로팅 버튼 관리
     */
    private val homeEventHelper: HomeFloatingButtonController = HomeFloatingButtonController(this, {}, {}) { refreshHomeTab() }
    /**
     * Holds gift data that passed the new-gift check but could not be shown, because no home
     * fragment was current or the activity was gone. A later response without new data falls back
     * to it. It is cleared when the popup is shown or on an exception.
     */
    private var giftData: GiftData? = null

    /**
     * 픽코마 카테고리
     */
    private val comicGenreList: ArrayList<DialogListItem> by lazy {
        // Parsed once from the cached genre list, with the all filter first.
        loadGenreListStatic(GenreFilter.ALL.code, GenreFilter.ALL.label, GenreListManager.ApiCacheKey.getV6GenreList
        )
    }

    /**
     * 소설 카테고리
     */
    private val novelGenreList: ArrayList<DialogListItem> by lazy {
        // Same as comicGenreList, but read from the novel genre cache key.
        loadGenreListStatic(GenreFilter.ALL.code, GenreFilter.ALL.label, GenreListManager.ApiCacheKey.getV6NovelGenreList
        )
    }

    /**
     * 픽코마 무료+ 카테고리
     */
    private val freePlusGenreList: ArrayList<DialogListItem> by lazy {
        // Shares the comic genre cache with comicGenreList but puts the free-plus filter first.
        // The two lazies parse the cache separately, so each holds its own item objects.
        loadGenreListStatic(GenreFilter.FREE_PLUS.code, GenreFilter.FREE_PLUS.label, GenreListManager.ApiCacheKey.getV6GenreList
        )
    }
    private var genreDialog: GenreListDialog? = null
        set(value) {
            field = value
            // Every assignment is mirrored into dialogHolder so the slot's holder sees the latest
            // genre dialog; a null holder skips this.
            dialogHolder?.dialog = value
        }
    /**
     * The dialog is shown over the current slot's container, and closing it reports
     * onPopupDismissed, which pairs with the onPopupShown below.
     */
    private fun showGenreList(data: ArrayList<DialogListItem>, listener: (DialogListItem) -> Unit = {}) {
        val context = requireContext()
        val slotContainer = getSlotContainer()
        val dialog = GenreListDialog(context, slotContainer, data).apply {
            setOnItemSelectListener(listener)
            setOnCloseListener { slotFragment?.onPopupDismissed() }
        }
        genreDialog = dialog
        dialog.show()
        slotFragment?.onPopupShown()
    }

    /**
     * 카테고리 이동
     *
     * @param type         카테고리 타입
     * @param categoryCode 카테고리 코드
     */
    fun selectType(type: HomeType, categoryCode: String? = null) {
        // Re-selecting the current pair only re-shows the slot, skipping the action bar update and
        // the fragment lookup.
        if (homeType == type && this.categoryCode == categoryCode) {
            showSlotFragment()
            return
        }
        homeType = type
        this.categoryCode = categoryCode
        // SMALL_CATEGORY updates the bar's small-category selector from the code. A null code is
        // logged, but the slot switch below still runs with the tag suffix "home".
        when (type) {
            HomeType.SMALL_CATEGORY -> {
                if (categoryCode != null) {
                    binding.homeActionBar.selectSmallCategory(SmallCategoryType.fromCode(categoryCode))
                } else {
                    ErrorLogger.log(Exception("categoryCode is null."))
                }
            }
            else -> binding.homeActionBar.selectHomeType(type)
        }
        // homeType and categoryCode are set before the switch, so currentType already reflects the
        // new selection.
        showSlotForType(type, categoryCode)
        homeEventHelper.updateButtons()
    }

    /**
     * 카테고리 선택 목록
     */
    private val categoryBlurList: ArrayList<DialogListItem> by lazy {
        // A fixed menu of three types. The item codes are the type values, which the selector
        // click matches against the current type.
        listOf(HomeType.COMIC, HomeType.SMARTOON, HomeType.NOVEL).map {
            DialogListItem(it.value, it.title)
        }.let { ArrayList(it) }
    }

    /**
     * 홈 탭 이벤트 콜백
     */
    val tabCallback: HomeTabCallback = object : HomeTabCallback {
        // Attendance is checked only when the tab becomes invisible; becoming visible does nothing
        // here.
        override fun onTabVisibilityChanged(isVisible: Boolean) {
            if (!isVisible) {
                // 안보일때만 출석체크한다.
                checkAttendance()
            }
        }

        override fun onTabEntered() {
            checkAttendance()
        }

        override fun onTabResumed() {
            checkAttendance()
        }

        override fun onTabReset() {
            // Marks the popup chain not done, which blocks checkAttendance until AttendanceManager
            // sets it again. It also clears the one-request flag and disables service home popups.
            AttendanceManager.setPopupChainDone(false)
            attendanceRequested = false
            ServiceHomePopupManager.setEnabled(false)
        }

    }

    /**
     * 플로팅 버튼 상태 갱신
     */
    fun refreshHomeTab() {
        homeEventHelper.updateButtons()
    }

    /**
     * 조건에 맞으면 로그인 유도 표시
     */
    private fun requestLoginIfNeeded() {
        if (LoginPromptHelper.shouldShow(LoginPromptHelper.Screen.SERVICE_HOME)) {
            // The login request runs half a second later on the main thread, and again on every
            // onTabShow that still meets the helper's condition.
            Handler(Looper.getMainLooper()).postDelayed({ LoginManager.request(LoginManager.RequestType.LOGIN) }, 500L)
        }
    }

    fun showComicHome() {
        // Posted to the main looper, so the switch runs after the current message. An exception,
        // such as a binding that is already gone, is logged and the error message is shown; the
        // other show*Home methods follow the same pattern.
        Handler(Looper.getMainLooper()).post {
            try {
                selectType(HomeType.COMIC)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                handleError()
            }
        }
    }

    /**
     * 마이홈 맞춤설정 (myhome_setting 링크): the dialog starts from the home's settings; a confirmed
     * choice is sent and the home reloads with it.
     */
    fun showMyHomeSettingDialog() {
        // With no loaded response, the dialog starts from all-null settings.
        val settings = slotFragment?.response?.myHomeSettings ?: MyHomeSettings(null, null, null)
        // Declared before construction so the confirm lambda can dismiss its own dialog; that
        // lambda runs on confirmation, after the assignment.
        var dialog: MyHomeSettingDialog? = null
        dialog = MyHomeSettingDialog(tabActivity, MyHomeSettingDialog.Data(settings.genderTendency, settings.genreTendency, settings.productCategory),
            { ServiceHomeFgaUtil.clickMyHomeOption(currentType, settings, it) }, { data ->
            // The API takes each choice by its answer code ("M", "A", "F" ...).
            val code = { value: Any -> Gson().toJsonTree(value).asString }
            // Gson turns each choice into its JSON form, and asString reads it back as a plain
            // string. On success the current slot reloads, while the dialog closes at once without
            // waiting for the reply.
            ZenterexApi.myHomeSettings(code(data.genderType), code(data.genreType), code(data.categoryType)).apply {
                onSuccess { slotFragment?.refreshSlots() }
                send()
            }
            dialog?.dismiss()
        })
        dialog.show()
    }

    fun showFreePlusHome() {
        Handler(Looper.getMainLooper()).post {
            try {
                // This uses GenreFilter.FREE_PLUS.code, while the slot menu uses
                // SmallCategoryType.FREE_PLUS.code; selectType treats them as the same pair only
                // if the strings are equal.
                selectType(HomeType.SMALL_CATEGORY, GenreFilter.FREE_PLUS.code)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                handleError()
            }
        }
    }

    fun showNovelHome() {
        Handler(Looper.getMainLooper()).post {
            try {
                selectType(HomeType.NOVEL)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                handleError()
            }
        }
    }

    fun showSmartoonHome() {
        Handler(Looper.getMainLooper()).post {
            try {
                selectType(HomeType.SMARTOON)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                handleError()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMainHomeBinding.inflate(inflater, container, false)
        ErrorLogger.info("MainHomeFragment.onCreateView")
        // The listener must exist before onViewCreated's selectType creates the first slot.
        initSlotListener()
        requestLoginIfNeeded()
        return binding.root
    }

    override fun onDestroyView() {
        // The listener and binding are dropped first; the open popups are closed afterwards, so
        // their dismiss callbacks still reach slotFragment.
        clearSlotListener()
        _binding = null
        ErrorLogger.info("MainHomeFragment.onDestroyView")
        genreDialog?.close()
        categoryPopup?.dismiss()
        dialogHolder = null
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bar listeners and floating buttons are wired before the first selectType, because
        // selectType updates both.
        initActionBar()
        // 데일리 보너스, 챌린지 버튼 연결
        homeEventHelper.bindDailyBonusButton(binding.dailyBonusButton, tabActivity)
        homeEventHelper.setChallengeButton(binding.lottieChallengeButton)
        // On a fresh fragment homeType is null, so this goes through the full switch; after the
        // view is recreated with MAIN still set, it only re-shows the slot.
        selectType(HomeType.MAIN)
        showSlotFragmentStartup()
    }
    private fun showSlotFragmentStartup() {
        // 인트로 조건을 만족하면 워크스루 이벤트 전송
        if (IntroActivity.isIntroShown()) {
            // Sent only when the intro was shown; the event carries the same value under two
            // parameters.
            AnalyticsLogger.logEvent(
                AnalyticsLogger.Event.WALK_THROUGH_PROCESS,
                mapOf(
                    AnalyticsLogger.Param.PARAMS to "service_home", AnalyticsLogger.Param.DIMEN_03 to "service_home"
                )
            )
        }
    }

    override fun onTabShow() {
        try {
            requestLoginIfNeeded()
            homeEventHelper.refresh()
            slotFragment?.onSlotShow()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun onTabSelected() {
        try {
            // Index 0 resets to MAIN. Any other index, including the 255 fallback when no slot
            // exists, logs the current view and re-selects the slot if there is one.
            if (getSlotTabIndex() == 0) {
                selectType(HomeType.MAIN)
                HomeLogger.logHomeView(HomeType.MAIN.value)
            } else {
                homeType?.let {
                    HomeLogger.logHomeView(it.value, categoryCode)
                }
                slotFragment?.onSlotSelected()
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun onTabHide() {
        try {
            homeEventHelper.hideButtons()
            slotFragment?.onSlotHide()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun onTabResume() {
        try {
            // The first resume skips the view log; every later resume logs the current type and
            // code.
            if (!firstResume) {
                homeType?.let {
                    HomeLogger.logHomeView(it.value, categoryCode)
                }
            }
            firstResume = false
            checkAttendance()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun onTabClear() {
        // Unlike onTabReset, this keeps the chain flag, so the next check can run again once the
        // other gates pass.
        super.onTabClear()
        attendanceRequested = false
        ServiceHomePopupManager.setEnabled(false)
    }

    /**
     * 현재 slot fragment 를 표시하고 나머지는 숨긴다.
     */
    private fun showSlotFragment() {
        // An open genre dialog is dismissed first, so a slot switch closes it.
        genreDialog?.dismiss()
        val current = slotFragment ?: return
        // The current slot is shown in one transaction and every other child is hidden in its own
        // transaction, each followed by a posted flush of the activity's pending transactions.
        // onSlotSelected and onSlotShow then follow, so re-selecting the current type still
        // notifies the slot.
        childFragmentManager.beginTransaction().show(current).commitAllowingStateLoss()
        postScrollFab()
        childFragmentManager.fragments.filter { it.tag != current.tag }.forEach {
            childFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
        }
        postScrollFab()
        slotFragment?.onSlotSelected()
        slotFragment?.onSlotShow()
    }

    /**
     * 선물상자 획득 팝업
     */
    private fun checkGiftThen(onComplete: () -> Unit) {
        // The tab activity is the request's owner, and start sends it; both the success and error
        // paths reach onComplete.
        val request = ZenterexApi.receiveGiftList()
        request.setOwner(mainTabActivity)
        request.onSuccess { response: ApiResponse<GiftData> ->
            try {
                // Because && binds tighter than ||, fresh data that is new, or whose newness is
                // unknown, wins. Otherwise, with no cached gift, the response data is used even if
                // null or not new. Otherwise the cached giftData is reused. Example: a cached gift
                // is present and the reply says not new, so the cached gift is shown.
                val data: GiftData? = if (response.data != null && response.data?.isNewGift()?.getOrNull() != false || giftData == null) {
                    response.data
                } else {
                    giftData
                }
                // Nothing to show: the chain continues at once and giftData is left untouched.
                if (data == null || data.isNewGift().getOrNull() == false) {
                    onComplete()
                    return@onSuccess
                }
                giftData = data
                if (data.couponLastAt != null) {
                    try {
                        // A date that parses to null gives 0, which is skipped, so the activity
                        // keeps its previous couponLastAt.
                        val time: Long = DateUtils.parseDate(data.couponLastAt)?.time ?: 0

                        if (time != 0L) {
                            MainTabActivity.instance?.couponLastAt = time
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                }

                mainTabActivity?.let {
                    // The popup shows only while the home fragment is current. Otherwise the gift
                    // stays in giftData for the next check and the chain continues.
                    when (it.findCurrentHomeFragment() != null) {
                        true -> {
                            // Here onComplete is handed to the popup helper instead of being
                            // called directly, so service home popups wait on that callback.
                            GiftPopupHelper.showReceivedGiftPopup(it, data) { onComplete() }
                            AnalyticsLogger.trackScreenView(mainTabActivity, AnalyticsLogger.ScreenName.PRESENT_POPUP)
                            giftData = null
                        }
                        else -> {
                            ErrorLogger.warn("is not MainHomeFragment")
                            onComplete()
                        }
                    }
                } ?: run {
                    ErrorLogger.log(Exception("mainTabActivity is null."))
                    onComplete()
                }

            } catch (e: Exception) {
                ErrorLogger.log(e)
                giftData = null
                onComplete()
            }
        }
        request.onError { error: VolleyError? ->
            ErrorLogger.log(error)
            // Network failures skip the gift step but still continue the chain.
            onComplete()
            false
        }
        request.start()
    }

    companion object {
        /**
         * 유저 상태(선물) 응답 후 현재 홈의 플로팅 버튼 갱신
         */
        @JvmStatic
        fun handleApiResponse(apiResponse: ApiResponse<*>) {
            // Static entry for code that has no fragment reference; it does nothing when there is
            // no activity instance or no current home fragment.
            MainTabActivity.instance?.findCurrentHomeFragment()?.refreshHomeTab()
        }
    }
}
