/*
 * Date and time helpers built on shared SimpleDateFormat patterns. getRelativeTime turns a
 * millisecond timestamp into minutes-ago or hours-ago text, or into a plain date. getWeekdayNumber
 * maps a timestamp to a weekday digit. isInTimeRange checks whether an HH:mm time falls inside a
 * daily HH:mm-HH:mm window, including windows that cross midnight.
 */
package com.garvenix.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化工具
 */
public class TimeFormatUtil extends DateUtils {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat imageNameFormat = new SimpleDateFormat("'IMG_'yyyyMMdd");
    public static final SimpleDateFormat voiceNameFormat = new SimpleDateFormat("'VOICE_'yyyyMMdd");
    public static final SimpleDateFormat monthDayFormat =
            new SimpleDateFormat("MM-dd ");
    public static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("HH:mm");

    /**
     * 友好型时间显示形式
     */
    public static String getRelativeTime(long time) {
        long now = new Date().getTime();
        long delta = now - time;
        // A delta of one minute or less gives the just-now text, and this also covers future
        // times, whose delta is negative. For example, 150000 ms gives 2 minutes ago and 3 hours
        // gives 3 hours ago. A delta of one day or more falls back to the yyyy-MM-dd date of time.
        if (delta > DateUtils.MINUTE_IN_MILLIS) {
            if (delta < DateUtils.HOUR_IN_MILLIS) {
                return (int) (delta / DateUtils.MINUTE_IN_MILLIS) + "分钟前";
            } else if (delta < DateUtils.DAY_IN_MILLIS) {
                return (int) (delta / DateUtils.HOUR_IN_MILLIS) + "小时前";
            } else {
                return dateFormat.format(new Date(time));
            }
        } else {
            return "刚刚";
        }
    }

    /**
     * 获取当前日期格式化显示
     */
    public static String getCurrentDate(){
        return dateFormat.format(new Date());
    }


    /**
     * 获取星期数字
     */
    public static String getWeekdayNumber(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String number = "";
        // Calendar numbers Sunday as 1, so the switch remaps the days to Monday as 1 through
        // Sunday as 7.
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.MONDAY:
                number = "1";
                break;
            case Calendar.TUESDAY:
                number = "2";
                break;
            case Calendar.WEDNESDAY:
                number = "3";
                break;
            case Calendar.THURSDAY:
                number = "4";
                break;
            case Calendar.FRIDAY:
                number = "5";
                break;
            case Calendar.SATURDAY:
                number = "6";
                break;
            case Calendar.SUNDAY:
                number = "7";
                break;
        }

        return number;
    }

    /**
     * 判断时间段
     * 格式为HH:mm-HH:mm [23:30-06:30]
     */
    public static boolean isInTimeRange(String arg, String current) {
        boolean isInRange = false;
        // arg must be non-null and contain both a dash and a colon, otherwise it is rejected
        // before any parsing.
        if (arg == null || !arg.contains("-") || (!arg.contains(":"))) {
            throw new IllegalArgumentException("Illegal Argument arg:" + arg);
        } else {
            long current_time;
            String[] arr_Time = arg.split("-");
            long arrTime_start;
            long arrTime_end;
            SimpleDateFormat date = new SimpleDateFormat("HH:mm");
            try {
                // Each string is parsed with only hours and minutes, so all three land on the same
                // day and their millisecond values compare directly, e.g. 06:30 is less than
                // 23:30.
                current_time = date.parse(current).getTime();
                arrTime_start = date.parse(arr_Time[0]).getTime();
                arrTime_end = date.parse(arr_Time[1]).getTime();
                if (arr_Time[1].equals("00:00")) {
                    arr_Time[1] = "24:00";
                }
            } catch (ParseException e) {
                e.printStackTrace();
                throw new IllegalArgumentException("Illegal Argument arg:" + arg);
            }
            // An end earlier than the start means the window crosses midnight. For 23:30-06:30, a
            // current time of 02:00 lies outside [06:30, 23:30) and so counts as inside, while
            // 12:00 does not. Otherwise the window is half-open [start, end), so equal start and
            // end match nothing.
            if (arrTime_end < arrTime_start) {
                if (current_time >= arrTime_end && current_time < arrTime_start) {
                    isInRange = false;
                } else {
                    isInRange = true;
                }
            } else {
                if (current_time >= arrTime_start && current_time < arrTime_end) {
                    isInRange = true;
                }
            }
        }

        return isInRange;
    }
}
