/*
 * Renders notification rows for the message list. Each holder inflates its own binding, and bind
 * fills in the text, type icon, expiry label, thumbnail, read-state colors and click handling from
 * one VoNotification. Read state lives in UserManager2 as a comma-separated id string.
 * updateReadState parses it on every bind, and again after a click once the clicked id has been
 * added. The click callback comes from the owning screen and fires only for rows whose scheme URL
 * maps to a known deep-link target.
 */
package jp.seltarel.zenterex.kotlin.activity.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.MessageViewHolderBinding
import jp.seltarel.zenterex.kotlin.vogson.noti.VoNotification
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil

class MessageListRecyclerViewAdapter(
    private val itemList: ArrayList<VoNotification> = arrayListOf(),
    private val onClick: (VoNotification) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = itemList.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList[position]
        // onCreateViewHolder ignores viewType and only ever builds a MessageViewHolder, so this
        // check passes for every row this adapter creates.
        if(holder is MessageViewHolder)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = MessageViewHolder(parent, onClick)

    class MessageViewHolder(
        viewGroup: ViewGroup,
        private val onClick: (VoNotification) -> Unit,
        private val vb: MessageViewHolderBinding = MessageViewHolderBinding.inflate(
            LayoutInflater.from(viewGroup.context), viewGroup, false
        )
    ) : RecyclerView.ViewHolder(vb.root) {

        fun bind(voNotification: VoNotification) {
            with(vb) {
                title.text = voNotification.title
                message.text = voNotification.message
                date.text = DateUtils.formatRelativeTime(voNotification.displayDate)
                expireDate.text = voNotification.getExpiredAtMessage()

                // Holders are recycled, so every visibility, image and listener is reset before it
                // is set for this item. Without the reset, a row would keep state from the
                // notification it showed before. Only EVENT rows show the expiry label.
                expireDate.visibility = View.GONE
                notificationTypeIcon.visibility = View.GONE
                when (voNotification.notificationType) {
                    VoNotification.NotificationType.EVENT -> {
                        notificationTypeIcon.visibility = View.VISIBLE
                        notificationTypeIcon.setImageResource(R.drawable.message_img_list_event)
                        expireDate.visibility = View.VISIBLE
                    }
                    VoNotification.NotificationType.NEWS -> {
                        notificationTypeIcon.visibility = View.VISIBLE
                        notificationTypeIcon.setImageResource(R.drawable.message_img_list_news)
                        expireDate.visibility = View.GONE
                    }
                    else -> {}
                }
                // The expiry text is red while canReceive is true and gray otherwise. The color is
                // set even when the label is hidden.
                if (voNotification.canReceive) {
                    expireDate.setTextColor(ContextCompat.getColor(getAppGlobalApplication2(), R.color.app_font_color_red))
                } else {
                    expireDate.setTextColor(ContextCompat.getColor(getAppGlobalApplication2(), R.color.app_font_color_light_gray_99))
                }


                imageLayout.visibility = View.GONE
                image.visibility = View.GONE
                image.setImageResource(R.drawable.product_thumbnail_placeholder)
                // An empty thumbVUrl leaves the image and its container hidden, with the
                // placeholder loaded.
                if (voNotification.thumbVUrl.isNotEmpty()) {
                    imageLayout.visibility = View.VISIBLE
                    image.visibility = View.VISIBLE
                    ZenterexApi.getInstance().loadImageAnimated(voNotification.thumbVUrl, image, 0, 0, 0, 0, true)
                }

                updateReadState(voNotification)

                arrowImage.visibility = View.GONE
                // This clears any listener left from a previous bind, so rows with an UNKNOWN
                // target are not clickable.
                root.setOnClickListener(null)
                val deepLinkTarget = DeepLinkRouter.getTargetFromUrl(voNotification.schemeUrl)
                if (deepLinkTarget != DeepLinkRouter.DeepLinkTarget.UNKNOWN) {
                    arrowImage.visibility = View.VISIBLE
                    // The row is marked read before onClick is called, so its title and message
                    // turn gray right away.
                    root.setOnSafeClickListener {
                        UserManager2.getInstance().addCheckedMessageFeedId(voNotification.notiId)
                        updateReadState(voNotification)
                        onClick(voNotification)
                    }
                }
            }
        }

        private fun updateReadState(voNotification: VoNotification) {
            val notiId = voNotification.notiId
            // Ids of zero or below are logged, and the method returns without setting the title
            // and message colors.
            if (notiId <= 0) {
                LogUtil.logException(Exception("voNotification.notiId <= 0, notiId:${notiId}"))
                return
            }
            // Blank pieces between commas are skipped. For example, "3,,7" yields ids 3 and 7, so
            // a row with notiId 7 is drawn gray and one with notiId 8 is drawn black.
            val readList = HashMap<Long, Boolean>().apply {
                // 이미 읽은 알림 리스트 불러오기
                UserManager2.getInstance().checkedMessageFeedIdList.split(",").forEach { item ->
                    item.trim().takeIf { it.isNotEmpty() }?.let {
                        put(item.toLong(), true);
                    }
                }
            }

            // color값 결정
            val color = if (readList[notiId] != null) R.color.app_font_color_light_gray_80 else R.color.app_font_color_black
            vb.title.setTextColor(ContextCompat.getColor(getAppGlobalApplication2(), color))
            vb.message.setTextColor(ContextCompat.getColor(getAppGlobalApplication2(), color))
        }

    }
}
