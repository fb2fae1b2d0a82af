/*
 * Formats the current month and epoch times as short display texts, in the device's default time
 * zone and locale.
 */
package com.dravibex.library.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class DateUtil {

    /**
     * The current month as "N月", e.g. "5月".
     */
    public static String getCurrentMonth() {
        // Calendar.MONTH counts from 0, so May is 4 and the +1 makes "5月".
        return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * The date of the given epoch milliseconds as "yyyy.MM.dd", e.g. "2018.05.09".
     */
    public static String millisecondToYMD2(long millis) {
        // A new formatter is made on each call, so no formatter is shared between threads.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
    }
}
