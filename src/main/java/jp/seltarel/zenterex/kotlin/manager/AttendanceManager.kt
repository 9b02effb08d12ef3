/*
 * Decides whether a daily check-in request is needed, keeps the resulting attendance card, and
 * chains a prize screen or a follow-up popup after it. The card is stored as JSON in
 * UserManager2.attendanceVo and parsed lazily into cachedCard. checkAttendance stores the
 * follow-up callback and may show the prize screen from the cached card. It then either skips the
 * network while the next check-in time is still ahead, or posts a check-in request. The response
 * or error handler saves the new card, then either shows the prize screen or runs the callback
 * through runNextPopup. All of this state lives in one process-wide object, so every caller shares
 * it.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.content.Intent
import com.android.volley.VolleyError
import com.google.gson.Gson
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.SplashActivity
import jp.seltarel.zenterex.activity.debug.DebugActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.account.AccountActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailChangeEmailActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailChangePasswordActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailForgotPasswordActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailRegisterActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSendCompleteActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSigninActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountMainActivity
import jp.seltarel.zenterex.kotlin.activity.account.ServerSideLoginWebViewActivity
import jp.seltarel.zenterex.kotlin.activity.common.error.CommonErrorActivity
import jp.seltarel.zenterex.kotlin.activity.common.error.CommonMaintenanceActivity
import jp.seltarel.zenterex.kotlin.activity.common.error.CommonSessionExpireActivity
import jp.seltarel.zenterex.kotlin.activity.common.error.MigrationFinishedUserErrorActivity
import jp.seltarel.zenterex.kotlin.activity.common.update.ForceAppUpdateActivity
import jp.seltarel.zenterex.kotlin.activity.common.update.ForceOsUpdateActivity
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonTabBarWebViewActivity
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity
import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity
import jp.seltarel.zenterex.kotlin.activity.event.attendance.prize.AttendancePrizeActivity
import jp.seltarel.zenterex.kotlin.activity.intro.IntroActivity
import jp.seltarel.zenterex.kotlin.activity.intro.NotificationPermissionRequestActivity
import jp.seltarel.zenterex.kotlin.activity.intro.StoragePermissionRequestActivity
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity
import jp.seltarel.zenterex.kotlin.activity.payment.BeforeBuyActivity
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainActivity
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AttendanceManager {
    /**
     * Blocks overlapping check-ins; it is set just before requestCheckIn and cleared by both
     * response handlers and by reset.
     */
    private var checkInRunning = false
    /**
     * Only runNextPopup and setPopupChainDone write this; reset leaves it alone.
     */
    private var popupChainDone = false
    /**
     * Parsed copy of the stored JSON; null means the next getCachedCard call parses the stored
     * value again.
     */
    private var cachedCard: AttendanceCard? = null

    /**
     * Kept so reset can cancel a request that is still in flight.
     */
    private var checkInRequest: JsonParamsRequest? = null
    /**
     * Holds only the most recent callback; runNextPopup runs it at most once and then drops it.
     */
    private var nextPopupAction: Runnable? = null

    /**
     * Returns null when nothing is stored or parsing fails, and a parse failure also wipes the
     * stored JSON so the bad value is not read again.
     */
    fun getCachedCard(): AttendanceCard? {
        return try {
            if (cachedCard == null) {
                cachedCard = JsonUtils.parseObjectFromJson(
                    UserManager2.getInstance().attendanceVo,
                    AttendanceCard::class.java
                )
            }
            cachedCard
        } catch (e: Exception) {
            LogUtil.logException(e)
            clearCachedCard()
            null
        }
    }

    fun saveCard(model: AttendanceCard?) {
        try {
            // Dropping the cache first makes the next read parse what was just written; if
            // serialising throws, the stored value stays as it was but the cache is still empty.
            cachedCard = null
            val json = Gson().toJson(model)
            UserManager2.getInstance().attendanceVo = json
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun clearCachedCard() {
        cachedCard = null
        UserManager2.getInstance().attendanceVo = null
    }

    /**
     * Returns false for onboarding, error, account, purchase, update, debug and attendance
     * screens, and for web views opened on the coin-list page; any exception also gives false.
     */
    fun canShowPopup(activity: BaseActivity, intent: Intent?): Boolean {
        try {
            val activityClass = activity.javaClass
            if (activityClass == SplashActivity::class.java ||
                activityClass == IntroActivity::class.java ||
                activityClass == StoragePermissionRequestActivity::class.java ||
                activityClass == NotificationPermissionRequestActivity::class.java ||
                activityClass == CommonErrorActivity::class.java ||
                activityClass == CommonMaintenanceActivity::class.java ||
                activityClass == CommonSessionExpireActivity::class.java ||
                activityClass == MigrationFinishedUserErrorActivity::class.java ||
                activityClass == AttendanceActivity::class.java ||
                activityClass == AttendancePrizeActivity::class.java ||
                activityClass == AccountEmailChangeEmailActivity::class.java ||
                activityClass == AccountEmailChangePasswordActivity::class.java ||
                activityClass == AccountEmailForgotPasswordActivity::class.java ||
                activityClass == AccountEmailSigninActivity::class.java ||
                activityClass == AccountEmailRegisterActivity::class.java ||
                activityClass == AccountEmailSendCompleteActivity::class.java ||
                activityClass == AccountActivity::class.java ||
                activityClass == AccountMainActivity::class.java ||
                activityClass == BeforeBuyActivity::class.java ||
                activityClass == DebugActivity::class.java ||
                activityClass == ServerSideLoginWebViewActivity::class.java ||
                activityClass == ForceAppUpdateActivity::class.java ||
                activityClass == ForceOsUpdateActivity::class.java
            ) return false

            if ((activityClass == CommonTabBarWebViewActivity::class.java ||
                        activityClass == CommonWebViewActivity::class.java) && intent != null
            ) {
                // A missing extra reads as 0 and is then mapped by WebPageType.fromCode.
                val code = intent.getIntExtra(
                    IntentManager.webViewRedirectUrlType,
                    0
                )
                if (ActivityExtras.WebPageType.fromCode(code) == ActivityExtras.WebPageType.USER_COIN_LIST) return false
            }

            // The flag is true when the session id is empty; in that case the call is only logged
            // (except on SettingMainActivity) and the method still returns true.
            val isLogin = UserManager2.getInstance().userSessionId.isEmpty()
            if (isLogin && activity.javaClass != SettingMainActivity::class.java) {
                LogUtil.logException(Exception("UserManager.getInstance().userSessionId.isEmpty(). activity.javaClass:" + activity.javaClass))
            }
            return true
        } catch (e: Exception) {
            LogUtil.logException(e)
            return false
        }
    }

    /**
     * Clears only the in-memory card; the stored JSON and popupChainDone are kept, and a cancelled
     * request's handlers are not relied on to clear checkInRunning.
     */
    fun reset() {
        cachedCard = null
        checkInRequest?.cancel()
        nextPopupAction = null
        checkInRunning = false
    }

    val isPopupChainDone: Boolean
        get() = popupChainDone

    fun setPopupChainDone(done: Boolean) {
        popupChainDone = done
    }

    // 券の中で一番最新のcreate_atを返す
    private fun AttendanceCard.latestCreateAt(): Date? {
        // Prizes with no createAt rank as epoch 0, so with times {null, 10:00, 09:00} the 10:00
        // entry wins; an empty list, or one where every createAt is null, yields null.
        return userAttendancePrizeList.maxByOrNull { it.createAt ?: Date(0) }?.createAt
    }

    // 渡されたDate? が未来の日時の場合はtrueを返す
    private fun Date?.isFuture(): Boolean? {
        // Null in gives null out, so callers compare the result with true.
        return this?.after(Date(DateUtils.getServerTimeMillis()))
    }

    // 最新のcreate_atが本日の日付かどうかを返す
    private fun AttendanceCard?.isCheckedToday(): Boolean {
        val lastCheckedDate = this?.latestCreateAt() ?: return false
        // Both dates are reduced to day strings in the device time zone, so 23:59 on one day and
        // 00:01 on the next give different strings and count as different days.
        val format = SimpleDateFormat("yyyyMMdd", Locale("JP"))
        val today = format.format(Date(DateUtils.getServerTimeMillis()))
        return format.format(lastCheckedDate) == today
    }

    // checked_at から次回打刻可能日時を計算
    private fun AttendanceCard?.nextCheckDate(): Date? {
        val checkedAt = this?.checkedAt ?: return null
        // Moves checkedAt to 00:01:00 on the following day, for example 15:30 becomes 00:01 the
        // next day; the milliseconds of checkedAt are carried over unchanged.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = checkedAt.time
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 1)
            set(Calendar.SECOND, 0)
        }
        return Date(calendar.timeInMillis)
    }

    // 券が打刻されていてまだ確認していないものかつ期間内の場合trueを返す
    fun AttendanceCard?.isActive(): Boolean {
        if (this == null) return false
        // Needs both the unseen flag and an end time that is still after server time; a null endAt
        // gives false.
        return isNew && (endAt?.isFuture() == true)
    }

    /**
     * The receiver is saved only when its id matches the stored card, and the receiver itself
     * replaces that card with isNew set to false.
     */
    fun AttendanceCard.markChecked() {
        val localData = getCachedCard()
        if (id == localData?.id) {
            isNew = false
            saveCard(this)
        }
    }

    fun AttendanceCard?.updateNewFlag() {
        // The previous card is read before anything is saved, so the comparison is against the old
        // local state.
        val localLatest = getCachedCard()?.latestCreateAt()
        if (this == null) return
        // If the server card has no prize with a createAt, isNew keeps whatever value it already
        // had.
        val serverLatest = latestCreateAt() ?: return
        // With a local latest of 09:00 and a server latest of 10:00, isNew becomes true; with
        // equal times it becomes false.
        isNew = localLatest == null || localLatest < serverLatest
    }

    fun checkAttendance(checkTime: Boolean = true, onNextPopup: Runnable) {
        // The callback is replaced even when a request is already running, so that request's
        // handler runs the newest callback.
        nextPopupAction = onNextPopup
        if (checkInRunning) {
            LogUtil.logMessage("already running.")
            return
        }
        // Runs from the cached card before any network work, so a pending prize can appear even
        // when the check-in is skipped.
        val showedPrize = showPrizePopupIfNeeded()
        // While the next 00:01 boundary is still ahead of server time, no request is sent; with
        // checkTime false the request is always sent unless one is already running.
        if (checkTime && getCachedCard()?.nextCheckDate().isFuture() == true) {
            LogUtil.logMessage("checkTime && localData.nextCheckDate()?.isFuture() == true.")
            // If the prize screen was shown, the callback is held here and not run.
            if (!showedPrize) runNextPopup()
            return
        }
        checkInRunning = true
        requestCheckIn()
    }

    private fun runNextPopup() {
        popupChainDone = true
        nextPopupAction?.run()
        nextPopupAction = null
    }

    // 新しく打刻されていて本日中であればごほうびカード表示
    fun showPrizePopupIfNeeded(): Boolean {
        // Shows the prize only for an unseen card whose newest prize was created on today's server
        // date; no stored card gives false.
        val shouldShow = getCachedCard()?.let { card ->
            card.isNew && card.isCheckedToday()
        } ?: false

        if (!shouldShow) return false

        showPrizeActivityOnUiThread()
        // Returns true whenever the card qualifies, even if showPrizeActivityOnUiThread does not
        // start the screen; callers then skip runNextPopup.
        return true
    }

    private fun showPrizeActivityOnUiThread() {
        try {
            val activity = AppGlobalApplication.getCurrentActivity() ?: return
            // The prize screen is started only on top of MainTabActivity; on any other screen
            // nothing opens.
            if (activity.javaClass != MainTabActivity::class.java) return
            activity.runOnUiThread { startPrizeActivity(activity) }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun startPrizeActivity(activity: BaseActivity) {
        try {
            if (activity.isFinishing) return
            // The screen starts only when attendanceIntent returns a non-null intent.
            IntentManager.attendanceIntent(activity)?.let { activity.startActivity(it) }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun requestCheckIn() {
        // Sends whole seconds from the device clock, not server time; for example 12,345 ms is
        // sent as "12".
        val param = mapOf(
            "check_in_date_timestamp" to (System.currentTimeMillis() / 1000).toString()
        )
        checkInRequest = ZenterexApi.getInstance().attendanceCheckV2(
            param,
            { handleCheckInResponse(it) },
            { handleCheckInError(it) }
        )
    }

    private fun handleCheckInResponse(response: JSONObject) {
        // A reply without "data" ends the run: the flag is cleared and the chain moves on without
        // saving anything.
        val data = response.optJSONObject("data") ?: run {
            LogUtil.logException(Exception("data is null."))
            checkInRunning = false
            runNextPopup()
            return
        }

        val model = AttendanceCard().apply {
            initFromJson(data.optJSONObject("attendance_card"))
            setCheckedAt(data.optString("checked_at"))
            initFromAttendancePrizeInfoJsonArray(data.optJSONArray("attendance_prizes"))
            initFromUserAttendancePrizeInfoJsonArray(data.optJSONArray("user_attendance_prizes"))
            // Must run before saveCard below, because it compares against the card that is still
            // stored.
            updateNewFlag()
        }

        saveCard(model)

        if (!showPrizePopupIfNeeded()) runNextPopup()

        // The flag is cleared only after the popup decision, so a checkAttendance call made from
        // the callback returns early.
        checkInRunning = false
    }

    private fun handleCheckInError(error: VolleyError) {
        LogUtil.logException(error)
        checkInRunning = false
        runNextPopup()
    }
}
