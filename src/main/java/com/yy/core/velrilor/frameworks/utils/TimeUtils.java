/*
 * Date and time helpers that read millisecond timestamps through Calendar in the default time zone
 * and locale. They produce calendar fields, zero-padded durations, localized labels built from
 * string resources, a clamped minutes-to-milliseconds conversion, a PrettyTime relative string and
 * a year-month key. formatDateTime and formatRelativeDate compare the day of the year against the
 * current clock and choose a label such as today, yesterday, a weekday or a full date.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.content.Context;

import com.yy.a.velrilor.frameworks.R;
import org.ocpsoft.prettytime.PrettyTime;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Created on the first formatPrettyTime call and reused afterward.
     */
    private static PrettyTime formatter;

    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.MONTH)+1;//Calendar.MONTH 0~11
    }

    public static int getDayOfWeek(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Returns Calendar constants from 1 for Sunday to 7 for Saturday, which getWeekdayName
        // maps to Chinese names.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeekdayName(long date) {
        String name = "unknown";
        int weekday = getDayOfWeek(date);

        switch (weekday) {
        case Calendar.SUNDAY:
            name = "星期日";
            break;
        case Calendar.MONDAY:
            name = "星期一";
            break;
        case Calendar.TUESDAY:
            name = "星期二";
            break;
        case Calendar.WEDNESDAY:
            name = "星期三";
            break;
        case Calendar.THURSDAY:
            name = "星期四";
            break;
        case Calendar.FRIDAY:
            name = "星期五";
            break;
        case Calendar.SATURDAY:
            name = "星期六";
            break;
        }

        return name;
    }

    /**
     * duration is in seconds. Values of 0 or below print "00:00", under an hour print mm:ss, and
     * longer values print hh:mm:ss.
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }

        // For example, 3599 gives min 59, which prints "59:59", while 3661 gives min 61 and moves
        // to the hour branch.
        int min = duration / 60;
        if (min < 60) {
            int sec = duration % 60;
            return padTwoDigits(min) + ":" + padTwoDigits(sec);
        }

        int hour = min / 60;
        // Durations of 360000 seconds (100 hours) or more are capped at "99:59:59".
        if (hour > 99) {
            return "99:59:59";
        }

        min = min % 60;
        // Continuing 3661: hour 1, min 61 % 60 = 1, sec 3661 - 3600 - 60 = 1, which prints
        // "01:01:01".
        int sec = duration - hour * 3600 - min * 60;
        return padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
    }

    public static String padTwoDigits(int val) {
        // Only 0 through 9 get a leading zero: 7 gives "07", while 12 and -3 are returned
        // unchanged.
        if (val >= 0 && val < 10) {
            return "0" + Integer.toString(val);
        }
        return "" + val;
    }

    public static String formatDateTime(Context context, long date, boolean showToday, boolean showSecond) {
        if (context == null) {
            return null;
        }

        String str_today = context.getString(R.string.str_today);
        String str_yesterday = context.getString(R.string.str_yesterday);
        String str_day_before_yesterday = context.getString(R.string.str_day_before_yesterday);
        String str_short_date_format = context.getString(R.string.str_short_date_format);
        String str_date_format = context.getString(R.string.str_date_format);

        Calendar todayDate = Calendar.getInstance();
        Calendar theDate = Calendar.getInstance();
        todayDate.setTimeInMillis(System.currentTimeMillis());
        theDate.setTimeInMillis(date);

        // daysDiff is only meaningful when both dates fall in the same year; the branches below
        // check sameYear before trusting it.
        int daysDiff = todayDate.get(Calendar.DAY_OF_YEAR) - theDate.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = (theDate.get(Calendar.YEAR) == todayDate.get(Calendar.YEAR));
        StringBuilder stringBuilder = new StringBuilder();

        // This branch is taken for past days this year or any other year. Today and later days
        // this year go to the showToday branch.
        if ((daysDiff > 0) || !sameYear) {
            // daysDiff 1 or 2 in the same year gives the yesterday or day-before-yesterday label.
            // Three or more days gives month/day, and another year gives year/month/day. For
            // example, a date one calendar day earlier but in the previous year still prints the
            // full date.
            if (daysDiff <= 0 || daysDiff > 2 || !sameYear) {
                if (sameYear) {
                    stringBuilder.append(String.format(str_short_date_format, theDate.get(Calendar.MONTH) + 1,
                            theDate.get(Calendar.DAY_OF_MONTH)));
                    stringBuilder.append(" ");
                } else {
                    stringBuilder.append(String.format(str_date_format, theDate.get(Calendar.YEAR),
                            theDate.get(Calendar.MONTH) + 1, theDate.get(Calendar.DAY_OF_MONTH)));
                    stringBuilder.append(" ");
                }
            } else {
                String label = (daysDiff == 1 ? str_yesterday : str_day_before_yesterday);
                stringBuilder.append(label);
                stringBuilder.append(" ");
            }
        } else if (showToday) {
            stringBuilder.append(str_today);
            stringBuilder.append(" ");
        }

        // The time is always appended after the optional day label, in hour, minute and second
        // order from the resource formats.
        if (showSecond) {
            stringBuilder.append(String.format(context.getString(R.string.str_time_format),
                    theDate.get(Calendar.HOUR_OF_DAY), theDate.get(Calendar.MINUTE), theDate.get(Calendar.SECOND)));
        } else {
            stringBuilder.append(String.format(context.getString(R.string.str_short_time_format),
                    theDate.get(Calendar.HOUR_OF_DAY), theDate.get(Calendar.MINUTE)));
        }

        return stringBuilder.toString();
    }

    public static String formatRelativeDate(Context context, long date) {
        if (context == null) {
            return null;
        }

        String str_yesterday = context.getString(R.string.str_yesterday);
        String str_date_format = context.getString(R.string.str_date_format);
        String str_short_time_format = context.getString(R.string.str_short_time_format);

        Calendar todayDate = Calendar.getInstance();
        Calendar theDate = Calendar.getInstance();
        todayDate.setTimeInMillis(System.currentTimeMillis());
        theDate.setTimeInMillis(date);

        // daysDiff is compared only alongside sameYear; dates in other years always fall through
        // to the full date format.
        int daysDiff = todayDate.get(Calendar.DAY_OF_YEAR) - theDate.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = (theDate.get(Calendar.YEAR) == todayDate.get(Calendar.YEAR));
        boolean sameWeek = (theDate.get(Calendar.WEEK_OF_YEAR) == todayDate.get(Calendar.WEEK_OF_YEAR));
        // Later days in the current year give the literal "unknown".
        if (daysDiff < 0 && sameYear) {
            return "unknown";
        } else if (daysDiff == 0 && sameYear) {
            return String.format(str_short_time_format, theDate.get(Calendar.HOUR_OF_DAY), theDate.get(Calendar.MINUTE));
        } else if (daysDiff == 1 && sameYear) {
            return str_yesterday;
        } else if (daysDiff <= 7 && sameYear && sameWeek) {
            return TimeUtils.getWeekdayName(date);
        } else {
            return String.format(str_date_format, theDate.get(Calendar.YEAR), theDate.get(Calendar.MONTH) + 1,
                    theDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    public static class MinuteConverter {
        public static long minutesToMillis(long x) {
            // Multiplies by 60000 milliseconds per minute, clamping instead of wrapping on
            // overflow.
            return multiplyClamped(x, 60000);
        }
    }

    private static long multiplyClamped(long a, long b) {
        // The bounds are checked by division before multiplying, so a * b is computed only when it
        // fits in a long. This requires b > 0. For example, Long.MAX_VALUE / 60000 + 1 returns
        // Long.MAX_VALUE.
        if (a > Long.MAX_VALUE / b) {
            // overflow
            return Long.MAX_VALUE;
        } else if (a < Long.MIN_VALUE / b) {
            // underflow
            return Long.MIN_VALUE;
        }
        return a * b;
    }

    public static String formatPrettyTime(long timestamp) {
        if (formatter == null) {
            formatter = new PrettyTime();
        }
        // PrettyTime formats relative to the current time at the moment of the call.
        return formatter.format(new Date(timestamp));
    }

    /**
     * Returns the previous month as a year followed by a two-digit month. In month 3 of year Y it
     * returns Y plus "02", and in January it returns Y-1 plus "12".
     */
    public static String getLastMonthKey() {
        int year = getYear(System.currentTimeMillis());
        int lastMonth = getMonth(System.currentTimeMillis());

        if (lastMonth > 1) {
            return year+TimeUtils.padTwoDigits( lastMonth-1);
        } else {
            return (year - 1) + "12";
        }
    }

    public static class ReservedA {
    }

    public static class ReservedB {
    }

    public static class ReservedC {
    }

    public static class ReservedE {
    }

    public static class ReservedF {
    }

    public static class ReservedG {
    }
}
