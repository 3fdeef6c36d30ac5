/*
 * Pins down TimeFormatUtil.isInTimeRange on "HH:mm-HH:mm" ranges. A range's start is inside it and
 * its end outside, and a range whose end comes before its start wraps past midnight. A range with
 * no dash, or with a time that cannot be read, throws IllegalArgumentException.
 */
package com.garvenix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The opening-hours rule that the food and travel detail screens show as open or closed. */
public class TimeFormatUtilTest {

    @Test
    public void aDayRangeHoldsItsStartAndNotItsEnd() {
        assertTrue(TimeFormatUtil.isInTimeRange("09:00-17:30", "09:00"));
        assertTrue(TimeFormatUtil.isInTimeRange("09:00-17:30", "12:15"));
        assertFalse(TimeFormatUtil.isInTimeRange("09:00-17:30", "17:30"));
        assertFalse(TimeFormatUtil.isInTimeRange("09:00-17:30", "08:59"));
    }

    @Test
    public void aRangeOverMidnightWraps() {
        // 01:00 and 23:45 both fall in 23:30-06:30 because the range runs from 23:30 on past
        // midnight to 06:30, while 10:00 falls in neither part.
        assertTrue(TimeFormatUtil.isInTimeRange("23:30-06:30", "01:00"));
        assertTrue(TimeFormatUtil.isInTimeRange("23:30-06:30", "23:45"));
        assertFalse(TimeFormatUtil.isInTimeRange("23:30-06:30", "10:00"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRangeWithoutDashIsRefused() {
        TimeFormatUtil.isInTimeRange("09:00", "10:00");
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnreadableTimeIsRefused() {
        TimeFormatUtil.isInTimeRange("9h:00-17:00", "10:00");
    }
}
