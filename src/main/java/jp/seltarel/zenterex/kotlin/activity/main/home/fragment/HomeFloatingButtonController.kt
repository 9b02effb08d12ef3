/*
 * Decides which floating button the home fragment shows, the challenge mission, the daily gacha or
 * neither, and reports impressions and clicks to the host through the constructor callbacks. The
 * button views arrive later through setChallengeButton and bindDailyBonusButton; until then the
 * null-safe calls in updateButtons change nothing. updateButtons picks one kind in priority order
 * and hides the other button, and the companion flag gachaEnabled, shared by all instances, must
 * be true for either button to appear. Per-button flags keep impressions from repeating, and only
 * the gacha flag is cleared, on a button type change.
 */
package jp.seltarel.zenterex.kotlin.activity.main.home.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import app.ui.extension.getCurrentActivity
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.ChallengeMissionManager
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper as RewardGachaManager
import jp.seltarel.zenterex.kotlin.view.AdRewardGachaFloatingButton
import jp.seltarel.zenterex.kotlin.view.ChallengeFloatingButton
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * ホーム画面のフローティングボタン制御
 * チャレンジミッション & デイリーガチャ
 */
class HomeFloatingButtonController(
    val fragment: MainHomeFragment,
    val onButtonImp: (ButtonKind) -> Unit,
    val onButtonClicked: (ButtonKind) -> Unit,
    val updateGachaCode: () -> Unit
) {

    enum class ButtonKind {
        CHALLENGE,
        DAILY_GACHA,
        NONE
    }

    /**
     * Set in bindDailyBonusButton; while null, the dialog check is skipped and no gacha is run.
     */
    private var gachaManager: RewardGachaManager? = null

    // インプレッション済みフラグ
    private var challengeShown = false
    private var dailyGachaShown = false

    // フローティングボタンの表示可否
    companion object {
        /**
         * Held in the companion, so the value outlives any single controller and gates both the
         * challenge and the gacha button.
         */
        private var gachaEnabled = false

        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            gachaEnabled = enabled
        }

        @JvmStatic
        fun isEnabled(): Boolean = gachaEnabled

        @JvmStatic
        fun disable() {
            setEnabled(false)
        }
    }

    // チャレンジボタンViewRef
    private var challengeButton: ChallengeFloatingButton? = null

    // デイリーボーナスボタンViewRef
    private var dailyBonusButton: AdRewardGachaFloatingButton? = null

    // === ボタン更新 ===

    /**
     * ボタン表示を更新
     * @param scrollOffset スクロール位置
     * @param forceReset trueの場合、日付変更判定も実行
     */
    fun updateButtons(scrollOffset: Int? = null, forceReset: Boolean = false) {
        val kind = resolveButtonKind()
        when (kind) {
            ButtonKind.CHALLENGE -> {
                hideDailyBonusButton()
                updateChallengeButton(scrollOffset)
            }
            ButtonKind.DAILY_GACHA -> {
                hideChallengeButton()
                // After a day change with forceReset, the button is hidden and the host is asked
                // to refresh the gacha code instead of redrawing stale state.
                if (forceReset && RewardGachaManager.isDayPassed) {
                    hideDailyBonusButton()
                    updateGachaCode()
                } else {
                    updateDailyGachaButton(scrollOffset)
                }
            }
            ButtonKind.NONE -> {
                hideChallengeButton()
                hideDailyBonusButton()
            }
        }
    }

    /**
     * 全ボタン非表示
     * @param includeGacha ガチャボタンも非表示にするか
     */
    fun hideButtons(includeGacha: Boolean = false) {
        try {
            hideChallengeButton()
            if (includeGacha) {
                hideDailyBonusButton()
            }
            // The balloon is closed even when includeGacha is false and the gacha button itself
            // stays visible.
            dailyBonusButton?.hideBalloon()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Uses the default scroll offset and turns on the day-change check.
     */
    fun refresh() {
        updateButtons(null, true)
    }

    /**
     * Synchronized so overlapping show callbacks send one impression; challengeShown is never
     * cleared, so the challenge impression is sent at most once per controller.
     */
    @Synchronized
    private fun sendChallengeImpression() {
        if (challengeShown) return
        challengeShown = true
        onButtonImp(ButtonKind.CHALLENGE)
    }

    @Synchronized
    private fun dispatchDailyGachaImpression(buttonType: AdRewardGachaFloatingButton.ButtonType?) {
        // Only ENABLE and DISABLE count as impressions. A null or other type sends nothing and
        // leaves the flag unset, so a later show can still report.
        val shouldImpression = (buttonType == AdRewardGachaFloatingButton.ButtonType.ENABLE
                || buttonType == AdRewardGachaFloatingButton.ButtonType.DISABLE)
        if (shouldImpression && !dailyGachaShown) {
            dailyGachaShown = true
            onButtonImp(ButtonKind.DAILY_GACHA)
        }
    }

    // === Private実装 ===

    private fun updateDailyGachaButton(scrollOffset: Int? = null) {
        // Without an offset, the button's negative threshold is used.
        val offset = scrollOffset ?: AdRewardGachaFloatingButton.negativeThreshold

        gachaManager?.let {
            // While the gacha dialog is up nothing changes, not even hiding the button.
            if (it.isDialogShowing()) return
        }

        if (!isDailyGachaAvailable() || RewardGachaManager.isDayPassed || !gachaEnabled) {
            hideDailyBonusButton()
            return
        }

        val button = dailyBonusButton ?: return

        if (button.isBalloonVisible()) {
            button.updateBalloonText()
        }

        // An ENABLE button with no pending rewards only plays the type-change animation and
        // returns, skipping scroll handling.
        if (button.getButtonType() == AdRewardGachaFloatingButton.ButtonType.ENABLE &&
            !RewardGachaManager.hasPendingRewards) {
            button.playChangeTypeAnimation()
            return
        }

        // Pending rewards select ENABLE, none select DISABLE. For example, a DISABLE button with
        // pending rewards becomes ENABLE, and the result of setButtonType decides whether
        // handleScrollOffset forces the animation.
        val targetType = if (RewardGachaManager.hasPendingRewards) {
            AdRewardGachaFloatingButton.ButtonType.ENABLE
        } else {
            AdRewardGachaFloatingButton.ButtonType.DISABLE
        }

        val forceAnimate = button.setButtonType(targetType)
        button.handleScrollOffset(offset, forceAnimate)
    }

    private fun updateChallengeButton(scrollOffset: Int? = null) {
        val offset = scrollOffset ?: ChallengeFloatingButton.negativeScrollLimit
        // The challenge button also needs the companion flag, not just an available mission.
        if (isChallengeAvailable() && gachaEnabled) {
            challengeButton?.setAnimationType(ChallengeMissionManager.getClearStatus())
            challengeButton?.onScrolled(offset)
        } else {
            hideChallengeButton()
        }
    }

    private fun hideChallengeButton() {
        try {
            challengeButton?.visibility = View.GONE
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    private fun hideDailyBonusButton() {
        try {
            dailyBonusButton?.hide()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    // 優先度順に評価: チャレンジミッション > デイリーガチャ > なし
    private fun resolveButtonKind(): ButtonKind {
        // Both checks require the MY_HOME tab, so on any other tab the result is NONE.
        return when {
            isChallengeAvailable() -> ButtonKind.CHALLENGE
            isDailyGachaAvailable() -> ButtonKind.DAILY_GACHA
            else -> ButtonKind.NONE
        }
    }

    private fun isChallengeAvailable(): Boolean {
        return fragment.currentType == ActivityExtras.HomeTab.MY_HOME &&
               ChallengeMissionManager.getDisplayState() == ChallengeMissionManager.ChallengeDisplayState.ENABLED
    }

    private fun isDailyGachaAvailable(): Boolean {
        return fragment.currentType == ActivityExtras.HomeTab.MY_HOME &&
            RewardGachaManager.isLocationEnabled(RewardGachaManager.DisplayLocation.SERVICE_HOME)
    }

    // ChallengeFloatingButton関連
    fun setChallengeButton(challengeFloatingButton: ChallengeFloatingButton) {
        challengeButton = challengeFloatingButton

        // The impression is sent when the button plays its show animation.
        challengeFloatingButton.onPlayShow = { sendChallengeImpression() }
        challengeFloatingButton.setOnSafeClickListener {
            try {
                val mission = ChallengeMissionManager.mission
                if (mission != null) {
                    val missionScheme = mission.scheme
                    if (!missionScheme.isNullOrEmpty()) {
                        // Marking the button shown on click keeps a later show animation from
                        // sending an impression.
                        challengeShown = true
                        onButtonClicked(ButtonKind.CHALLENGE)
                        val intent = IntentManager.schemeUriIntent(context, mission.scheme)
                        if (intent != null) {
                            // Tags the intent with the service-home floating banner as the dialog
                            // source.
                            intent.putExtra(IntentManager.intentParamWebViewDialogLocation, ActivityExtras.DialogSource.SERVICE_HOME_FLOATING_BANNER.code)
                            getCurrentActivity()?.startActivity(intent)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.p(e)
            }
        }

        // ミッション変化時のコールバック登録
        ChallengeMissionManager.onMissionChanged = {
            try {
                // The listener is one property on ChallengeMissionManager, so a new binding
                // replaces any earlier callback. Posting to the main looper runs the view update
                // on the UI thread, whatever thread the manager fires from.
                Handler(Looper.getMainLooper()).post {
                    updateButtons(null, false)
                }
            } catch (e: Exception) {
                LogUtil.p(e)
            }
        }
    }

    // デイリーガチャ
    fun bindDailyBonusButton(dailyBonusButton: AdRewardGachaFloatingButton, activity: BaseActivity) {
        this.dailyBonusButton = dailyBonusButton

        // Each bind creates a new manager for the service-home location and replaces the previous
        // one.
        val manager = RewardGachaManager(activity, RewardGachaManager.DisplayLocation.SERVICE_HOME)
        manager.onDismissAction = { this.dailyBonusButton?.hideBalloon() }
        dailyBonusButton.onBeforeShow = { dispatchDailyGachaImpression(dailyBonusButton.getButtonType()) }
        // A type change clears the impression flag, and if the button is already showing, an
        // impression for the new type is reported at once.
        dailyBonusButton.onChangeButtonType = {
            dailyGachaShown = false
            if (dailyBonusButton.isShowing()) {
                dispatchDailyGachaImpression(dailyBonusButton.getButtonType())
            }
        }

        gachaManager = manager
        dailyBonusButton.setOnSafeClickListener {
            runDailyGacha(activity)
        }
    }

    private fun runDailyGacha(activity: BaseActivity) {
        // claimOrShowBonus is handed a block that opens the gacha detail for the pending gacha
        // code. When that screen returns a result, runDailyGacha runs again, so the flow repeats.
        gachaManager?.claimOrShowBonus {
            val intent = IntentManager.gachaDetailIntent(
                activity,
                RewardGachaManager.findPendingGachaCode()
            )
            activity.launchForResult(intent) {
                runDailyGacha(activity)
            }
        }
        // The click is reported right after claimOrShowBonus is called, and again on each repeat
        // after a returned result.
        onButtonClicked(ButtonKind.DAILY_GACHA)
    }

}
