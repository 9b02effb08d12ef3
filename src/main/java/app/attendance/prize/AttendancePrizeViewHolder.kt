/*
 * Binds one attendance prize row in a RecyclerView: an icon picked by prize type, the trimmed
 * title, an optional expiry line, and a play button for gacha prizes not yet drawn. bind reads the
 * AttendancePrize stored in the item at the given position and returns at once if the data is of
 * another type, leaving the views as they were. A tap on the button goes through the companion,
 * which makes the button unclickable, starts the gacha screen with the prize's gacha id and posts
 * a re-enable to the main looper 500 ms later.
 */
package app.attendance.prize

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.event.attendance.prize.AttendancePrizeActivity
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.event.attendance.AttendancePrize
import jp.seltarel.zenterex.vo.event.attendance.AttendancePrize.PrizeType

class AttendancePrizeViewHolder(view: View) : BaseRecyclerViewAdapter.BaseViewHolder(view) {
    companion object {
        /**
         * Layout resource that must contain the five view ids looked up in the fields below.
         */
        @LayoutRes
        const val layoutId: Int = R.layout.list_item_activity_bingo_prize_feed_recycler_view_normal
        private fun onGachaButtonClick(
            holder: AttendancePrizeViewHolder,
            activity: AttendancePrizeActivity,
            prizeVO: AttendancePrize,
            v: View
        ) {
            // Turned off before launching so that taps during the screen change are ignored until
            // enableGachaButton runs; the view argument v is not used.
            holder.gachaButton.isClickable = false
            val intent: Intent = IntentManager.gachaIntent(activity)
            // The gacha screen gets the prize's rewardGachaId under the IntentManager.gachaId key.
            intent.putExtra(IntentManager.gachaId, prizeVO.rewardGachaId)
            safedk_Context_startActivity(activity, intent)
            // Re-enable the button shortly after to prevent double taps
            Handler(Looper.getMainLooper()).postDelayed(
                { enableGachaButton(holder) },
                500L
            )
        }

        /**
         * Runs from the delayed post on the main looper and acts on the holder captured at click
         * time.
         */
        private fun enableGachaButton(holder: AttendancePrizeViewHolder) {
            holder.gachaButton.isClickable = true
        }

        @JvmStatic
        fun safedk_Context_startActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    private val iconView: ImageView = view.findViewById(R.id.icon_image)
    private val messageView: TextView = view.findViewById(R.id.message)
    private val expireDateView: TextView = view.findViewById(R.id.prize_expire_limit_date_info)
    private val gachaButton: Button = view.findViewById(R.id.gacha_play_button)
    private val dividerView: View = view.findViewById(R.id.line_divider)
    fun bind(activity: AttendancePrizeActivity, itemList: ArrayList<RecyclerViewItem>, position: Int) {
        // Data that is not an AttendancePrize ends the bind before any view is touched.
        val prize: AttendancePrize = (itemList[position].data as? AttendancePrize) ?: return
        // Colours and strings come from the application context, while drawables come from the
        // activity.
        val context: Context = AppGlobalApplication.getInstance().applicationContext
        // Reset on every bind because the else branch below hides the icon, and a reused holder
        // would keep that state.
        iconView.visibility = View.VISIBLE
        val prizeType: PrizeType? = prize.prizeType
        when (prizeType) {
            PrizeType.PRESENT_COIN -> {
                iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bingo_img_popup_icon_coin))
            }
            PrizeType.FREE_PLUS_TICKET -> {
                iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bingo_img_popup_icon_0))
            }
            PrizeType.GACHA -> {
                iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bingo_img_popup_icon_gacya))
            }
            else -> {
                // A null or unlisted prize type clears the image and removes the icon from layout.
                iconView.setImageDrawable(null)
                iconView.visibility = View.GONE
            }
        }
        // The predicate drops leading and trailing spaces and control characters (codes up to
        // U+0020), so " Bonus\n" becomes "Bonus".
        messageView.text = prize.title.trim { it <= ' ' }
        // Hidden by default; shown only when rewardExpiredAt is set and the type is coin, ticket
        // or gacha.
        expireDateView.visibility = View.GONE
        if (prize.rewardExpiredAt != null) {
            try {
                when (prizeType) {
                    PrizeType.PRESENT_COIN, PrizeType.FREE_PLUS_TICKET -> {
                        expireDateView.visibility = View.VISIBLE
                        expireDateView.setTextColor(ContextCompat.getColor(context, R.color.app_font_color_light_gray_99))
                        val messageFormat: String = context.getString(R.string.expire_limit_date_info_message_for_coin)
                        expireDateView.text = String.format(messageFormat, DateUtils.formatDate(prize.rewardExpiredAt!!))
                    }
                    PrizeType.GACHA -> {
                        expireDateView.visibility = View.VISIBLE
                        // After the gacha was drawn, the date shown is that of the coins it gave,
                        // with the coin message; before that, it is the prize's own deadline with
                        // the gacha message.
                        if (prize.didGacha()) {
                            expireDateView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.app_font_color_light_gray_99
                                )
                            )
                            val messageFormat: String = context.getString(R.string.expire_limit_date_info_message_for_coin)
                            expireDateView.text = String.format(
                                messageFormat,
                                DateUtils.formatDate(prize.rewardGachaCoinExpiredAt!!)
                            )
                        } else {
                            expireDateView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.app_font_color_light_gray_99
                                )
                            )
                            val messageFormat: String = context.getString(R.string.expire_limit_date_info_message_for_gacha)
                            expireDateView.text = String.format(
                                messageFormat,
                                DateUtils.formatDate(prize.rewardExpiredAt!!)
                            )
                        }
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Any exception while building the text, such as a null date behind !!, hides the
                // line instead of leaving it half filled.
                expireDateView.visibility = View.GONE
                LogUtil.logException(e)
            }
        }
        // Hidden for every row first, so a holder reused from a gacha row does not keep a visible
        // button.
        gachaButton.visibility = View.GONE
        if (prizeType == PrizeType.GACHA) {
            if (prize.didGacha()) {
                if (prize.rewardGachaCoin == 0) {
                    // ガチャ報酬で、ガチャガッコインがない場合は有効期限を非表示
                    expireDateView.visibility = View.GONE
                }
            } else {
                gachaButton.text = context.getString(R.string.bingo_prize_feed_activity_gacha_play_button_title)
                // An undrawn gacha whose reward has expired gets no button.
                gachaButton.visibility = if (prize.isRewardExpired) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            // Set on every gacha bind so the listener captures this bind's prize and activity
            // rather than those of an earlier row.
            gachaButton.setOnClickListener { v: View ->
                AttendancePrizeViewHolder.onGachaButtonClick(
                    this,
                    activity,
                    prize,
                    v
                )
            }
        }
    }

}
