package versioncheck

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.net.ZenterexApi

class VersionCheckSplashBanner(
        @field:SerializedName(value = "image_path")
        val imagePath: String = "",
        @field:SerializedName(value = "is_display_target")
        val isDisplayTarget: String = ""
) : ValueObject {

        // Empty when there is no image path or no URL could be built.
        val imageUrl: String
                get() = imagePath.takeIf { it.isNotEmpty() }?.let { ZenterexApi.getInstance().imageUrl(it, "x2") } ?: ""

        // "Y" marks a banner to show now; the others are only downloaded ahead.
        fun getIsDisplayTarget(): Boolean {
                // An empty or missing flag makes the banner download-only.
                return "Y" == isDisplayTarget
        }
}
