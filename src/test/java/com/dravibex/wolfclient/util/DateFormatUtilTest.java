/*
 * Checks DateFormatUtil.formatDate against a fixed "now". A time on the same day gives HH:mm, the
 * previous calendar day gives the yesterday prefix with HH:mm, and earlier days of the same year
 * give MM-dd HH:mm. Times from an older year give yyyy-MM-dd HH:mm.
 */
package com.dravibex.wolfclient.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Message times: today, yesterday (also across New Year), earlier this year, an older year. */
public class DateFormatUtilTest {

    @Test
    public void todayYesterdayThisYearOlder() {
        long now = at(2024, 6, 15, 10, 30);
        assertEquals("08:05", DateFormatUtil.formatDate(at(2024, 6, 15, 8, 5), now));
        assertEquals("昨天 23:59", DateFormatUtil.formatDate(at(2024, 6, 14, 23, 59), now));
        // June 13 23:59 is only about 34 hours before now, yet it gets the month-day form, so the
        // choice goes by calendar day and not by elapsed hours.
        assertEquals("06-13 23:59", DateFormatUtil.formatDate(at(2024, 6, 13, 23, 59), now));
        assertEquals("01-02 03:04", DateFormatUtil.formatDate(at(2024, 1, 2, 3, 4), now));
        assertEquals("2023-12-31 22:00", DateFormatUtil.formatDate(at(2023, 12, 31, 22, 0), now));
        // Yesterday still applies across New Year, for example Dec 31 23:00 seen from Jan 1 09:00.
        assertEquals("昨天 23:00", DateFormatUtil.formatDate(at(2023, 12, 31, 23, 0), at(2024, 1, 1, 9, 0)));
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds so each instant is exact.
        c.clear();
        // Calendar months are zero-based, hence month - 1.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }
}
