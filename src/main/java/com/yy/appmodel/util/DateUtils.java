package com.yy.appmodel.util;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.TimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DateUtils is a tool to help user to calculate time between some date.
 *
 * <h4>Example:</h4>
 * <pre>
 * int days = 5;
 * long millis = DateUtils.Days.daysToMillis(days);
 *
 * // change days to seconds
 * long secs = Days.daysToSeconds(days);
 *
 * // get seconds from now
 * long from_now = 100 + DateUtils.currentTimeSeconds();
 * </pre>
 */
public class DateUtils {

    public static final long MILLIS_PER_SECOND = 1000;
    public static final long SECONDS_PER_MINUTE = 60;
    public static final long MINUTES_PER_HOUR = 60;
    public static final long HOURS_PER_DAY = 24;
    public static final long DAYS_PER_MONTH = 30;
    public static final long DAYS_PER_YEAR = 365;

    /**
     * Seconds since the Unix epoch.
     *
     * @return long in seconds
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long secondsFromNow(long secondsToAdd) {
        return currentTimeSeconds() + secondsToAdd;
    }

    /**
     * Format to style
     * " Year-Month-Date (Hour:Minute) "
     *
     * @param time time in millis
     * @return Time string
     */
    public static String formatDateTime(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int date = now.get(Calendar.DATE);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        return String.format("%d-%d-%d  (%02d:%02d)", year, month, date, hour, minute);
    }

    /**
     * Use your pattern to format time
     *
     * @param time time in millis
     * @return Time string
     */
    public static String formatWithPattern(String pattern, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        return String.format(pattern, year, month, day, hour, minute);
    }

    /**
     * whether two time point in the same week
     *
     * @param time1 time point 1
     * @param time2 time point 2
     * @return true, if two timestamp in the same week.
     */
    public static boolean isSameWeek(long time1, long time2) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time1);
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(time2);
        now.add(Calendar.DATE, -((now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7));
        before.add(Calendar.DATE, -((before.get(Calendar.DAY_OF_WEEK) - before.getFirstDayOfWeek() + 7) % 7));
        return now.get(Calendar.YEAR) == before.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == before.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @param time target timestamp
     * @return SUNDAY => 1 ...... SATURDAY => 7
     */
    public static int dayOfWeek(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        return now.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Parse date string. If data is illegal, return the date of 1990 Jan 1
     *
     * @param date The date string
     * @return year, month and day of the parsed date string
     */
    public static int[] parseDateToFields(String date) {
        try {
            int[] parsedDate = new int[3];
            if (date != null) {
                if (!"".equals(date) && date.matches("[0-9]{8}")) {
                    int year = Integer.parseInt(date.substring(0, 4));
                    int month = Integer.parseInt(date.substring(4, 6)) - 1;
                    int day = Integer.parseInt(date.substring(6, 8));
                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.setLenient(false);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    // a non-lenient calendar validates the fields here
                    calendar.get(Calendar.YEAR);
                    parsedDate[0] = year;
                    parsedDate[1] = month + 1;
                    parsedDate[2] = day;
                    return parsedDate;
                }
            }
            parsedDate[0] = 1990;
            parsedDate[1] = 1;
            parsedDate[2] = 1;
            return parsedDate;
        } catch (IllegalArgumentException e) {
            // if we get an exception, use default
            Logger.error(DateUtils.class, e);
            int[] parsedDate = new int[3];
            parsedDate[0] = 1990;
            parsedDate[1] = 1;
            parsedDate[2] = 1;
            return parsedDate;
        }
    }

    /**
     * Format seconds to xx:xx
     *
     * @param time second value
     * @return format string
     */
    public static String formatDuration(int time) {
        if (time > 0) {
            StringBuilder builder = new StringBuilder();
            int mins = time / 60;
            int secs = time % 60;

            if (mins < 10) {
                builder.append(0);
            }
            builder.append(mins).append(":");
            if (secs < 10) {
                builder.append(0);
            }
            builder.append(secs);

            return builder.toString();
        }
        return null;
    }

    public static String formatDate(long time) {
        return TimeUtils.formatPrettyTime(time);
    }

    /**
     * Milliseconds since the Unix epoch.
     *
     * @return long in milliseconds
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * This class is a helper to transfer milliseconds to seconds and minutes.
     */
    public static class Seconds {

        /**
         * Returns the given number of seconds unchanged
         *
         * @param seconds Number of seconds
         * @return Number of seconds
         */
        public static long asSeconds(long seconds) {
            return seconds;
        }

        /**
         * Convert millis to seconds
         *
         * @param millis Number of milliseconds
         * @return Number of seconds
         */
        public static int millisToSeconds(long millis) {
            return (int) (millis / MILLIS_PER_SECOND);
        }

        /**
         * Convert millis to minutes
         *
         * @param millis Number of milliseconds
         * @return Number of minutes
         */
        public static int millisToMinutes(long millis) {
            return (int) (millis / MILLIS_PER_SECOND / SECONDS_PER_MINUTE);
        }
    }

    /**
     * This class is a helper to transfer minutes to milliseconds.
     */
    public static class Minutes {

        /**
         * Convert a number of minutes into milliseconds
         *
         * @param minutes Number of minutes
         * @return Number of milliseconds
         */
        public static long minutesToMillis(int minutes) {
            return minutes * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
        }

        /**
         * Convert a number of minutes into seconds
         *
         * @param minutes Number of minutes
         * @return Number of seconds
         */
        public static long minutesToSeconds(int minutes) {
            return minutes * SECONDS_PER_MINUTE;
        }
    }

    /**
     * This class is a helper to transfer hours to milliseconds.
     */
    public static class Hours {

        /**
         * Convert a number of hours into milliseconds
         *
         * @param hours Number of hours
         * @return Number of milliseconds
         */
        public static long hoursToMillis(int hours) {
            return hours * MINUTES_PER_HOUR * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
        }

        /**
         * Convert a number of hours into seconds
         *
         * @param hours Number of hours
         * @return Number of seconds
         */
        public static long hoursToSeconds(int hours) {
            return hours * MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
        }
    }

    /**
     * This class is a helper to transfer seconds to milliseconds.
     */
    public static class Millis {

        /**
         * Returns the given number of milliseconds unchanged
         *
         * @param milliseconds Number of milliseconds
         * @return Number of milliseconds
         */
        public static int asMillis(int milliseconds) {
            return milliseconds;
        }

        /**
         * Convert a number of seconds into milliseconds
         *
         * @param seconds Number of seconds
         * @return Number of milliseconds
         */
        public static long secondsToMillis(long seconds) {
            return seconds * MILLIS_PER_SECOND;
        }
    }

    /**
     * This class is a helper to transfer days to milliseconds.
     */
    public static class Days {

        /**
         * Convert a number of days into milliseconds
         *
         * @param days Number of days
         * @return Number of milliseconds
         */
        public static long daysToMillis(int days) {
            return days * HOURS_PER_DAY * MINUTES_PER_HOUR * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
        }

        /**
         * Convert a number of days into seconds
         *
         * @param days Number of days
         * @return Number of seconds
         */
        public static long daysToSeconds(int days) {
            return days * HOURS_PER_DAY * MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
        }

        /**
         * Convert a number of days into minutes.
         *
         * @param days Number of days
         * @return Number of minutes
         */
        public static long daysToMinutes(int days) {
            return days * HOURS_PER_DAY * MINUTES_PER_HOUR;
        }
    }

    /**
     * This class is a helper to transfer months to milliseconds.
     */
    public static class Months {

        /**
         * Convert a number of months into milliseconds
         *
         * @param months Number of months
         * @return Number of milliseconds
         */
        public static long monthsToMillis(int months) {
            return months * DAYS_PER_MONTH * HOURS_PER_DAY * MINUTES_PER_HOUR * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
        }

        /**
         * Convert a number of months into seconds
         *
         * @param months Number of months
         * @return Number of seconds
         */
        public static long monthsToSeconds(int months) {
            return months * DAYS_PER_MONTH * HOURS_PER_DAY * MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
        }

        /**
         * Convert a number of months into minutes.
         *
         * @param months Number of months
         * @return Number of minutes
         */
        public static long monthsToMinutes(int months) {
            return months * DAYS_PER_MONTH * HOURS_PER_DAY * MINUTES_PER_HOUR;
        }
    }

    /**
     * This class is a helper to transfer years to milliseconds.
     */
    public static class Years {

        /**
         * Convert a number of years into milliseconds
         *
         * @param years Number of years
         * @return Number of milliseconds
         */
        public static long yearsToMillis(int years) {
            return years * DAYS_PER_YEAR * HOURS_PER_DAY * MINUTES_PER_HOUR * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
        }

        /**
         * Convert a number of years into seconds
         *
         * @param years Number of years
         * @return Number of seconds
         */
        public static long yearsToSeconds(int years) {
            return years * DAYS_PER_YEAR * HOURS_PER_DAY * MINUTES_PER_HOUR * SECONDS_PER_MINUTE;
        }

        /**
         * Convert a number of years into minutes.
         *
         * @param years Number of years
         * @return Number of minutes
         */
        public static long yearsToMinutes(int years) {
            return years * DAYS_PER_YEAR * HOURS_PER_DAY * MINUTES_PER_HOUR;
        }
    }

}
