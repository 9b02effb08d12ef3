/*
 * Shows a coin-back campaign dialog that fills its texts from a CoinBackCampaign in onCreate,
 * then, once shown, runs a chain of animations. It loads two Lottie compositions into a shared
 * map: a common ready animation and a result animation chosen by campaign rank. It plays them in
 * turn, slides the Lottie view, then fades in the result texts and buttons. Each step starts only
 * from the previous step's callback. Every failure is logged and dismisses the dialog, and each
 * dismiss also runs the caller's onDismiss.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.DialogCoinBackCampaignBinding
import jp.seltarel.zenterex.kotlin.activity.main.common.animation.AnimationBuilder
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import model.coin.CoinBackCampaign

class CoinBackCampaignDialog(
    private val activity: BaseActivity,
    private val campaign: CoinBackCampaign,
    private val onDismiss: () -> Unit,
) : Dialog(activity, R.style.PopupTheme) {

    private val binding by lazy { DialogCoinBackCampaignBinding.inflate(layoutInflater) }
    private var currentType: AnimationType? = null
    /**
     * Filled asynchronously by loadCompositions; playComposition reads it and treats a missing
     * entry as an error.
     */
    private val compositions = mutableMapOf<AnimationType, LottieComposition>()
    /**
     * Only ranks 1 to 5 have a result animation; any other rank makes loadCompositions log and
     * dismiss before anything plays.
     */
    private val rawResIdByRank = mapOf(
        1 to R.raw.coin_back_campaign_first,
        2 to R.raw.coin_back_campaign_second,
        3 to R.raw.coin_back_campaign_third,
        4 to R.raw.coin_back_campaign_forth,
        5 to R.raw.coin_back_campaign_fifth,
    )

    private enum class AnimationType {
        LottieReady, LottieResult
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Bailing out here still goes through the dismiss override, so onDismiss runs.
            if (activity.isFinishing) {
                throw Exception("activity.isFinishing")
            }

            setContentView(binding.root)

            setCancelable(true)
            // The back button closes the dialog, but taps outside it do not.
            setCanceledOnTouchOutside(false)

            // The result layout stays hidden until startEntranceAnimation reveals it after the
            // Lottie sequence.
            binding.resultLayout.visibility = INVISIBLE

            binding.bonusPercentText.text =
                context.getString(R.string.coin_back_campaign_percent).format(campaign.bonusPercent)
            binding.bonusCoinText.text =
                context.getString(R.string.coin_back_campaign_coin)
                    .format(formatCoinAmount(campaign.bonusCoin))
            binding.useCoinText.text =
                context.getString(R.string.coin_back_campaign_use_coin).format(
                    formatCoinAmount(campaign.useCoin),
                    formatCoinAmount(campaign.useRCoin)
                )
            binding.commentText.text = campaign.comment
            // An empty comment is GONE, and startEntranceAnimation then leaves it out of the views
            // it fades in.
            binding.commentText.visibility =
                if (campaign.comment.isNotEmpty()) VISIBLE else GONE

            // Starts the Lottie view 100dp lower; playExitAnimation reads this offset to compute
            // its vertical translate.
            binding.lottieView.translationY = DisplayUtils.intDpToPixels(100).toFloat()

            binding.shareButton.setSafeClickListener {
                shareCampaign()
            }

            binding.closeButton.setSafeClickListener {
                dismiss()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            dismiss()
        }
    }

    override fun show() {
        // super.show comes first so the window exists before loading begins; the whole sequence
        // then runs through nested callbacks: load, ready, result, slide, fade in.
        super.show()
        loadCompositions {
            playComposition(AnimationType.LottieReady) {
                playComposition(AnimationType.LottieResult) {
                    playExitAnimation {
                        startEntranceAnimation()
                    }
                }
            }
        }
    }

    private fun startEntranceAnimation() {
        binding.resultLayout.visibility = VISIBLE

        // The bonus coin text gets a quicker 100 ms fade with a scale, unlike the 150 ms plain
        // fades below.
        AnimationBuilder()
            .addAlphaDefault(0f, 1f)
            .addScale(0.8f)
            .setDuration(100)
            .playOn(binding.bonusCoinText)

        val targetViews = mutableListOf(
            binding.bonusPercentText,
            binding.useCoinText,
            binding.shareButton,
            binding.closeButton,
        ).apply {
            if (binding.commentText.visibility == VISIBLE) add(binding.commentText)
        }

        targetViews.forEach { view ->
            view.visibility = INVISIBLE
            AnimationBuilder()
                .addAlphaDefault(0f, 1f)
                .setDuration(150)
                .playOn(view)

            view.visibility = VISIBLE
        }
    }

    private fun playComposition(type: AnimationType, onSuccess: () -> Unit) {
        try {
            // A type that never loaded throws here, which is logged and dismisses the dialog.
            val composition = compositions[type] ?: throw Exception("composition is null")
            currentType = type
            binding.lottieView.apply {
                // Stops any running playback before the composition is swapped.
                if (isAnimating) {
                    cancelAnimation()
                }
                setComposition(composition)
                // The listener removes all listeners when it fires, so each step's callback runs
                // once and earlier listeners cannot retrigger.
                addAnimatorListener(AnimationEndListener(this, onSuccess))
                playAnimation()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            dismiss()
        }
    }

    private fun playExitAnimation(onDone: () -> Unit) {
        AnimationBuilder()
            .addVerticalTranslate(0f, -binding.lottieView.translationY)
            .setDuration(200)
            .setEndCallback(onDone)
            .playOn(binding.lottieView)
    }

    private fun loadCompositions(onSuccess: () -> Unit) {
        try {
            // For example, rank 3 picks coin_back_campaign_third, while rank 0 or 6 throws and
            // dismisses.
            val resId = rawResIdByRank[campaign.rank]
                ?: throw Exception("vo.rank is not match map. vo.rank:${campaign.rank}")

            val lottieIds = mapOf(
                AnimationType.LottieReady to R.raw.coin_back_campaign_ready,
                AnimationType.LottieResult to resId,
            )

            // Both loads run asynchronously and may finish in either order; each completion stores
            // its result under its own type.
            lottieIds.forEach { (animationType, lottieResId) ->
                LottieCompositionFactory.fromRawRes(context, lottieResId)
                    .addListener { composition ->
                        compositions[animationType] = composition!!
                        // With two entries, the first completion leaves size 1 and matches neither
                        // branch; the second reaches size 2 and calls onSuccess once.
                        when {
                            compositions.size == lottieIds.size -> onSuccess()
                            compositions.size != 1 -> {
                                LogUtil.logException(Exception("lottieCompositionList.size != 1 size:${compositions.size}"))
                                dismiss()
                            }
                        }
                    }
                    .addFailureListener {
                        LogUtil.logException(it)
                        dismiss()
                    }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            dismiss()
        }
    }

    // Disables the view for one second after each click to prevent repeated taps.
    private fun <T : View> T.setSafeClickListener(onSafeClick: (T) -> Unit) {
        // The view is made unclickable before the action, and clickability is restored on the main
        // looper 1000 ms later.
        val safeClickListener = {
            this.isClickable = false
            onSafeClick(this)
            Handler(Looper.getMainLooper()).postDelayed({
                isClickable = true
            }, 1_000)
        }
        setOnClickListener { safeClickListener() }
    }

    private fun shareCampaign() {
        try {
            // Errors from building or starting the intent are only logged, so the dialog stays
            // open.
            safedkStartActivity(activity, IntentManager.schemeUriIntent(context, campaign.shareScheme))
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun formatCoinAmount(amount: Int): String {
        // Formats through the application's resources using the comma_value pattern.
        return AppGlobalApplication.getInstance().getString(R.string.comma_value).format(amount)
    }

    override fun dismiss() {
        // Every dismiss, whether from the close button, cancel or an error path, reports back
        // through onDismiss after the window closes.
        super.dismiss()
        onDismiss()
    }

    companion object {
        // Logs the call and skips starting anything when no intent was built.
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            // The log line is written even when the intent is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Turns an animation end into a single call to the next step of the chain.
     */
    private class AnimationEndListener(
        private val view: LottieAnimationView,
        private val callback: () -> Unit
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // Makes sure playback has stopped before control passes to the next step.
            if (view.isAnimating) {
                view.cancelAnimation()
            }

            // Clearing listeners before the callback lets the callback's next playComposition
            // attach its own listener without stale ones firing again.
            view.removeAllAnimatorListeners()
            callback.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
