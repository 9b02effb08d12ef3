package jp.seltarel.zenterex.kotlin.util

import android.os.Handler
import android.os.Looper
import jp.seltarel.zenterex.application.AppGlobalApplication as AppGlobals
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import java.util.Calendar
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity
import jp.seltarel.zenterex.kotlin.dialog.DailyBonusDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomNoticeDialog
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil

/**
 * Daily bonus (rewarded ad gacha) entry point.
 *
 * 日次報酬の表示判定とダイアログ表示を扱う。
 */
class BannerVisibilityHelper(
    val activity: BaseActivity,
    private val displayLocation: DisplayLocation,
) {
    /**
     * When true, onAdLoaded keeps the dialog open after showing the ad.
     */
    var rewardShown = false
    var alreadyClaimedAction: () -> Unit = {}
    var onDismissAction: () -> Unit = {}
    var onRewardedAction: () -> Unit = {}

    enum class DisplayLocation(val code: String) {
        SERVICE_HOME("MAIN_HOME"),
        MY_PAGE("MY_PAGE"),
        SCHEME("SCHEME"),
        PRODUCT_HOME("PRODUCT_HOME"),
        TIME_SAVING_POPUP("TIME_SAVING_POPUP"),
    }

    /**
     * ボタン表示状態。[getButtonState] の結果。
     * - ENABLED : 受取可能（表示 + タップ可）
     * - DISABLED : 受取不可（表示 + タップ不可）
     * - HIDDEN : 非表示
     */
    enum class DisplayState {
        ENABLED,
        DISABLED,
        HIDDEN,
    }

    /**
     * The dialog receives the value of onDismissAction when it is first accessed here, so later
     * reassignments do not reach it. Set onDismissAction before the first call to
     * claimOrShowBonus, dismissDialog or isDialogShowing, since any of them creates the dialog.
     */
    private val dialog: DailyBonusDialog by lazy {
        DailyBonusDialog(
            activity,
            object : DailyBonusDialog.RewardAdListener {
                override fun onRetry() {
                    MaxAdManager.preload(MaxAdManager.AdUnitType.LOGIN)
                    dialog.updateButtonState()
                }

                override fun onAdLoaded() {
                    if (isDayPassed) {
                        // 期限を過ぎていればメインデータを再取得
                        (activity as? MainTabActivity)?.requestAdRewardInfo()
                    }

                    MaxAdManager.show(activity, MaxAdManager.AdUnitType.LOGIN, rewardListener)
                    // The ad has already been requested; when rewardShown is true, the dialog
                    // stays open behind it.
                    if (rewardShown) return
                    // Temporarily clear the dialog's dismiss callback so it won't fire on dismiss
                    val tempOnDismiss = dialog.onDismiss
                    dialog.onDismiss = {}
                    dialog.dismiss()
                    // Restore the dialog's dismiss callback after 200 ms
                    Handler(Looper.getMainLooper()).postDelayed({
                        restoreOnDismiss(tempOnDismiss)
                    }, 200)
                }

                private fun restoreOnDismiss(tempOnDismiss: () -> Unit) {
                    dialog.onDismiss = tempOnDismiss
                }
            },
            onDismissAction,
            displayLocation,
        )
    }

    private val rewardListener = object : MaxAdManager.AdCallback {
        override fun onStart() {
        }

        override fun onHidden(rewarded: Boolean, reward: MaxReward?) {
            if (rewarded) {
                // Reward completed → mark video completed and enable bonus
                UserManager2.getInstance().isUserAdRewardGachaVideoCompleted = true
                // bonusEnabled lives in the companion object, so it is shared by every instance.
                bonusEnabled = true
                onRewardedAction()
            } else {
                // Ad closed without reward → treat as dismiss
                onDismissAction()
            }
        }

        override fun onError(error: MaxError?) {
            onDismissAction()
        }
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

    fun isDialogShowing(): Boolean {
        return dialog.isShowing
    }

    /** Clear dismiss callbacks of this client and its dialog. */
    fun resetCallbacks() {
        onDismissAction = {}
        // The dialog holds its own copy of the dismiss callback, so it is cleared separately from
        // the field.
        dialog.onDismiss = { }
    }

    /**
     * Check eligibility → no pending codes / already completed / present dialog.
     */
    fun claimOrShowBonus(onCompleted: () -> Unit) {
        try {
            // Stored so that rewardListener.onHidden can run it after a rewarded ad completes.
            this.onRewardedAction = onCompleted

            // No pending gacha code → show next-claim notice
            if (!hasPendingRewards) {
                // This can return without showing anything when no reward hours are set, and then
                // onDismissAction is not called.
                showGachaDisabledDialog()

                if (isDayPassed) {
                    // 期限を過ぎていればメインデータを再取得
                    (activity as? MainTabActivity)?.requestAdRewardInfo()
                }

                return
            }

            // This runs whenever a non-blank code remains, before either branch.
            alreadyClaimedAction()

            // Completed → execute callback directly, no dialog
            // Not completed → present dialog
            if (UserManager2.getInstance().isUserAdRewardGachaVideoCompleted) {
                onCompleted()
            } else {
                dialog.show()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Show "next claim" message with the next hour from the reward hours.
     */
    private fun showGachaDisabledDialog() {
        if (getRewardHours().isEmpty()) {
            // No setting. Do nothing
            return
        }

        val nextHour = getNextHour() ?: run {
            LogUtil.logException(Exception("nextHour is null."))
            return
        }

        val title = AppGlobals.getContext().getString(
            R.string.error_message_for_reward_gacha_disabled_title,
            nextHour
        )
        val desc = activity.getString(
            R.string.error_message_for_reward_gacha_disabled_desc,
            getRewardHours().map { it.toString() + "時" }.joinToString("、"), countGachaCodes(), getRewardTotal()
        )

        CustomNoticeDialog(
            activity,
            CustomNoticeDialog.NoticeDialogData(
                title = title,
                belowText = desc,
            )
        ).apply {
            // Dismissing the notice is reported the same way as dismissing the bonus dialog.
            setOnDismissListener {
                onDismissAction()
            }
        }.show()
    }

    companion object {
        /**
         * First non-blank code in userAdRewardGachaCodeList.
         */
        @JvmStatic
        fun findPendingGachaCode(): String? {
            // Null or blank entries are treated as already used.
            return UserManager2.getInstance().userAdRewardGachaCodeList.firstOrNull { !it.isNullOrBlank() }
        }

        /**
         * True when at least one non-blank gacha code remains.
         */
        @JvmStatic
        val hasPendingRewards: Boolean
            get() {
                return UserManager2.getInstance().userAdRewardGachaCodeList.any { !it.isNullOrBlank() }
            }

        /**
         * Set to true when a rewarded ad completes.
         */
        var bonusEnabled: Boolean = true

        /**
         * True when the current date is past dailyBonusGachaCodeExpireAt.
         * 期限を過ぎていればtrue。
         */
        @JvmStatic
        val isDayPassed: Boolean
            get() {
                val date = DateUtils.parseDate(UserManager2.getInstance().dailyBonusGachaCodeExpireAt)
                // A missing or unparseable expiry gives false, so the period counts as not yet
                // passed.
                return date != null && DateUtils.getCurrentDate() > date
            }

        /**
         * Replace the given gacha code with a blank entry and save the list.
         */
        fun removeUsedGachaCode(gachaCode: String) {
            val codeList = UserManager2.getInstance().userAdRewardGachaCodeList
            val index = codeList.indexOf(gachaCode)
            if (index == -1) return
            // A used code is replaced with a blank entry rather than removed, so the list size
            // stays the same. Only the first match is replaced when a code appears more than once.
            codeList[index] = " "
            UserManager2.getInstance().setUserAdRewardGachaCodeList(codeList.joinToString(","))
        }

        /**
         * Get reward hours from [AppEnvironmentManager.getAdRewardChargeTimeList]
         */
        fun getRewardHours(): List<Int> {
            val hours = mutableListOf<Int>()
            val keys = AppEnvironmentManager.getInstance().adRewardChargeTimeList
            keys?.forEach {
                try {
                    // Entries that are not numbers are logged and skipped, so ["9", "x", "21"]
                    // yields [9, 21].
                    hours.add(it.toInt())
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
            return hours.toList()
        }

        /**
         * First reward hour later than the current server hour; the first reward hour if none is later.
         */
        fun getNextHour(): Int? {
            val chargeTimes = getRewardHours()
            if (chargeTimes.isEmpty()) return null
            val serverCalendar = Calendar.getInstance(Locale.JAPAN).apply {
                time = DateUtils.getServerDate()
            }
            // This returns the first entry in list order that is strictly later than the current
            // hour. For example, with [9, 12, 21] at 12:xx it returns 21, and at 22:xx it wraps to
            // 9. It equals the soonest hour only when the list is ascending. The Locale does not
            // set the time zone; HOUR_OF_DAY uses the default zone.
            return chargeTimes.find { it > serverCalendar.get(Calendar.HOUR_OF_DAY) } ?: chargeTimes.first()
        }

        /**
         * Total number of gacha code entries.
         */
        fun countGachaCodes(): Int {
            return UserManager2.getInstance().userAdRewardGachaCodeList.size
        }

        /** Total count: gacha code entries × reward hours. */
        fun getRewardTotal(): Int {
            // Blank (used) entries are counted too. For example, 3 entries and reward hours [9,
            // 21] give 6.
            return countGachaCodes() * getRewardHours().size
        }

        /**
         * Number of non-blank gacha codes.
         */
        fun countValidCodes(): Int {
            return UserManager2.getInstance().userAdRewardGachaCodeList
                .filter { !it.isNullOrBlank() }
                .size
        }

        /**
         * True when the location is enabled and the bonus can be shown.
         */
        fun canShowAt(location: DisplayLocation): Boolean {
            return isLocationEnabled(location) && canShowBonus()
        }

        /**
         * Check if daily bonus can be shown at the location per app environment.
         */
        fun isLocationEnabled(location: DisplayLocation): Boolean {
            return when (location) {
                DisplayLocation.SERVICE_HOME ->
                    AppEnvironmentManager.getInstance().isAdRewardAtServiceHome
                DisplayLocation.MY_PAGE ->
                    AppEnvironmentManager.getInstance().isAdRewardAtMyPage
                // These locations are always enabled, whatever the environment settings say.
                DisplayLocation.SCHEME,
                DisplayLocation.PRODUCT_HOME,
                DisplayLocation.TIME_SAVING_POPUP -> true
            }
        }

        /**
         * Pending gacha codes exist and the rewarded video is not completed yet.
         */
        @JvmStatic
        fun canShowBonus(): Boolean {
            // getButtonState can return ENABLED while this is false, because it does not check
            // video completion.
            return hasPendingRewards && !UserManager2.getInstance().isUserAdRewardGachaVideoCompleted
        }

        /**
         * Compute button display state.
         * Location disabled or expired → [DisplayState.HIDDEN],
         * pending gacha codes → [DisplayState.ENABLED], otherwise → [DisplayState.DISABLED].
         */
        fun getButtonState(location: DisplayLocation): DisplayState {
            // 1. 位置の有効化: 対象設定が真であること
            if (!isLocationEnabled(location)) return DisplayState.HIDDEN
            // 2. 報酬期間判定: dailyBonusGachaCodeExpireAtを超えていないこと
            if (isDayPassed) return DisplayState.HIDDEN
            // 3. 表示状態: ENABLED(未使用のガチャコードあり) / DISABLED(なし)
            return if (hasPendingRewards) DisplayState.ENABLED
                   else DisplayState.DISABLED
        }
    }
}
