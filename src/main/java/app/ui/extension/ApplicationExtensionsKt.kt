/*
 * Top-level accessors for the shared application object, as AppGlobalApplication or as plain
 * Context, and for the current activity, which may be null.
 */
package app.ui.extension

import android.content.Context
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication

fun getAppGlobalApplication(): AppGlobalApplication = appGlobalApplication

fun getAppGlobalApplication2(): AppGlobalApplication = appGlobalApplication

fun getAppContext(): Context = appGlobalApplication

fun getCurrentActivity(): BaseActivity? = currentActivity
