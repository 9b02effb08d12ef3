/*
 * Lists a present's gift tickets in a RecyclerView, always with a help row first. bindPresent
 * rebuilds the items list in place, and the adapter holds that same list, so setupRecyclerView has
 * to run first for the refresh to reach the screen. Each click handler turns a scheme URL into an
 * intent through ScreenNavigator. It logs the click and starts the activity only when an intent
 * comes back.
 */
package jp.seltarel.zenterex.kotlin.activity.present.fragment

import android.annotation.SuppressLint
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import jp.seltarel.zenterex.application.AppGlobalApplication as AppGlobal

import com.safedk.android.utils.Logger

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.MainActivity
import jp.seltarel.zenterex.databinding.FragmentGiftTicketListBinding
import jp.seltarel.zenterex.kotlin.activity.present.fragment.GiftTicketListAdapter.GiftTicketItem
import jp.seltarel.zenterex.manager.ScreenNavigator

import vo.VoPresent

@Deprecated("Ver7.0から削除")
class GiftTicketListFragment : BasePresentFragment() {

    private var adapter: GiftTicketListAdapter? = null
    /**
     * The adapter gets this exact list instance, so bindPresent must change it in place; assigning
     * a new list would leave the adapter showing the old rows.
     */
    private var items: ArrayList<GiftTicketItem> = ArrayList()
    private val emptyMessage: String = AppGlobal.getContext().getString(R.string.gift_ticket_list_title)

    @SuppressLint("NotifyDataSetChanged")
    override fun bindPresent(voPresent: VoPresent) {

        // Clearing first stops repeated binds from piling up rows. The help row is then always
        // re-added, so three gifts give four rows.
        this.items.clear()

        val messages = voPresent.giftList
        this.items.add(
            GiftTicketItem(
                GiftTicketItem.GiftTicketItemType.HELP,
                null,
                voPresent.giftTicketHelpScheme
            )
        )

        // With gifts, hideView is called and each gift becomes a NOTIFY_GIFT row after the help
        // row; with none, showView is called and only the help row stays.
        if (messages.isNotEmpty()) {
            hideView()
            this.items.addAll(
                messages.map {
                    GiftTicketItem(
                        GiftTicketItem.GiftTicketItemType.NOTIFY_GIFT,
                        it,
                        null
                    )
                })
        } else {
            showView()
        }
        // The adapter is null until setupRecyclerView has run, and then this refresh is skipped.
        adapter?.notifyDataSetChanged()
        (viewBinding as FragmentGiftTicketListBinding).stateView.onLoadCompleted()
    }

    override fun getTitle(): String {
        // The title comes from the gift_ticket_list_title string resource, read once when the
        // fragment is constructed.
        return emptyMessage
    }

    override fun setupRecyclerView() {
        this.adapter = GiftTicketListAdapter(items, {
            ScreenNavigator.createIntent(context, it)?.let { intent ->
                sendLog("CLK", "GIFT_TICKET_HELP")
                startFragmentActivity(this, intent)
            }
        }, {
            // Message rows pass the gift notification's schemeUrl, which may be null; nothing is
            // logged or started unless createIntent returns an intent.
            ScreenNavigator.createIntent(context, it.giftNotification?.schemeUrl)?.let { intent ->
                sendLog("CLK", "GIFT_TICKET_MESSAGE")
                startFragmentActivity(this, intent)
            }
        })
        (viewBinding as FragmentGiftTicketListBinding).recyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(activityContext)
            adapter = this@GiftTicketListFragment.adapter
        }
    }

    private fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
        intent ?: return
        fragment.startActivity(intent)
    }

    override fun isMainTabShown(): Boolean {
        // This is false both when no MainActivity instance exists and when its main tab is
        // inactive.
        return MainActivity.instance?.isMainTabActive() == true
    }
}
