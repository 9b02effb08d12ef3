/*
 * Home-screen web dialog that passes no-op lambdas for its other callbacks and runs onMove only
 * when the String-and-success callback reports success.
 */
package jp.seltarel.zenterex.kotlin.dialog.service.home

import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.dialog.WebViewDialog

class ServiceHomeWebDialog(
    activity: BaseActivity,
    url: String,
    onMove: () -> Unit,
) : WebViewDialog(
    activity,
    url,
    {},
    { _: String?, success: Boolean -> if (success) onMove() },
    ActivityExtras.DialogSource.SERVICE_HOME_AUTO,
    {},
)
