/*
 * Shows the user's coin-charge rank page and lets them claim a rank reward. Each resume fetches
 * the rank info, and the response is bound either to the account panel or to the no-account panel.
 * The account panel colours its views by rank, shows free-plus and time-saving perks, and sizes a
 * back image after layout. The reward button fetches the reward, shows its message in a dialog,
 * and that dialog reloads the rank info. Both requests share one pair of loading dialogs; which
 * one is shown depends on whether R.id.jv is visible yet.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.rank

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.volley.toolbox.JsonRequest
import app.ui.extension.setOnSafeClickListener
import rankreward.VoCoinChargeRankReward
import app.reward.UserLevel.RewardButton as RewardButtonState
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.dialog.LoadingDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomNoticeDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.vogson.rank.info.VoCoinChargeRankInfo
import jp.seltarel.zenterex.kotlin.vogson.rank.info.VoCurrentRankInfo
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi as ApiManager
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import jp.seltarel.zenterex.util.DisplayUtils

class CoinChargeRankInfoActivity : BaseActivity() {
    /**
     * Kept so the loading dialogs' cancel actions can cancel an in-flight rank-info fetch;
     * reassigned on every loadRankInfo call.
     */
    private var rankInfoRequest: JsonRequest<*>? = null
    private var rewardRequest: JsonRequest<*>? = null
    /**
     * Used once R.id.jv is visible, that is after the page has been bound at least once.
     */
    private val defaultDialog by lazy { LoadingDialog(this, false, CancelInfoRequestsAction(this)) }
    /**
     * Used while R.id.jv is still INVISIBLE, as set in onCreate, so it covers the first load of a
     * blank page.
     */
    private val blockingDialog by lazy { LoadingDialog(this, true, CancelRewardRequestsAction(this)) }

    /**
     * Given to defaultDialog as its cancel action: it cancels whichever of the two requests exist
     * and closes the screen.
     */
    private class CancelInfoRequestsAction(private val activity: CoinChargeRankInfoActivity) : () -> Unit {
        override fun invoke() {
            activity.rankInfoRequest?.cancel()
            activity.rewardRequest?.cancel()
            activity.finish()
        }
    }

    /**
     * Given to blockingDialog; it does the same as CancelInfoRequestsAction, cancelling both
     * requests and finishing.
     */
    private class CancelRewardRequestsAction(private val activity: CoinChargeRankInfoActivity) : () -> Unit {
        override fun invoke() {
            activity.rankInfoRequest?.cancel()
            activity.rewardRequest?.cancel()
            activity.finish()
        }
    }

    /**
     * パネルがLayoutされた後にUIを変更することができるようにするListener
     */
    private class LayoutReadyListener<T : View>(
        private val view: T,
        private val listener: (T) -> Unit,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Global layout can fire several times, including before measurement. The listener is
         * removed only once both sizes are positive, so the callback runs exactly once, with real
         * sizes.
         */
        override fun onGlobalLayout() {
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                listener(view)
            }
        }
    }

    /**
     * Backパネルを操作する画像のheightをLayout完了後に変更するためのListener
     */
    private class ImageSizeListener(private val imageView: ImageView, private val parentView: View) : (View) -> Unit {
        /**
         * Example: if the measured height is 300px and 50dp and 74dp convert to 100px and 148px,
         * the image becomes 400px tall and R.id.l6 becomes 448px.
         */
        override fun invoke(view: View) {
            // Reassigning layoutParams, not only mutating it, makes the ImageView lay out again
            // with the new height.
            imageView.layoutParams =
                imageView.layoutParams.also {
                    it.height = view.measuredHeight + DisplayUtils.intDpToPixels(50)
                    parentView.findViewById<View>(R.id.l6).layoutParams.height = view.measuredHeight + DisplayUtils.intDpToPixels(74)
                }
        }
    }

    private class HelpClickListener(
        private val info: VoCoinChargeRankInfo,
        private val activity: CoinChargeRankInfoActivity,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // An empty scheme means there is no help page, so the tap does nothing.
            if (info.helpScheme.isEmpty()) return
            IntentManager.createSchemeIntent(view.context, info.helpScheme).also {
                activity.startActivity(it)
            }
        }
    }

    private class NoAccountHelpClickListener(
        private val info: VoCoinChargeRankInfo,
        private val activity: CoinChargeRankInfoActivity,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // Same rule as HelpClickListener; this one is attached to the help view of the
            // no-account panel.
            if (info.helpScheme.isEmpty()) return
            IntentManager.createSchemeIntent(view.context, info.helpScheme).also {
                activity.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.U)
        findViewById<View>(R.id.iu).setOnSingleClickListener {
            startActivity(IntentManager.getMainIntent(it.context))
        }
        // Starts hidden; showLoadingDialog treats INVISIBLE as "nothing bound yet", and
        // bindRankInfo reveals it later.
        findViewById<View>(R.id.jv).visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a help or scheme screen refetches and rebinds
        // the data.
        loadRankInfo()
        AnalyticsManager.trackScreenView(this, AnalyticsManager.ScreenName.CHARGE_RANK)
    }

    /**
     * Dismisses both dialogs because the caller does not track which of the two showLoadingDialog
     * opened.
     */
    private fun dismissLoadingDialogs() {
        blockingDialog.dismiss()
        defaultDialog.dismiss()
    }

    @Synchronized
    private fun loadRankInfo() {
        try {
            showLoadingDialog()
            // Either callback below ends by dismissing the loading dialog. Every failure inside
            // the callbacks shows the t7 message and finishes the screen when it is acknowledged.
            rankInfoRequest = ApiManager.getInstance().coinChargeRankInfo(
                { obj ->
                    try {
                        val info = VoCoinChargeRankInfo.create(obj)
                        // A response that cannot be parsed is treated as fatal for this screen.
                        if (info == null) {
                            LogUtil.logException(Exception("VoCoinChargeRankInfo.create(it)."))
                            dismissLoadingDialogs()
                            showMessageWithRunnable(getString(R.string.t7)) { finish() }
                            return@coinChargeRankInfo
                        }

                        val rankName = info.currentRankName
                        // A non-empty rank name with no matching rank info is rejected. An empty
                        // name passes here, and a missing currentRankInfo then throws in
                        // bindAccountView, where bindRankInfo's catch logs it.
                        if (0 < rankName.length && info.currentRankInfo == null) {
                            LogUtil.logException(Exception("not expected rank. rank:$rankName"))
                            dismissLoadingDialogs()
                            showMessageWithRunnable(getString(R.string.t7)) { finish() }
                            return@coinChargeRankInfo
                        }

                        // Binds before dismissing, so the dialog stays up until the views are
                        // filled.
                        bindRankInfo(info)
                        dismissLoadingDialogs()
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                        dismissLoadingDialogs()
                        showMessageWithRunnable(getString(R.string.t7)) { finish() }
                    }
                },
                { error ->
                    LogUtil.logVolleyError(error)
                    dismissLoadingDialogs()
                    showMessageWithRunnable(getString(R.string.t7)) { finish() }
                },
            )
        } catch (e: Exception) {
            // Reached only if the request cannot be set up; no message is shown and the screen
            // stays open.
            LogUtil.logException(e)
            dismissLoadingDialogs()
        }
    }

    private fun bindRankInfo(info: VoCoinChargeRankInfo) {
        val accountView = findViewById<View>(R.id.Vi)
        val willSeeView = findViewById<View>(R.id.Ui)
        // hasAccount chooses which of the two panels is shown; the other is set to GONE.
        if (info.hasAccount) {
            accountView.visibility = View.VISIBLE
            willSeeView.visibility = View.GONE
            // Any exception while binding the account panel is only logged, and R.id.jv is then
            // not revealed by this branch.
            try {
                bindAccountView(info, accountView)
                // Revealed after a 100 ms delay, once the bound views have had a chance to lay
                // out.
                Handler(Looper.getMainLooper()).postDelayed({ findViewById<View>(R.id.jv).visibility = View.VISIBLE }, 100)
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        } else {
            accountView.visibility = View.GONE
            willSeeView.visibility = View.VISIBLE
            willSeeView.findViewById<View>(R.id.Ka).setOnSingleClickListener(
                NoAccountHelpClickListener(info, this)
            )
            findViewById<View>(R.id.jv).visibility = View.VISIBLE
            willSeeView.findViewById<TextView>(R.id.no)?.let {
                bindNotice(it, info)
            }
            willSeeView.findViewById<View>(R.id.Jx)?.apply {
                // The R.id.Jx view is the opposite of the notice: it shows only when noticeText is
                // empty.
                visibility = if (info.noticeText.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun bindNotice(view: TextView, info: VoCoinChargeRankInfo) {
        // let returns Unit (non-null) when noticeText is non-empty and null otherwise. The also
        // block uses that to pick VISIBLE or GONE.
        info.noticeText.takeIf { it.isNotEmpty() }?.let {
            view.text = it
            // Only a notice with a scheme URL is underlined and made tappable.
            if (info.noticeSchemeUrl.isNotEmpty()) {
                view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                view.setOnSafeClickListener {
                    ScreenNavigator.openUri(this@CoinChargeRankInfoActivity, info.noticeSchemeUrl)
                }
            }
        }.also {
            view.visibility = if (it != null) View.VISIBLE else View.GONE
        }
    }

    private fun bindAccountView(info: VoCoinChargeRankInfo, view: View) {
        view.findViewById<TextView>(R.id.no)?.let {
            bindNotice(it, info)
        }
        // These throws are caught by bindRankInfo. They stop binding before the rank styling and
        // the reward button are applied.
        val voCoinInfo = info.voCoinInfo ?: throw Exception("voCoinChargeRankInfo.voCoinInfo is null.")
        val currentRank = info.currentRankInfo
        if (currentRank == null) {
            LogUtil.logException(Exception("voCoinChargeRankInfo.currentRankInfo is null."))
            throw Exception("voCoinChargeRankInfo.currentRankInfo is null.")
        }
        val rank = currentRank.rank ?: throw Exception("currentRankInfo.rank is null.")
        val rankStyle = RankStyle(rank)
        view.findViewById<View>(R.id.Ka).setOnSingleClickListener(
            HelpClickListener(info, this)
        )
        // The next-return and monthly-use counts go through the g7 format string; the return rate
        // is shown as the raw number.
        view.findViewById<TextView>(R.id.du).text = formatCoinCount(voCoinInfo.nextReturn)
        view.findViewById<TextView>(R.id.oD).text = formatCoinCount(voCoinInfo.monthUseR)
        view.findViewById<TextView>(R.id.eu).text = currentRank.returnCoinRate.toString()

        view.findViewById<TextView>(R.id.Bf).also {
            if (StringUtils.isNullOrEmpty(info.rewardText)) {
                it.visibility = View.GONE
            } else {
                it.setTextColor(rankStyle.rewardTextColor())
                // The background is assumed to be a GradientDrawable; recolouring it keeps the
                // drawable's shape.
                val background = it.background as GradientDrawable
                background.setColor(rankStyle.rewardBackgroundColor())
                it.text = info.rewardText
                it.visibility = View.VISIBLE
            }
        }
        bindRankDetails(currentRank, view)
        bindRewardButton(currentRank, info.rewardBtn, view)
    }

    private fun bindRankDetails(c: VoCurrentRankInfo, view: View) {
        // Without a rank, the details are left unstyled, with no error.
        val rank = c.rank ?: return
        val style = RankStyle(rank)
        view.findViewById<TextView>(R.id.hu).setTextColor(style.primaryTextColor())
        view.findViewById<TextView>(R.id.du).setTextColor(style.primaryTextColor())
        view.findViewById<TextView>(R.id.Qu).setTextColor(style.primaryTextColor())
        view.findViewById<TextView>(R.id.Ou).setTextColor(style.primaryTextColor())
        view.findViewById<TextView>(R.id.Ju).setTextColor(style.primaryTextColor())
        view.findViewById<TextView>(R.id.pD).setTextColor(style.secondaryTextColor())
        view.findViewById<TextView>(R.id.fu).setTextColor(style.secondaryTextColor())
        view.findViewById<TextView>(R.id.oD).setTextColor(style.secondaryTextColor())
        view.findViewById<TextView>(R.id.eu).setTextColor(style.secondaryTextColor())
        view.findViewById<TextView>(R.id.gu).setTextColor(style.secondaryTextColor())

        view.findViewById<ImageView>(R.id.ht).setImageDrawable(style.iconDrawable())
        // Example: freePlus 0 hides the perk view, freePlus 2 shows "2". The same rule applies to
        // timeSaving below.
        view.findViewById<TextView>(R.id.Ju).also {
            it.text = c.freePlus.toString()
            if (c.freePlus > 0) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        view.findViewById<TextView>(R.id.Ou).apply {
            text = c.timeSaving.toString()
            if (c.timeSaving > 0) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            setCompoundDrawablesWithIntrinsicBounds(style.leadingDrawable(), null, null, null)
        }
        val backImage = view.findViewById<ImageView>(R.id.Us)
        // レイアウトが終わった後に画像の高さを合わせる
        view.findViewById<View>(R.id.j6).whenLaidOut(ImageSizeListener(backImage, view))
        backImage.setImageResource(style.iconResource())
    }

    private fun <T : View> T.whenLaidOut(listener: (T) -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this, listener))
    }

    private fun bindRewardButton(c: VoCurrentRankInfo, button: RewardButtonState, view: View) {
        val container = view.findViewById<LinearLayout>(R.id.Ku)
        val infoContainer = view.findViewById<TextView>(R.id.eo)
        val btn = view.findViewById<TextView>(R.id.uf)
        val rewardFinished = view.findViewById<View>(R.id.tf)
        // Clears any listener left from an earlier bind, since this runs again after every reload.
        btn.setOnClickListener(null)
        // With no free-plus and no time-saving perk, there is nothing to claim, so the info text
        // replaces the button row.
        if (c.freePlus <= 0 && c.timeSaving <= 0) {
            container.visibility = View.GONE
            infoContainer.visibility = View.VISIBLE
            return
        }

        container.visibility = View.VISIBLE
        infoContainer.visibility = View.GONE
        when (button) {
            RewardButtonState.IN_ACTIVE -> {
                val bgColor = ContextCompat.getColor(this, R.color.i4)
                val textColor = ContextCompat.getColor(this, R.color.C3)
                (btn.background as GradientDrawable).setColor(bgColor)
                btn.text = getString(R.string.Op)
                btn.setTextColor(textColor)
                rewardFinished.visibility = View.VISIBLE
            }

            RewardButtonState.VISIBLE -> {
                val bgColor = ContextCompat.getColor(this, R.color.A4)
                val textColor = ContextCompat.getColor(this, R.color.p3)
                (btn.background as GradientDrawable).setColor(bgColor)
                btn.text = getString(R.string.Np)
                btn.setTextColor(textColor)
                // The click removes its own listener before fetching, so the reward cannot be
                // requested twice. The next loadRankInfo rebinds the button.
                btn.setOnSingleClickListener {
                    it.setOnClickListener(null)
                    loadRewardInfo()
                }
                rewardFinished.visibility = View.VISIBLE
            }

            // Any other state leaves the button and the reward-finished view as they were.
            RewardButtonState.HIDDEN -> rewardFinished.visibility = View.GONE
            else -> {}
        }
    }

    @Synchronized
    private fun loadRewardInfo() {
        try {
            showLoadingDialog()
            rewardRequest = ApiManager.getInstance().coinChargeRankReward(
                { response ->
                    try {
                        val info = VoCoinChargeRankReward.create(response)
                        if (info == null) {
                            dismissLoadingDialogs()
                            LogUtil.logException(Exception("VoCoinChargeRankReward.create(it)."))
                            showMessageWithRunnable(getString(R.string.t7)) { finish() }
                            return@coinChargeRankReward
                        }

                        // A zero amount becomes null, which makes its message an empty string.
                        // Example: timeSaving 3 and freePlus 0 give the B6 text with 3, then "\n",
                        // then nothing.
                        val timeSaving = info.timeSaving.takeIf { it.toInt() != 0 }
                        val timeSavingMessage = timeSaving?.let {
                            String.format(getString(R.string.B6), it.toInt())
                        }.orEmpty()
                        val freePlus = info.freePlus.takeIf { it.toInt() != 0 }
                        val freePlusMessage = freePlus?.let {
                            String.format(getString(R.string.A6), it.toInt())
                        }.orEmpty()
                        // A reward with no amounts is logged, but the dialog is still shown with
                        // just the line break.
                        if (timeSavingMessage.isEmpty() && freePlusMessage.isEmpty()) {
                            LogUtil.logException(
                                Exception(
                                    "timeSavingMessage.isEmpty(). timeSaving:${info.timeSaving} && " +
                                        "freePlusMessage.isEmpty(). freePlus:${info.freePlus}"
                                )
                            )
                        }
                        val message = timeSavingMessage + "\n" + freePlusMessage
                        dismissLoadingDialogs()
                        showRewardMessageDialog(message)
                    } catch (e: Exception) {
                        dismissLoadingDialogs()
                        LogUtil.logException(e)
                        // Unlike the rank-info failures, a reward failure reloads the rank info
                        // instead of closing the screen.
                        showMessageWithRunnable(getString(R.string.t7)) { loadRankInfo() }
                    }
                },
                { error ->
                    LogUtil.logVolleyError(error)
                    dismissLoadingDialogs()
                    showMessageWithRunnable(getString(R.string.t7)) { loadRankInfo() }
                },
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
            dismissLoadingDialogs()
        }
    }

    private fun formatCoinCount(count: Int): String {
        return String.format(resources.getString(R.string.g7), count)
    }

    private fun showRewardMessageDialog(message: String) {
        // Not cancelable, so its footer button is the only exit. That button calls loadRankInfo,
        // which refreshes the perks and the button state.
        CustomNoticeDialog(this, CustomNoticeDialog.NoticeDialogData(
            getString(R.string.Mp),
            belowText = message,
            footerButtonClickListener = this::loadRankInfo
        )).apply {
            setCancelable(false)
            show()
        }
    }

    private fun showLoadingDialog() {
        // R.id.jv stays INVISIBLE until the first successful bind.
        if (findViewById<View>(R.id.jv).visibility == View.INVISIBLE) {
            blockingDialog.show()
        } else {
            defaultDialog.show()
        }
    }

    // 連打防止: クリック後500ms間はクリックを受け付けない
    private fun <T : View> T.setOnSingleClickListener(f: (T) -> Unit) {
        // Setting isClickable to false makes further taps do nothing until it is restored 500 ms
        // later. Example: two taps 200 ms apart run f only once.
        this.setOnClickListener {
            this.isClickable = false
            f(this)
            Handler(Looper.getMainLooper()).postDelayed({
                this.isClickable = true
            }, 500)
        }
    }
}
