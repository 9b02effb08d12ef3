package versioncheck

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2

class VersionCheckResponse(
        @field:c_2(value = "toros")
        val toros: String = "",
        @c_2(value = "recommend")
        val recommend: String = "",
        @c_2(value = "disable_leave_tracking")
        val disableLeaveTracking: String = "",
        @c_2(value = "version")
        val version: String = "",
        @c_2(value = "version_min")
        val versionMin: String = "",
        @c_2(value = "os_version_min")
        val osVersionMin: String = "",
        @c_2(value = "service_home")
        val serviceHome: String = "",
        @c_2(value = "splash_banners")
        val splashBanners: ArrayList<VersionCheckSplashBanner> = ArrayList()
) : ValueObject {

        // The server sends "Y" to turn leave tracking off.
        fun getDisableLeaveTracking(): Boolean {
                // The match is case-sensitive; an empty or any other value leaves tracking on.
                return "Y" == disableLeaveTracking
        }

        /**
         * The display and pre-download lists split splashBanners by the same flag, so each banner
         * lands in exactly one, and both are new lists on every read.
         */
        val displayBannerList: ArrayList<VersionCheckSplashBanner>
                get() = splashBanners.filterTo(ArrayList()) {
                        it.getIsDisplayTarget()
                }

        val preDownloadBannerList: ArrayList<VersionCheckSplashBanner>
                get() = splashBanners.filterTo(ArrayList()) { !it.getIsDisplayTarget() }
}
