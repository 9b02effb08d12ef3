/*
 * Shows an image popup built from PopupData, with a close button, an optional checkbox and a
 * tappable image whose action subclasses supply through onContentClick. onCreate records the open
 * time and logs a TRY_LOAD analytics event, then starts the image load. The load callback,
 * onImageLoaded, decides at most once whether an impression event follows. checked is public to
 * read but is only toggled by the checkbox.
 */
package jp.seltarel.zenterex.kotlin.dialog.service.home

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.DialogImagePopupBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vogson.popup.inner.PopupData

abstract class PopupDialog(
    private val activity: BaseActivity,
    private val popup: PopupData,
) : Dialog(activity, R.style.PopupTheme) {

    /**
     * checkbox 선택 여부
     */
    var checked = false
        private set

    /**
     * 팝업이 열린 시점. onCreate 시 update
     */
    private var openedAt = 0L

    /**
     * 상단 이미지 load 시 완료 여부 flag
     */
    private var impressionPending = true

    /**
     * DialogImagePopup binding
     */
    private val bindingLazy by lazy { DialogImagePopupBinding.inflate(this.layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindingLazy.root)

        // A missing closeType is set to NONE; only NEVER keeps the checkbox visible with its
        // never-show label, while TODAY and every other value hide it.
        if (this.popup.closeType == null) this.popup.closeType = PopupData.CloseType.NONE
        when (this.popup.closeType) {
            PopupData.CloseType.NEVER -> bindingLazy.checkboxText.setText(R.string.popup_no_more_display_never)
            PopupData.CloseType.TODAY -> bindingLazy.checkbox.visibility = View.GONE
            else -> bindingLazy.checkbox.visibility = View.GONE
        }

        // 닫기 버튼
        bindingLazy.closeButton.setOnSafeClickListener { dismiss() }

        // 노출 로그
        this.openedAt = System.currentTimeMillis()
        // Sent before the load starts, so every opening records a load attempt whatever the load's
        // outcome.
        this.sendImpressionLog(tryLoad = true)

        // 상단 이미지
        ZenterexApi.getInstance().loadImageFull(
            popup.imageUrl,
            bindingLazy.image,
            0,
            0,
            0,
            0,
            true,
            false
        ) { success, cache, _ -> onImageLoaded(success, cache) }

        // 본문
        if (this.popup.uri.isNotEmpty()) {
            // Only a popup with a non-empty uri makes the image tappable.
            bindingLazy.image.setOnSafeClickListener {
                // The dismiss is delayed by 300 ms while onContentClick runs right away, so the
                // content action starts before the dialog closes.
                Handler(Looper.getMainLooper()).postDelayed({
                    dismiss()
                }, 300)

                onContentClick()
            }
        }

        // checkbox
        bindingLazy.checkbox.setOnSafeClickListener {
            this@PopupDialog.checked = !this@PopupDialog.checked
            val image = if (this@PopupDialog.checked) R.drawable.popup_ico_check_on else R.drawable.popup_ico_check_off
            bindingLazy.checkboxImage.setImageDrawable(ContextCompat.getDrawable(this.context, image))
        }
    }

    open fun onContentClick() {}

    override fun show() {
        try {
            // Skips showing once the activity is finishing; exceptions from showing or animating
            // are logged rather than thrown.
            if (this.activity.isFinishing) return
            super.show()

            (this.window?.decorView as? ViewGroup)
                ?.getChildAt(0)
                ?.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.view_flipper_appear_from_bottom))
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    /**
     * 캐시에서 바로 load되면 로그 생략, 2초 이상 지난 후 load되면 노출 로그 전송
     */
    private fun onImageLoaded(success: Boolean, cache: Boolean) {
        try {
            when {
                // A successful load served from cache clears the pending flag without sending an
                // impression.
                impressionPending && success && cache -> {
                    impressionPending = false
                    return
                }
                // Otherwise the impression is sent only for a callback at least 2000 ms after
                // opening: with the dialog opened at t=0, a callback at 2500 ms logs IMP, while
                // one at 1500 ms does nothing and leaves the flag pending for any later callback.
                impressionPending && System.currentTimeMillis() >= openedAt + 2000 -> {
                    sendImpressionLog(tryLoad = false)
                    impressionPending = false
                }
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    /**
     * 이미지 로딩 시도 / 노출 로그 전송
     */
    private fun sendImpressionLog(tryLoad: Boolean) {
        try {
            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, PopupLogParams(tryLoad))
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
    }

    class PopupLogParams(tryLoad: Boolean) : HashMap<FirebaseAnalyticsManager.Param, Any>() {
        init {
            put(
                FirebaseAnalyticsManager.Param.DEV_DIMEN,
                "IMP_SERVICE_HOME_POPUP_IMG".takeUnless { tryLoad } ?: "TRY_LOAD_SERVICE_HOME_POPUP_IMG"
            )
            put(FirebaseAnalyticsManager.Param.TARGET, "IMG")
            put(FirebaseAnalyticsManager.Param.ACTION, "IMP".takeUnless { tryLoad } ?: "TRY_LOAD")
        }
    }
}
