/*
 * Binds the footer row of an attendance card list. It tints the footer and the prize button from
 * the card's color fields, and it highlights and wires the button only when the filtered prize
 * list is non-empty. It also sets the trimmed description and toggles the new-prize badge. A tap
 * hands the card to AttendancePrizeActivity through its static setter, starts that screen with the
 * card id as an extra, and blocks further taps for 500 ms. bind resets colors and the click
 * listener each time, so it must run on every rebind of a recycled holder.
 */
package attendance.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity
import jp.seltarel.zenterex.kotlin.activity.event.attendance.prize.AttendancePrizeActivity
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard

class AttendanceFooterViewHolder(view: View): BaseRecyclerViewAdapter.BaseViewHolder(view) {

    companion object{
        @JvmField
        @LayoutRes
        val LAYOUT = R.layout.list_item_attendance_recycler_view_footer
    }

    private val footerLayoutView : View
    private val feedButtonLayout : View
    private val description : TextView
    private val openPrizeFeedButton : Button

    private val prizeButtonTitle : TextView
    var newPrizeBadgeImage : ImageView

    init{
        footerLayoutView = view.findViewById(R.id.footer_layout_view)
        feedButtonLayout = view.findViewById(R.id.feed_button_layout)
        description = view.findViewById(R.id.description)
        openPrizeFeedButton = view.findViewById(R.id.open_prize_feed_button)

        prizeButtonTitle = view.findViewById(R.id.prize_button_title)
        newPrizeBadgeImage = view.findViewById(R.id.new_prize_badge_image)
    }


    fun bind(activity: AttendanceActivity, item: RecyclerViewItem){
        // Data that is null or not an AttendanceCard ends the bind after logging, and the views
        // keep whatever they showed before.
        val attendanceVO: AttendanceCard = item.data as? AttendanceCard
            ?: return LogUtil.logException(RuntimeException("item.data is null."))

        val footerRoot: GradientDrawable = (footerLayoutView.background as GradientDrawable)
        footerRoot.setColor(Color.parseColor("#" + attendanceVO.color1))

        val gradient = feedButtonLayout.background as GradientDrawable
        // Parsed as #AARRGGBB, so color3 must be six hex digits here; the 0x4D alpha dims the
        // button to about 30% opacity as its default state.
        gradient.setColor(Color.parseColor("#4D"+attendanceVO.color3))

        // Dim text and no listener are restored first because a recycled holder may still carry
        // the highlighted state and an old card's click handler.
        prizeButtonTitle.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance().applicationContext ,R.color.app_background_color_white_4d))
        openPrizeFeedButton.setOnClickListener(null)

        if(attendanceVO.userAttendancePrizeListForFilteredBlank.size > 0){
            gradient.setColor(Color.parseColor("#FF" + attendanceVO.color3))
            prizeButtonTitle.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance().applicationContext ,R.color.app_background_color_white_cc))

            openPrizeFeedButton.setOnClickListener { v ->
                onPrizeFeedClick(attendanceVO, activity, v)
            }
        }

        if(attendanceVO.description != null){
            // Strips leading and trailing control characters and spaces
            this.description.text = attendanceVO.description.trim { it <= ' ' }
        }

        // The badge needs both a pending badge count and a non-empty unfiltered prize list, while
        // the button above checks the filtered list instead.
        if(UserManager2.getInstance().getAttendancePrizeNewBadgeCount() > 0 && attendanceVO.userAttendancePrizeList.size > 0){
            newPrizeBadgeImage.visibility = View.VISIBLE
        }else{
            newPrizeBadgeImage.visibility = View.GONE
        }
    }


    private fun onPrizeFeedClick(attendance: AttendanceCard, activity: AttendanceActivity, view: View){
        // Turning off clickability drops repeated taps while the prize screen is starting.
        openPrizeFeedButton.isClickable = false

        AttendancePrizeActivity.setSharedAttendance(attendance)

        val intent = IntentManager.attendancePrizeIntent(activity)
        intent.putExtra(IntentManager.attendanceId, attendance.id)
        activity.startActivity(intent)

        // Re-enabled on the main thread after 500 ms; a second tap at 200 ms is ignored, and one
        // at 600 ms opens the screen again.
        Handler(Looper.getMainLooper()).postDelayed({ this.enablePrizeButtonDelayed() }, 500)
    }

    private fun enablePrizeButtonDelayed() {
        openPrizeFeedButton.isClickable = true
    }

}
