/*
 * Opens a channel's home screen when a channel item is tapped, building the intent from the
 * RecyclerView's context and the channel's id.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.safedk.android.utils.Logger
import home.item.HomeItem
import jp.seltarel.zenterex.manager.IntentManager

internal class ChannelClickHandler(
    private val view: RecyclerView
) : (HomeItem.ChannelItem) -> Unit {
    override fun invoke(p1: HomeItem.ChannelItem) {
        // If the view has no context, or IntentManager returns no intent, no activity is started.
        view.context?.startActivitySafely(IntentManager.channelHomeIntent(view.context, p1.data.id))
    }
}

// Logs the call for SafeDK and starts the activity only when an intent was built
private fun Context.startActivitySafely(intent: Intent?) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
    // The log line above is written even when the intent is null and nothing starts.
    if (intent == null) {
        return
    }
    startActivity(intent)
}
