/*
 * Formats seconds as clock strings, elapsed time as Chinese minute/hour text, and timestamps as
 * dates using the default time zone. It also tests whether a millisecond timestamp lies in the
 * past.
 */
package com.yy.velrilor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {


    /**
     *  Example: 00:00, 01:02:03, 99:59:59
     */
    public static String formatSeconds(int seconds) {
        // Zero and negative inputs both return "00:00".
        if (seconds <= 0) {
            return "00:00";
        }
        String str;
        // Under one hour the result is mm:ss. Example: 125 gives "02:05". From 3600 on it is
        // hh:mm:ss, for example 3723 gives "01:02:03".
        if (seconds / 60 < 60) {
            int min = seconds / 60;
            int sec = seconds % 60;
            str = padTwoDigits(min) + ":" + padTwoDigits(sec);
        } else {
            int hour = seconds / 3600;
            // Example: 360000 seconds is 100 hours, so the result is capped at "99:59:59".
            if (hour > 99) {
                return "99:59:59";
            }
            int minute = (seconds - hour * 3600) / 60;
            int second = (seconds - hour * 3600 - minute * 60);
            str = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        }
        return str;
    }

    public static String padTwoDigits(int num) {
        // Pads only 0 to 9. Negative values and values of 10 or more are returned as they are, for
        // example -5 gives "-5".
        return num >= 0 && num < 10 ? "0" + Integer.toString(num) : num + "";
    }


    public static String formatTimeAgo(long oldTime) {
        long timeMill = System.currentTimeMillis();
        // Elapsed whole seconds between oldTime (in ms) and now. A future oldTime gives "0分钟".
        long timeDifference = (timeMill - oldTime) / 1000;
        if (timeDifference <= 0) {
            return "0分钟";
        }
        String desc;
        // Leftover seconds are dropped. Example: 59 s gives "0分钟", and 3725 s gives "1小时2分钟".
        if (timeDifference / 60 < 60) {
            long min = timeDifference / 60;
            long sec = timeDifference % 60;
            desc = min + "分钟";
        } else {
            long hour = timeDifference / 3600;
            long minute = (timeDifference - hour * 3600) / 60;
            desc = hour + "小时" + minute + "分钟";
        }
        return desc;
    }

    /**
     * 将以秒为单位的时间按yyyy年MM月dd日格式转换成字符串
     * 
     * @param time
     * @return
     */
    public static String formatChineseDate(long time) {
        // Takes seconds and multiplies them by 1000. formatDate below takes milliseconds instead.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(new Date(time * 1000));
    }
    /**
     * 将时间转换为yyyy-MM-dd的形式
     *
     * @param time
     * @return
     */
    public static String formatDate(long time) {
        // A new formatter is created on each call, so this method needs no shared state.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(time));
    }

    public static boolean isBeforeToday(long date){
        if(date<0){
            return true;
        }
        // Compares instants to the millisecond, so any moment earlier than now, including earlier
        // today, counts as before. Negative input returns true directly.
        return new java.sql.Date(System.currentTimeMillis()).after(new java.sql.Date(date));
    }
}
