/*
 * Runs one deep-link action without a screen of its own: onCreate reads an enum ordinal from the
 * intent and dispatchAction picks what to do. Only the daily bonus target does work, handing the
 * bonus flow to BannerVisibilityHelper and then opening the gacha detail screen with a retry that
 * reruns the same flow; other targets finish at once.
 */
package jp.seltarel.zenterex.kotlin.activity.common.scheme

import android.os.Bundle
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.SchemeActionBinding
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * 単独画面なしで特定のアクションを実行するための空のActivity
 */
class SchemeActionActivity : BaseActivity() {
    private lateinit var binding: SchemeActionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored instance finishes at once, so the action is not run a second time after
        // recreation.
        if (savedInstanceState != null) {
            finish()
            return
        }

        binding = SchemeActionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        try {
            // A missing extra gives ordinal 0, and an ordinal past the enum's size throws, which
            // the catch logs before finishing.
            val ordinal = intent.getIntExtra(
                IntentManager.customSchemeActionOrdinal,
                0
            )
            dispatchAction(DeepLinkRouter.DeepLinkTarget.values()[ordinal])
        } catch (e: Exception) {
            LogUtil.logError(e)
            finish()
        }
    }

    override fun finish() {
        super.finish()
        try {
            // Passing 0 for both animations removes the exit transition; a failure is only logged
            // because finishing was already requested.
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    private fun dispatchAction(target: DeepLinkRouter.DeepLinkTarget) {
        when (target) {
            DeepLinkRouter.DeepLinkTarget.DAILY_BONUS_POPUP -> runSchemeAction()
            else -> finish()
        }
    }

    private fun runSchemeAction() {
        val dbHelper = BannerVisibilityHelper(this, BannerVisibilityHelper.DisplayLocation.SCHEME)
        dbHelper.alreadyClaimedAction = { }
        dbHelper.rewardShown = true
        dbHelper.onDismissAction = { finish() }
        dbHelper.claimOrShowBonus {
            try {
                val intent = IntentManager.gachaDetailIntent(this, BannerVisibilityHelper.findPendingGachaCode())
                // The retry builds a new helper and runs the whole bonus flow again.
                val retryRunnable = Runnable { runSchemeAction() }
                launchForResultWithGacha(intent, retryRunnable, Runnable { finish() })
                // Callbacks are reset before the dialog is dismissed, while the onDismissAction
                // set above would call finish().
                dbHelper.resetCallbacks()
                dbHelper.dismissDialog()
            } catch (e: Exception) {
                LogUtil.logError(e)
            }
        }
    }
}
