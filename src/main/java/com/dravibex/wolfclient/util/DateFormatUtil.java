/*
 * Turns a millisecond timestamp into a chat-style label relative to now, checking today, then
 * yesterday, then the same year, and falling back to a full date. The two-argument form takes now
 * explicitly so a result can be reproduced; the public form passes the current clock.
 */
package com.dravibex.wolfclient.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间显示：今天显示“HH:mm”，昨天显示“昨天 HH:mm”，今年内显示“MM-dd HH:mm”，更早显示“yyyy-MM-dd HH:mm”
 */
public class DateFormatUtil {

    /**
     * @param time 毫秒时间戳
     */
    public static String formatDate(long time) {
        return formatDate(time, System.currentTimeMillis());
    }

    static String formatDate(long time, long now) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Date date = new Date(time);
        if (isSameDay(target, today)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Yesterday is derived by cloning today and subtracting one day of year, which Calendar
        // rolls across year boundaries, e.g. 1 January steps back to 31 December of the previous
        // year.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(target, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Both year and day of year must match, because day of year alone repeats every year.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
