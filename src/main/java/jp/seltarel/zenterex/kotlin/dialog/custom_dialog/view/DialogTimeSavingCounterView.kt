/*
 * Renders a ticket-count stepper in which the minus and plus buttons change
 * useTimeSavingTicketCount one at a time within 1..useLimit, and a long press starts a
 * java.util.Timer that repeats the step every 100 ms. Clicks and timer ticks both go through
 * adjustCount, whose assignment runs the count setter: it refreshes the label, the button images
 * and clickability, then notifies useCountChangeListener. Timer ticks run on a background thread,
 * so each one posts its step to the main looper, and the touch listeners clear the shared
 * autoRepeating flag and repeatTimer on release or cancel.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.TimeSavingCounterBinding
import jp.seltarel.zenterex.util.LogUtil
import java.util.Timer
import java.util.TimerTask

@SuppressLint("ClickableViewAccessibility")
class DialogTimeSavingCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = TimeSavingCounterBinding.inflate(LayoutInflater.from(context), this, true)

    var useTimeSavingTicketCount = 1
        set(value) {
            field = value
            // Formats with grouping separators for the default locale, so 1234 shows as 1,234.
            binding.timeSavingTicketCount.text = String.format("%,d", value)
            updateButtons()
            // Runs after the views are refreshed, with the new count as the lambda receiver; it
            // also fires when the count is assigned from outside this view.
            useCountChangeListener?.invoke(field)
        }
    var useLimit = 23
        set(value) {
            field = value
            // Changing the limit only re-evaluates the button states and leaves the current count
            // as it is.
            updateButtons()
        }
    var useCountChangeListener: (Int.() -> Unit)? = null

    /**
     * Timer 기반 자동 반복 변수들
     */
    private var autoRepeating = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as an already-cancelled Timer so the release handlers can call cancel before any long
     * press has happened; cancelling a cancelled Timer has no effect.
     */
    private var repeatTimer = Timer().apply { cancel() }

    init {
        // The touch handlers return false so click and long-click still fire; they only stop the
        // repeat on ACTION_UP or ACTION_CANCEL.
        binding.countDecrement.setOnTouchListener { _, event -> handleMinusTouch(event) }
        binding.countDecrement.setOnClickListener { onMinusClick() }
        binding.countDecrement.setOnLongClickListener { onMinusLongClick() }
        binding.countIncrement.setOnClickListener { onPlusClick() }
        binding.countIncrement.setOnTouchListener { _, event -> handlePlusTouch(event) }
        binding.countIncrement.setOnLongClickListener { onPlusLongClick() }
        updateButtons()
    }

    /**
     * 감소 버튼 터치 시 자동 반복 중단
     */
    private fun handleMinusTouch(event: MotionEvent): Boolean {
        try {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                autoRepeating = false
                repeatTimer.cancel()
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
        return false
    }

    /**
     * 감소 버튼 탭 시 1장만 감소
     */
    private fun onMinusClick() {
        adjustCount(Step.DECREMENT)
    }

    /**
     * 감소 버튼 길게 누름: Timer로 자동 반복 시작
     */
    private fun onMinusLongClick(): Boolean {
        try {
            autoRepeating = true
            // A cancelled Timer cannot schedule again, so each long press needs a fresh one; the
            // first step lands 100 ms after the press, then one every 100 ms.
            repeatTimer = Timer()
            repeatTimer.schedule(DecrementTask(), 100, 100)
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
        // Returning true consumes the long press, so releasing the button does not also trigger
        // the single-step click.
        return true
    }

    /**
     * 증가 버튼 탭 시 1장만 증가
     */
    private fun onPlusClick() {
        adjustCount(Step.INCREMENT)
    }

    /**
     * 증가 버튼 터치 시 자동 반복 중단
     */
    private fun handlePlusTouch(event: MotionEvent): Boolean {
        try {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                autoRepeating = false
                repeatTimer.cancel()
            }
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
        return false
    }

    /**
     * 증가 버튼 길게 누름: Timer로 자동 반복 시작
     * length 초과 방지 로직은 adjustCount 내에서 처리
     */
    private fun onPlusLongClick(): Boolean {
        try {
            autoRepeating = true
            repeatTimer = Timer()
            repeatTimer.schedule(IncrementTask(), 100, 100)
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
        return true
    }

    /**
     * 버튼 활성/비활성 이미지 및 clickable 상태 업데이트
     */
    private fun updateButtons() {
        // 감소 버튼
        if (this.useTimeSavingTicketCount == 1) {
            // At the lower bound of 1, the minus button switches to its off image and stops
            // accepting clicks.
            binding.countDecrement.setImageResource(R.drawable.popup_btn_jitan_minus_off)
            binding.countDecrement.isClickable = false
        } else {
            binding.countDecrement.setImageResource(R.drawable.popup_btn_jitan_minus_on)
            binding.countDecrement.isClickable = true
        }

        // 증가 버튼
        if (this.useLimit == this.useTimeSavingTicketCount) {
            binding.countIncrement.setImageResource(R.drawable.popup_btn_jitan_plus_off)
            binding.countIncrement.isClickable = false
        } else {
            binding.countIncrement.setImageResource(R.drawable.popup_btn_jitan_plus_on)
            binding.countIncrement.isClickable = true
        }
    }

    /**
     * 1 ~ useLimit 범위 안에서 1장씩 증감
     */
    private fun adjustCount(step: Step) {
        if (step == Step.INCREMENT) {
            // Guards the upper bound: with useLimit 23, a count of 22 goes to 23, and a further
            // call leaves it at 23.
            if (this.useLimit > this.useTimeSavingTicketCount) {
                useTimeSavingTicketCount += 1
            }
        } else if (step == Step.DECREMENT) {
            // Keeps the count at least 1, so 2 goes to 1 and a later decrement does nothing.
            if (this.useTimeSavingTicketCount > 1) {
                useTimeSavingTicketCount -= 1
            }
        }
    }

    private inner class DecrementTask : TimerTask() {
        /**
         * Timer 스레드에서 mainHandler로 logic 실행
         */
        override fun run() {
            // Checked on the timer thread so that a tick firing just after release posts no step.
            if (autoRepeating) {
                // Posting to the main looper is needed because the count setter updates views,
                // which must happen on the UI thread.
                mainHandler.post { adjustCount(DialogTimeSavingCounterView.Step.DECREMENT) }
            }
        }
    }

    private inner class IncrementTask : TimerTask() {
        override fun run() {
            if (autoRepeating) {
                mainHandler.post { adjustCount(DialogTimeSavingCounterView.Step.INCREMENT) }
            }
        }
    }

    enum class Step {
        INCREMENT,
        DECREMENT
    }
}
