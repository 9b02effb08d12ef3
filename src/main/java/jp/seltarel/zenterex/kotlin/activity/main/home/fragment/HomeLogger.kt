/*
 * Sends home tab analytics through FirebaseAnalyticsManager: a home view event that carries the
 * home type and category, and a button click event that names the tapped menu.
 */
package jp.seltarel.zenterex.kotlin.activity.main.home.fragment

import jp.seltarel.zenterex.kotlin.activity.type.HomeMenuType
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager

/**
 * Analytics of the home tab: which home is viewed and which quick menu is tapped.
 */
object HomeLogger {
    /**
     * A null category is sent as an empty string, so the DIMEN_03 key is always present.
     */
    fun logHomeView(homeType: String, categoryCode: String? = null) {
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CLK_HOME_TAB,
            mapOf(
                FirebaseAnalyticsManager.Param.DIMEN_02 to homeType,
                FirebaseAnalyticsManager.Param.DIMEN_03 to (categoryCode ?: "")
            )
        )
    }

    /**
     * The location is "HOME-" followed by the enum constant's name.
     */
    fun logMenuClick(homeMenuType: HomeMenuType) {
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CLK_BTN,
            mapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "HOME-${homeMenuType.name}")
        )
    }
}
