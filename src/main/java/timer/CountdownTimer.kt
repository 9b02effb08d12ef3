/*
 * Counts down to expiredDate on a one-thread scheduled executor that fires every TICK_INTERVAL_MS.
 * start stores a corrected wall-clock base and an elapsedRealtime base. Each tick adds the
 * monotonic time elapsed since then to that base, derives the remaining milliseconds plus display
 * minutes and seconds, and posts them to the listener on the main thread. Once the remaining time
 * is zero or less, the tick stops the executor; start, stop and that check share the object's
 * lock.
 */
package timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.max

class CountdownTimer(var expiredDate: Date, var listener: TickListener) {
    interface TickListener {
        fun onTick(millisUntilFinished: Long, minutes: Int, seconds: Int)

        fun onFinished()
    }

    /**
     * Estimated current time from the latest tick; null before the first tick.
     */
    var aboutDate: Date? = null
    private val tickTask: Runnable =
        Runnable {
            tick()
        }
    private var executor: ScheduledExecutorService? = null
    private lateinit var initDate: Date
    private var elapsedRealtimeBase: Long = 0
    /**
     * Wall-clock time of the previous tick; 0 means none yet, so the backwards-clock check is
     * skipped.
     */
    private var lastTickMs: Long = 0

    private fun tick() {
        val nowMs: Long = System.currentTimeMillis()
        try {
            // 기기 시계가 이전 틱보다 과거로 돌아간 경우
            if (lastTickMs > 0 && lastTickMs > nowMs) {
                LogUtil.logException(Exception("onTimeAbuseError"))
            }
            // E.g. initDate 12:00:00.000, elapsedRealtimeBase 5000 and elapsedRealtime 8000 give
            // aboutDate 12:00:03.000, whatever the device clock now says.
            aboutDate = Date(initDate.time + SystemClock.elapsedRealtime() - elapsedRealtimeBase)
            val millisUntilFinished: Long = expiredDate.time - (aboutDate ?: DateUtils.getCorrectedDate()).time
            // 카운트 표시용 분·초. 종료 판정은 millisUntilFinished(ms, 초 절삭 없음).
            val minutes: Int = max(DateUtils.minutesBetween(aboutDate, expiredDate, true), 0)
            val seconds: Int = max(DateUtils.secondsBetween(aboutDate, expiredDate, false), 0)
            Handler(Looper.getMainLooper()).post { notifyListener(millisUntilFinished, minutes, seconds) }
            // The listener still receives the final zero or negative tick before stopping.
            if (millisUntilFinished <= 0) {
                synchronized(this) {
                    // A restart shuts down (and interrupts) this tick's executor; leave the new one running.
                    if (!Thread.currentThread().isInterrupted) stop()
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        // Recorded even when the tick threw.
        lastTickMs = nowMs
    }

    private fun notifyListener(
        millisUntilFinished: Long,
        minutes: Int,
        seconds: Int,
    ) {
        listener.onTick(millisUntilFinished, minutes, seconds)
    }

    @Synchronized
    fun stop() {
        try {
            executor?.shutdownNow()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        executor = null
    }

    @Synchronized
    fun start(initialDelayMillis: Long = 0) {
        try {
            if (executor != null) stop()
            initDate = DateUtils.getCorrectedDate()
            elapsedRealtimeBase = SystemClock.elapsedRealtime()
            executor = Executors.newScheduledThreadPool(1)
            // tick catches every Exception, so a failing tick does not cancel later runs of this
            // fixed-rate schedule.
            executor?.scheduleAtFixedRate(tickTask, initialDelayMillis, TICK_INTERVAL_MS, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    companion object {
        const val TICK_INTERVAL_MS: Long = 1_000
    }
}
