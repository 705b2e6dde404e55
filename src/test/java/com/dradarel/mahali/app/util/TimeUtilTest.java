/*
 * Plain JUnit tests, without Robolectric, of TimeUtil's countdown text and date formatting. NOW is
 * taken once when the class loads. Each future offset therefore adds some spare milliseconds, so
 * the whole unit count does not drop while the test runs.
 */
package com.dradarel.mahali.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimeUtilTest {
    private static final long NOW = System.currentTimeMillis();

    @Test
    public void timeLeftNamesTheLargestWholeUnit() {
        // A time already past gives "Now Happening ", including its trailing space.
        assertEquals("Now Happening ", TimeUtil.getTimeBeforeEvent(NOW - 60_000));
        assertEquals("30 Seconds", TimeUtil.getTimeBeforeEvent(NOW + 30_500));
        assertEquals("5 Minutes", TimeUtil.getTimeBeforeEvent(NOW + 5 * TimeUtil.MINUTE + 500));
        assertEquals("3 Hours", TimeUtil.getTimeBeforeEvent(NOW + 3 * TimeUtil.HOUR + 500));
        // The target is given in seconds here, so getTimeBeforeEvent also accepts second
        // timestamps.
        assertEquals("2 Days", TimeUtil.getTimeBeforeEvent((NOW + 2L * TimeUtil.DAY + 5000) / 1000));
        // 359 days is still named in months (11), not as a year.
        assertEquals("11 Months", TimeUtil.getTimeBeforeEvent(NOW + 359L * TimeUtil.DAY + 5000));
        long farAway = NOW + 400L * TimeUtil.DAY;
        // 400 days ahead falls back to a dd/MM/yyyy date in the default time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(farAway)), TimeUtil.getTimeBeforeEvent(farAway));
    }

    @Test
    public void formattingTreatsSecondsAsMillisAndZeroAsNoTime() {
        assertEquals(1_500_000_000_000L, TimeUtil.validateTimeStamp(1_500_000_000L));
        assertEquals(1_500_000_000_000L, TimeUtil.validateTimeStamp(1_500_000_000_000L));
        String day = new SimpleDateFormat("dd/MM/yyyy").format(new Date(1_500_000_000_000L));
        assertEquals(day, TimeUtil.getFormattedDate(1_500_000_000L));
        assertEquals(day, TimeUtil.getFormattedDate("1500000000", "dd/MM/yyyy"));
        assertEquals(new SimpleDateFormat(TimeUtil.FULL_DATE_EVENT).format(new Date(1_500_000_000_000L)),
                TimeUtil.getFormattedDate("1500000000000"));
        // The long overloads give null for 0, while the String ones give an empty string for null
        // or unparseable text.
        assertNull(TimeUtil.getFormattedDate(0));
        assertNull(TimeUtil.getFormattedDate(0, "dd"));
        assertEquals("", TimeUtil.getFormattedDate("not a time"));
        assertEquals("", TimeUtil.getFormattedDate(null, "dd"));
        assertEquals(0, TimeUtil.getTimestamp(TimeUtil.FULL_ALARM_TIME, "tomorrow"));
        assertEquals(day, TimeUtil.getFormattedDate(TimeUtil.getTimestamp("dd/MM/yyyy", day), "dd/MM/yyyy"));
    }
}
