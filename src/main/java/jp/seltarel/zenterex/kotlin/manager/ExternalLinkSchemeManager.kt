/*
 * Handles deep links that use the "zenterex-link" scheme. handleUrl parses a string and passes it
 * to handleUri, which checks the scheme and host and calls openApp for the open_app host. openApp
 * picks a target from the query parameters, opens it with a view intent, and logs analytics events
 * around that step. Both entry points return true only when a link was opened; they log exceptions
 * and return false instead of throwing.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.util.LogUtil

object ExternalLinkSchemeManager {

    private const val scheme = "zenterex-link"


    enum class ExternalLinkType(val host:String){
        OPEN_APP(host = "open_app"),
    }

    private fun isAppInstalled(context: Context, packageName: String): Boolean =
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // is turned into false.
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

    private fun openApp(context: Context, uri: Uri): Boolean {

        val apn = uri.getQueryParameter("apn") ?: return false

        // This event is logged before the link parameter is checked, so a click is counted even
        // when nothing is opened.
        logEvent( "CLK_$apn")

        var link = uri.getQueryParameter("link") ?: return false
        val afl = uri.getQueryParameter("afl")

        val type: String
        // Targets are tried in order: the link if the app is installed, else afl if it is
        // non-empty, else the store page for apn. For example, apn "x" not installed and no afl
        // gives type STORE and the event OPEN_x_STORE.
        if (isAppInstalled(context, apn)) {
            type = "APP"
        } else if (afl?.isNotEmpty() == true) {
            type = "FALLBACK"
            link = afl
        } else {
            type = "STORE"
            link = "market://details?id=$apn"
        }
        openUrl(context, link)

        logEvent( "OPEN_${apn}_$type")

        return true
    }


    private fun logEvent(param: String) {
        try {
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.ZENTEREX_APP_LINK_EVENT,
                mapOf(
                    AnalyticsManager.LogParam.DIMEN_04 to param
                )
            )
        } catch (e: Exception) {
            LogUtil.log(e)
        }
    }

    private fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun handleUri(context: Context, uri: Uri): Boolean {
        try {
            if (uri.scheme != scheme) {
                return false
            }

            val type = ExternalLinkType.entries.find { it.host == uri.host }
            return when (type) {
                ExternalLinkType.OPEN_APP -> {
                    openApp(context, uri)
                }
                else -> {
                    false
                }
            }
        } catch (e: Exception) {
            LogUtil.log(e)
            return false
        }
    }

    fun handleUrl(context: Context, url: String): Boolean {
        try {
            return handleUri(context, Uri.parse(url))
        } catch (e: Exception) {
            LogUtil.log(e)
            return false
        }
    }




}
