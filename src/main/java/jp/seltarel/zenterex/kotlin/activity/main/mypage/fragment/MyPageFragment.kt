/*
 * Shows the my-page tab: a fixed header with profile image, nickname, read level and settings
 * icon, above a RecyclerView of menu tiles, an ad-reward banner and a banner list. Rows are built
 * from ApiCacheManager caches, so the list can be filled before the network answers. The my-page
 * API response updates user info, rank values and the banner cache. It then rebuilds the rows and
 * pushes them through setAdapterState, which also refreshes badge dates and the header. The
 * companion object runs the email-verification-required dialog, including the resend request and
 * its result.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.scrollTo
import app.ui.extension.setOnSafeClickListener
import banner.BannerItem
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSendCompleteActivity
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.manager.AccountManager
import jp.seltarel.zenterex.manager.ApiCacheManager.ApiCacheKey
import jp.seltarel.zenterex.manager.ApiCacheManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout
import org.json.JSONArray
import org.json.JSONObject

class MyPageFragment : BaseMainTabFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: MyPageFragmentRecyclerViewAdapter
    private lateinit var swipeRefreshLayout: CustomSwipeRefreshLayout

    private lateinit var accountInfoLayoutView: View
    private lateinit var levelLayoutView: View
    private lateinit var profileImageView: ImageView
    private lateinit var nicknameTextView: TextView
    private lateinit var readLevelTextView: TextView
    private lateinit var profileEditIconImageView: ImageView
    private lateinit var settingIconImageView: ImageView

    /**
     * Row data, refilled in place by buildItems; this same list object is what setupRecyclerView
     * gives the adapter.
     */
    private var items = ArrayList<RecyclerViewItem>()
    /**
     * Item type to row layout resource, filled by buildItemLayoutMap before the adapter is
     * created.
     */
    private var itemTypeToLayout = HashMap<BaseRecyclerViewItemType, Int>()

    /**
     * Ad-reward banner state for the MY_PAGE location; it is copied into the ad-reward row each
     * time buildItems runs.
     */
    private var displayState: BannerVisibilityHelper.DisplayState = BannerVisibilityHelper.getButtonState(BannerVisibilityHelper.DisplayLocation.MY_PAGE)

    /**
     * Empty until a my-page response arrives; after that it falls back to "Y" when the field is
     * absent.
     */
    private var finishCoinChargeRank = ""
    private var rank = ""
    private var isPickListDisplayed = true

    /**
     * Picks the ad-reward banner state. Once BannerVisibilityHelper reports a day has passed, the
     * banner is hidden and reward info is fetched again through the main activity; otherwise the
     * MY_PAGE button state is used.
     */
    private fun updateDisplayState() {
        val helper = BannerVisibilityHelper
        if (helper.isDayPassed) {
            // 非表示にしてメインデータを再取得
            displayState = BannerVisibilityHelper.DisplayState.HIDDEN
            mainActivity?.requestAdRewardInfo()
        } else {
            displayState = helper.getButtonState(BannerVisibilityHelper.DisplayLocation.MY_PAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AnalyticsManager.trackScreenView(activity, AnalyticsManager.ScreenName.MYPAGE)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_main_etc, container, false)

        // Preloads the login ad unit only when the banner may show on my-page.
        checkLoginStatus()

        // Order matters: the map and rows must exist before the adapter takes them, and
        // requestMyPage runs last because its listeners use the adapter and header views, which
        // are lateinit.
        updateDisplayState()
        buildItemLayoutMap()
        buildItems()
        setupRecyclerView(view)
        bindViews(view)
        requestMyPage()

        return view
    }

    /**
     * ヘッダーのビューを取得し、スワイプでの再読み込みを設定する
     */
    private fun bindViews(layout: View) {
        accountInfoLayoutView = layout.findViewById(R.id.account_info_layout)
        levelLayoutView = layout.findViewById(R.id.level_layout)
        profileImageView = layout.findViewById(R.id.profile_image)
        nicknameTextView = layout.findViewById(R.id.nickname)
        readLevelTextView = layout.findViewById(R.id.read_level)
        profileEditIconImageView = layout.findViewById(R.id.profile_edit_icon)
        settingIconImageView = layout.findViewById(R.id.setting_icon)

        swipeRefreshLayout = layout.findViewById(R.id.swipe_refresh_layout)
        // The refresh runs after 200 ms. The spinner is stopped at once, so the user does not wait
        // on the network; the response later updates the list through successListener.
        swipeRefreshLayout.setOnRefreshListener {
            Handler(Looper.getMainLooper()).postDelayed({
                swipeRefreshLayout.isRefreshing = false
                mainActivity?.requestAdRewardInfo()
                requestMyPage()
                swipeRefreshLayout.fadeInLong()
            }, 200)
        }
        // The first header bind assumes the OK state; an error response rebinds it later.
        bindHeaderViews(MyPageFragmentRecyclerViewAdapter.ViewState.OK)
    }

    private fun setupRecyclerView(layout: View) {
        recyclerViewAdapter = MyPageFragmentRecyclerViewAdapter(mainActivity, items, itemTypeToLayout)
        val latest = mainActivity
        // Badge dates come from the main activity, which may be null at this point; null dates are
        // passed through as they are.
        recyclerViewAdapter.updateDates(
            latest?.noticeLastAt,
            latest?.campaignLastAt,
            latest?.notiLastAt,
            hasUnreadBadge()
        )

        recyclerView = layout.findViewById(R.id.list_recycler_view)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = recyclerViewAdapter

        // スクロールすると境界線が表示されるようにする
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Distance of the first attached child's top below the top padding. For example,
                // with top 16 and padding 16 the offset is 0 and the divider stays hidden; after a
                // 10 px scroll the top is 6, the offset is -10 and the divider shows. An empty
                // list gives 0.
                val offset = this@MyPageFragment.recyclerView.getChildAt(0)?.run { top - this@MyPageFragment.recyclerView.paddingTop } ?: 0
                if (offset >= 0) {
                    layout.findViewById<View>(R.id.header_divider).visibility = View.INVISIBLE
                } else {
                    layout.findViewById<View>(R.id.header_divider).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Rows are built in a fixed order: header, menu tiles, ad-reward banner, banner list. A
     * failure in one try block only drops that row.
     */
    private fun buildItems() {
        items.clear()

        // ヘッダー
        val headerData = RecyclerViewItem(BaseRecyclerViewItemType.COMM_HEADER)
        // HeaderData takes the current pick-list flag and rank values, so buildItems must run
        // again after successListener changes them.
        headerData.data = MyPageFragmentRecyclerViewAdapter.HeaderData(isPickListDisplayed, rank, finishCoinChargeRank)
        items.add(headerData)

        // メニューアイコンリスト
        var jsonArray = JSONArray()
        try {
            val defaultString = ApiCacheManager.getInstance().getCacheValue(ApiCacheKey.getEtcMenuItemList)
            // If the cached menu list is missing or cannot be parsed as a JSON array, the
            // exception is logged and the tile row is left out.
            jsonArray = JSONArray(defaultString)
            val itemsData = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE)
            itemsData.data = jsonArray
            items.add(itemsData)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        // 広告リワードバナーのデータ
        val adRewardBannerData = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_BANNER_FOR_AD_REWARD)
        adRewardBannerData.data = displayState
        // The ad-reward row is added every time, whatever the state; the adapter decides how each
        // state is shown.
        items.add(adRewardBannerData)

        // バナーリスト
        try {
            // バナーデータ(無ければ空のリスト)
            val bannerData = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_BANNER)
            val listData = ArrayList<BannerItem>()
            val defaultListString = ApiCacheManager.getInstance().getCacheValue(ApiCacheKey.getEtcBannerList)
            // A null or empty cache becomes "[]". The banner row is then still added, but with an
            // empty list.
            val srcJson = if (defaultListString?.isNotEmpty() == true) defaultListString else JSONArray().toString()
            with(JSONArray(srcJson)) {
                // Any element that is not a JSON object makes getJSONObject throw, which drops the
                // whole banner row.
                for (idx in 0 until this.length()) run {
                    this.getJSONObject(idx)?.let {
                        val item = BannerItem()
                        item.initFromJson(it)
                        listData.add(item)
                    }
                }
            }
            bannerData.data = listData
            items.add(bannerData)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun buildItemLayoutMap() {
        itemTypeToLayout.clear()
        itemTypeToLayout[BaseRecyclerViewItemType.COMM_HEADER] = R.layout.fragment_main_etc_grid_list_recycler_view_header
        itemTypeToLayout[BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE] = R.layout.list_item_mypage_item
        itemTypeToLayout[BaseRecyclerViewItemType.COMM_LIST_ITEM_BANNER] = R.layout.fragment_mypage_item_banner_layout
        itemTypeToLayout[BaseRecyclerViewItemType.COMM_LIST_ITEM_BANNER_FOR_AD_REWARD] = R.layout.fragment_main_etc_grid_list_recycler_view_banner_for_ad_reward
        itemTypeToLayout[BaseRecyclerViewItemType.COMM_LIST_ITEM_DIVIDER] = R.layout.fragment_main_etc_grid_list_recycler_view_footer_banner_divider
    }

    /**
     * True when the newest coupon, gift or gacha update is later than the last time the present
     * list was opened. For example, coupon 100, gift 250, gacha 180 and opened 200 gives 250 >
     * 200, so true; equal values give false.
     */
    private fun hasUnreadBadge(): Boolean {
        val userInfo = UserManager2.getInstance()
        val lastUpdate = maxOf(
            userInfo.couponLastAt,
            userInfo.giftLastAt,
            userInfo.gachaLastAt
        )
        val lastOpen = userInfo.presentListLastOpenedAt
        return lastUpdate > lastOpen
    }

    /**
     * マイページで表示可能な場合、ログイン用の広告を事前に読み込む
     */
    private fun checkLoginStatus() {
        if (BannerVisibilityHelper.canShowAt(BannerVisibilityHelper.DisplayLocation.MY_PAGE)) {
            MaxAdManager.preload(MaxAdManager.AdUnitType.LOGIN)
        }
    }

    /**
     * Handles the my-page response. The first try block stores the response data, and any
     * exception in it aborts without touching the list. The second try block rebuilds the rows and
     * may open the profile page.
     */
    private val successListener = Response.Listener<JSONObject> {
        try {
            LogUtil.logDebug(it.toString())

            if (mainActivity.isFinishing) {
                return@Listener
            }

            // ユーザー情報を更新
            AccountManager.getInstance().updateUserInfo(it)
            // The whole response goes to AccountManager first; only the "data" object feeds the
            // fields below.
            if (it.has("data")) {
                val dataObject = it.optJSONObject("data")
                if (dataObject != null) {
                    // もっと読むエリアのバナー
                    dataObject.optJSONArray("more_banner_list")?.let { jsonArray ->
                        MyPageFragmentRecyclerViewAdapter.bannerChanged = jsonArray.toString() != ApiCacheManager.getInstance().getCacheValue(ApiCacheKey.getEtcBannerList)
                    }
                }
                finishCoinChargeRank = dataObject?.optString("is_finish_coinchargerank", "Y") ?: "Y"
                ApiCacheManager.getInstance().putJsonArrayField(dataObject, "more_banner_list", ApiCacheKey.getEtcBannerList)
                try {
                    UserManager2.getInstance().userInfoProfileImagePath = dataObject?.optString("profile_image_path", "") ?: ""
                    dataObject?.optJSONObject("my_picklist_btn")?.let { piclistObj ->
                        rank = if (piclistObj.has("rank") && piclistObj.isNull("rank").not()) piclistObj.optString("rank") else ""
                        // Case-insensitive, and the default is "Y", so a missing flag keeps the
                        // pick list shown.
                        isPickListDisplayed = piclistObj.optString("is_display", "Y").uppercase() == "Y"
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            return@Listener
        }

        try {
            buildItems()

            setAdapterState(MyPageFragmentRecyclerViewAdapter.ViewState.OK)

            val loginType = AccountManager.getInstance().loginType
            // The profile redirect only applies to EMAIL, FACEBOOK and TWITTER logins; any other
            // or null login type stops here, after the list has been updated.
            if (loginType == null || loginType !in setOf(AccountManager.LoginType.EMAIL, AccountManager.LoginType.FACEBOOK, AccountManager.LoginType.TWITTER)) {
                return@Listener
            }
            // プロフィールが未登録なら遷移する
            val userInfoManager = UserManager2.getInstance()
            // Opens the profile web page when it has not been shown before and no profile exists.
            if (userInfoManager.isAccountShowedProfileActivity.not() && userInfoManager.hasProfile().not()) {
                startActivitySafely(mainActivity, IntentManager.webViewIntentWithType(context, ActivityExtras.WebPageType.ACCOUNT_PROFILE))
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * On a failed request the loading indicator is hidden and the adapter is put into ERROR.
     * bindHeaderViews then gives the account area a retry handler.
     */
    private val errorListener = Response.ErrorListener {
        LogUtil.logException(it)
        if (mainActivity != null) {
            mainActivity.hideLoadingDefault()
        }

        if (mainActivity.isFinishing) {
            return@ErrorListener
        }

        // エラー時の処理
        setAdapterState(MyPageFragmentRecyclerViewAdapter.ViewState.ERROR)
    }

    /**
     * アダプター に State を設定
     */
    @Synchronized
    @SuppressLint("NotifyDataSetChanged")
    private fun setAdapterState(viewState: MyPageFragmentRecyclerViewAdapter.ViewState) {
        val latest = mainActivity
        recyclerViewAdapter.updateDates(
            latest?.noticeLastAt,
            latest?.campaignLastAt,
            latest?.notiLastAt,
            hasUnreadBadge()
        )
        recyclerViewAdapter.setViewState(viewState)
        recyclerViewAdapter.notifyDataSetChanged()
        bindHeaderViews(viewState)
    }

    /**
     * Called from outside to refresh badges only. It does nothing before the adapter exists and
     * leaves the view state as it is.
     */
    fun refreshBadge() {
        if (!::recyclerViewAdapter.isInitialized) return
        val latest = mainActivity
        recyclerViewAdapter.updateDates(latest?.noticeLastAt, latest?.campaignLastAt, latest?.notiLastAt, hasUnreadBadge())
        recyclerViewAdapter.notifyDataSetChanged()
    }

    private fun requestMyPage() {
        // The request has no parameters; results go to successListener or errorListener.
        val paramsMap = HashMap<String, String>()
        ZenterexApi.getInstance().myPage(paramsMap, successListener, errorListener)
    }

    /** マイページのボタンのクリックログを記録する */
    private fun logMyPageClick(name: String) {
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.CLK_BTN,
            hashMapOf(AnalyticsManager.LogParam.LOCATION_ELEMENT to "${AnalyticsManager.ScreenName.MYPAGE}-$name")
        )
    }

    /**
     * Rebinds only the ad-reward holder that is currently attached. If the row is missing or off
     * screen, no holder matches and nothing changes. The stored row data keeps the old state until
     * buildItems runs again.
     */
    private fun refreshAdRewardBanner() {
        if (!::recyclerView.isInitialized || !::recyclerViewAdapter.isInitialized) return
        try {
            val index = items.indexOfFirst { it.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM_BANNER_FOR_AD_REWARD }
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
            if (viewHolder is MyPageFragmentRecyclerViewAdapter.AdRewardViewHolder) {
                viewHolder.bindDisplayState(displayState)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    @Synchronized
    private fun bindHeaderViews(viewState: MyPageFragmentRecyclerViewAdapter.ViewState) {
        // The header views are the same objects every time this runs, so listeners and text are
        // set again on each bind and replace the earlier ones.
        settingIconImageView.setOnClickListener { onSettingClick(it) }

        readLevelTextView.text = UserManager2.getInstance().userReadLevel.toString()
        // A negative read level hides the level area entirely.
        if (UserManager2.getInstance().userReadLevel < 0) {
            levelLayoutView.visibility = View.GONE
        } else {
            levelLayoutView.visibility = View.VISIBLE
        }
        nicknameTextView.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance().applicationContext, R.color.app_font_color_black))
        nicknameTextView.setTypeface(null, Typeface.BOLD)
        levelLayoutView.setOnClickListener { onReadLevelClick(it) }

        // With a nickname set, the name is shown at 22 dp and the "x2" profile image is loaded.
        // Without one, a not-registered message at 15 dp and the placeholder image are shown.
        if (UserManager2.getInstance().accountNickname.isNotEmpty()) {
            nicknameTextView.text = UserManager2.getInstance().accountNickname
            nicknameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)

            val imagePath = ZenterexApi.getInstance().imageUrl(UserManager2.getInstance().userInfoProfileImagePath, "x2")
            ZenterexApi.getInstance().loadImageWithPlaceholders(imagePath, profileImageView, R.drawable.picklist_profile_placeholder, R.drawable.picklist_profile_placeholder)
        } else {
            nicknameTextView.setText(R.string.main_etc_fragment_nick_name_not_registered_message)
            nicknameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

            profileImageView.setImageResource(R.drawable.picklist_profile_placeholder)
        }

        // Every bind sets the account area to open the profile page and log the click.
        accountInfoLayoutView.setOnSafeClickListener {
            startActivitySafely(mainActivity, IntentManager.webViewIntentWithType(this.context, ActivityExtras.WebPageType.ACCOUNT_PROFILE))
            logMyPageClick("プロフィール")
        }

        // Set after the profile handler, so in ERROR state a tap on the account area asks to retry
        // instead.
        if (viewState == MyPageFragmentRecyclerViewAdapter.ViewState.ERROR) {
            accountInfoLayoutView.setOnClickListener { onRetryClick(it) }
        }
    }

    private fun onSettingClick(v: View) {
        // Clicks are blocked for 500 ms while settings opens, so repeated taps don't start it
        // twice.
        v.isClickable = false

        startFragmentActivitySafely(this, IntentManager.settingMainIntent(context))

        val listener = Handler(Looper.getMainLooper())
        listener.postDelayed({ enableClick(v) }, 500)

        // Two events are logged for the same tap: a MYPAGE category event and the common CLK_BTN
        // event from logMyPageClick.
        val categoryEtcParameters: HashMap<AnalyticsManager.LogParam, Any> = hashMapOf(
            AnalyticsManager.LogParam.__EVENT_NAME to "CLK_setting",
            AnalyticsManager.LogParam.DIMEN_02 to "CLK_setting",
            AnalyticsManager.LogParam.ACTION to "CLK",
            AnalyticsManager.LogParam.TARGET to "setting"
        )
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.MYPAGE,
            categoryEtcParameters
        )
        logMyPageClick("設定")
    }

    private fun enableClick(v: View) {
        v.isClickable = true
    }

    private fun onReadLevelClick(v: View) {
        startActivitySafely(mainActivity, IntentManager.readLevelIntent(context))

        val categoryEtcParameters: HashMap<AnalyticsManager.LogParam, Any> = hashMapOf(
            AnalyticsManager.LogParam.__EVENT_NAME to "CLK_read_level",
            AnalyticsManager.LogParam.DIMEN_02 to "CLK_read_level",
            AnalyticsManager.LogParam.ACTION to "CLK",
            AnalyticsManager.LogParam.TARGET to "read_level"
        )
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.MYPAGE,
            categoryEtcParameters
        )
        logMyPageClick("レベル")
    }

    private fun onRetryClick(v: View) {
        // Shows the common error message; confirming it runs onRetryConfirm.
        mainActivity.showMessageResWithCallback(R.string.common_error_message) { onRetryConfirm() }
    }

    private fun onRetryConfirm() {
        // Retrying fetches the my-page data and the ad-reward info together, as a pull-to-refresh
        // does.
        requestMyPage()
        mainActivity?.requestAdRewardInfo()
    }

    override fun scrollToTop() {
        super.scrollToTop()

        try {
            // The views may not exist yet if the tab was never created; scrolling is skipped then.
            if (!::recyclerView.isInitialized || !::recyclerViewAdapter.isInitialized) return
            // 一番上までスクロール
            recyclerView.scrollTo(0)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * When the tab is selected again, the ad state is recomputed and the visible reward row is
     * rebound before the network refresh arrives.
     */
    override fun onTabSelected() {
        AnalyticsManager.trackScreenView(activity, AnalyticsManager.ScreenName.MYPAGE)

        super.onTabSelected()
        checkLoginStatus()

        updateDisplayState()
        refreshAdRewardBanner()
        requestMyPage()
    }

    /**
     * Rebuilds the list from caches only, with no request. It reads the button state directly, so
     * the day-passed check in updateDisplayState is not made here.
     */
    override fun onTabRestored() {
        super.onTabRestored()

        try {
            if (mainActivity.isFinishing) {
                return
            }

            displayState = BannerVisibilityHelper.getButtonState(BannerVisibilityHelper.DisplayLocation.MY_PAGE)
            buildItems()
            setAdapterState(MyPageFragmentRecyclerViewAdapter.ViewState.OK)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Rebinds every row so that row layouts follow the new configuration. Nothing is done before
     * the adapter exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            if (!::recyclerViewAdapter.isInitialized) {
                return
            }
            @SuppressLint("NotifyDataSetChanged")
            recyclerViewAdapter.notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            LogUtil.logException(e)
        }
    }

    companion object {
        @JvmStatic
        fun showAccountEmailRequired(activity: BaseActivity) {
            val confirmMessage = String.format(
                activity.getString(R.string.account_email_authenticated_required_message_for_mypage),
                UserManager2.getInstance().accountEmail
            )
            activity.showAlertDialog(
                confirmMessage,
                activity.getString(R.string.account_email_authenticated_required_register_button),
                activity.getString(R.string.account_email_authenticated_required_resend_button),
                activity.getString(R.string.account_email_authenticated_required_cancel_button),
                true, true, false,
                { openAccountConnect(activity) },
                { requestSignatureEmail(activity) },
                null, null
            )
        }

        private fun openAccountConnect(activity: BaseActivity) {
            // Opens account connection, or the main screen, depending on what IntentManager
            // returns; a null intent is ignored.
            startActivitySafely(activity, IntentManager.accountConnectOrMainIntent(activity.applicationContext))
        }

        private fun requestSignatureEmail(activity: BaseActivity) {
            // Shows a loading indicator that onSignatureEmailSent or onSignatureEmailFailed hides.
            activity.showLoadingWithDelay(null, -1)

            val paramMap = HashMap<String, String>()
            ZenterexApi.getInstance().sendSignatureEmail(
                paramMap,
                { jsonObject -> onSignatureEmailSent(activity, jsonObject) },
                { volleyError -> onSignatureEmailFailed(activity, volleyError) }
            )
        }

        private fun onSignatureEmailSent(activity: BaseActivity, jsonObject: JSONObject) {
            activity.hideLoadingWithDelay(0)

            // Opens the send-complete screen as a REGISTER_EMAIL result with the account email
            // address.
            val intent = IntentManager.emailSendCompleteIntent(activity.applicationContext).apply {
                putExtra(IntentManager.accountSentCompleteType, AccountEmailSendCompleteActivity.SendCompleteType.REGISTER_EMAIL)
                putExtra(IntentManager.accountEmailAddress, UserManager2.getInstance().accountEmail)

                val dataObj = jsonObject.optJSONObject("data")
                dataObj?.optString("expired_period")
                    ?.takeIf { it.isNotEmpty() }?.let {
                        putExtra(IntentManager.accountEmailExpiredPeriod, it)
                    }
            }
            startActivitySafely(activity, intent)
        }

        private fun onSignatureEmailFailed(activity: BaseActivity, volleyError: VolleyError) {
            activity.hideLoadingWithDelay(0)
            // Hides the loading indicator, passes the error to AccountManager for handling, then
            // logs it.
            AccountManager.getInstance().handleVolleyError(volleyError)
            LogUtil.logException(volleyError)
        }

        private fun startActivitySafely(context: Context, intent: Intent?) {
            // IntentManager builders can return null; in that case nothing is started.
            intent ?: return
            context.startActivity(intent)
        }

        /**
         * Same as startActivitySafely, but the activity is started from a Fragment.
         */
        private fun startFragmentActivitySafely(context: Fragment, intent: Intent?) {
            intent ?: return
            context.startActivity(intent)
        }
    }
}
