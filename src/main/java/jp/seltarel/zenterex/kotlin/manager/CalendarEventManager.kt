/*
 * Adds events to the device calendar once calendar read and write permissions are held, and
 * reports a single Result through a callback. Both public entry points hand requestPermissionThen
 * a block to run. That block runs at once when nothing is denied, runs after the system request
 * when it is granted, or is replaced by a settings dialog when a rationale is due. The block
 * resolves the primary calendar through CalendarProvider, then inserts each event and its
 * reminder. Exceptions are logged and mapped to FAILED.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.util.LogUtil
import v6.CalendarEvent
import v6.CalendarEventList

/**
 * 请求日历读写权限后插入事件。
 */
object CalendarEventManager {

    /**
     * Both permissions are checked together, and only the denied subset is requested.
     */
    private val PERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR,
    )
    /**
     * Passed to PermissionManager.requestPermissions to identify this permission request.
     */
    private const val requestCode = 6347

    /**
     * NO_PERMISSION comes only from a denied request; FAILED covers empty input, no calendar,
     * failed inserts and caught exceptions.
     */
    enum class Result {
        SUCCESS,
        FAILED,
        NO_PERMISSION,
    }

    fun addEvents(
        activity: BaseActivity,
        calendarEventList: CalendarEventList,
        onFinished: (Result) -> Unit,
    ) {
        try {
            // An empty list ends as FAILED before any permission prompt is shown.
            if (calendarEventList.events().isEmpty()) {
                onFinished(Result.FAILED)
                return
            }
            requestPermissionThen(activity, { if (insertEventList(activity, calendarEventList.events())) Result.SUCCESS else Result.FAILED }, onFinished)
        } catch (e: Exception) {
            LogUtil.logError(e)
            onFinished(Result.FAILED)
        }
    }

    fun addEvent(activity: BaseActivity, event: CalendarEvent, onFinished: (Result) -> Unit) {
        try {
            requestPermissionThen(
                activity,
                {
                    // The calendar is looked up inside the block, so the provider query runs only
                    // once permissions are held.
                    val calendarId = CalendarProvider.queryPrimaryCalendarId(activity)
                    if (insertEvent(activity, event, calendarId)) Result.SUCCESS else Result.FAILED
                },
                onFinished,
            )
        } catch (e: Exception) {
            LogUtil.logError(e)
            onFinished(Result.FAILED)
        }
    }

    private fun requestPermissionThen(
        activity: BaseActivity,
        onGranted: () -> Result,
        onFinished: (Result) -> Unit,
    ) {
        // With nothing denied, onGranted runs synchronously. A rationale-worthy denial only opens
        // the settings dialog, and onFinished is not invoked on that path. Otherwise the system
        // request is made, with callbacks for grant, denial and failure.
        val deniedPermissions = PermissionManager.getDeniedPermissions(activity, PERMISSIONS)
        if (deniedPermissions.isEmpty()) {
            onFinished(onGranted())
        } else if (PermissionManager.shouldShowRationale(activity, deniedPermissions)) {
            showPermissionRationale(activity)
        } else {
            PermissionManager.requestPermissions(
                activity,
                deniedPermissions.toTypedArray(),
                { onFinished(onGranted()) },
                { onFinished(Result.NO_PERMISSION) },
                { onFinished(Result.FAILED) },
                requestCode,
            )
        }
    }

    /**
     * A null calendarID yields false. After a successful insert, the reminder is stored as the
     * negated minute count, so reminderMinutes 10 becomes -10. The reminder's own result is
     * ignored, so the event still counts as inserted.
     */
    private fun insertEvent(activity: BaseActivity, event: CalendarEvent, calendarID: Long?): Boolean {
        return try {
            if (calendarID == null) {
                // 可用日历 ID 为空的情况
                LogUtil.logError(Exception("calendar event - no available calendar"))
                false
            } else {
                val eventID = CalendarProvider.insertEvent(activity, calendarID, event)
                if (eventID == null) {
                    false
                } else {
                    event.reminderMinutes()?.let { minutes ->
                        CalendarProvider.insertReminder(activity, eventID, -minutes.toLong())
                    }
                    true
                }
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
            false
        }
    }

    private fun insertEventList(activity: BaseActivity, eventList: ArrayList<CalendarEvent>): Boolean {
        // One lookup serves every event in the list; if it is null, each insert fails and the list
        // result is false.
        val calendarID = CalendarProvider.queryPrimaryCalendarId(activity)
        val successCount = eventList.sumOf { event ->
            if (insertEvent(activity, event, calendarID)) 1 else 0
        }
        // True when at least one event was inserted: one of three gives true, none of three gives
        // false.
        return successCount > 0
    }

    private fun showPermissionRationale(activity: BaseActivity) {
        // Posting to the main looper shows the dialog on the UI thread whatever thread called in.
        Handler(Looper.getMainLooper()).post {
            showPermissionDialog(activity)
        }
    }

    private fun showPermissionDialog(activity: BaseActivity) {
        // Only the confirm action gets a handler, and it opens this app's settings page.
        activity.showConfirmDialogLabels(
            activity.getString(R.string.calendar_event_register_failed_need_permission),
            activity.getString(R.string.common_disable_status_push_setting_button_for_redirect_setting),
            activity.getString(R.string.common_disable_status_push_setting_button_for_no_redirect_setting),
        ) {
            openAppSettings(activity)
        }
    }

    private fun openAppSettings(activity: BaseActivity) {
        try {
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package URI points the settings screen at this app's own details page.
                data = Uri.parse("package:${AppEnvironmentManager.getInstance().packageName}")
            }
            startActivitySafely(activity, intent)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        // A null intent returns without starting anything.
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
