package v6

import com.google.gson.annotations.SerializedName

/**
 * A calendar entry to register: its texts, start and end, optional weekly or monthly recurrence
 * until a date, whether it lasts all day ("Y") and the reminder lead time in minutes.
 */
class CalendarEvent(
    @SerializedName("title")
    private val title: String = "",
    @SerializedName("description")
    private val description: String = "",
    @SerializedName("start_date")
    private val startDate: String = "",
    @SerializedName("end_date")
    private val endDate: String = "",
    @SerializedName("week_days")
    private val weekDays: ArrayList<String>? = null,
    @SerializedName("month_days")
    private val monthDays: ArrayList<Int>? = null,
    @SerializedName("until_date")
    private val untilDate: String = "",
    @SerializedName("all_day")
    private val allDay: String = "N",
    @SerializedName("reminder_minutes")
    private val reminderMinutes: Long? = null,
) {
    val isAllDay: Boolean
        get() = allDay == "Y"

    fun title(): String = title

    fun description(): String = description

    fun startDate(): String = startDate

    fun endDate(): String = endDate

    fun weekDays(): ArrayList<String> = weekDays ?: ArrayList()

    fun monthDays(): ArrayList<Int> = monthDays ?: ArrayList()

    fun untilDate(): String = untilDate

    fun reminderMinutes(): Long? = reminderMinutes
}
