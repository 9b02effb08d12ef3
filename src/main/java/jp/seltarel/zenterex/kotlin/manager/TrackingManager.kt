package jp.seltarel.zenterex.kotlin.manager

import android.os.Handler
import android.os.Looper
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.ScreenName
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.JsonVo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 플로우 별 트래킹을 관리하기 위한 클래스
 */
object TrackingManager {
    /**
     * Starts as BG_TO_FG until onSourceChanged replaces it, and sendTracking reports whichever
     * value is current.
     */
    private var currentSource = LaunchSource.BG_TO_FG // 현재 Launch 값
    /**
     * Stays null until the first accepted transition, and is held in memory only.
     */
    private var lastTransitionTime: Date? = null // 마지막으로 소스가 바뀐 시간
    private const val MAX_SCREEN_HISTORY = 35 // 화면 히스토리 최대 개수
    private const val MAX_SUMMARY_LENGTH = 30
    private const val LEAVE_DELAY_SECONDS = 10L // 앱 종료 판정까지의 유예 시간 (초)
    private val screenHistory = mutableListOf<String>() // 화면 히스토리
    private val mainHandler = Handler(Looper.getMainLooper()) // 앱 종료 판정 예약에 사용하는 핸들러
    /**
     * 차기, 기타 시작을 알기 위한 flag
     */
    enum class LaunchSource(val code: String) {
        PUSH("P"),
        SCHEME("S"),
        NORMAL("N"),
        BG_TO_FG("R")
    }

    /**
     * 화면 전환 기록
     * 최대 MAX_SCREEN_HISTORY개까지 유지하며 초과 시 오래된 항목부터 삭제
     */
    @JvmStatic
    fun recordScreen(screenName: ScreenName) {
        try {
            screenHistory.add(screenName.code)
            if (screenHistory.size > MAX_SCREEN_HISTORY) {
                // One add can push the list at most one item over the limit, so removing one keeps
                // it at 35 codes.
                screenHistory.removeFirst()
            }
        }
        catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    /**
     * 앱 종료 판정을 예약
     * - 유예 시간(10초) 내에 요청한 백그라운드 진입을 사용자 이탈로 판정하여 sendLeave 호출 예정
     * @param onLeave 유예 시간 경과 후에도 앱이 백그라운드 상태인 경우에만 실행되는 콜백
     */
    @JvmStatic
    fun scheduleOnLeave(onLeave: () -> Unit) {
        try {
            // 10 × 1000 = 10,000 ms. Earlier posts are not removed here, so repeated calls queue
            // several checks.
            mainHandler.postDelayed({ runLeaveIfNotActive(onLeave) }, LEAVE_DELAY_SECONDS * 1000)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    /**
     * 유예 시간 경과 후 앱이 백그라운드 상태인 경우에만 sendLeave 호출을 실행
     * @param onLeave sendLeave 등 매트릭스 처리를 수행하는 콜백
     */
    private fun runLeaveIfNotActive(onLeave: () -> Unit) {
        // Foreground state is read when the delayed check runs, so coming back within the 10
        // seconds suppresses onLeave.
        if (AppEnvironmentManager.getInstance().isAppInForeground) return
        onLeave()
    }

    /**
     * 예약된 앱 종료 판정을 취소
     */
    @JvmStatic
    fun cancelPendingLeave() {
        // Clears every pending callback on this handler, which only ever holds leave checks.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 화면 히스토리를 태거 전송용 문자열로 변환
     * @return 화면 코드를 "_"로 연결한 문자열 (empty면 null)
     */
    private fun buildScreenHistoryText(): String? {
        return try {
            val summary = screenHistory.joinToString("_")
            // 최근 90자만 유지
            val normalizedScreenHistory = summary.takeLast(90)
            // An empty history becomes null, which makes sendTracking return without sending.
            normalizedScreenHistory.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            LogUtil.exception(e)
            null
        }
    }


    /**
     * 오늘 이미 태거에 이탈 신호를 전송했는지 여부
     * @return 오늘 태거로 이탈 상태가 전송된 경우 true
     */
    private fun hasLoggedInToday(): Boolean {
        return try {
            val lastEventSentAt = UserManager2.getInstance().getSendTrackingLeaveLastAt()
            // A missing or unparsable timestamp counts as not sent today.
            val lastEventSentDate = DateUtils.parseDate(lastEventSentAt) ?: return false
            DateUtils.isSameDay(lastEventSentDate, DateUtils.getServerDate())
        } catch (e: Exception) {
            LogUtil.exception(e)
            false
        }
    }

    /**
     * 태거 전송 상태 저장
     * @param at 마지막 전송 일시
     * @param source 마지막 전송 시 launchSource 값
     * @param screen 마지막 전송 시 화면 히스토리 문자열
     */
    private fun saveTrackingState(at: String, source: LaunchSource, screen: String) {
        UserManager2.getInstance().setSendTrackingLeaveLastStartType(source.code)
        UserManager2.getInstance().setSendTrackingLeaveLastScreen(screen)
        UserManager2.getInstance().setSendTrackingLeaveLastAt(at)
    }

    /**
     * 오늘 이탈 신호를 전송했고 오늘 열람 기록이 전송되지 않았는지 판별
     * - 마지막 sendLeave api 호출이 오늘인가?
     * - 마지막 reading 트래킹 호출이 오늘이 아닌가?
     * @return 오늘 이탈 신호가 전송되었고 오늘 열람 기록이 없으면 true
     */
    fun isReturningUser(): Boolean {
        return try {
            // With no leave record, the user is never treated as returning.
            val lastEventSentAt = UserManager2.getInstance().getSendTrackingLeaveLastAt() ?: return false
            val lastEventSentDate = DateUtils.parseDate(lastEventSentAt) ?: return false
            val lastReadAt = UserManager2.getInstance().getSendReadTrackingParamLastAt()
            val lastReadDate = lastReadAt?.let { DateUtils.parseDate(it) }
            val isEventSentToday =
                DateUtils.isSameDay(DateUtils.getServerDate(), lastEventSentDate)
            val isReadToday =
                lastReadDate?.let { DateUtils.isSameDay(DateUtils.getServerDate(), it) } ?: false
            isEventSentToday && !isReadToday
        } catch (e: Exception) {
            LogUtil.exception(e)
            false
        }
    }

    /**
     * 사용자 이탈 신호를 태거로 전송
     * 전송 조건:
     * - 원격 설정에서 사용이 허용되고 이탈 트래킹이 비활성화되지 않은 경우
     * - 당일 미전송
     * - STG_CHECK / PROD_CHECK 환경이 아님
     * - 당일 미열람
     * - 화면 히스토리가 존재
     */
    @Synchronized
    fun sendTracking() {
        try {
            // Any failed condition returns before state is saved or the request is built.
            if (!FirebaseRemoteConfigManager.isUseTrackingLeaveApi() || UserManager2.getInstance().isDisableLeaveTracking()) return
            if (hasLoggedInToday()) return
            if (AppConfig.ENV == AppConfig.Environment2.STG_CHECK || AppConfig.ENV == AppConfig.Environment2.PROD_CHECK) return
            val lastReadAt = UserManager2.getInstance().getReadOrListenLastAt()
            val lastReadDate = DateUtils.parseDate(lastReadAt)
            // A missing or unparsable read time does not block sending.
            if (lastReadDate != null && DateUtils.isSameDay(lastReadDate, DateUtils.getServerDate())) return
            val screenHistoryText = buildScreenHistoryText() ?: return

            // 이탈 신호 전송과 동일 타이밍에 상태 저장
            val at = DateUtils.formatDateTime(DateUtils.getServerDate())
            // Captured once so the saved state and the request carry the same source even if it
            // changes meanwhile.
            val startType = currentSource
            // State is saved before the request, so a failed request still counts as sent and
            // blocks another attempt the same day.
            saveTrackingState(at, startType, screenHistoryText)

            ZenterexApi.trackUserLeave(
                startType.code,
                screenHistoryText,
                UserManager2.getInstance().getLoginApiComebackDays(),
                UserManager2.getInstance().isLoginApiFreshlyUser()
            ).send()
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }


    /**
     * 로그인 응답 정보 업데이트
     * @param responseAtText 백엔드 응답 일시(문자열). 재방문 일수 계산 및 저장에 사용
     * @param createdAtText 사용자 생성일시(문자열). 최근 1일 내 가입 여부(신규 유입 판단) 계산에 사용
     */
    fun updateLoginResponseTime(responseAtText : String, createdAtText : String) {
        try {
            // Both timestamps are parsed with the same locale and time zone so their difference is
            // comparable.
            val dateFormat = SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.JAPAN).apply {
                timeZone = TimeZone.getTimeZone(DateUtils.timeZoneId)
            }
            // An empty stored value is treated like none, giving 0 comeback days.
            val prev = UserManager2.getInstance().getLoginApiLastAt()?.takeIf { it.isNotEmpty() }
            val prevMillis = prev?.let { dateFormat.parse(it)?.time }
            val responseMillis = dateFormat.parse(responseAtText)?.time
            if (responseMillis == null) LogUtil.error("Login API response_time is invalid. response_time = ${responseAtText}")
            // 0 whenever either time is missing or unparsable.
            val comebackDays = if (prevMillis == null || responseMillis == null) 0 else DateUtils.daysBetween(prevMillis, responseMillis)
            UserManager2.getInstance().setLoginApiLastAt(responseAtText)
            UserManager2.getInstance().setLoginApiComebackDays(comebackDays)

            val userCreatedMillis = dateFormat.parse(createdAtText)?.time
            if (userCreatedMillis == null) LogUtil.error("Login API response_time is invalid. created_at = ${createdAtText}")
            val isFreshlyUser = userCreatedMillis?.let {
                // Compared against server time: created 23 hours earlier is fresh, 25 hours
                // earlier is not.
                DateUtils.getServerTimeMillis() - it < 24 * DateUtils.MILLIS_PER_HOUR
            } ?: false
            UserManager2.getInstance().setLoginApiFreshlyUser(isFreshlyUser)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    fun onSourceChanged(value: LaunchSource) {
        // Only the first change per server day is accepted. Later calls that day leave source and
        // history untouched.
        val today = lastTransitionTime?.let { DateUtils.isSameDay(it, DateUtils.getServerDate()) } ?: false
        if (today) return

        lastTransitionTime = DateUtils.getServerDate()
        currentSource = value

        val latestHistory = try {
            // A return from background keeps the last screen so the new history continues from it,
            // and other sources start empty.
            if (value == LaunchSource.BG_TO_FG) {
                screenHistory.lastOrNull()
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
            null
        }

        screenHistory.clear()
        if (latestHistory != null) {
            screenHistory.add(latestHistory)
        }
    }
}
