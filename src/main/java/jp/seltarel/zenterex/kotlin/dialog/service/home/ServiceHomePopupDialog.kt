/*
 * Home-screen popup whose image tap opens the popup's uri, tagged with a source label that
 * includes the popup title, and then runs the onMove callback; PopupDialog dismisses the dialog
 * 300 ms after the tap.
 */
package jp.seltarel.zenterex.kotlin.dialog.service.home

import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.vogson.popup.inner.PopupData

class ServiceHomePopupDialog(
    activity: BaseActivity,
    private val popupData: PopupData,
    private val onMove: () -> Unit,
) : PopupDialog(
    activity = activity,
    popup = popupData,
) {

    override fun onContentClick() {
        ScreenNavigator.openUriWithFrom(
            this.context,
            this.popupData.uri,
            "service_home_popup - ${this.popupData.title}"
        )

        this.onMove()
    }
}
