/*
 * Maps the version-check reply through Gson, with empty strings and an empty list as defaults for
 * fields that are absent. Splash banners are split by their display flag into those to show now
 * and those to fetch ahead.
 */
package versioncheck

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

class VersionCheckResponse(
        @field:SerializedName(value = "toros")
        val toros: String = "",
        @SerializedName(value = "recommend")
        val recommend: String = "",
        @SerializedName(value = "disable_leave_tracking")
        val disableLeaveTracking: String = "",
        @SerializedName(value = "version")
        val version: String = "",
        @SerializedName(value = "version_min")
        val versionMin: String = "",
        @SerializedName(value = "os_version_min")
        val osVersionMin: String = "",
        @SerializedName(value = "service_home")
        val serviceHome: String = "",
        @SerializedName(value = "splash_banners")
        val splashBanners: ArrayList<VersionCheckSplashBanner> = ArrayList()
) : ValueObject {

        // The server sends "Y" to turn leave tracking off.
        fun getDisableLeaveTracking(): Boolean {
                return "Y" == disableLeaveTracking
        }

        /**
         * Builds a new list on every read. Each banner lands in exactly one of this list and
         * preDownloadBannerList, so the flags "Y", "N" and "" give one display banner and two
         * pre-download banners.
         */
        val displayBannerList: ArrayList<VersionCheckSplashBanner>
                get() = splashBanners.filterTo(ArrayList()) {
                        it.getIsDisplayTarget()
                }

        val preDownloadBannerList: ArrayList<VersionCheckSplashBanner>
                get() = splashBanners.filterTo(ArrayList()) { !it.getIsDisplayTarget() }
}
