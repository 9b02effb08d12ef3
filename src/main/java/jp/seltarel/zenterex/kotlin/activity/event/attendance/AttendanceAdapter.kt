/*
 * Binds a three-part attendance card list (header, stamp body, footer) and animates the stamp a
 * user has just earned. Every part reads the same AttendanceCard from the item at index 1. Binding
 * the body and footer caches the stamp views by step number and the footer's badge image.
 * startStampAnimation and updateNewPrizeBadge only use these cached views, so they do nothing
 * until those holders have been bound. The stamp animation is two chained alpha animations that
 * swap the stamp image, then recolor the stamp background and show a prize toast through
 * main-looper posts.
 */
package jp.seltarel.zenterex.kotlin.activity.event.attendance

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import attendance.view.AttendanceFooterViewHolder
import attendance.view.AttendanceHeaderViewHolder
import attendance.view.AttendanceStampViewHolder
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.SafeToast
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard
import jp.seltarel.zenterex.vo.event.attendance.AttendancePrize

class AttendanceAdapter(
    private val activity: AttendanceActivity,
    itemList: ArrayList<RecyclerViewItem>,
    itemLayoutHashMap: HashMap<BaseRecyclerViewItemType, Int>
) : BaseRecyclerViewAdapter(activity, itemList, itemLayoutHashMap) {

    /**
     * The card is taken from index 1, so a list with fewer than two items throws here; later code
     * casts this item's data to AttendanceCard and returns quietly if it is anything else.
     */
    private val headerItem: RecyclerViewItem = itemList[1]

    /** 뱃지 */
    private var newPrizeBadgeImage: ImageView? = null

    /**
     * Maps a prize step number to its stamp view; it stays empty until the body holder binds, and
     * each body bind replaces it with that holder's map.
     */
    private var stampLayouts: java.util.HashMap<kotlin.Int, android.view.View> = java.util.HashMap<kotlin.Int, android.view.View>()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // With no AttendanceCard, nothing is bound and the cached stamp and badge views are not
        // refreshed.
        val attendanceCard = headerItem.data as? AttendanceCard ?: return

        if(holder is AttendanceHeaderViewHolder) {
            holder.loadBackground(attendanceCard)
        } else if(holder is AttendanceStampViewHolder) {

            holder.bind(activity, attendanceCard)

            // Kept so startStampAnimation can find the view for a prize's stepNumber without going
            // through the RecyclerView.
            stampLayouts = holder.stampLayouts;
        } else if(holder is AttendanceFooterViewHolder) {

            // Cached for updateNewPrizeBadge, which does nothing while this is still null.
            newPrizeBadgeImage = holder.newPrizeBadgeImage;

            holder.bind(activity, headerItem);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        val itemType = BaseRecyclerViewItemType.fromCode(viewType)
        // Types other than header, body and footer inflate this view but then discard it in favour
        // of the common header layout below.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType)), parent, false)

        return when(itemType) {
            BaseRecyclerViewItemType.COMM_HEADER -> {
                AttendanceHeaderViewHolder(view)
            }
            BaseRecyclerViewItemType.COMM_BODY -> {
                AttendanceStampViewHolder(view)
            }
            BaseRecyclerViewItemType.COMM_FOOTER -> {
                AttendanceFooterViewHolder(view)
            }
            else -> {
                // 예외 처리
                BaseViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_common_recycler_view_header, parent, false)
                )
            }
        }
    }

    /** stamp ani */
    fun startStampAnimation(prize: AttendancePrize?) {

        val attendanceCard = headerItem.data as? AttendanceCard ?: return

        if(prize == null) {
            return
        }

        // stamps
        if(stampLayouts.size == 0) {
            return
        }

        // Returns when the step has no stamp view, e.g. a step number outside the bound card's
        // range.
        val stampView = stampLayouts[prize.stepNumber] ?: return

        val stampImage: ImageView = stampView.findViewById<ImageView>(R.id.image)
        val checkInDateText: TextView = stampView.findViewById<TextView>(R.id.check_in_date)

        // A missing creation time leaves the check-in date blank; otherwise it is shown as month
        // and day.
        if(prize.getCreateAt() == null) {
            checkInDateText.text = ""
        } else {
            checkInDateText.text = DateUtils.formatMonthDay(prize.getCreateAt()!!)
        }

        val stampAnimation = AnimationUtils.loadAnimation(
            AppGlobalApplication.getInstance(), R.anim.attendance_stamp_alpha
        )
        // First stage: on start the stamp shows the prize icon; on end it switches to the obtained
        // image, marks the card animated and starts the second alpha animation on the same image.
        stampAnimation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {

                try {

                    val drawable = ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(), R.drawable.attendance_get_bg_image);
                    stampImage.setImageDrawable(drawable);
                    // The "Y" flag is set even if the later stages fail, since it runs before the
                    // second animation starts.
                    attendanceCard.setAnimationFlag("Y")
                } catch(e: Exception) {
                    LogUtil.p(e);
                }


                val animation2 = AnimationUtils.loadAnimation(AppGlobalApplication.getInstance(), R.anim.attendance_stamp_alpha_2);
                animation2.setAnimationListener(object: Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {

                        try {

                            // The date only becomes visible after both animations finish.
                            checkInDateText.visibility = View.VISIBLE
                            val drawable = ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(), R.drawable.attendance_get_bg_image);
                            stampImage.setImageDrawable(drawable);

                            // stamp_layout 배경색을 D9D9D9 로 변경
                            Handler(Looper.getMainLooper()).postDelayed({
                                try {
                                    // The cast needs the stamp_layout background to be a
                                    // GradientDrawable; any other type throws, is logged, and both
                                    // the recolor and the toast are skipped.
                                    val gradientDrawable = stampView.findViewById<View>(R.id.stamp_layout).background as GradientDrawable
                                    gradientDrawable.setColor(Color.parseColor(STAMP_BG_COLOR));
                                    // A zero delay still queues the toast behind the current
                                    // main-thread message, so it appears after the recolor step
                                    // has run.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        try {
                                            showPrizeToast(prize)
                                        } catch (e: Exception) {
                                            LogUtil.p(e);
                                        }
                                    }, 0)
                                } catch(e: Exception) {
                                    LogUtil.p(e);
                                }
                            }, 0)

                            // Set again at the end of the second stage, so the card is marked even
                            // if the first stage's try block failed.
                            attendanceCard.setAnimationFlag("Y")
                        } catch(e: Exception) {
                            LogUtil.p(e);
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {}
                })
                stampImage.startAnimation(animation2)

            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {
                try {
                    // FREE_PLUS_TICKET, UNKNOWN and any other type clear the image during the
                    // first animation; only GACHA, PRESENT_COIN and BLANK get an icon.
                    val apPrizeType = prize.getPrizeType();
                    if(apPrizeType == AttendancePrize.PrizeType.GACHA) {
                        stampImage.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(), R.drawable.attendance_gacya_image));
                    } else if(apPrizeType == AttendancePrize.PrizeType.PRESENT_COIN) {
                        stampImage.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(), R.drawable.attendance_coin_image));
                    } else if(apPrizeType == AttendancePrize.PrizeType.BLANK) {
                        stampImage.setImageDrawable(ContextCompat.getDrawable(AppGlobalApplication.getApplicationInstance(), R.drawable.login_ico_null));
                    } else {
                        stampImage.setImageDrawable(null);
                    }
                } catch(e: Exception) {
                    LogUtil.p(e);
                }

            }
        })
        stampImage.startAnimation(stampAnimation)
    }

    /**
     * Shows the prize as a custom toast with an icon and the prize title; UNKNOWN and BLANK prizes
     * show nothing, and any failure is only logged.
     */
    private fun showPrizeToast(prize: AttendancePrize) {
        try {

            val inflater = activity.layoutInflater
            // UNKNOWN, BLANK 일 때는 토스트를 띄우지 않음
            if(prize.getPrizeType() == AttendancePrize.PrizeType.UNKNOWN
                    || prize.getPrizeType() == AttendancePrize.PrizeType.BLANK) {
                return
            }
            val vg: ViewGroup? = activity.findViewById<ViewGroup>(R.id.toast_root_view)
            // When the activity has a toast_root_view, inflate attaches the layout to it and
            // returns that group, so the icon and message lookups search inside it.
            val layout = inflater.inflate(R.layout.toast_type_001, vg)

            val mImageView = layout.findViewById<ImageView>(R.id.icon)
            // FREE_PLUS_TICKET gets its own icon here, while it has none on the stamp itself;
            // unlisted types fall back to the coin icon.
            when(prize.getPrizeType()) {
                AttendancePrize.PrizeType.PRESENT_COIN -> {
                    mImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.attendance_toast_coin_image))
                }
                AttendancePrize.PrizeType.FREE_PLUS_TICKET -> {
                    mImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.attendance_toast_0_image))
                }
                AttendancePrize.PrizeType.GACHA -> {
                    mImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.attendance_toast_gacya_image))
                }
                else -> {
                    mImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.attendance_toast_coin_image))
                }
            }

            val text = layout.findViewById<TextView>(R.id.message)
            text.text = prize.title


            val toast = SafeToast(activity)
            // Centered on screen with a vertical offset of 50 and a short duration.
            toast.setGravity(Gravity.CENTER, 0, 50)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = layout
            toast.show()
        } catch(e: Exception) {
            LogUtil.p(e);
        }
    }

    // 뱃지 표시
    fun updateNewPrizeBadge() {

        // Null until the footer holder has been bound, so calls before that have no effect.
        if(newPrizeBadgeImage == null) {
            return
        }

        // A count above zero shows the badge; zero or a negative count hides it with GONE, so it
        // takes no layout space.
        if(UserManager2.getInstance().getAttendancePrizeNewBadgeCount() > 0) {
            newPrizeBadgeImage?.visibility = View.VISIBLE
        } else {
            newPrizeBadgeImage?.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Alpha FF followed by the gray d9d9d9, in the #AARRGGBB form that Color.parseColor
         * accepts.
         */
        const val STAMP_BG_COLOR = "#FFd9d9d9";
    }
}
