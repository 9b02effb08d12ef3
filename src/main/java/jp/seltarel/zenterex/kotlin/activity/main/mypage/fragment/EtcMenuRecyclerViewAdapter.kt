/*
 * Shows a grid of other-menu entries, one view holder per EtcMenuType in the list given at
 * construction. On bind, each holder first resets every view to hidden and unclickable, then fills
 * in the icon, label, badge and click handler. Badge state comes from comparing the dates passed
 * to the adapter with last-check timestamps in UserManager, and PRESENT uses defaultBadge. The
 * adapter hands its onClick callback unchanged to every holder, and a click passes the item's type
 * to it.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import jp.seltarel.zenterex.databinding.MainEtcGridListBinding
import jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment.MyPageFragmentRecyclerViewAdapter.EtcMenuType
import jp.seltarel.zenterex.manager.UserManager2 as UserManager
import jp.seltarel.zenterex.util.LogUtil

class EtcMenuRecyclerViewAdapter(
    private val iconTypeList: ArrayList<EtcMenuType> = arrayListOf(),
    private val noticeDate: Date? = null,
    private val campaignDate: Date? = null,
    private val messageDate: Date? = null,
    private val defaultBadge: Boolean,
    private val onClick: (EtcMenuType) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return iconTypeList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A failure while binding one item is logged rather than thrown, and the row keeps
        // whatever state the bind had reached.
        try {
            if (holder is EtcMenuViewHolder) {
                holder.bindItem(iconTypeList, position, noticeDate, campaignDate, messageDate, defaultBadge)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EtcMenuViewHolder(viewGroup = parent, onClick = onClick)
    }

    class EtcMenuViewHolder(
        viewGroup: ViewGroup,
        private val onClick: (EtcMenuType) -> Unit,
        private val vb: MainEtcGridListBinding = MainEtcGridListBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
    ): RecyclerView.ViewHolder(vb.root) {

        fun bindItem(
            iconTypeList: ArrayList<EtcMenuType>,
            position: Int,
            noticeDate: Date? = null,
            campaignDate: Date? = null,
            messageDate: Date? = null,
            defaultBadge: Boolean
        ) {
            val badgeIcon = vb.badgeIcon
            val iconImage = vb.iconImage
            val title = vb.title

            // The reset below matters because holders are recycled; without it, a row reused for
            // UNKNOWN would keep the previous item's icon, text and click listener.
            val iconType = iconTypeList[position]
            vb.root.run {
                visibility = View.GONE
                setOnClickListener(null)
            }
            iconImage.run {
                visibility = View.GONE
                setImageDrawable(null)
            }
            title.run {
                visibility = View.GONE
                text = ""
            }
            badgeIcon.visibility = View.GONE
            // UNKNOWN rows stay fully hidden and have no click listener.
            if (iconType == EtcMenuType.UNKNOWN) {
                return
            }
            iconImage.run {
                visibility = View.VISIBLE
                setImageResource(iconType.getIconResId())
            }
            title.run {
                visibility = View.VISIBLE
                text = iconType.getLabel()
            }

            // The badge shows when the content date is later than the user's last check. For
            // example, a last check of 1000 and a campaignDate of 1500 gives true. A null date
            // becomes 0, so it gives no badge unless the stored check time is negative.
            var isItemBadgeVisible = defaultBadge
            when (iconType) {
                EtcMenuType.CAMPAIGN -> {
                    isItemBadgeVisible = UserManager.getInstance().userLastCheckDateCampaign < (campaignDate?.time ?: 0L)
                }
                EtcMenuType.NOTICE -> {
                    isItemBadgeVisible = UserManager.getInstance().userLastCheckDateNotice < (noticeDate?.time ?: 0L)
                }
                EtcMenuType.MESSAGE -> {
                    isItemBadgeVisible = UserManager.getInstance().userLastCheckDateAppNotification < (messageDate?.time ?: 0L)
                }
                EtcMenuType.PRESENT -> {
                    // keeps the badge state passed in by the caller
                }
                else -> {
                    // Types without a date rule, such as HISTORY and ZENDESK, never show a badge.
                    isItemBadgeVisible = false
                }
            }

            badgeIcon.visibility = when (isItemBadgeVisible) { true -> View.VISIBLE; else -> View.GONE }
            vb.root.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    onClick(iconType)
                }
            }
        }
    }
}
