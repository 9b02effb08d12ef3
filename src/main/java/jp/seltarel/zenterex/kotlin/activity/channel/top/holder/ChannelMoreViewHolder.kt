/*
 * Footer cell of the channel list that can be shown or collapsed, and when tapped asks to open the
 * channel list screen. bindVisible uses GONE, so a hidden footer takes no space.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.holder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.databinding.MyChannelFooterBinding
import jp.seltarel.zenterex.manager.IntentManager

class ChannelMoreViewHolder(
    viewGroup: ViewGroup, private val onTransition: () -> Unit,
    private val binding: MyChannelFooterBinding = MyChannelFooterBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
        false
    )
) : RecyclerView.ViewHolder(binding.root) {
    fun bindVisible(visible: Boolean) {
        itemView.visibility = if (visible) View.VISIBLE else View.GONE

        // The listener is set again on every bind. onTransition runs after the start attempt even
        // when no intent is produced.
        binding.root.setOnSafeClickListener {
            startActivitySafely(context, IntentManager.myChannelListIntent(context))
            onTransition.invoke()
        }
    }

    // Logs the call and skips starting when there is no intent
    private fun startActivitySafely(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
