/*
 * Checks DateUtil's second-based timestamps against formatted text, and its day comparisons
 * against today.
 */
package com.yk.cqsjb_4g.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtilTest {

    private static final String DAY = "yyyy年MM月dd日";

    @Test
    public void secondsRoundTripThroughTheirText() {
        // strToTimestamp returns seconds. With no time in the pattern the day starts at midnight,
        // so the short form shows 00:00.
        long seconds = DateUtil.strToTimestamp("2016年05月04日", DAY);
        assertEquals("2016-05-04", DateUtil.timestampToStr(seconds, DateUtil.DATE_FORMAT_YMD));
        assertEquals("05-04 00:00", DateUtil.timestampToStr(seconds, DateUtil.DATE_FORMAT_SHORT));
    }

    @Test
    public void onlyLaterDaysAreAfterTodayAndOrderIsByDate() {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.getDefault());
        String today = format.format(day.getTime());
        // Tomorrow is made by adding one calendar day, which also rolls over month and year ends.
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = format.format(day.getTime());
        assertFalse(DateUtil.afterToday(today, DAY));
        assertTrue(DateUtil.afterToday(tomorrow, DAY));
        assertTrue(DateUtil.before(today, tomorrow, DAY));
        assertFalse(DateUtil.before(tomorrow, today, DAY));
        // before is strict, so a day is not before itself. An empty date is not after today.
        assertFalse(DateUtil.before(today, today, DAY));
        assertFalse(DateUtil.afterToday("", DAY));
    }
}
