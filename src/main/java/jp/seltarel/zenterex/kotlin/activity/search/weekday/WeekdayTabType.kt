package jp.seltarel.zenterex.kotlin.activity.search.weekday

import java.util.Calendar

/**
 * The tabs of the weekly screen, in the order the tab strip shows them. The code names the tab in
 * intents and in the weekly product list request.
 */
enum class WeekdayTabType(val code: Int, val title: String, val logName: String) {
    NEW(0, "新作", "NEW"),
    MON(1, "月", "MON"),
    TUE(2, "火", "TUE"),
    WED(3, "水", "WED"),
    THU(4, "木", "THU"),
    FRI(5, "金", "FRI"),
    SAT(6, "土", "SAT"),
    SUN(7, "日", "SUN"),
    END(8, "完結", "END");

    val value: Int get() = code

    companion object {
        fun fromCode(code: Int): WeekdayTabType = entries.firstOrNull { it.code == code } ?: default()

        /** The tab of today's weekday. */
        fun default(): WeekdayTabType = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> MON
            Calendar.TUESDAY -> TUE
            Calendar.WEDNESDAY -> WED
            Calendar.THURSDAY -> THU
            Calendar.FRIDAY -> FRI
            Calendar.SATURDAY -> SAT
            else -> SUN
        }
    }
}
