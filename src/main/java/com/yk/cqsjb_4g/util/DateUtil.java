/*
 * Converts between date strings, Calendar objects and second-based timestamps using
 * SimpleDateFormat in the default locale, and compares parsed dates. A parsing failure falls back
 * to the current time instead of throwing, so timestamps and comparisons built on strToCalendar
 * then use the present moment.
 */
package com.yk.cqsjb_4g.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    public static final String DATE_FORMAT_YMD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_USUAL = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_SHORT = "MM-dd HH:mm";

    public static String timestampToStr(long timestamp, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The input is in seconds, so 1000 becomes 1000000 ms before formatting.
        calendar.setTimeInMillis(timestamp * 1000);
        return format.format(calendar.getTime());
    }

    public static String formatDayAndMonth(int day, int month, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // month is 0-based as in Calendar, so 0 means January. The year and time of day come from
        // the present.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        return format.format(calendar.getTime());
    }

    public static Calendar strToCalendar(String str,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Date d = null;
        try{
            d = format.parse(str);
        }catch (ParseException e){
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        // When parsing fails, d stays null and the current time is returned.
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    public static long strToTimestamp(String str,String pattern) {
        Calendar calendar = strToCalendar(str, pattern);
        // Divides by 1000 to return seconds, matching what timestampToStr expects.
        return calendar.getTimeInMillis() / 1000;
    }

    public static boolean before(String pre, String cur, String pattern){
        Calendar calendarPre = strToCalendar(pre,pattern);
        Calendar calendarCur = strToCalendar(cur,pattern);
        // The comparison is strict, so equal dates give false.
        return calendarPre.before(calendarCur);
    }

    public static boolean afterToday(String str,String pattern){
        Calendar calendar = strToCalendar(str,pattern);
        Calendar today = Calendar.getInstance();
        // Compares against the current instant. Today's date parsed with a date-only pattern falls
        // at midnight and so is not after now.
        return calendar.after(today);
    }
}
