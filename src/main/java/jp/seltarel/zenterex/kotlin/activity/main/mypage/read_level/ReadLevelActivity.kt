/*
 * Fetches the user's read level from the API, stores it in UserManager2 and fills the level
 * number, XP figures, round progress bar and reward section. onCreate hides the root view and
 * calls loadLevelInfo. A successful response is applied and bound, and binding makes the root
 * visible. That visibility is what later makes showLoadingDialog pick the non-blocking dialog. The
 * reward button calls loadReward, and the footer of its success dialog calls loadLevelInfo again,
 * so the screen is rebuilt after a claim. Both request fields are shared with the loading dialogs,
 * whose callback cancels them and finishes the activity.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.read_level

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError

import app.reward.TimeSavingInfo
import app.reward.UserLevel

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.dialog.LoadingDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomNoticeDialog
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

import org.json.JSONObject

class ReadLevelActivity : BaseActivity() {
    private var levelInfoRequest: JsonParamsRequest? = null
    private var rewardRequest: JsonParamsRequest? = null

    // Cancelling a loading dialog aborts pending requests and closes the screen
    private val nonBlockingDialog by lazy {
        LoadingDialog(this, false) {
            levelInfoRequest?.cancel()
            rewardRequest?.cancel()
            finish()
        }
    }
    /**
     * Shown only while the root view is still INVISIBLE, meaning before the first successful bind
     * (see showLoadingDialog).
     */
    private val blockingDialog by lazy {
        LoadingDialog(this, true) {
            levelInfoRequest?.cancel()
            rewardRequest?.cancel()
            finish()
        }
    }

    /**
     * Dismisses both dialogs because callers don't track which one showLoadingDialog opened; the
     * first call also creates whichever lazy dialog was not yet built.
     */
    private fun hideDialogs() {
        blockingDialog.dismiss()
        nonBlockingDialog.dismiss()
    }

    /**
     * Locks on the activity instance while the dialog is shown and the request field is replaced;
     * if starting the request throws, only the dialog is hidden and the screen stays as it was.
     */
    @Synchronized
    private fun loadLevelInfo() {
        try {
            showLoadingDialog()
            levelInfoRequest = ZenterexApi.getInstance().readLevelInfo(::onLevelInfoLoaded, ::onLevelInfoError)
        } catch (e: Exception) {
            LogUtil.logException(e)
            hideDialogs()
        }
    }

    /**
     * A response that UserLevel.fromJson can't turn into a level is treated like a network
     * failure: log, hide dialogs, show the error and finish once the message is dismissed.
     */
    private fun onLevelInfoLoaded(response: JSONObject) {
        val levelInfo: UserLevel? = UserLevel.fromJson(response)
        if (levelInfo == null) {
            LogUtil.logException(Exception("VoReadLevelInfo.create(it)"))
            hideDialogs()
            showMessageWithRunnable(getString(R.string.common_error_message)) { this.finish() }
            return
        }
        // Storing the level before binding keeps UserManager2 in step with what the screen shows.
        applyUserLevel(levelInfo)
        bindLevelInfo(levelInfo)
        hideDialogs()
    }

    /**
     * A failed level request closes the screen after the error message, since there is nothing to
     * show.
     */
    private fun onLevelInfoError(e: VolleyError) {
        LogUtil.logError(e)
        hideDialogs()
        showMessageWithRunnable(getString(R.string.common_error_message)) { this.finish() }
    }

    @Synchronized
    private fun loadReward() {
        try {
            showLoadingDialog()
            rewardRequest = ZenterexApi.getInstance().readLevelReward(::onRewardLoaded, ::onRewardError)
        } catch (e: Exception) {
            LogUtil.logException(e)
            hideDialogs()
        }
    }

    /**
     * Parses the claimed reward and shows its time saving in a dialog; a parse failure ends the
     * screen, while any other exception only shows a plain error message and leaves the screen
     * open.
     */
    private fun onRewardLoaded(response: JSONObject) {
        try {
            val voReward = TimeSavingInfo.fromJson(response) ?: run {
                hideDialogs()
                LogUtil.logException(Exception("VoReadLevelReward.create(it)"))
                showMessageWithRunnable(getString(R.string.common_error_message)) { this.finish() }
                return
            }
            val message = String.format(getString(R.string.coin_charge_rank_info_reward_time_saving), voReward.timeSaving)
            // An empty formatted message is only logged; the reward dialog is still shown.
            if (message.isEmpty()) {
                LogUtil.logException(Exception("timeSavingMessage.isEmpty() timeSaving:${voReward.timeSaving}"))
            }
            hideDialogs()
            showRewardDialog(message)
        } catch (e: Exception) {
            LogUtil.logException(e)
            hideDialogs()
            showMessageDialog(getString(R.string.common_error_message))
        }
    }

    /**
     * Unlike a level failure, a failed claim doesn't close the screen; dismissing the message
     * reloads level info so the button state comes from the server again.
     */
    private fun onRewardError(e: VolleyError) {
        LogUtil.logError(e)
        hideDialogs()
        showMessageWithRunnable(getString(R.string.common_error_message)) { this.loadLevelInfo() }
    }

    /**
     * Copies the fetched level and XP values into the UserManager2 singleton.
     */
    private fun applyUserLevel(levelInfo: UserLevel) {
        UserManager2.getInstance().let {
            it.setUserReadLevel(levelInfo.level)
            it.setUserInfoXp(levelInfo.xp)
            it.setUserInfoNextLevelXp(levelInfo.nextLevelXp)
            it.setUserInfoCurrentLevelXp(levelInfo.currentLevelXp)
        }
    }

    /**
     * Click debounce: the view stops being clickable for 500 ms after each tap. A new main-looper
     * Handler re-enables it even when the action has removed its own listener.
     */
    private fun <T : View> setOnSingleClickListener(targetView: T, onClick: T.() -> Unit) {
        targetView.setOnClickListener {
            targetView.isClickable = false
            targetView.onClick()
            Handler(Looper.getMainLooper()).postDelayed({ targetView.isClickable = true }, 500L)
        }
    }

    /**
     * Chooses the dialog by root visibility: INVISIBLE means first load, so the blocking dialog is
     * used; after the first bind the non-blocking one is used.
     */
    private fun showLoadingDialog() {
        if (findViewById<View>(R.id.root_view).visibility == View.INVISIBLE) {
            blockingDialog.show()
        } else {
            nonBlockingDialog.show()
        }
    }

    /**
     * Not cancellable, so the user has to press the footer button, which reloads level info.
     */
    private fun showRewardDialog(message: String) {
        val data = CustomNoticeDialog.NoticeDialogData(
            getString(R.string.reward_dialog_title),
            belowText = message,
            footerButtonClickListener = ::loadLevelInfo
        )
        CustomNoticeDialog(this, data).apply {
            setCancelable(false)
        }.show()
    }

    /**
     * Progress within the current level. Example: xp 150, currentLevelXp 100, nextLevelXp 300
     * gives 50 / 200 = 0.25. Zero xp, zero nextLevelXp, or xp not above the level start gives 0.0.
     */
    private fun updateProgressBar(levelInfo: UserLevel) {
        val currentLevelXp = levelInfo.xp - levelInfo.currentLevelXp
        val maxLevelXp = levelInfo.nextLevelXp - levelInfo.currentLevelXp
        val scale = if (levelInfo.xp == 0 || levelInfo.nextLevelXp == 0 || currentLevelXp <= 0) {
            0.0
        } else currentLevelXp.toDouble() / maxLevelXp
        findViewById<RoundProgressBar>(R.id.round_progress_bar).setData(scale)
    }

    /**
     * Formats the integer through the comma_value string resource.
     */
    private fun formatNumber(number: Int) =
        String.format(resources.getString(R.string.comma_value), number)

    private fun bindRewardSection(levelInfo: UserLevel) {
        // reward time saving title
        findViewById<TextView>(R.id.reward_time_saving_text).text =
            String.format(getString(R.string.read_level_reward_time_saving), levelInfo.timeSaving.toString())

        // reward layout
        val rewardLayout = findViewById<LinearLayout>(R.id.reward_item_layout)
        val noRewardLayout = findViewById<LinearLayout>(R.id.no_reward_layout)
        val rewardButtonView = findViewById<TextView>(R.id.get_item_text)

        (rewardLayout.background as GradientDrawable).setColor(ContextCompat.getColor(this, android.R.color.white))
        (noRewardLayout.background as GradientDrawable).setColor(ContextCompat.getColor(this, android.R.color.white))
        // bindLevelInfo runs again after each reload, so the old listener is cleared first; only
        // the VISIBLE state attaches a new one.
        rewardButtonView.setOnClickListener(null)
        // The reward area appears only when timeSaving is positive; otherwise the no-reward layout
        // replaces it.
        if (levelInfo.timeSaving > 0) {
            rewardLayout.visibility = View.VISIBLE
            noRewardLayout.visibility = View.GONE
            when (levelInfo.rewardBtn) {
                UserLevel.RewardButton.HIDDEN -> {
                    rewardButtonView.visibility = View.GONE
                }
                UserLevel.RewardButton.VISIBLE -> {
                    val backgroundColor = ContextCompat.getColor(this, R.color.app_font_color_black)
                    val textColor = ContextCompat.getColor(this, R.color.app_font_color_white)
                    (rewardButtonView.background as GradientDrawable).setColor(backgroundColor)
                    rewardButtonView.text = getString(R.string.reward_item_get)
                    rewardButtonView.setTextColor(textColor)
                    rewardButtonView.visibility = View.VISIBLE

                    // The listener removes itself before loadReward so further taps can't start a
                    // second claim; the reload after the reward dialog rebinds the button.
                    setOnSingleClickListener(rewardButtonView) {
                        setOnClickListener(null)
                        loadReward()
                    }
                }
                UserLevel.RewardButton.IN_ACTIVE -> {
                    val backgroundColor = ContextCompat.getColor(this, R.color.app_font_color_light_gray_cc)
                    val textColor = ContextCompat.getColor(this, R.color.app_font_color_dark_gray_4d4d)
                    (rewardButtonView.background as GradientDrawable).setColor(backgroundColor)
                    rewardButtonView.text = getString(R.string.reward_item_got)
                    rewardButtonView.setTextColor(textColor)
                    rewardButtonView.visibility = View.VISIBLE
                }
            }
        } else {
            rewardLayout.visibility = View.GONE
            noRewardLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Fills every level view and then the reward section and progress bar. An exception is only
     * logged, which can leave the root hidden.
     */
    private fun bindLevelInfo(levelInfo: UserLevel) {
        try {
            val detailLinkText = findViewById<View>(R.id.detail_link_text)
            setOnSingleClickListener(detailLinkText) {
                // An empty helpScheme, or a null intent from IntentManager, makes the tap do
                // nothing.
                if (levelInfo.helpScheme.isEmpty()) return@setOnSingleClickListener
                IntentManager.schemeUriIntent(context, levelInfo.helpScheme)?.let { startActivity(it) }
            }

            findViewById<TextView>(R.id.current_lv_text).text = levelInfo.level.toString()
            findViewById<TextView>(R.id.min_xp_text).text = formatNumber(levelInfo.currentLevelXp)
            findViewById<TextView>(R.id.max_xp_text).text = formatNumber(levelInfo.nextLevelXp)
            findViewById<TextView>(R.id.current_xp_text).text = formatNumber(levelInfo.xp)
            // Remaining XP is nextLevelXp minus xp, e.g. 300 - 150 = 150.
            findViewById<TextView>(R.id.remain_xp_text).text = formatNumber(levelInfo.nextLevelXp - levelInfo.xp)

            bindRewardSection(levelInfo)
            updateProgressBar(levelInfo)
            // Done last so the content appears only when fully filled. This also switches later
            // loading dialogs to the non-blocking one.
            findViewById<View>(R.id.root_view).visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_level)
        // Kept hidden until the first level response has been bound.
        findViewById<View>(R.id.root_view).visibility = View.INVISIBLE
        loadLevelInfo()
    }
}
