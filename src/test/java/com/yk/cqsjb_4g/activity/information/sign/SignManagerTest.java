/*
 * Checks SignManager's award list. parseAndCacheAwardList turns per-day awards into one entry for
 * each day of the current month, and getAwardList reads that cache back; a second parse replaces
 * the first.
 */
package com.yk.cqsjb_4g.activity.information.sign;

import android.content.Context;

import com.yk.cqsjb_4g.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignManagerTest extends AppTest {

    @Test
    public void awardListHoldsEveryDayOfTheMonthInOrderTheFirstAwardOfADayWinsAndANewListReplacesTheCache() {
        Context context = RuntimeEnvironment.getApplication();
        SignManager manager = SignManager.getInstance();
        // Out of order, with day 3 given twice; the ArrayList makes the input mutable.
        manager.parseAndCacheAwardList(context, new ArrayList<>(Arrays.asList(
                new SignEntity("3", "20积分", "a.png"), new SignEntity("1", "5积分", "b.png"), new SignEntity("3", "50积分", "c.png"))));
        List<SignEntity> days = manager.getAwardList(context);
        // One entry per day of the current month, for example 31 in January.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
        assertEquals("1", days.get(0).getDays());
        // Day 1 keeps its award even though it was listed second.
        assertEquals("5积分", days.get(0).getPname());
        assertFalse(days.get(0).isEmpty());
        assertEquals("2", days.get(1).getDays());
        assertEquals("", days.get(1).getPname());
        // A day with no award is a blank entry marked empty.
        assertTrue(days.get(1).isEmpty());
        // Of the two day-3 awards, the first listed (20) wins over 50.
        assertEquals("20积分", days.get(2).getPname());

        manager.parseAndCacheAwardList(context, new ArrayList<>(Arrays.asList(new SignEntity("2", "10积分", "d.png"))));
        days = manager.getAwardList(context);
        // Day 1 is blank now because the new list replaced the old one rather than being merged
        // into it.
        assertEquals("", days.get(0).getPname());
        assertEquals("10积分", days.get(1).getPname());
    }
}
