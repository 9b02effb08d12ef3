/*
 * Base for full-screen dialogs with a transparent window, built from sections that subclasses
 * supply. onCreate inflates CustomDialogBinding, makes a tap on the root cancel the dialog, and
 * inflates the main, outside and right-side sections into their containers. A global layout
 * listener compares the current orientation with the last one seen and calls onOrientationChanged
 * only when it differs. The listener is removed on detach. setCancelable and
 * setCanceledOnTouchOutside keep a local flag in step that decides whether a root tap cancels.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.CustomDialogBinding
import jp.seltarel.zenterex.util.LogUtil
import app.dialog.ViewBindingDialog

/**
 * 커스텀 다이얼로그 베이스
 */
abstract class CustomDialog(
    val activity: BaseActivity
) : AppCompatDialog(activity, R.style.CustomAlertDialogDarkTheme) {

    private val orientation get() = activity.resources.configuration.orientation
    /**
     * Configuration orientation values are never -1, so the first layout pass always calls
     * onOrientationChanged.
     */
    private var lastOrientation = -1
    /**
     * Needed because outside taps are handled by the root click listener, not by the window.
     */
    private var cancelOnOutsideTouch = true

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * 섹션을 붙인다.
     */
    protected fun attachSections() {
        // Null entries are skipped; each section inflates into the main container with this
        // dialog.
        getSections().forEach { it?.inflate(binding.container, this); }
    }

    /**
     * Subclasses must supply main sections; outside and right-side sections are optional and
     * default to none.
     */
    protected abstract fun getSections(): List<ViewBindingDialog<*>?>
    protected open fun getOutsideSections(): List<ViewBindingDialog<*>>? = null
    protected open fun getRightSections(): List<ViewBindingDialog<*>>? = null

    /**
     * Using binding before onCreate has assigned it throws; setContentVisibility catches and logs
     * this.
     */
    private lateinit var binding: CustomDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any setup failure is logged, which can leave the dialog partly built.
        try {
            binding = CustomDialogBinding.inflate(layoutInflater).also {
                // root 바깥 영역을 터치했을 때 취소 처리
                it.root.setOnClickListener { if (cancelOnOutsideTouch) cancel() }
                // root 에서는 포커스 되지 않도록 설정
                it.root.isFocusable = false
                try {
                    it.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
            }
            setContentView(binding.root)
            attachSections()
            getOutsideSections()?.forEach { it.inflate(binding.outsideContainer, this); }
            getRightSections()?.forEach { it.inflate(binding.rightSideContainer, this); }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            // Paired with the registration in onCreate.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Global layout fires on every layout pass, so the hook is called only when orientation
     * differs from the last value seen.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val currOrientation = orientation
        if (lastOrientation != currOrientation) {
            lastOrientation = currOrientation
            onOrientationChanged(currOrientation)
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        // false also turns off root-tap cancelling, while true leaves that flag unchanged.
        if (cancelable == false) {
            cancelOnOutsideTouch = false
        }
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        cancelOnOutsideTouch = cancel
    }

    override fun show() {
        try {
            super.show()
            // Sized after super.show(), with both dimensions MATCH_PARENT and a transparent
            // background, so the root covers the screen and receives outside taps.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Default does nothing; subclasses override it to rearrange for the new orientation.
     */
    protected open fun onOrientationChanged(newOrientation: Int) {

    }

    protected fun clearContainer() {
        // Clears only the main container; outside and right-side sections stay.
        binding.container.removeAllViews()
    }

    /**
     * Gives the right-side container a bottom margin equal to the scroll view space left below the
     * content. For example, a scroll view of 1000, a container of 700 and a top margin of 100 give
     * 200. Heights are 0 before layout, so call this after layout.
     */
    fun updateBottomSpacing() {
        val lp = binding.rightSideContainer.layoutParams as? RelativeLayout.LayoutParams
        // Content that fills the scroll view or more (for example 900 + 100 against 1000) takes
        // this branch and gets margin 0.
        if (binding.scrollView.height <= binding.container.height +
            ((binding.container.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        ) {
            lp?.bottomMargin = 0
            return
        }
        lp?.bottomMargin = binding.scrollView.height - (
            binding.container.height +
                ((binding.container.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            )
        binding.rightSideContainer.layoutParams = lp
    }

    fun setContentVisibility(visibility: Int) {
        try {
            // Hides or shows everything at once, because all content sits under the root view.
            binding.root.visibility = visibility
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }
}
