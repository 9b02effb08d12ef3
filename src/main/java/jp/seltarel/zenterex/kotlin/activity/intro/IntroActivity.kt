/*
 * Walk-through screen that records in a process-wide flag that it has been displayed, wires three
 * buttons and logs analytics for each step. The start button marks the intro tutorials finished
 * and hands off to the splash screen. The login and web-linkage buttons both open the same account
 * login screen and differ only in the analytics values they send. Every launch goes through
 * startActivitySafely, which drops a null intent.
 */
package jp.seltarel.zenterex.kotlin.activity.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class IntroActivity : BaseActivity() {
    private fun launchAccountOutsideLogin() {
        val intent = IntentManager.getAccountOutSideLoginIntent(this@IntroActivity)
        startActivitySafely(this, intent)
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and lasts as long as the
         * process; only setIntroShownState changes it, and onCreate sets it to true.
         */
        private var isIntroShown = false
        @JvmStatic
        fun isIntroShown(): Boolean = isIntroShown

        @JvmStatic
        fun setIntroShownState(state: Boolean) {
            isIntroShown = state
        }

        /**
         * The steps run in order inside one try block, so an exception from any of them skips the
         * rest and is only logged, while flags set before the failure stay set. If the splash
         * intent is null nothing starts, yet the activity still finishes.
         */
        private fun onStartButtonClick(activity: IntroActivity, v: View) {
            try {
                UserManager2.getInstance().setIntroTutorialFinished(true)
                val intent = IntentManager.getSplashIntent(activity)
                startActivitySafely(activity, intent)
                activity.finish()

                UserManager2.getInstance()
                    .setProductHomeRenewal2018TutorialComplete(true)

                // region of Firebase Analytics
                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_START_BTN_IN_WALK_THROUGH)
                // endregion of Firebase Analytics
            } catch (ex: Exception) {
                LogUtil.exception(ex)
            }
        }

        /**
         * Opens the account login screen, then logs the click and a walk-through step with
         * "click_login" as both parameter values.
         */
        private fun onLoginButtonClick(activity: IntroActivity, v: View) {
            activity.launchAccountOutsideLogin()

            // region of Firebase Analytics
            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_APP_BTN_IN_WALK_THROUGH)
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.WALK_THROUGH_PROCESS,
                mapOf(FirebaseAnalyticsManager.Param.PARAMS to "click_login",
                    FirebaseAnalyticsManager.Param.DIMEN_03 to "click_login"
                )
            )
            // endregion of Firebase Analytics
        }

        /**
         * Opens the same screen as the login button; only the click event and the
         * "click_login_web" values differ, which is what tells the two paths apart in analytics.
         */
        private fun onWebAccountLinkageButtonClick(activity: IntroActivity, v: View) {
            activity.launchAccountOutsideLogin()

            // region of Firebase Analytics
            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_WEB_BTN_IN_WALK_THROUGH)
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.WALK_THROUGH_PROCESS,
                mapOf(FirebaseAnalyticsManager.Param.PARAMS to "click_login_web",
                    FirebaseAnalyticsManager.Param.DIMEN_03 to "click_login_web"
                )
            )
            // endregion of Firebase Analytics
        }

        /**
         * A null intent returns without starting anything or reporting an error. A non-null one
         * goes straight to startActivity, so any exception it throws reaches the caller.
         */
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return

            context.startActivity(intent)
        }
    }
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.debug("IntroActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.debug("IntroActivity - initUI")
        setContentView(R.layout.activity_intro)

        val activity: IntroActivity = this

        // Each listener captures this activity so the companion handlers can call
        // launchAccountOutsideLogin and finish on it.
        findViewById<TextView>(R.id.start_button).setOnClickListener { v: View -> onStartButtonClick(activity, v) }

        findViewById<TextView>(R.id.login_button).setOnClickListener { v: View -> onLoginButtonClick(activity, v) }

        findViewById<TextView>(R.id.web_account_linkage_button).setOnClickListener { v: View -> onWebAccountLinkageButtonClick(activity, v) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.debug("IntroActivity - onCreate")
        // Logs the "start" walk-through step every time the activity is created, including
        // re-creation after a configuration change.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.WALK_THROUGH_PROCESS,
            mapOf(FirebaseAnalyticsManager.Param.PARAMS to "start",
                FirebaseAnalyticsManager.Param.DIMEN_03 to "start"
            )
        )

        // 인트로가 보여졌다고 표시
        setIntroShownState(true)
    }

    override fun onResume() {
        super.onResume()
        // The screen view is reported on each resume, not only on first display.
        FirebaseAnalyticsManager.trackScreenView(this@IntroActivity, FirebaseAnalyticsManager.ScreenName.WALK_THROUGH)
    }
}
