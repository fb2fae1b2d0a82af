/*
 * Parses yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings with a new SimpleDateFormat per call. It also
 * compares dates, computes an age from a birth Calendar and maps a birth year to a generation
 * label. string2Calendar falls back to the current time for empty, unparsable or pre-1800 input,
 * which getAge then turns into an age of 0. Parse failures are printed and replaced by a default
 * value instead of being thrown.
 */
package com.dravibex.wolfclient.util;

import com.dravibex.library.util.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String TAG = "DateUtils";

    /**
     * 字符串转Calendar
     *
     * @param date
     * @return
     */
    public static Calendar string2Calendar(String date) {
        Logger.log(1, TAG + "->string2Calendar()," + "转化前的日期：" + date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        //定义允许的下限，早于1800年的时间都不计算在内
        Calendar minDate = Calendar.getInstance();
        // minDate keeps the current time of day, so the limit is 1 January 1800 at the present
        // clock time.
        minDate.set(1800, Calendar.JANUARY, 1);
        // A null date throws NullPointerException here; an empty one returns the current time.
        if (date.isEmpty()) {
            return calendar;
        }
        Date dateObject = null;
        try {
            dateObject = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return calendar;
        }
        // On parse failure the current time is returned above.
        calendar.setTime(dateObject);
        // Month in this log line is zero-based, so March prints as 2.
        Logger.log(1, TAG + "->string2Calendar()," + "转化后的日期：" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        if (calendar.before(minDate)) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * 根据传入的出生日期得到当前的年龄
     *
     * @param birthDate
     */
    public static int getAge(Calendar birthDate) {
        Logger.log(1, TAG + "->getAge(),传入的日期：" + birthDate.get(Calendar.YEAR) + "-" + birthDate.get(Calendar.MONTH) + "-" + birthDate.get(Calendar.DAY_OF_MONTH));
        Calendar currentCalendar = Calendar.getInstance();
        int age = 0;
        if (null == birthDate) {
            return age;
        }
        Date currentDate = new Date();
        currentCalendar.setTime(currentDate);
        // A birth date in the future gives 0.
        if (birthDate.after(currentCalendar)) {
            return age;
        }
        // Age is the year difference, less one when today's day of year is before the birth day of
        // year. A year difference of 24 with today at day 150 and the birthday at day 200 gives
        // 23.
        age = currentCalendar.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        if (currentCalendar.get(Calendar.DAY_OF_YEAR) < birthDate.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        Logger.log(1, TAG + "->getAge(),age：" + age);
        return age;
    }

    /**
     * Returns true only when futureTime is strictly later than nowTime. Equal times or an
     * unparsable string give false.
     */
    public static boolean IsUpTime(String futureTime, String nowTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date futureDate;
        Date nowDate;
        try {
            futureDate = format.parse(futureTime);
            nowDate = format.parse(nowTime);

            long future = futureDate.getTime();
            long now = nowDate.getTime();

            if (future > now) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isDateOneBigger(String str1, String str2) {
        boolean isBigger = false;
        // Only the date part is compared. The parser is lenient by default, so month 13 rolls into
        // January of the next year instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
            return isBigger;
        }
        // An unparsable string returns false above; equal dates return false.
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }

    /**
     * 解析日期字符串，返回Date的字符串形式，解析失败返回空串
     *
     * @param date
     * @return
     */
    public static String getYearMonthDay(String date) {
        Logger.log(1, TAG + "->getYearMonthDay(),转化前的日期：" + date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result;
        try {
            // The result is in Date.toString() form (day name, month name, time, zone, year) in
            // the default time zone, not in yyyy-MM-dd.
            result = simpleDateFormat.parse(date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String ageConvert(int birthYear) {
        String str = "";
        // Ranges are half-open: 1980–1989 gives 80后, 1990–1994 gives 90后, 1995–1999 gives 95后, and
        // 2000 and later gives 00后. Earlier years give an empty string.
        if (birthYear >= 1980 && birthYear < 1990) {
            str = "80后";
        } else if (birthYear >= 1990 && birthYear < 1995) {
            str = "90后";
        } else if (birthYear >= 1995 && birthYear < 2000) {
            str = "95后";
        } else if (birthYear >= 2000) {
            str = "00后";
        }
        return str;
    }

}
