/*
 * A bottom-sheet dialog for editing a pick-list title: typed text is mirrored into a preview view,
 * a length counter is kept, and the save button is enabled only for acceptable text. Pressing save
 * sends the text to a server validation request. On success the returned word replaces the text,
 * is passed to onFinish, and the dialog is cancelled. An UNKNOWN_ERROR response records the
 * rejected text so save stays disabled until it is edited. The dialog observes the host activity's
 * lifecycle to close itself when the activity is destroyed, and drops that observer on dismiss.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.title

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.ZenterexActivity
import jp.seltarel.zenterex.databinding.PickListTitleEditBinding
import jp.seltarel.zenterex.kotlin.net.http.PickListApi
import jp.seltarel.zenterex.kotlin.net.http.ResponseStatus
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger

class PickListTitleEditDialog(
    private val activity: ZenterexActivity, // 打開Activity
    private val title: String, // 原先的Title
    private val allowSameTitle: Boolean,
    private val onFinish: (String?) -> Unit //按下確定Button(Title有效)執行
) : BottomSheetDialog(activity, R.style.C5) {
    /**
     * Starts as null, so no typed text matches it at first; once set, updateSaveButton keeps save
     * disabled while the field still equals this text.
     */
    private var savedTitle: String? = null // 保存上找的Title(不被認為是有效的)
    /**
     * Inflated at construction with the dialog's layoutInflater, so the views exist before
     * onCreate sets them as content.
     */
    private var binding = PickListTitleEditBinding.inflate(layoutInflater)
    /**
     * Added in onCreate and removed in dismiss, so the activity never keeps a reference to an
     * already closed dialog.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            dismiss() // 在Activity內的onDestroy時關閉
        }
    }

    // 顯示鍵盤
    private fun showKeyboard(view: View) {
        // The keyboard is requested only if the view actually accepts focus.
        if (view.requestFocus()) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    // 關閉鍵盤
    private fun hideKeyboard(view: View) {
        // Focus is requested here as well; if the view refuses it, the keyboard is left as it is.
        if (view.requestFocus()) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
    - 更新SaveButton狀態

    條件A:
    - 文字有更新(savedTitle != 現在文字)
    - 文字長度在範圍內
    ***allowSameTitle == true***
    SaveButton.enable = 條件A and (文字 != 原先的文字)

    ***allowSameTitle == false***
    SaveButton.enable = 條件A

    (PS. [原先的文字] & [Saved的文字]為該Class内  Property)
     */
    private fun updateSaveButton() {
        // 文字
        val nowTitle = binding.editText.text?.toString().orEmpty()
        // 文字是否在範圍內
        val validTitle = nowTitle.length in 1..MAX_TITLE_LENGTH
        // 執行結果
        val enable = if (allowSameTitle) {
            // Example: original "Fruits" and typed "Fruits" make title != nowTitle false, so save
            // is disabled even though the length 6 is in range.
            validTitle && title != nowTitle && savedTitle != nowTitle
        } else {
            // Here the unchanged original is accepted: with "Fruits" typed and savedTitle null,
            // save is enabled; 17 characters would disable it.
            validTitle && savedTitle != nowTitle
        }

        binding.saveButton.isEnabled = enable
        binding.saveButton.backgroundTintList = ContextCompat.getColorStateList(
            binding.saveButton.context,
            if (enable) R.color.c3 else R.color.S1
        )
        binding.saveButton.setTextColor(
            ContextCompat.getColor(
                binding.saveButton.context,
                if (enable) R.color.m3 else R.color.b4
            )
        )
    }

    // 更新文字Counting(未填0, 超過16 紅色, 在範圍内灰色)
    private fun refreshCounter() {
        val count = binding.editText.length()
        val color = when {
            count == 0 -> R.color.b4
            // This code sets no input limit, so text can grow past 16; updateSaveButton is what
            // blocks saving it.
            count > MAX_TITLE_LENGTH -> R.color.B2
            else -> R.color.m3
        }
        binding.counterText.text = count.toString()
        binding.counterText.setTextColor(ContextCompat.getColor(activity, color))
    }

    /*
    Request 在server 檢查Title
    -  onRequestStart 顯示Loading(和LoadingView)
    - onComplete 執行 onComplete, 隱藏Loading(和LoadingView)
    - onStatusUnknownError 更新SaveButton
    - onSuccess 成功執行 ... 執行 onFinish(布局Title) 執行段
     */
    private fun requestTitleValidation(onComplete: () -> Unit) {
        // The raw field text is sent without trimming, and setOwner ties the request to this
        // dialog.
        PickListApi.validatePickListTitle(binding.editText.text.toString()).also {
            it.setOwner(this)
            it.setOnRequestStart(activity::showLoading)
            // Only UNKNOWN_ERROR records the text; other error statuses leave savedTitle as it
            // was, so save stays enabled for them.
            it.setOnErrorFilter { res ->
                if (res.status == ResponseStatus.UNKNOWN_ERROR) {
                    savedTitle = binding.editText.text.toString()
                    updateSaveButton()
                }
                true
            }
            it.setOnSuccess { res ->
                binding.editText.setText(res.data.word.orEmpty(), TextView.BufferType.EDITABLE)
                onFinish(binding.editText.text.toString())
                cancel()
            }
            // Runs the caller's callback, which restores the save button's clickability, then
            // hides the loading shown at request start.
            it.setOnComplete {
                onComplete()
                activity.hideLoading()
            }
        }.execute()
    }

    // 按下Save Click
    private fun onSaveClicked(view: View) {
        view.isClickable = false // 暫時Disable點擊(避免double Click)
        // Clickability comes back only through the request's completion callback.
        requestTitleValidation { view.isClickable = true }
    }

    // 初始化輸入欄
    private fun setupEditText(et: EditText) {
        // 如果有原先Title的話 設定成為預設文字
        if (title.isNotEmpty()) {
            // The prefill happens before the watcher is attached, so the counter is refreshed by
            // hand; onCreate updates the save button afterwards.
            et.setText(title, TextView.BufferType.EDITABLE)
            binding.titleView.setText(title, TextView.BufferType.EDITABLE)
            refreshCounter()
        }

        et.isFocusable = true
        et.isFocusableInTouchMode = true

        showKeyboard(et)

        // 紀錄文字大小(無input文字大小)
        val defaultSizePx = binding.editText.textSize
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
                refreshCounter()
                updateSaveButton()

                binding.titleView.setText(charSequence?.toString(), TextView.BufferType.EDITABLE)

                // 如果文字非空 文字大小跟隨titleView (無文字 回復原本大小)
                val characterSize = if (charSequence.isNullOrBlank()) {
                    defaultSizePx
                } else {
                    binding.titleView.textSize
                }

                binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, characterSize)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    /**
     * The observer is removed before closing, then the keyboard is hidden; any exception is logged
     * rather than rethrown.
     */
    override fun dismiss() {
        try {
            activity.lifecycle.removeObserver(lifecycleObserver)

            super.dismiss()

            hideKeyboard(binding.editText)
        } catch (error: Exception) {
            ZenterexLogger.hdLog(error)
        }
    }

    /**
     * If any setup step throws, the error is logged and the dialog is cancelled instead of being
     * shown half-built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(binding.root)
            dismissWithAnimation = true

            setupEditText(binding.editText)
            updateSaveButton()

            binding.cancelButton.setOnSafeClickListener {
                cancel()
            }
            // This uses a plain click listener; onSaveClicked guards against double taps by
            // turning off clickability.
            binding.saveButton.setOnClickListener { onSaveClicked(it) }

            activity.lifecycle.addObserver(lifecycleObserver)
        } catch (error: Exception) {
            ZenterexLogger.hdLog(error)
            cancel()
        }
    }

    override fun show() {
        super.show()

        try {
            // Applied after super.show so the sheet opens fully expanded and never rests in the
            // collapsed state.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } catch (error: Exception) {
            ZenterexLogger.hdLog(error)
            cancel()
        }
    }

    companion object {
        /**
         * The same limit drives the counter colour and the save button's valid range of 1..16.
         */
        const val MAX_TITLE_LENGTH = 16 // 可填字長度最大值
    }
}
