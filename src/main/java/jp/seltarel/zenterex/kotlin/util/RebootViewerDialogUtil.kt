/*
 * Builds a dialog that offers to reopen the viewer at a saved product episode, and logs its
 * impressions and clicks to Firebase Analytics under one event. createRebootDialog needs both IDs,
 * turns the time since the save into a day bucket via roundToDayBucket, and tags each logged value
 * with that bucket. The read button goes through openViewerFromDialog, which builds the viewer
 * intent and starts it with startActivityWithSafeDkLog. Cancelling through the footer button or by
 * a dialog cancel logs a cancel value instead. Any exception while building yields null.
 */
package jp.seltarel.zenterex.kotlin.util

import android.content.Context
import android.content.Intent
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog.DialogData
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem.ButtonRole
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import promo.ViewerRebootData as RebootViewerData

object RebootViewerDialogUtil {
    fun createRebootDialog(
        activity: BaseActivity,
        data: RebootViewerData
    ): CustomAlertDialog? {
        // Both IDs are needed for the viewer intent, so a missing one returns null and no dialog
        // is built.
        val safeProductId = data.productId ?: return null
        val safeEpisodeId = data.episodeId ?: return null

        return try {
            // Elapsed days run from the saved time to the server clock, not the device clock.
            val diffDays = DateUtils.daysBetween(data.savedTime, DateUtils.getServerTimeMillis())
            // The bucket goes into every logged value; for example, 10 days gives 14, so the
            // impression is logged as IMP_14.
            val roundedDays = roundToDayBucket(diffDays)

            // The footer button and the cancel listener share this action, so both log the same
            // CLK_CANCEL value.
            val cancelAction = {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CONTINUE_READING_DIALOG,
                    mapOf(FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_CANCEL_$roundedDays")
                )
            }

            // A missing product or episode title is dropped, so the list holds zero, one or two
            // lines, and the product title is wrapped in corner brackets.
            val titleList = listOf<DialogData.SingleLineTitle?>(
                data.productTitle?.let {
                    DialogData.SingleLineTitle("「$it」", android.text.TextUtils.TruncateAt.MIDDLE)
                },
                data.episodeTitle?.let {
                    DialogData.SingleLineTitle(it, android.text.TextUtils.TruncateAt.MIDDLE)
                }
            ).filterNotNull()
            DialogData(
                title = activity.getString(R.string.product_reboot_viewer_dialog_title),
                titleSingleLineList = titleList,
                belowText = activity.getString(R.string.product_reboot_viewer_dialog_notice),
                buttonList = arrayListOf(
                    DialogData.ButtonData(
                        title = activity.getString(R.string.product_reboot_viewer_dialog_button),
                        clickListener = {
                            openViewerFromDialog(safeProductId, safeEpisodeId, activity, roundedDays, data)
                        }
                    )
                ),
                footerButtonType = ButtonRole.CANCEL,
                footerButtonClickListener = { cancelAction() }
            ).run {
                CustomAlertDialog(activity, this).apply {
                    setOnCancelListener {
                        cancelAction()
                    }
                    // The impression is logged when the dialog is shown, not when it is built, so
                    // a dialog that is never shown logs nothing.
                    setOnShowListener {
                        FirebaseAnalyticsManager.logEvent(
                            FirebaseAnalyticsManager.Event.CONTINUE_READING_DIALOG,
                            mapOf(FirebaseAnalyticsManager.Param.DIMEN_04 to "IMP_$roundedDays")
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is logged and null is returned, so callers must handle a null dialog.
            LogUtil.logException(e)
            null
        }
    }

    // 1 to 7 days are kept as they are; longer spans are rounded up to a bucket.
    private fun roundToDayBucket(days: Int): Int {
        // Zero or negative spans, such as a saved time later than server time, map to 0.
        if (days <= 0) return 0
        // Worked values: 45 days gives 60, 90 gives 90 and 200 gives 91, so 91 stands for any span
        // over 90 days.
        return when (days) {
            in 1..7 -> days
            in 8..14 -> 14
            in 15..21 -> 21
            in 22..30 -> 30
            in 31..60 -> 60
            in 61..90 -> 90
            else -> 91
        }
    }

    private fun openViewerFromDialog(
        productId: Long,
        episodeId: Long,
        activity: BaseActivity,
        roundedDays: Int,
        data: RebootViewerData
    ) {
        // The intent is built on the application context, while the activity starts it; the true
        // flag is passed to IntentManager as it stands.
        val intent = IntentManager.viewerIntent(AppGlobalApplication.getInstance(), productId, episodeId, true).apply {
            putExtra(IntentManager.INTENT_EPISODE_TYPE, data.episodeType)
            // The episode type and a fixed source tag are added as extras on top of what
            // viewerIntent sets.
            putExtra(IntentManager.INTENT_FROM, "service_home_reopen_viewer")
        }
        startActivityWithSafeDkLog(activity, intent)
        // The read click is logged after the start call, as CLK_READ followed by the bucket.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CONTINUE_READING_DIALOG,
            mapOf(FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_READ_$roundedDays")
        )
    }

    @JvmStatic
    fun startActivityWithSafeDkLog(context: Context, intent: Intent?) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        // A null intent is ignored without any error.
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
