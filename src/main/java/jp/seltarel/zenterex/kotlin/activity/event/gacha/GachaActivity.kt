/*
 * Runs one gacha draw screen. It fetches the gacha's state with gachaDraw, then either plays a
 * Lottie animation or falls back to a static button, and after the user's tap it sends gachaUse
 * and shows the result. playStage drives the animation one stage at a time: it limits the Lottie
 * view to a pair of named markers and attaches the callbacks from stageActionMap. Those callbacks
 * chain each reward stage to its END stage and move gachaPhase, which decides what a tap on the
 * touchable layer does. gachaInfo, responseTime and responseReceived are shared by both responses
 * and the display code, and applyReward updates local user state once a finished or expired result
 * is shown.
 */
package jp.seltarel.zenterex.kotlin.activity.event.gacha

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.TextDelegate
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.GachaActivityBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.CodeRegistry
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi as ZenterexApiClient
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper as GachaUtil
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import jp.seltarel.zenterex.kotlin.vogson.gacha.GachaInfo
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.ToastPopupWindow

class GachaActivity : BaseActivity() {

    private lateinit var binding: GachaActivityBinding

    /**
     * Read from the intent in onCreate and sent with both API calls; applyReward also records it
     * in CodeRegistry.
     */
    private var gachaId = ""
    /**
     * Set to true only when gachaUse succeeds, so it separates a fresh draw from reopening an
     * already finished gacha. toStage then plays the full reward stage rather than only its END
     * stage, displayGacha leaves the gift views to the fade-in, and handleFailure offers a retry
     * instead of closing.
     */
    private var responseReceived = false
    /**
     * Timestamp from the latest response, passed along with ticket counts in applyReward.
     */
    private var responseTime = ""
    private var stage = Gacha.GachaStage.OPENING
    /**
     * Cleared when the static view is shown; after that, gachaUse results and retries go through
     * showResultDialog instead of the animation.
     */
    private var useLottie = true
    /**
     * Taken from the isDailyBonus intent extra; when true, applyReward also clears the ad reward
     * flag and removes the used gacha code.
     */
    private var shouldResetRecord = false

    /**
     * Gates taps in onButtonClicked: WAITING ignores them, READY_TO_GACHA starts the draw and
     * FINISHED closes the screen. Only the stage callbacks change it.
     */
    private var gachaPhase = GachaPhase.WAITING
    /**
     * Latest payload from either gachaDraw or gachaUse; while null, the display methods return
     * early.
     */
    private var gachaInfo: GachaInfo? = null

    /**
     * Callbacks per stage, attached by playStage. Example flow: OPENING ends and enables taps; a
     * tap plays OPENING_WITH_BUTTON, which blocks taps at its start and sends gachaUse at its end;
     * a coin win plays REWARD_COIN, whose end plays REWARD_COIN_END, whose start sets FINISHED.
     * Every GachaStage has an entry.
     */
    private val stageActionMap = hashMapOf(
        Gacha.GachaStage.OPENING to Gacha.Action(
            onEnd = { gachaPhase = GachaPhase.READY_TO_GACHA }
        ),
        Gacha.GachaStage.OPENING_END to Gacha.Action(
            onStart = { gachaPhase = GachaPhase.READY_TO_GACHA }
        ),
        Gacha.GachaStage.OPENING_WITH_BUTTON to Gacha.Action(
            onStart = { gachaPhase = GachaPhase.WAITING },
            onEnd = { requestGachaUse() }
        ),
        Gacha.GachaStage.REWARD_COIN to Gacha.Action(
            onEnd = { playStage(Gacha.GachaStage.REWARD_COIN_END) }
        ),
        Gacha.GachaStage.REWARD_COIN_END to Gacha.Action(
            repeatCount = 1,
            onStart = { gachaPhase = GachaPhase.FINISHED },
        ),
        Gacha.GachaStage.REWARD_TIMESAVING to Gacha.Action(
            onEnd = { playStage(Gacha.GachaStage.REWARD_TIMESAVING_END) }
        ),
        Gacha.GachaStage.REWARD_TIMESAVING_END to Gacha.Action(
            repeatCount = 1,
            onStart = { gachaPhase = GachaPhase.FINISHED },
        ),
        Gacha.GachaStage.REWARD_FREE_PLUS to Gacha.Action(
            onEnd = { playStage(Gacha.GachaStage.REWARD_FREE_PLUS_END) }
        ),
        Gacha.GachaStage.REWARD_FREE_PLUS_END to Gacha.Action(
            repeatCount = 1,
            onStart = { gachaPhase = GachaPhase.FINISHED },
        ),
        Gacha.GachaStage.REWARD_GIFT to Gacha.Action(
            onStart = { animateRewardIn() },
            onEnd = { playStage(Gacha.GachaStage.REWARD_GIFT_END) }
        ),
        Gacha.GachaStage.REWARD_GIFT_END to Gacha.Action(
            repeatCount = 1,
            onStart = { gachaPhase = GachaPhase.FINISHED },
        ),
        Gacha.GachaStage.REWARD_NOTHING to Gacha.Action(
            onStart = { gachaPhase = GachaPhase.FINISHED }
        ),
        Gacha.GachaStage.REWARD_NOTHING_END to Gacha.Action(
            onStart = { gachaPhase = GachaPhase.FINISHED }
        ),
        Gacha.GachaStage.EXPIRED to Gacha.Action(
            onStart = { gachaPhase = GachaPhase.FINISHED }
        ),
    )

    private enum class GachaPhase {
        WAITING,
        READY_TO_GACHA,
        FINISHED,
    }

    class Gacha {
        /**
         * repeatCount goes straight to the Lottie view, so 1 plays the range twice. Each callback
         * defaults to an empty lambda and is invoked only when non-null.
         */
        data class Action(
            val repeatCount: Int = 0,
            val onRepeat: (() -> Unit)? = {},
            val onEnd: (() -> Unit)? = {},
            val onStart: (() -> Unit)? = {},
            val onCancel: (() -> Unit)? = {},
        )

        /**
         * Each stage names the start and end Lottie markers whose frame range playStage plays. END
         * stages name the end marker for both, so they begin where the full reward stage stops.
         */
        enum class GachaStage(tags: Pair<String, String>) {
            OPENING(Pair("gacha_default_start", "gacha_default_end")),
            OPENING_END(Pair("gacha_default_end", "gacha_default_end")),
            OPENING_WITH_BUTTON(Pair("click_btn_start", "click_btn_end")),
            REWARD_COIN(Pair("reward_coin_start", "reward_coin_end")),
            REWARD_COIN_END(Pair("reward_coin_end", "reward_coin_end")),
            REWARD_TIMESAVING(Pair("reward_timesaving_start", "reward_timesaving_end")),
            REWARD_TIMESAVING_END(
                Pair(
                    "reward_timesaving_end",
                    "reward_timesaving_end"
                )
            ),
            REWARD_FREE_PLUS(Pair("reward_free_plus_start", "reward_free_plus_end")),
            REWARD_FREE_PLUS_END(
                Pair(
                    "reward_free_plus_end",
                    "reward_free_plus_end"
                )
            ),
            REWARD_GIFT(Pair("reward_gift_start", "reward_gift_end")),
            REWARD_GIFT_END(Pair("reward_gift_end", "reward_gift_end")),
            REWARD_NOTHING(Pair("reward_nothing_start", "reward_nothing_end")),
            REWARD_NOTHING_END(Pair("reward_nothing_end", "reward_nothing_end")),
            EXPIRED(Pair("expired_start", "expired_end")),
            ;

            val animationTags = tags
        }

        /**
         * Texts that exist inside the animation; bindRewardTexts uses them as TextDelegate keys,
         * so each must match the animation's text exactly or no replacement happens.
         */
        class GachaLabels {
            companion object {
                const val COIN_KEY = "99,999コイン"
                const val TIME_SAVING_KEY = "時短アイテム999個"
                const val FREE_PLUS_KEY = "￥0＋999枚"
                const val NOTHING_TITLE_KEY = "ハズレ"
                const val NOTHING_MESSAGE_KEY = "次回はお楽しみに！"
                const val EXPIRY_KEY = "有効期限：2023/09/30"
                const val VALID_UNTIL_KEY = "2023/07/28まで"
                const val EXPIRED_KEY = "期限切れ"
            }
        }
    }

    override fun showToast(msg: String) {
        // Guards the toasts that showMessage posts with a delay, which can fire after the activity
        // is gone.
        if (isDestroyed) return

        ToastPopupWindow.showTextToast(this, msg)
    }

    /**
     * Fallback used when the info response turns the animation off or the composition fails to
     * load. showResultDialog then either enables the button for a READY gacha or shows the result
     * that is already decided.
     */
    private fun showStaticView() {
        useLottie = false
        binding.layoutLottie.visibility = View.GONE
        binding.btnGacha.visibility = View.VISIBLE
        binding.btnGacha.setOnClickListener { onStartClicked(it) }

        showResultDialog()
    }

    private fun onStartClicked(v: View) {
        // Disabled so a second tap cannot send another gachaUse; showResultDialog enables it again
        // while the state is still READY, such as after a retry.
        v.isEnabled = false
        showLoadingWithDelay(null, -1)
        requestGachaUse()
    }

    private fun playLottie() {
        // Loads the composition asynchronously. Success sets up and starts the animation; failure
        // falls back to the static view.
        LottieCompositionFactory.fromRawRes(
            this,
            R.raw.gacha_main_230920
        )
            .addListener { result ->
                onLottieLoaded(result)
            }
            .addFailureListener { cause ->
                onLottieFailed(cause)
            }
    }

    private fun onLottieLoaded(result: LottieComposition) {
        setupLottie(result)
        displayGacha()
    }

    private fun onLottieFailed(cause: Throwable) {
        LogUtil.logException(cause)

        showStaticView()
    }

    /**
     * The dialog's callback closes the screen, so this is for failures that are not retried.
     */
    private fun showErrorDialog(err: Exception? = null) {
        if (err != null) LogUtil.logException(err)

        showMessageResWithCallback(R.string.common_error_message) {
            finishActivity()
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Errors before a gachaUse success close the screen. Errors after it offer a retry, which
     * replays the opening or the result dialog.
     */
    private fun handleFailure(err: Exception) {
        LogUtil.logException(err)
        if (responseReceived)
            showErrorRetry()
        else
            showErrorDialog()
    }

    /**
     * Failure of the initial gachaDraw. A maintenance status code gets no dialog here, and any
     * other error shows the closing dialog. Returns true in every case.
     */
    private fun handleGachaOnApiError(err: VolleyError?): Boolean {
        LogUtil.logException(err)

        val isMaintenance =
            err?.networkResponse?.statusCode == ZenterexApi.ErrorCode.MAINTENANCE.code
        if (!isMaintenance) showErrorDialog(err)

        return true
    }

    /**
     * Failure of gachaUse. Listeners are removed before the animation is stopped, so no callback
     * from the stopped stage, such as OPENING_WITH_BUTTON sending another request, runs
     * afterwards. Any error except maintenance then gets a retry dialog.
     */
    private fun handleGachaOnUseApiError(err: VolleyError?): Boolean {
        LogUtil.logException(err)

        binding.lottieGacha.removeAllAnimatorListeners()
        binding.lottieGacha.cancelAnimation()

        val isMaintenance =
            err?.networkResponse?.statusCode == ZenterexApi.ErrorCode.MAINTENANCE.code
        if (!isMaintenance) showErrorRetry()

        return true
    }

    /**
     * The server's useLottie flag picks the presentation. When the animation is chosen, the static
     * view appears only if the composition fails to load.
     */
    private fun handleGachaOnApiSuccess(res: VoResponse<GachaInfo>) {
        responseTime = res.responseTime
        gachaInfo = res.data
        if (gachaInfo?.useLottie == true)
            playLottie()
        else
            showStaticView()
    }

    /**
     * responseReceived is set before display so toStage picks the full reward stage instead of its
     * END stage.
     */
    private fun handleGachaOnUseApiSuccess(res: VoResponse<GachaInfo>) {
        responseReceived = true
        try {
            responseTime = res.responseTime
            gachaInfo = res.data
        } catch (err: Exception) {
            LogUtil.logException(err)
            showErrorRetry()
        }

        // useLottie is false here when the static button started the request.
        if (useLottie)
            displayGacha()
        else
            showResultDialog()
    }

    /**
     * Tap handler for the touchable layer over the animation, installed in setupLottie.
     */
    private fun onButtonClicked() {
        when (gachaPhase) {
            GachaPhase.READY_TO_GACHA -> playStage(Gacha.GachaStage.OPENING_WITH_BUTTON)
            GachaPhase.FINISHED -> {
                // When GachaUtil reports pending rewards, the result intent asks the caller to
                // reopen its daily popup. finish keeps this extra because it returns the same
                // intent.
                if (GachaUtil.hasPendingRewards) {
                    intent.putExtra(IntentManager.intentParamDailyPopupReopenRequest, true)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
            else -> return
        }
    }

    /**
     * Records the outcome locally and then posts a reload notification for the home UI.
     * displayGacha calls it for FINISH or EXPIRE, and showResultDialog calls it for any state
     * other than READY.
     */
    private fun applyReward() {
        if (shouldResetRecord) {
            UserManager2.getInstance().setUserAdRewardGachaVideoCompleted(false)
            GachaUtil.removeUsedGachaCode(gachaId)
        }

        CodeRegistry.addCode(gachaId)

        gachaInfo?.let {
            // Ticket counts are updated only when the response carries freeplusTicket. They are
            // stamped with the responseTime saved from the latest info or use response.
            it.freeplusTicket?.let { freeplus ->
                UserManager2.getInstance().updateTicketInfo(
                    freeplus.chargeMaxCount,
                    freeplus.chargeCount,
                    freeplus.eventCount,
                    responseTime
                )
            }
            // The time-saving count is replaced with totalAmount rather than incremented; a null
            // total leaves it unchanged.
            if (it.reward.type == GachaInfo.RewardType.TIMESAVING) {
                val reward = it.reward.totalAmount
                if (reward != null) {
                    UserManager2.getInstance().setUserTimeSavingTicketCount(reward)
                }
            }
        }

        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
    }

    /**
     * Result path for the static view. A READY gacha only enables the button again. Any other
     * state toasts the server message at once, applies the reward and shows the built text in a
     * dialog whose callback finishes the screen.
     */
    private fun showResultDialog() {
        hideWaitingDialog()
        val gachaInfo = this.gachaInfo ?: return
        try {

            if (gachaInfo.state == GachaInfo.GachaState.READY) {
                binding.btnGacha.isEnabled = true
                return
            }

            showMessage(gachaInfo.message, 0)

            val messageStringResult = buildRewardText(gachaInfo)

            // Applied before the dialog, so the update does not depend on the user dismissing it.
            applyReward()

            showMessageWithRunnable(messageStringResult) {
                finishOnResult()
            }
        } catch (err: Exception) {
            // Failures are only logged, and the screen stays open.
            LogUtil.logException(err)
        }
    }

    private fun finishOnResult() {
        finish()
    }

    /**
     * Animation path for both responses. It binds the texts into the animation and applies
     * finished or expired results. It then plays the stage chosen by toStage and toasts the server
     * message after the default delay.
     */
    private fun displayGacha() {
        val gacha = gachaInfo ?: return
        try {
            bindRewardTexts(gacha)

            if (gacha.state == GachaInfo.GachaState.FINISH || gacha.state == GachaInfo.GachaState.EXPIRE)
                applyReward()

            // A gift needs its product image in place before the stage starts, so playback waits
            // for the image load. A load error goes to handleFailure.
            if (gacha.state == GachaInfo.GachaState.FINISH && gacha.reward.type == GachaInfo.RewardType.GIFT) {
                loadImage(
                    ZenterexApi.getInstance()
                        .imageUrl(gacha.reward.thumbnailPath, "cover_x2"),
                    {
                        // Only when reopening a finished gift: its END stage has no fade-in, so
                        // the views are shown directly. After a fresh draw, REWARD_GIFT's start
                        // callback fades them in.
                        if (!responseReceived) showRewardViews()
                        playStage(toStage(gacha))
                        showMessage(gacha.message)
                    },
                    { err ->
                        handleFailure(err)
                    }
                )
            } else {
                // Non-gift results keep the native reward views hidden, because their text is
                // drawn in the animation through the TextDelegate.
                hideRewardViews()
                playStage(toStage(gacha))
                showMessage(gacha.message)
            }
        } catch (err: Exception) {
            handleFailure(err)
        }
    }

    /**
     * Fetches the image through the shared Volley image loader and sets it on the reward product
     * view.
     */
    private fun loadImage(
        url: String,
        onLoaded: () -> Unit,
        onError: (err: Exception) -> Unit,
    ) {
        ZenterexApi.getInstance().getImage(
            url,
            object : ImageLoader.ImageListener {
                override fun onResponse(container: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                    // Volley's ImageLoader may first call back immediately with no bitmap while
                    // the request is still in flight. That call is skipped, so onLoaded runs only
                    // once a bitmap is set.
                    val bitmap = container?.bitmap ?: return
                    binding.rewardProductImage.setImageBitmap(bitmap)
                    onLoaded()
                }

                override fun onErrorResponse(err: VolleyError?) {
                    onError(Exception(err))
                }
            }
        )
    }

    /**
     * Maps a response to a stage. Example: FINISH with COIN gives REWARD_COIN right after
     * gachaUse, because responseReceived is true. It gives REWARD_COIN_END when the info call
     * returns an already finished gacha.
     */
    private fun toStage(result: GachaInfo): Gacha.GachaStage =
        when (result.state) {
            GachaInfo.GachaState.READY -> Gacha.GachaStage.OPENING
            GachaInfo.GachaState.FINISH -> {
                when (result.reward.type) {
                    GachaInfo.RewardType.COIN -> if (responseReceived) Gacha.GachaStage.REWARD_COIN else Gacha.GachaStage.REWARD_COIN_END
                    GachaInfo.RewardType.TIMESAVING -> if (responseReceived) Gacha.GachaStage.REWARD_TIMESAVING else Gacha.GachaStage.REWARD_TIMESAVING_END
                    GachaInfo.RewardType.FREE_PLUS -> if (responseReceived) Gacha.GachaStage.REWARD_FREE_PLUS else Gacha.GachaStage.REWARD_FREE_PLUS_END
                    GachaInfo.RewardType.GIFT -> if (responseReceived) Gacha.GachaStage.REWARD_GIFT else Gacha.GachaStage.REWARD_GIFT_END
                    GachaInfo.RewardType.NOTHING -> if (responseReceived) Gacha.GachaStage.REWARD_NOTHING else Gacha.GachaStage.REWARD_NOTHING_END
                }
            }
            GachaInfo.GachaState.EXPIRE -> Gacha.GachaStage.EXPIRED
        }

    /**
     * Text for the static result dialog, with lines joined by a newline. Example: GIFT gives three
     * lines, the product title, the formatted amount and the formatted expiry. NOTHING gives two
     * fixed lines, and READY gives an empty string.
     */
    private fun buildRewardText(result: GachaInfo): String =
        when (result.state) {
            GachaInfo.GachaState.READY -> ""
            GachaInfo.GachaState.FINISH ->
                when (result.reward.type) {
                    GachaInfo.RewardType.COIN ->
                        arrayOf(
                            String.format(
                                getString(R.string.gacha_reward_coin),
                                result.reward.amount
                            ),
                            String.format(
                                getString(R.string.gacha_reward_expiration),
                                result.reward.expiredAt
                            )
                        ).joinToString("\n")

                    GachaInfo.RewardType.TIMESAVING ->
                        arrayOf(
                            String.format(
                                getString(R.string.gacha_reward_time_saving),
                                result.reward.amount
                            ),
                            String.format(
                                getString(R.string.gacha_reward_expiration),
                                result.reward.expiredAt
                            )
                        ).joinToString("\n")

                    GachaInfo.RewardType.FREE_PLUS ->
                        arrayOf(
                            String.format(
                                getString(R.string.gacha_reward_free_plus),
                                result.reward.amount
                            ),
                            String.format(
                                getString(R.string.gacha_reward_expiration),
                                result.reward.expiredAt
                            )
                        ).joinToString("\n")

                    GachaInfo.RewardType.GIFT ->
                        arrayOf(
                            result.reward.productTitle,
                            String.format(
                                getString(R.string.gacha_reward_gift),
                                result.reward.amount
                            ),
                            String.format(
                                getString(R.string.gacha_reward_expiration),
                                result.reward.expiredAt
                            )
                        ).joinToString("\n")

                    GachaInfo.RewardType.NOTHING ->
                        arrayOf(
                            "ハズレ",
                            "次回はお楽しみに！"
                        ).joinToString("\n")
                }
            GachaInfo.GachaState.EXPIRE -> "期限切れ"
        }

    private fun hideRewardViews() {
        binding.rewardTitleLayout.visibility = View.GONE
        binding.rewardSubTitle.visibility = View.GONE
        binding.customRewardImageLayout.visibility = View.GONE
    }

    private fun showRewardViews() {
        binding.rewardTitleLayout.visibility = View.VISIBLE
        binding.rewardSubTitle.visibility = View.VISIBLE
        binding.customRewardImageLayout.visibility = View.VISIBLE
    }

    /**
     * Runs at REWARD_GIFT's start. The four reward views are made transparent before they become
     * visible, so they do not flash. They then fade in together over 500 ms after a 1500 ms delay.
     */
    private fun animateRewardIn() {
        binding.rewardTitleLayout.alpha = 0f
        binding.rewardSubTitle.alpha = 0f
        binding.rewardProductImage.alpha = 0f
        binding.rewardTicketImage.alpha = 0f

        showRewardViews()

        val animSet = AnimatorSet()
        animSet.playTogether(
            ObjectAnimator.ofFloat(binding.rewardTitleLayout, View.ALPHA, 1f),
            ObjectAnimator.ofFloat(binding.rewardSubTitle, View.ALPHA, 1f),
            ObjectAnimator.ofFloat(binding.rewardProductImage, View.ALPHA, 1f),
            ObjectAnimator.ofFloat(binding.rewardTicketImage, View.ALPHA, 1f)
        )

        animSet.interpolator = LinearInterpolator()
        animSet.duration = 500
        animSet.startDelay = 1500
        animSet.start()
    }

    /**
     * Also makes the animation tappable. Taps go through gachaPhase, which the end of OPENING
     * first sets to READY_TO_GACHA.
     */
    private fun setupLottie(c: LottieComposition) {
        binding.lottieGacha.visibility = View.VISIBLE
        binding.lottieGacha.setComposition(c)
        // Text layers get the default typeface, so no font assets are needed.
        binding.lottieGacha.setFontAssetDelegate(DefaultFontDelegate())
        binding.layoutTouchable.setOnClickListener {
            onButtonClicked()
        }
    }

    /**
     * Builds a TextDelegate that replaces texts in the animation with response values. READY fills
     * only the gacha's valid-until text, and FINISH fills the reward line, valid-until and reward
     * expiry. Other states install a delegate with no replacements, and a gift writes its title
     * and bold amount to native views instead.
     */
    private fun bindRewardTexts(c: GachaInfo) {
        val map = HashMap<String, String>()
        when (c.state) {
            GachaInfo.GachaState.READY -> {
                map[Gacha.GachaLabels.VALID_UNTIL_KEY] = String.format(
                    getString(R.string.gacha_expiration),
                    gachaExpiredText()
                )
            }
            GachaInfo.GachaState.FINISH -> {
                when (c.reward.type) {
                    GachaInfo.RewardType.COIN -> {
                        map[Gacha.GachaLabels.COIN_KEY] =
                            String.format(getString(R.string.gacha_reward_coin), c.reward.amount)
                    }
                    GachaInfo.RewardType.TIMESAVING -> {
                        map[Gacha.GachaLabels.TIME_SAVING_KEY] =
                            String.format(
                                getString(R.string.gacha_reward_time_saving),
                                c.reward.amount
                            )
                    }
                    GachaInfo.RewardType.FREE_PLUS -> {
                        map[Gacha.GachaLabels.FREE_PLUS_KEY] =
                            String.format(
                                getString(R.string.gacha_reward_free_plus),
                                c.reward.amount
                            )
                    }
                    GachaInfo.RewardType.GIFT -> {
                        binding.rewardTitle.text = c.reward.productTitle
                        binding.rewardTitleLayout.visibility = View.VISIBLE
                        val builder = SpannableStringBuilder()
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        // Zero here because the builder is empty, so the bold span covers the
                        // whole amount text.
                        val start = builder.length
                        builder.append(
                            String.format(
                                getString(R.string.gacha_reward_gift),
                                c.reward.amount
                            )
                        )
                        builder.setSpan(
                            boldSpan,
                            start,
                            builder.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        binding.rewardSubTitle.text = builder
                    }
                    GachaInfo.RewardType.NOTHING -> {
                        map[Gacha.GachaLabels.NOTHING_TITLE_KEY] = "ハズレ"
                        map[Gacha.GachaLabels.NOTHING_MESSAGE_KEY] = "次回はお楽しみに！"
                    }
                }
                map[Gacha.GachaLabels.VALID_UNTIL_KEY] = String.format(
                    getString(R.string.gacha_expiration),
                    gachaExpiredText()
                )
                map[Gacha.GachaLabels.EXPIRY_KEY] = String.format(
                    getString(R.string.gacha_reward_expiration),
                    c.reward.expiredAt
                )
            }
            else -> {
            }
        }
        val textDelegate = TextDelegate(binding.lottieGacha)
        // Texts not in the map keep the animation's own content.
        for ((key, value) in map) textDelegate.setText(key, value)
        binding.lottieGacha.setTextDelegate(textDelegate)
    }

    /**
     * Empty when there is no info or no expiry value.
     */
    private fun gachaExpiredText(): String = gachaInfo?.gachaExpiredAt ?: ""

    private fun requestGachaInfo() {
        // The loading dialog shown in onCreate is hidden when the call finishes, whether it
        // succeeded or failed.
        ZenterexApiClient.gachaDraw(gachaId).run {
            setOwner(this@GachaActivity)
            onFinish { hideWaitingDialog() }
            onSuccess { handleGachaOnApiSuccess(it) }
            onError { handleGachaOnApiError(it) }
            send()
        }
    }

    private fun requestGachaUse() {
        // Sent from OPENING_WITH_BUTTON's end or from the static button. The static button's
        // loading dialog is hidden later by showResultDialog.
        ZenterexApiClient.gachaUse(gachaId).run {
            setOwner(this@GachaActivity)
            onSuccess { handleGachaOnUseApiSuccess(it) }
            onError { handleGachaOnUseApiError(it) }
            send()
        }
    }

    private fun showErrorRetry() {
        showMessageResWithCallback(R.string.common_error_message) {
            onErrorRetry()
        }
    }

    /**
     * With the animation, OPENING_END's start sets READY_TO_GACHA so the user can tap again. In
     * the static view, showResultDialog enables the button again for a READY gacha.
     */
    private fun onErrorRetry() {
        if (useLottie) playStage(Gacha.GachaStage.OPENING_END) else showResultDialog()
    }

    private fun playStage(
        newStage: Gacha.GachaStage
    ) {
        // No new stage starts once the activity is finishing, so chained onEnd callbacks stop
        // there.
        if (isFinishing) return

        stage = newStage

        // Listeners are removed before cancelling, so callbacks of the replaced stage, such as
        // chaining to an END stage or sending gachaUse, cannot fire.
        binding.lottieGacha.removeAllAnimatorListeners()
        if (binding.lottieGacha.isAnimating) binding.lottieGacha.cancelAnimation()
        binding.lottieGacha.setMinAndMaxFrame(
            stage.animationTags.first,
            stage.animationTags.second,
            false
        )

        // A stage without an entry would keep the previous repeat count and get no callbacks.
        val action = stageActionMap[stage]
        if (action != null) {
            binding.lottieGacha.setRepeatCount(action.repeatCount)
            binding.lottieGacha.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    action.onRepeat?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    action.onEnd?.invoke()
                }

                override fun onAnimationStart(animation: Animator) {
                    action.onStart?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    action.onCancel?.invoke()
                }
            })
        }

        binding.lottieGacha.playAnimation()
    }

    /**
     * Blank messages are skipped. The toast is posted on the main looper after delay milliseconds,
     * so 0 shows it on the next loop pass.
     */
    private fun showMessage(message: String?, delay: Int = 2500) {
        val s = message
        if (s.isNullOrBlank()) return
        Handler(Looper.getMainLooper()).postDelayed({ showToast(s) }, delay.toLong())
    }

    /**
     * Returns Typeface.DEFAULT for every font family the animation asks for.
     */
    private class DefaultFontDelegate : FontAssetDelegate() {
        override fun fetchFont(fontFamily: String): Typeface? {
            return Typeface.DEFAULT
        }

        override fun getFontPath(fontFamily: String): String? {
            return null
        }
    }

    /**
     * The request starts after the layout is set, and the loading dialog stays up until gachaDraw
     * finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gachaId = this.intent.getStringExtra(IntentManager.gachaId) ?: ""
        shouldResetRecord = this.intent.getBooleanExtra(IntentManager.isDailyBonus, false)

        // A missing id shows the dialog whose callback closes the screen.
        if (gachaId.isBlank()) {
            showErrorDialog()
        }

        binding = GachaActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The reward title stays hidden until a gift result shows it.
        binding.rewardTitleLayout.visibility = View.GONE
        showLoadingWithDelay(null, -1)

        requestGachaInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.gacha, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.action_close) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Listeners are removed before cancelling, so no stage callback, such as a gachaUse
        // request, runs while the screen is torn down.
        binding.lottieGacha.removeAllAnimatorListeners()
        binding.lottieGacha.cancelAnimation()
        super.onDestroy()
    }

    override fun finish() {
        // Every exit reports RESULT_OK with the activity's own intent, including any extra set in
        // onButtonClicked.
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first display.
        FirebaseAnalyticsManager.trackScreenView(
            this,
            FirebaseAnalyticsManager.ScreenName.GACHA
        )
    }
}
