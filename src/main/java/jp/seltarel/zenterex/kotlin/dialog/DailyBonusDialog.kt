/*
 * Shows a popup with the number of daily bonus codes left and one button whose label, colour and
 * click action follow the state of the LOGIN reward ad unit. show() fills in the count text and
 * the popup image, then shows the dialog. It closes the dialog at once when no codes remain;
 * otherwise it asks the listener for a load when the ad is neither loading nor loaded, then draws
 * the button. While the ad is idle, loading, or in another state but reporting ready,
 * updateButtonState() posts itself again every 500 ms on the shared handler, and dismiss() clears
 * those posts. Button clicks go to the RewardAdListener and are logged to analytics.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.text.HtmlCompat
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.AdRewardDailyGachaPopupBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

/**
 * onDismiss is a var, so callers can replace it after construction; it runs on every dismiss()
 * call, including the one show() makes when no codes remain.
 */
class DailyBonusDialog(
    private val activity: BaseActivity,
    private val onImageTouchListener: RewardAdListener,
    var onDismiss: () -> Unit = {},
    private val displayLocation: BannerVisibilityHelper.DisplayLocation,
) : Dialog(activity, R.style.PopupThemeDarkGray) {
    // onAdLoaded is called from the button once the ad is LOADED; onRetry is called from the retry
    // button and from ensureLoggedIn().
    interface RewardAdListener {
        fun onAdLoaded()
        fun onRetry()
    }

    // show() reads this binding before super.show() triggers onCreate, and the lazy delegate makes
    // sure setContentView attaches that same inflated instance.
    private val binding by lazy { AdRewardDailyGachaPopupBinding.inflate(layoutInflater) }
    // Shared by the polling posts so that dismiss() can cancel all of them with one call.
    private val handler = Handler(Looper.getMainLooper())
    // Built once on first use; its link action opens a help article by a fixed id.
    private val errorDialog by lazy {
        CustomAlertDialog(
            activity,
            CustomAlertDialog.DialogData(
                title = activity.getString(R.string.error_message_for_reward_video_not_loaded),
                linkText = CustomAlertDialog.DialogData.LinkText(
                    text = activity.getString(R.string.error_message_link_for_reward_video_not_loaded),
                    description = activity.getString(R.string.error_message_sub_for_reward_video_not_loaded),
                    Runnable {
                        val intent =
                            IntentManager.zendeskArticleIntent(
                                activity,
                                "360046195072"
                            )
                        activity.startActivity(intent)
                    }
                )
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Dismissal waits 500 ms on a separate Handler, so dismiss() clearing the shared handler
        // does not cancel it; the destroyed check stops dismiss() from running against a finished
        // activity.
        binding.closeButton.setOnSafeClickListener {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    if(activity.isDestroyed)
                        return@postDelayed
                    dismiss()
                },
                postDelayMillis
            )
            LogUtil.log("postDelayed AdRewardGachaButtonPopup:L62")
        }
    }

    override fun show() {
        try {
            val remainCount = BannerVisibilityHelper.countValidCodes()
            val maxCount = BannerVisibilityHelper.countGachaCodes()

            // With 3 codes left out of 5, the HTML template gets the arguments 2, 5, 3; when all
            // codes are left, only the count goes into a plain string.
            val remainText: CharSequence = if (remainCount == maxCount) {
                context.getString(
                    R.string.daily_gacha_remain_max_count_text,
                    remainCount
                )
            } else {
                val html = context.getString(
                    R.string.daily_gacha_remain_count_text,
                    maxCount - remainCount, maxCount, remainCount
                )
                HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            binding.remainCountText.text = remainText

            // The image is only requested when a path is configured; popup_dailybonus is passed
            // for both fallback drawable arguments.
            with(AppEnvironmentManager.getInstance()) {
                adRewardPopupImgPath?.let {
                    ZenterexApi.getInstance().loadImageForced(
                        it,
                        binding.popupImage,
                        R.drawable.popup_dailybonus,
                        R.drawable.popup_dailybonus,
                        false
                    )
                }
            }

            // The dialog is shown before the zero check, so with no codes left it opens and closes
            // at once, and onDismiss still fires.
            super.show()
            if (remainCount == 0) {
                dismiss()
                return
            }
            ensureLoggedIn()
            updateButtonState()
            trackEvent("IMP")
            trackPopupImpression(displayLocation, FirebaseAnalyticsManager.Event.IMP_DAILY_BONUS_POPUP)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // Removing pending callbacks stops the polling from redrawing the button after the popup has
    // closed.
    override fun dismiss() {
        super.dismiss()
        handler.removeCallbacksAndMessages(null)
        onDismiss()
    }

    // Called from show() and again by each delayed poll, and redraws the button from the current
    // ad state each time.
    fun updateButtonState() {
        val type = MaxAdManager.AdUnitType.LOGIN
        val state = MaxAdManager.getAdState(type)

        when (state) {
            MaxAdManager.AdState.IDLE,
            MaxAdManager.AdState.LOADING -> {
                // 광고 로드상태
                with(binding.popupButton) {
                    text = activity.getString(R.string.daily_gacha_button_status_loading)
                    setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.W100))
                    background =
                        androidx.core.content.ContextCompat.getDrawable(
                            activity,
                            R.drawable.shape_box_g70_no_stroke
                        )

                    // The no-op listener replaces any earlier click action, so a tap while loading
                    // does nothing.
                    setOnClickListener {
                        ignoreClickWhileLoading(it)
                    }
                }

                // Each pass through this branch posts one more check, so polling goes on until the
                // state leaves IDLE/LOADING or the dialog is dismissed.
                handler.postDelayed(
                    {
                        loadingStatusUpdate()
                    },
                    postDelayMillis
                )
                LogUtil.log("postDelayed AdRewardGachaButtonPopup:L127")
            }
            MaxAdManager.AdState.LOADED -> {
                // 광고 확보 상태
                with(binding.popupButton) {
                    text = activity.getString(R.string.daily_gacha_button_status_loaded)
                    setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.BR10))
                    background =
                        androidx.core.content.ContextCompat.getDrawable(
                            activity,
                            R.drawable.shape_box_yellow_radius_3
                        )
                    setOnSafeClickListener {
                        onImageTouchListener.onAdLoaded()
                        trackEvent("CLK")
                        trackPopupImpression(displayLocation, FirebaseAnalyticsManager.Event.CLK_DAILY_BONUS_POPUP)
                    }
                }
            }
            else -> {
                try {
                    // In any other state, an ad unit that reports ready is treated as still
                    // loading and polled again; if getAdUnit throws, the code falls through to the
                    // retry look.
                    if (MaxAdManager.getAdUnit(type).isReady) {
                        with(binding.popupButton) {
                            text = activity.getString(R.string.daily_gacha_button_status_loading)
                            setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    activity,
                                    R.color.W100
                                )
                            )
                            background =
                                androidx.core.content.ContextCompat.getDrawable(
                                    activity,
                                    R.drawable.shape_box_g70_no_stroke
                                )

                            setOnClickListener {
                                ignoreClickWhileRetrying(it)
                            }
                        }

                        handler.postDelayed(
                            {
                                retryStatusUpdate()
                            },
                            postDelayMillis
                        )
                        LogUtil.log("postDelayed AdRewardGachaButtonPopup:L101")
                        // Returning here skips the retry button and the error dialog.
                        return
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }

                // 재시도 상태
                with(binding.popupButton) {
                    text = activity.getString(R.string.daily_gacha_button_status_retry)
                    setTextColor(
                        androidx.core.content.ContextCompat.getColor(
                            activity,
                            R.color.BR10
                        )
                    )
                    background =
                        androidx.core.content.ContextCompat.getDrawable(
                            activity,
                            R.drawable.shape_box_yellow_radius_3
                        )

                    setOnSafeClickListener {
                        onImageTouchListener.onRetry()
                        trackEvent("CLK")
                        trackPopupImpression(displayLocation, FirebaseAnalyticsManager.Event.CLK_DAILY_BONUS_POPUP)
                    }
                }

                // The isShowing check keeps repeated retry renders from stacking dialogs; the
                // error dialog cannot be dismissed with back.
                if (!errorDialog.isShowing) {
                    errorDialog.setCancelable(false)
                    errorDialog.show()
                }
            }
        }
    }

    // Asks the listener to start a load unless one is already loading or loaded; show() calls this
    // before the first button draw.
    private fun ensureLoggedIn() {
        val adState = MaxAdManager.getAdState(MaxAdManager.AdUnitType.LOGIN)
        when (adState) {
            MaxAdManager.AdState.LOADING,
            MaxAdManager.AdState.LOADED -> {
                //pass
            }
            else -> {
                onImageTouchListener.onRetry()
            }
        }
    }

    // Sends the action alone, the location name alone, and both joined as "<action>_<location
    // name>".
    private fun trackEvent(eventName: String) {
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.DAILY_BONUS_POPUP, mapOf(
                FirebaseAnalyticsManager.Param.DIMEN_03 to "${eventName}_${displayLocation.name}",
                FirebaseAnalyticsManager.Param.ACTION to eventName,
                FirebaseAnalyticsManager.Param.LOCATION to displayLocation.name,
            )
        )
    }

    // The parameter shadows the field of the same name; both callers pass that field.
    private fun trackPopupImpression(
        displayLocation: BannerVisibilityHelper.DisplayLocation,
        event: FirebaseAnalyticsManager.Event
    ) {
        FirebaseAnalyticsManager.logEvent(
            event,
            mapOf(
                FirebaseAnalyticsManager.Param.POPUP_LOCATION_ELEMENT to
                        "${displayLocation.code}-${
                            activity.resources.getString(R.string.fga_element_imp_popup_daily_bonus)
                        }"
            )
        )
    }

    // Separate entry points for the loading and the ready-but-not-loaded polls; both just redraw
    // the button.
    private fun loadingStatusUpdate() {
        updateButtonState()
    }

    private fun retryStatusUpdate() {
        updateButtonState()
    }

    // Both ignore handlers exist only so the button has a click action that does nothing.
    private fun ignoreClickWhileLoading(v: View) {
        // Do nothing
    }

    private fun ignoreClickWhileRetrying(v: View) {
        // Do nothing
    }

    companion object {
        /**
         * Used both as the close-button delay and as the polling interval.
         */
        private const val postDelayMillis = 500L
    }
}
