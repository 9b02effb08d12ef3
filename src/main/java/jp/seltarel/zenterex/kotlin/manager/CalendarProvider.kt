/*
 * Writes events and reminders into the Android calendar provider and finds the primary calendar
 * that holds them. insertEvent builds a ContentValues row from a CalendarEvent. It shifts all-day
 * events to UTC midnight, and when a weekly or monthly recurrence rule applies it swaps the end
 * time for a duration. It returns the new row ID, which the caller passes to insertReminder. Every
 * method logs and swallows exceptions, returning null or false instead.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import v6.CalendarEvent
import java.util.TimeZone

/**
 * Android 日历相关处理（事件/重复/提醒）。
 */
object CalendarProvider {

    /**
     * Timed events are stored in this zone, and its raw offset is used to shift all-day times.
     */
    private const val TIME_ZONE_ID: String = "Asia/Tokyo"

    /**
     * 返回主日历（isPrimary = 1）的 ID。
     */
    fun queryPrimaryCalendarId(context: Context): Long? {
        var cursor: Cursor? = null
        return try {
            // When several calendars are marked primary, the ascending _id order makes the
            // smallest ID win.
            cursor = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                null,
                "isPrimary = 1",
                null,
                "_id ASC",
            )
            if (cursor != null && cursor.moveToFirst()) {
                // Returns null when no row matches or the query throws; the finally block closes
                // the cursor on every path.
                cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID))
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
            null
        } finally {
            cursor?.close()
        }
    }

    fun insertEvent(activity: BaseActivity, calendarID: Long, event: CalendarEvent): Long? {
        try {
            // An empty title or an unparsable start date rejects the event with null.
            if (event.title().isEmpty()) {
                // 标题为空的情况
                LogUtil.logError(Exception("calendar event - title is empty"))
                return null
            }

            val startDateTime = DateUtils.parseDate(event.startDate())?.time
            if (startDateTime == null) {
                LogUtil.logError(Exception("calendar event - start date is invalid"))
                return null
            }
            var endDateTime = DateUtils.parseDate(event.endDate())?.time
            // A missing or unparsable end date falls back to the start, giving a zero-length
            // event.
            if (endDateTime == null) {
                endDateTime = startDateTime
            }

            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarID)
                put(CalendarContract.Events.TITLE, event.title())
                put(CalendarContract.Events.DESCRIPTION, event.description())
                put(CalendarContract.Events.DTSTART, startDateTime)
                put(CalendarContract.Events.DTEND, endDateTime)
                put(CalendarContract.Events.EVENT_TIMEZONE, TIME_ZONE_ID)

                // 全天事件：按东京时区偏移调整起止时间
                if (event.isAllDay) {
                    val tz = TimeZone.getTimeZone(TIME_ZONE_ID)
                    // Asia/Tokyo's raw offset is nine hours. A start parsed as 00:00 Tokyo time,
                    // which is 15:00 UTC the previous day, plus the offset lands on 00:00 UTC of
                    // the same calendar date.
                    val offset = tz.rawOffset
                    put(CalendarContract.Events.ALL_DAY, true)
                    // All-day events are stored in UTC, where the shifted times fall at midnight.
                    put(CalendarContract.Events.EVENT_TIMEZONE, "UTC")
                    put(CalendarContract.Events.DTSTART, startDateTime + offset)
                    put(CalendarContract.Events.DTEND, endDateTime + offset)
                }

                buildRecurrenceRule(event)?.let { rrule ->
                    put(CalendarContract.Events.RRULE, rrule)
                    // A recurring event takes its length as a duration, in place of an end time.
                    remove(CalendarContract.Events.DTEND)
                    // The duration is in seconds from the unshifted times, so a one-hour event
                    // gives P3600S. For all-day events the offset cancels out of the difference.
                    put(CalendarContract.Events.DURATION, "P${(endDateTime - startDateTime) / 1000}S")
                }
            }

            val uri = activity.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            // The event ID is the last path segment of the returned URI. A null URI gives null,
            // and a non-numeric segment throws and is caught as null.
            return uri?.lastPathSegment?.toLong()
        } catch (e: Exception) {
            LogUtil.logError(e)
            return null
        }
    }

    /**
     * Returns true whenever no exception is thrown, even if the insert returns a null URI.
     */
    fun insertReminder(activity: BaseActivity, eventID: Long, minutes: Long): Boolean {
        return try {
            val values = ContentValues().apply {
                put(CalendarContract.Reminders.MINUTES, minutes)
                put(CalendarContract.Reminders.EVENT_ID, eventID)
                // 0：默认提醒方式
                put(CalendarContract.Reminders.METHOD, 0)
            }
            activity.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
            true
        } catch (e: Exception) {
            LogUtil.logError(e)
            false
        }
    }

    // 仅处理 weekDay、monthDay 存在的情况
    private fun buildRecurrenceRule(event: CalendarEvent): String? {
        return try {
            when {
                // Week days take precedence, so an event with both lists gets only the weekly
                // rule. Each list is joined with commas using each element's string form, and
                // untilDate is inserted as is.
                event.weekDays().isNotEmpty() -> {
                    "FREQ=WEEKLY;BYDAY=${event.weekDays().joinToString(",")};UNTIL=${event.untilDate()};"
                }

                event.monthDays().isNotEmpty() -> {
                    "FREQ=MONTHLY;BYMONTHDAY=${event.monthDays().joinToString(",")};UNTIL=${event.untilDate()};"
                }

                else -> null
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
            null
        }
    }
}
