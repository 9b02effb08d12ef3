/*
 * Collects viewer helpers that read cross-popup data for an episode and log analytics when the
 * viewer opens. The getters prefer the episode's volumeProduct and fall back to intent extras only
 * when it is null; they return null or false when both are missing or a read throws. logViewerOpen
 * runs three independent try blocks, so a failure in one does not skip the others. The blocks send
 * the open-viewer event, a one-time first-viewer event keyed on a persisted counter, and a
 * one-time event for reading on both the signup day and the next day.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer

import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Calendar
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.FreePlusChecker
import jp.seltarel.zenterex.kotlin.util.ImpressionTracker
import jp.seltarel.zenterex.kotlin.util.ProductLabels
import jp.seltarel.zenterex.manager.AdjustTracker
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

object ViewerTracker {

    /**
     * Whenever volumeProduct exists, returns its episodeOrderValue, even when that is null; the
     * intent extra is read only when volumeProduct is null.
     */
    fun getEpisodeTitle(episodeVO: ProductEpisode?, intent: Intent?): String? {
        try {
            if(episodeVO?.volumeProduct != null) {
                return episodeVO.volumeProduct?.episodeOrderValue
            }else if(intent != null) {
                return intent.getStringExtra(IntentManager.intentParamTorosCrossPopupEpisodeOrderValue)
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
        return null
    }

    fun getEpisodeSubtitle(episodeVO: ProductEpisode?, intent: Intent?): String? {
        try {
            if(episodeVO?.volumeProduct != null) {
                val volumeProductEpisode = episodeVO.volumeProduct
                return volumeProductEpisode?.episodeType
            }else if(intent != null) {
                return intent.getStringExtra(IntentManager.intentParamTorosCrossPopupEpisodeType)
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
        return null
    }

    /**
     * Returns targetPopupJson, or an empty string when volumeProduct or the value is null.
     */
    fun getEpisodeNameOrEmpty(episodeVO: ProductEpisode): String {
        return episodeVO.volumeProduct?.targetPopupJson ?: ""
    }

    fun isEpisodeFlagSet(episodeVO: ProductEpisode?, intent: Intent?): Boolean {
        try {
            if(episodeVO?.volumeProduct != null) {
                val volumeProductEpisode = episodeVO.volumeProduct
                // A null isNeedCrossPopup counts as false.
                return volumeProductEpisode?.isNeedCrossPopup ?: false
            }else if(intent != null) {
                return intent.getBooleanExtra(IntentManager.intentParamNeedTorosCrossPopup, false)
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
        return false
    }

    fun logViewerOpen(productVO: ProductVO, productEpisodeVO: ProductEpisode, fgaFrom: String) {
        try {
            FirebaseCrashlytics.getInstance().log("episode id : ${productEpisodeVO.episodeId}")


            // DIMEN_03 joins the purchase state value and the source with an underscore; for
            // example, a value 2 and source "top" give "2_top".
            AnalyticsManager.logEvent(AnalyticsManager.LogCategory.OPEN_VIEWER, hashMapOf<AnalyticsManager.LogParam, Any>(
                AnalyticsManager.LogParam.DIMEN_03 to "${productEpisodeVO.purchaseState.value}_${fgaFrom}",
                AnalyticsManager.LogParam.USE_TYPE to productEpisodeVO.purchaseState.value,
                AnalyticsManager.LogParam.PRODUCT_ID to productVO.productId,
                AnalyticsManager.LogParam.PRODUCT_TITLE to productVO.title,
                AnalyticsManager.LogParam.FGA_FROM to fgaFrom,
                if(fgaFrom.isNotEmpty()) {
                    AnalyticsManager.LogParam.PARAMS to "${productVO.productId} - ${productVO.title} - ${productEpisodeVO.purchaseState.value} - $fgaFrom"
                    AnalyticsManager.LogParam.FROM_SHORT to AnalyticsManager.formatTitle(fgaFrom)
                } else {
                    AnalyticsManager.LogParam.PARAMS to "${productVO.productId} - ${productVO.title} - ${productEpisodeVO.purchaseState.value}"
                },
                AnalyticsManager.LogParam.TYPE to ProductLabels.getCategoryLabel(productVO.format),
                AnalyticsManager.LogParam.STATUS to "${FirebaseRemoteConfigManager.getProductPreviewType().getCode()}:${ProductLabels.getPublishStatusLabel(productVO.publishStatus)}"
            ))

            ImpressionTracker.trackViewerTestEvent(fgaFrom)
            AnalyticsManager.logFirstRead()
        } catch(e: Exception) {
            LogUtil.exception(e)
        }

        try {
            // A counter of zero means this is the user's first viewer open, so the Adjust and
            // AD_OPEN_VIEWER events are sent. If either throws, the increment below is skipped and
            // both are tried again on the next open.
            if (UserManager2.getInstance().viewerStartCount == 0) {
                AdjustTracker.trackEventWithParams(
                    AdjustTracker.AdjustEventType.openViewer,
                    hashMapOf(
                        "product_id" to productVO.productId.toString()
                    )
                )

                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.AD_OPEN_VIEWER,
                    hashMapOf(
                        AnalyticsManager.LogParam.PRODUCT_ID to productVO.productId
                    )
                )
            }

            UserManager2.getInstance().viewerStartCount++
        } catch(e: Exception) {
            LogUtil.exception(e)
        }

        try {
            // Once this flag is set, the two-day check is not evaluated again, whether the event
            // was sent or the window has passed.
            if (UserManager2.getInstance().isAdjustLogSendInstallRead2Day) {
                return
            }

            val userCreatedAt = UserManager2.getInstance().userCreatedAtFromServer

            // If the creation date cannot be parsed, nothing is recorded and the check repeats on
            // the next open.
            DateUtils.parseDate(userCreatedAt)?.let {
                val userCreatedAtCalendar = Calendar.getInstance()
                userCreatedAtCalendar.time = it
                // The two boundaries are the midnights that start one and two days after creation,
                // in the default time zone. A user created on the 10th at 15:00 gets boundaries of
                // the 11th 00:00 and the 12th 00:00.
                userCreatedAtCalendar.add(Calendar.DATE, 1)
                userCreatedAtCalendar[Calendar.HOUR_OF_DAY] = 0
                userCreatedAtCalendar[Calendar.MINUTE] = 0
                userCreatedAtCalendar[Calendar.SECOND] = 0

                val userCreatedAt2Calendar = Calendar.getInstance()
                userCreatedAt2Calendar.time = it
                userCreatedAt2Calendar.add(Calendar.DATE, 2)
                userCreatedAt2Calendar[Calendar.HOUR_OF_DAY] = 0
                userCreatedAt2Calendar[Calendar.MINUTE] = 0
                userCreatedAt2Calendar[Calendar.SECOND] = 0

                // Past the second midnight the window is closed, so the flag is set without
                // sending the event.
                if (DateUtils.getServerTimeMillis() > userCreatedAt2Calendar.timeInMillis) {
                    UserManager2.getInstance().isAdjustLogSendInstallRead2Day = true
                    return
                }

                // Step 1 records an open on the signup day itself, up to the first midnight; step
                // 2 below records an open on the following day.
                if (!UserManager2.getInstance().isAdjustLogSendInstallRead2DayStep1 && DateUtils.getServerTimeMillis() <= userCreatedAtCalendar.timeInMillis) {
                    UserManager2.getInstance().isAdjustLogSendInstallRead2DayStep1 = true
                }

                if (!UserManager2.getInstance().isAdjustLogSendInstallRead2DayStep2 &&
                    DateUtils.getServerTimeMillis() > userCreatedAtCalendar.timeInMillis &&
                    DateUtils.getServerTimeMillis() <= userCreatedAt2Calendar.timeInMillis
                ) {
                    UserManager2.getInstance().isAdjustLogSendInstallRead2DayStep2 = true
                }

                // Both steps set means the user read on both days, so the event is sent and the
                // flag stops it from being sent again.
                if (UserManager2.getInstance().isAdjustLogSendInstallRead2DayStep1 &&
                    UserManager2.getInstance().isAdjustLogSendInstallRead2DayStep2
                ) {
                    AdjustTracker.trackEvent(AdjustTracker.AdjustEventType.installRead2days)
                    AnalyticsManager.logEvent(AnalyticsManager.LogCategory.AD_INSTALL_READ_2DAYS)
                    UserManager2.getInstance().isAdjustLogSendInstallRead2Day = true
                }
            }
        } catch(e: Exception) {
            LogUtil.exception(e)
        }
    }

    /**
     * True only when the episode has both volumeProduct and prevEpisode, the product is FREE_PLUS,
     * the volume product shows the daily bonus popup, the previous episode is
     * WAIT_FREE_NOT_CHARGED and FreePlusChecker.isAvailable() returns true; any exception gives
     * false.
     */
    fun isFreePlusWaitFree(productVO: ProductVO, episodeVO: ProductEpisode): Boolean {
        try {
            if (episodeVO.volumeProduct != null) {
                if (episodeVO.prevEpisode != null) {
                    val prevEpisodeVO = episodeVO.prevEpisode

                    if(productVO.saleType == ProductVO.SaleType.FREE_PLUS &&
                        episodeVO.volumeProduct!!.isDisplayDailyBonusPopup &&
                        prevEpisodeVO!!.purchaseState == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED &&
                        FreePlusChecker.isAvailable()
                    ) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
        return false
    }

}
