/*
 * Shows a network error screen with two ways out: restart the app, or open the download list and
 * close this screen. It extends AppCompatActivity directly rather than BaseActivity, so all setup
 * happens in onCreate through view binding. Orientation is taken from ScreenSizeUtil at creation
 * and on every configuration change. On pause it schedules analytics and tracking leave events.
 */
package jp.seltarel.zenterex.kotlin.activity.common.error

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.safedk.android.utils.Logger
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.NetworkErrorBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.TrackingManager
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.AdjustTracker
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

/**
 * ネットワークエラー画面。
 */
class NetworkErrorActivity : AppCompatActivity() {

    private lateinit var binding: NetworkErrorBinding

    // Intentがnullなら何もしない
    private fun Context.startActivity(intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        intent?.let { this.startActivity(it) }
    }

    // 端末回転対応
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // If computing the orientation fails, the error is logged and the current orientation is
        // kept.
        try { // 端末回転対応
            // 画面サイズ計算インスタンス生成
            val screenSizeUtil = ScreenSizeUtil(this)
            requestedOrientation = screenSizeUtil.bannerSpan
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try { // 端末回転対応
            // 画面サイズ計算インスタンス生成
            val screenSizeUtil = ScreenSizeUtil(this)
            requestedOrientation = screenSizeUtil.bannerSpan
        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        binding = NetworkErrorBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.restartButton.setOnSafeClickListener {
            AppGlobalApplication.restartApp()
        }

        binding.downloadListButton.setOnSafeClickListener {
            // A null result from IntentManager goes through the nullable overload and starts
            // nothing, but finish still runs, so the screen closes either way.
            val intent: Intent? = IntentManager.productDownloadNoHistoryIntent(this@NetworkErrorActivity)
            this@NetworkErrorActivity.startActivity(intent)
            finish()
        }

        UserManager2.getInstance().setSplashActivityOnCreatedAt(0)
    }

    override fun onPause() {
        super.onPause()
        // The leave callbacks are only scheduled here; the managers decide when they run.
        FirebaseAnalyticsManager.scheduleLeave {
            FirebaseAnalyticsManager.logFirstOut()
            FirebaseAnalyticsManager.logUserOut()

            AdjustTracker.trackArrivalPoint()
        }
        TrackingManager.scheduleOnLeave {
            TrackingManager.sendTracking()
        }
    }
}
