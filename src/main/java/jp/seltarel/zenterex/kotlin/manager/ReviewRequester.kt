/*
 * Asks Google Play for an in-app review and records in analytics whether the review flow task was
 * still running right after launch. requestReview creates a ReviewManager and requests ReviewInfo
 * asynchronously. On completion, onReviewRequestComplete either launches the flow through
 * logReviewFlowResult or logs the failure.
 */
package jp.seltarel.zenterex.kotlin.manager

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.util.LogUtil
import kotlin.jvm.JvmStatic

/**
 * 앱 내 리뷰 요청을 처리하는 오브젝트.
 */
object ReviewRequester {
    private fun logReviewFlowResult(
        activity: BaseActivity,
        reviewManager: ReviewManager,
        reviewInfo: ReviewInfo,
        popupKey: String
    ) {
        val flow: Task<Void> = reviewManager.launchReviewFlow(activity, reviewInfo)
        // The check runs once, straight after launchReviewFlow returns, with no listener. An
        // already complete task is logged as Hide and an unfinished one as Show.
        if (flow.isComplete) {
            // The flow has already finished.
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.DEV,
                mapOf(
                    AnalyticsManager.LogParam.DEV_DIMEN to "GoogleInAppReview - Hide"
                )
            )
        } else {
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.DEV,
                mapOf(
                    AnalyticsManager.LogParam.DEV_DIMEN to "GoogleInAppReview - Show"
                )
            )
        }
    }

    @JvmStatic
    fun requestReview(activity: BaseActivity, popupKey: String) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val requestReviewFlow = reviewManager.requestReviewFlow()
        // Returns at once. The listener runs later, so the activity passed in is still used after
        // this call has returned.
        requestReviewFlow.addOnCompleteListener { request ->
            onReviewRequestComplete(activity, reviewManager, popupKey, request)
        }
    }

    private fun onReviewRequestComplete(
        activity: BaseActivity,
        reviewManager: ReviewManager,
        popupKey: String,
        request: Task<ReviewInfo>
    ) {
        // request.result is read only on success, because a failed task carries an exception
        // instead. On failure the exception is logged and no review flow is launched.
        if (request.isSuccessful) {
            // We can get the ReviewInfo object
            val reviewInfo = request.result
            logReviewFlowResult(activity, reviewManager, reviewInfo, popupKey)
        } else {
            // There was some problem, log it.
            LogUtil.logException(request.exception)
        }
    }
}
