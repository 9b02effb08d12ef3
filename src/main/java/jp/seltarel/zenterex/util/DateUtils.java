/*
 * Date and time helpers built on Calendar and SimpleDateFormat. A "server" clock is the device
 * clock minus an offset held by AppGlobalApplication: getServerTimeMillis and toServerTime use the
 * foreground offset, and getCorrectedTimeMillis uses the background one. The SinceServerTime
 * helpers, isSessionExpired and getHourOfDay all measure against the foreground-offset clock.
 * Parsing expects "yyyy-MM-dd HH:mm:ss" text, and formatting uses the device default time zone
 * unless a method sets one. Many methods catch any exception, log it through LogUtil and return a
 * fallback such as null, 0, false or "".
 */
package jp.seltarel.zenterex.util;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;

public class DateUtils {
    /**
     * Only daysBetween reads this zone. Because it is a mutable public static, reassigning it
     * changes every later daysBetween result.
     */
    public static String timeZoneId        = "Asia/Tokyo";
    /**
     * These hold 60,000 ms per minute, 3,600,000 per hour and 86,400,000 per day. Among the
     * methods, only daysBetween reads MILLIS_PER_DAY.
     */
    public static long MILLIS_PER_MINUTE   = 60 * 1000;
    public static long MILLIS_PER_HOUR     = 60 * MILLIS_PER_MINUTE;
    public static long MILLIS_PER_DAY      = 24 * MILLIS_PER_HOUR;

    /**
     * Calendar.add carries into higher fields, so 23:50 plus 20 minutes becomes 00:10 on the next
     * day. Negative minutes subtract, and a null date gives null.
     */
    public static @Nullable
    Date addMinutes(@Nullable Date date, int minutes) {
        if (date == null)
            return null;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, minutes);

            return calendar.getTime();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }

    /**
     * Returns the hour (0 to 23) of the server clock in the device default zone. It returns null
     * if anything throws, so unboxing the result straight into an int would throw.
     */
    public static Integer getHourOfDay(){
        try{
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateUtils.getServerDate());

            Calendar c = Calendar.getInstance();
            c.setTime(DateUtils.getServerDate());

            return c.get(Calendar.HOUR_OF_DAY);
        }catch (Exception e){
            LogUtil.logThrowable(e);
        }

        return null;
    }

    /**
     * Parses with the default "yyyy-MM-dd HH:mm:ss" pattern through parseDateWithFormat.
     */
    public static @Nullable Date parseDate(@Nullable String date) {
        return parseDateWithFormat(date, null);
    }

    /**
     * The literal text "null" counts as empty and gives null, as does unparseable text. The
     * default pattern is read in the device time zone.
     */
    public static @Nullable Date parseDateWithFormat(@Nullable String date, SimpleDateFormat sdf) {
        if (StringUtils.isNullOrEmpty(date))
            return null;

        try {
            if (sdf == null)
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            return sdf.parse(date);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }

    /**
     * Computed as date minus server now, so a future date gives a positive count and a past one a
     * negative count. TimeUnit truncates toward zero: 36 hours ahead gives 1 and 36 hours behind
     * gives -1. A null date gives 0, the same as any gap under one day.
     */
    public static long daysSinceServerTime(@Nullable Date date) {
        if (date == null)
            return 0;

        try {
            long timeDiff = date.getTime() - DateUtils.getServerTimeMillis();

            return TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return 0;
    }

    /**
     * Same sign and truncation as daysSinceServerTime, then narrowed to int; 90 minutes ahead
     * gives 1.
     */
    public static int hoursSinceServerTime(@Nullable Date date) {
        if (date == null)
            return 0;

        try {
            long timeDiff = date.getTime() - DateUtils.getServerTimeMillis();

            return (int) TimeUnit.HOURS.convert(timeDiff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return 0;
    }

    /**
     * Minute version of the same difference; 150 seconds ahead gives 2.
     */
    public static int minutesSinceServerTime(@Nullable Date date) {
        if (date == null)
            return 0;

        try {
            long timeDiff = date.getTime() - DateUtils.getServerTimeMillis();

            return (int) TimeUnit.MINUTES.convert(timeDiff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return 0;
    }

    /**
     * Second version, kept as a long; 1,999 ms ahead gives 1.
     */
    public static long secondsSinceServerTime(@Nullable Date date) {
        if (date == null)
            return 0;

        try {
            long timeDiff = date.getTime() - DateUtils.getServerTimeMillis();

            return TimeUnit.SECONDS.convert(timeDiff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return 0;
    }

    public static @NonNull
    Date getCurrentDate() {
        // Reads the device clock with no server offset applied.
        return new Date(System.currentTimeMillis());
    }

    public static @NonNull
    String getCurrentDateTimeString() {
        Date currentDate = DateUtils.getCurrentDate();

        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return String.format("%s", sdfCurrentTime.format(currentDate));
    }

    /**
     * True only when strictly more than 30 minutes (1,800,000 ms) of server time have passed since
     * lastResponseAtMs. That value therefore needs to be on the server clock, for example from
     * getServerTimeMillis or toServerTime.
     */
    public static boolean isSessionExpired(long lastResponseAtMs) {
        return DateUtils.getServerTimeMillis() - lastResponseAtMs > 1000 * 60 * 30;
    }

    /**
     * Compares "yyyy/MM/dd" renderings in the device zone, so two instants one minute apart on
     * either side of local midnight are different days. A null on either side gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return false;

        try {
            String stringDate1 = DateUtils.formatDate(date1);
            String stringDate2 = DateUtils.formatDate(date2);

            return stringDate1.equals(stringDate2);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return false;
    }

    /**
     * Builds on the total from secondsBetween. For example, 3,725 seconds gives 62 when
     * outAllMinutes is true, and 2 (the minutes within the hour) otherwise. Null dates give -1.
     */
    public static int minutesBetween(Date beforeDate, Date afterDate, boolean outAllMinutes) {
        if (beforeDate == null || afterDate == null)
            return -1;

        int seconds = DateUtils.secondsBetween(beforeDate, afterDate, true);
        if (outAllMinutes) {
            return seconds / 60;
        } else {
            return (seconds / 60) % 60;
        }
    }

    /**
     * The millisecond gap is truncated toward zero before the int cast. For example, 125,900 ms
     * gives 125, or 5 when outAllSeconds is false. A negative gap keeps its sign, so -61 seconds
     * gives -1 in remainder mode. A gap beyond Integer.MAX_VALUE seconds wraps on the cast.
     */
    public static int secondsBetween(Date beforeDate, Date afterDate, boolean outAllSeconds) {
        if (beforeDate == null || afterDate == null)
            return -1;

        int seconds = (int) ((afterDate.getTime() - beforeDate.getTime()) / 1000);
        if (outAllSeconds) {
            return seconds;
        } else {
            return seconds % 60;
        }
    }

    /**
     * Both strings are parsed with the default pattern. If either is empty or unparseable, the
     * null Date makes compareTo throw, and the caught exception returns 1, the same value as
     * "first is later".
     */
    public static int compareDates(String formatDate1, String formatDate2) {
        try {
            Date date1 = DateUtils.parseDate(formatDate1);
            Date date2 = DateUtils.parseDate(formatDate2);

            return date1.compareTo(date2);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return 1;
    }

    /**
     * Same calendar-day test as isSameDay, but on epoch milliseconds, so there is no null case.
     */
    public static boolean isSameDayMillis(long time1, long time2) {
        try {
            String stringDate1 = DateUtils.formatDate(new Date(time1));
            String stringDate2 = DateUtils.formatDate(new Date(time2));

            return stringDate1.equals(stringDate2);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return false;
    }

    /**
     * srcDate must match "yyyy-MM-dd HH:mm:ss". An invalid format pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException, which is caught and gives null,
     * just like a parse failure.
     */
    public static @Nullable String formatDateString(@Nullable String format, @Nullable String srcDate) {
        if (StringUtils.isNullOrEmpty(srcDate) || StringUtils.isNullOrEmpty(format))
            return null;

        try {
            Date parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(srcDate);

            SimpleDateFormat sdfCurrentTime = new SimpleDateFormat(format);

            return String.format("%s", sdfCurrentTime.format(parsedDate));
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }

    public static @NonNull
    String formatDateTime(@NonNull Date date) {
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return String.format("%s", sdfCurrentTime.format(date));
    }

    /**
     * Delegates to ExoPlayer's Util.getStringForTime, which writes into the builder through the
     * Formatter. Both are created per call, so nothing is shared between calls.
     */
    @SuppressLint("DefaultLocale")
    public static @NonNull
    String formatDuration(long positionMs) {
        StringBuilder b = new StringBuilder();
        return Util.getStringForTime(b, new Formatter(b, Locale.getDefault()), positionMs);
    }

    /**
     * Treats the Date's epoch milliseconds as a duration and formats it in UTC so no zone offset
     * shifts it. For example, 754,000 ms gives "12:34"; above 3,600,000 ms the hour is added, so
     * 3,723,000 ms gives "1:02:03".
     */
    public static @NonNull
    String formatElapsedTime(@NonNull Date date) {
        SimpleDateFormat sdfCurrentTime;
        TimeZone timeZone = TimeZone.getTimeZone("UTC");

        if (date.getTime() > 1000L * 60 * 60) {
            sdfCurrentTime = new SimpleDateFormat("h:mm:ss");
        } else {
            sdfCurrentTime = new SimpleDateFormat("mm:ss");
        }
        sdfCurrentTime.setTimeZone(timeZone);

        return String.format("%s", sdfCurrentTime.format(date));
    }

    /**
     * Returns the day of the month as two digits, in the device zone.
     */
    public static @NonNull
    String formatDayOfMonth(@NonNull Date date) {
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("dd");
        return String.format("%s", sdfCurrentTime.format(date));
    }

    public static @NonNull
    String formatDateMinute(@NonNull Date date) {
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return String.format("%s", sdfCurrentTime.format(date));
    }

    /**
     * Returns month and day without zero padding, unlike the padded fields of formatDate.
     */
    public static @NonNull
    String formatMonthDay(@NonNull Date date) {
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("M/d");
        return String.format("%s", sdfCurrentTime.format(date));
    }

    public static @NonNull
    String formatMonth(@NonNull Date date) {
        // Returns the month as two digits, 01 to 12.
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("MM");
        return String.format("%s", sdfCurrentTime.format(date));
    }

    /**
     * Returns month, day, hour and minute with Japanese unit characters and no year, in the device
     * zone.
     */
    public static @NonNull
    String formatJapaneseDateTime(@NonNull Date date) {
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("MM月dd日HH時mm分");
        return String.format("%s", sdfCurrentTime.format(date));
    }

    /**
     * isSameDay and isSameDayMillis compare dates in this "yyyy/MM/dd" form, so changing the
     * pattern changes what they treat as the same day.
     */
    public static @NonNull
    String formatDate(@NonNull Date date) {
        SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("yyyy/MM/dd");
        return String.format("%s", sdfCurrentTime.format(date));
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text into a dotted year.month.day form. Empty text, the
     * literal "null" or unparseable text gives null.
     */
    public static @Nullable String formatDateDots(@Nullable String date) {
        if (StringUtils.isNullOrEmpty(date))
            return null;

        try {
            Date parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);

            SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("yyyy.MM.dd");
            return String.format("%s", sdfCurrentTime.format(parsedDate));
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }

    /**
     * Measures against the device clock, not the server clock. Each bucket truncates by integer
     * division before Math.round, so 119 minutes reads as 1 hour and 47 hours as 1 day. The count
     * is passed into a string resource that serves as the format. A future date gives a negative
     * gap, which falls into the minute bucket.
     */
    public static @NonNull
    String formatRelativeTime(@Nullable Date date) {
        if (date == null)
            return "";

        try {
            long diff = System.currentTimeMillis() - date.getTime();
            // Bucket edges are inclusive: exactly one hour still shows 60 minutes, and exactly 24
            // hours shows 24 hours.
            if (diff <= 1000L * 60 * 60) {
                // 1 hour
                int minutes = Math.round((diff / 1000) / 60);

                return String.format(
                        AppGlobalApplication.getApplicationInstance().getResources().getString(R.string.date_minute_label), minutes);
            } else if (diff <= 1000L * 60 * 60 * 24) {
                // 24 hours
                int hours = Math.round(((diff / 1000) / 60) / 60);

                return String.format(
                        AppGlobalApplication.getApplicationInstance().getResources().getString(R.string.date_hour_label), hours);
            } else if (diff <= 1000L * 60 * 60 * 24 * 10) {
                // 10 days
                int days = Math.round((((diff / 1000) / 60) / 60) / 24);

                return String.format(
                        AppGlobalApplication.getApplicationInstance().getResources().getString(R.string.date_day_label), days);
            } else {
                // Anything older than ten days shows an absolute "yyyy/MM/dd" date in the device
                // zone.
                SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("yyyy/MM/dd");
                return String.format("%s", sdfCurrentTime.format(date));
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return "";
    }

    /**
     * Counts calendar-day boundaries in the timeZoneId zone rather than elapsed time. For example,
     * 23:00 and 01:00 the next day are 2 hours apart but give 1. The sign follows date2 minus
     * date1, and any exception gives 0.
     */
    public static int daysBetween(long date1, long date2) {
        try {
            Calendar sDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.JAPAN);
            sDate.setTimeInMillis(date1);

            Calendar eDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId), Locale.JAPAN);
            eDate.setTimeInMillis(date2);

            //Reset the time of day to zero
            Calendar[] cals = new Calendar[]{sDate, eDate};
            // Zeroing every time field puts both calendars at their local midnight, so the
            // difference is a whole number of days before dividing.
            for (Calendar cal : cals) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
            }

            //Calculate date diff
            long diffDate = (eDate.getTimeInMillis() - sDate.getTimeInMillis()) / (MILLIS_PER_DAY);

            return (int) diffDate;
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return 0;
    }

    public static @NonNull
    Date getCorrectedDate() {
        return new Date(getCorrectedTimeMillis());
    }

    /**
     * Device time minus the background offset. getServerTimeMillis uses the foreground offset
     * instead, so the two results can differ.
     */
    public static long getCorrectedTimeMillis() {
        long timeDiff = AppGlobalApplication.getInstance().getBackgroundTimeDiff();

        return System.currentTimeMillis() - timeDiff;
    }

    public static @NonNull Date getServerDate() {
        return new Date(getServerTimeMillis());
    }

    /**
     * Formats the background-corrected date, not getServerDate, with the given pattern and the
     * default locale. An empty format or "null" gives null.
     */
    public static @Nullable String formatServerDate(@Nullable String format) {
        if (StringUtils.isNullOrEmpty(format))
            return null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            return sdf.format(getCorrectedDate());
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }

    /**
     * Device time minus the foreground offset. A positive offset therefore means the device clock
     * is ahead of the server.
     */
    public static long getServerTimeMillis() {
        long timeDiff = AppGlobalApplication.getInstance().getForegroundTimeDiff();

        return System.currentTimeMillis() - timeDiff;
    }

    /**
     * Applies the same foreground offset to any device timestamp, such as a stored
     * System.currentTimeMillis value.
     */
    public static long toServerTime(long deviceMillis) {
        long timeDiff = AppGlobalApplication.getInstance().getForegroundTimeDiff();

        return deviceMillis - timeDiff;
    }

    /**
     * Calendar.DATE addition in the device zone, carrying across month and year ends; a null date
     * gives null.
     */
    public static @Nullable
    Date addDays(@Nullable Date date, int days) {
        if (date == null)
            return null;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, days);

            return calendar.getTime();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }

    /**
     * Moves by whole days, then sets hour, minute and second to zero. The millisecond field is
     * left as it was.
     */
    public static @Nullable
    Date addDaysAtMidnight(@Nullable Date date, int days) {
        if (date == null)
            return null;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, days);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            return calendar.getTime();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }

    /**
     * Adds to HOUR_OF_DAY, carrying into the date as needed.
     */
    public static @Nullable
    Date addHours(@Nullable Date date, int hours) {
        if (date == null)
            return null;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, hours);

            return calendar.getTime();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

        return null;
    }
}
