/*
 * Logs impression events to Firebase Analytics for two test variants, tagging each event with a
 * content label derived from where the impression happened. Both public entry points pass their
 * event to one private mapper. The mapper turns the location into a DIMEN_04 value, using the
 * remote-config preview type for home and ranking screens, and drops null or unrecognised
 * locations.
 */
package jp.seltarel.zenterex.kotlin.util

import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * Impression Tracker
 */
class ImpressionTracker {

    companion object {

        /**
         * Branches are checked top to bottom, so a preview location that also ends in ranking_list
         * keeps its raw text, while "service_home - x" becomes service_home_ followed by the
         * preview type's log value.
         */
        private fun trackEvent(evt: FirebaseAnalyticsManager.Event, location: String?) {
            if (location == null) return
            try {
                // Preview locations are logged as they are
                val content = when {
                    location.startsWith("preview_SERVICE_HOME") -> {
                        location
                    }
                    location.startsWith("preview_RANKING") -> {
                        location
                    }
                    location.startsWith("service_home -") || location.startsWith("picklist - S") -> {
                        "service_home_${FirebaseRemoteConfigManager.getProductPreviewType().logValue}"
                    }
                    location.endsWith("ranking_list") -> {
                        "ranking_${FirebaseRemoteConfigManager.getProductPreviewType().logValue}"
                    }
                    else -> null
                }

                if (content != null) {
                    FirebaseAnalyticsManager.logEvent(
                        evt,
                        mapOf(FirebaseAnalyticsManager.Param.DIMEN_04 to content)
                    )
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        fun trackProductHomeTestEvent(location: String?) {
            trackEvent(FirebaseAnalyticsManager.Event.IMP_PRODUCT_HOME_TEST_EVENT, location)
        }

        fun trackViewerTestEvent(location: String?) {
            trackEvent(FirebaseAnalyticsManager.Event.IMP_VIEWER_TEST_EVENT, location)
        }
    }
}
