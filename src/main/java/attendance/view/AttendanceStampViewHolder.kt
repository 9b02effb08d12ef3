/*
 * Binds one attendance card's stamp grid: up to 15 slots keyed by step number, arranged under
 * three line groups. bind tints the root from color1, reveals line groups by the size of the prize
 * list, hides every slot, then calls bindStampSlot for each prize. That call makes the prize's
 * slot visible, fills its number, check-in date, title and icon by prize type, and greys out
 * stamps already taken. The status message is shown only for expired cards, and slot visibility,
 * colors and titles are reset before filling whenever a prize list is present.
 */
package attendance.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard
import jp.seltarel.zenterex.vo.event.attendance.AttendancePrize
import jp.seltarel.zenterex.vo.event.attendance.AttendancePrize.PrizeType

class AttendanceStampViewHolder(view: View): BaseRecyclerViewAdapter.BaseViewHolder(view) {

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT = R.layout.list_item_attendance_recycler_view_normal
    }


    private val stampRootLayout: View
    private val stampLineGroups = HashMap<Int, View>()
    /**
     * Keys 1 to 15 match AttendancePrize.stepNumber; a prize whose step has no key is never shown.
     */
    val stampLayouts = HashMap<Int, View>()

    private val statusMessageLayout: View
    private val statusMessage: TextView

    init {
        stampRootLayout = view.findViewById(R.id.stamp_root_layout_view)

        stampLineGroups[1] = view.findViewById(R.id.stamp_line_group_layout_view_1)
        stampLineGroups[2] = view.findViewById(R.id.stamp_line_group_layout_view_2)
        stampLineGroups[3] = view.findViewById(R.id.stamp_line_group_layout_view_3)


        stampLayouts[1] = view.findViewById(R.id.stamp_layout_1)
        stampLayouts[2] = view.findViewById(R.id.stamp_layout_2)
        stampLayouts[3] = view.findViewById(R.id.stamp_layout_3)
        stampLayouts[4] = view.findViewById(R.id.stamp_layout_4)
        stampLayouts[5] = view.findViewById(R.id.stamp_layout_5)
        stampLayouts[6] = view.findViewById(R.id.stamp_layout_6)
        stampLayouts[7] = view.findViewById(R.id.stamp_layout_7)
        stampLayouts[8] = view.findViewById(R.id.stamp_layout_8)
        stampLayouts[9] = view.findViewById(R.id.stamp_layout_9)
        stampLayouts[10] = view.findViewById(R.id.stamp_layout_10)
        stampLayouts[11] = view.findViewById(R.id.stamp_layout_11)
        stampLayouts[12] = view.findViewById(R.id.stamp_layout_12)
        stampLayouts[13] = view.findViewById(R.id.stamp_layout_13)
        stampLayouts[14] = view.findViewById(R.id.stamp_layout_14)
        stampLayouts[15] = view.findViewById(R.id.stamp_layout_15)

        statusMessageLayout = view.findViewById(R.id.status_message_layout_view)
        statusMessage = view.findViewById(R.id.status_message)
    }


    private fun bindStampSlot(activity: AttendanceActivity, attendanceVO: AttendanceCard, stampLayouts: HashMap<Int, View>, prize: AttendancePrize?){
        // A null prize or a step number outside 1..15, such as 0 or 16, returns here and leaves
        // that slot INVISIBLE as bind set it.
        if(prize == null || stampLayouts[(prize.stepNumber)] == null) return

        val view = stampLayouts[prize.stepNumber] ?: return
        val stampLayoutView = view.findViewById<View>(R.id.stamp_layout)
        val stampLayout: GradientDrawable = (stampLayoutView.background) as GradientDrawable
        val number = view.findViewById<TextView>(R.id.number)
        val title = view.findViewById<TextView>(R.id.title)
        val image = view.findViewById<ImageView>(R.id.image)
        val checkinDate = view.findViewById<TextView>(R.id.check_in_date)


        // bind() hides every slot first, and only a slot with a matching prize is made visible
        // here.
        view.visibility = View.VISIBLE

        // color2 gets only a '#' prefix, so both six- and eight-digit hex values parse; the grey
        // below may overwrite it.
        stampLayout.setColor(Color.parseColor("#" + attendanceVO.color2))
        number.text = prize.stepNumber.toString()
        // The date stays hidden unless the stamp is marked as taken below, though its text is
        // always updated.
        checkinDate.visibility = View.GONE


        val createAt = prize.createAt
        if(createAt == null){
            checkinDate.text = ""
        }else{
            checkinDate.text = DateUtils.formatMonthDay(createAt)
        }

        // Only the coin case adds a left drawable, so it is cleared first to keep a recycled slot
        // from showing the coin icon for another type.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        when (prize.prizeType) {
            PrizeType.GACHA -> {
                title.text = activity.getString(R.string.attendance_activity_prize_type_gacha_title)
                image.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(),
                    R.drawable.attendance_gacya_image))
            }
            PrizeType.PRESENT_COIN -> {
                title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attendance_coin_s_image, 0, 0, 0)
                // The leading space separates the amount from the coin icon drawn to its left.
                title.text = " " + StringUtils.formatNumberWithComma(prize.amount)
                image.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(),
                    R.drawable.attendance_coin_image))
            }
            PrizeType.FREE_PLUS_TICKET -> {
                val statusMessagePattern = activity.getString(R.string.attendance_activity_prize_type_free_plus_title)
                // The resource pattern receives prize.amount as its only argument and is formatted
                // with the default locale.
                val message = String.format(statusMessagePattern, prize.amount)
                title.text = message
                image.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(),
                    R.drawable.attendance_0_image))
            }
            PrizeType.BLANK -> {
                title.text = "\u30fc"
                image.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(),
                    R.drawable.login_ico_null))
            }
            else -> {
                // Other types clear the title and image so a recycled slot shows nothing stale.
                title.text = ""
                image.setImageDrawable(null)
            }
        }

        // With animation pending, the stamp whose step equals the number of earned prizes keeps
        // its normal look. For example, with 3 earned prizes, steps 1 and 2 with rewardExpiredAt
        // set turn grey while step 3 does not.
        if(attendanceVO.needAnimation()){
            if(prize.stepNumber != attendanceVO.userAttendancePrizeList.size && prize.rewardExpiredAt != null){
                image.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(), R.drawable.attendance_get_bg_image))
                stampLayout.setColor(Color.parseColor("#FFd9d9d9"))
                checkinDate.visibility = View.VISIBLE
            }
        }else{
            // Without animation, every stamp with rewardExpiredAt set gets the taken image, an
            // opaque light grey background and its date.
            if( prize.rewardExpiredAt != null ){
                image.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(), R.drawable.attendance_get_bg_image))
                stampLayout.setColor(Color.parseColor("#FFd9d9d9"))
                checkinDate.visibility = View.VISIBLE
            }
        }

    }


    fun bind(activity: AttendanceActivity, attendanceVO: AttendanceCard){
        // The fixed FF alpha means color1 must be six hex digits here, or parseColor throws.
        this.stampRootLayout.setBackgroundColor(Color.parseColor("#FF" + attendanceVO.color1))

        val v1 = stampLineGroups[1]
        val v2 = stampLineGroups[2]
        val v3 = stampLineGroups[3]
        // Missing groups stop the bind after the root color is set, leaving the slots as the
        // previous bind left them.
        if(v1 == null || v2 == null || v3 == null){
            LogUtil.logMessage("v1 == null || v2 == null || v3 == null.")
            return
        }

        v1.visibility = View.GONE
        v2.visibility = View.GONE
        v3.visibility = View.GONE

        val prizeList = attendanceVO.attendancePrizeList?: return

        // Groups open by count: 1-5 prizes show group 1, 6-10 add group 2, and 11 or more add
        // group 3; an empty list shows none.
        if(prizeList.size > 0){
            v1.visibility = View.VISIBLE
        }
        if(prizeList.size > 5){
            v2.visibility = View.VISIBLE
        }
        if(prizeList.size > 10){
            v3.visibility = View.VISIBLE
        }

        // INVISIBLE rather than GONE keeps empty slots occupying their grid space.
        stampLayouts.values.forEach { it.visibility = View.INVISIBLE }
        for(prize in prizeList){
            bindStampSlot(activity, attendanceVO, stampLayouts, prize)
        }

        if(attendanceVO.isExpired){
            statusMessageLayout.visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the row height the same whether or not the card is expired.
            statusMessageLayout.visibility = View.INVISIBLE
        }
    }

}
