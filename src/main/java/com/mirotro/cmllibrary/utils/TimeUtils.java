/*
 * Formats, parses, compares and shifts dates and times for display, using SimpleDateFormat,
 * Calendar and GregorianCalendar, plus android.text.format.Time in one method, always in the
 * default time zone. Most methods build a new SimpleDateFormat on each call, while the two
 * ThreadLocal formatters give each thread its own instance for toDate, getfriendlyTime and both
 * isToday methods. Many parsing methods catch the failure, print the stack trace and return a
 * fallback that differs by method: an empty string, null, 0, -1, false or even true. The offset
 * methods stack: getOffectMinutes calls getOffectHour, which calls getOffectDay, which uses
 * isLeapYear, and formatDateStr2Desc builds relative labels on all three. The pattern fields are
 * public and not final, and methods read them at call time, so assigning one changes every method
 * that uses it.
 */
package com.mirotro.cmllibrary.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Has only static members; the per-thread formatters and the public pattern fields are the only
 * state kept between calls.
 */
public class TimeUtils {

    /**
     * Parses with yyyy-MM-dd and formats the result back, so only the date part survives and
     * lenient parsing normalises it: "2017-08-07 12:30" gives "2017-08-07" because text after the
     * parsed date is ignored, and "2017-13-01" gives "2018-01-01".
     */
    public static String formatDateTime(String time) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Stays empty when the input does not parse.
        String result = "";
        try {
            result = format.format(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 当前时间是上午还是下午
     *
     * @return "AM" 上午 "PM" 下午
     */
    public static String isAMOrPM() {
        // A new GregorianCalendar holds the current instant in the default zone and locale.
        GregorianCalendar ca = new GregorianCalendar();
        // AM_PM is AM for hours 0 to 11 and PM for 12 to 23, so midnight returns "AM" and noon
        // returns "PM".
        int amOrPm = ca.get(GregorianCalendar.AM_PM);
        if (amOrPm == GregorianCalendar.AM)
            return "AM";
        else
            return "PM";
    }

    /**
     * 得到当前的日期字符串
     *
     * @return yyyy-MM-dd
     */
    public static String getCurrentTimeStr() {
        // Each current-time getter builds its own formatter per call, so no SimpleDateFormat
        // instance is shared between threads, and formats the current instant in the default zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        // The same instant as new Date().
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 得到当前的日期和时间字符串
     *
     * @return yyyy-MM-dd HH:mm
     */
    public static String getCurrentTimeStr2() {
        // Minutes are truncated, not rounded: 14:07:59 formats with "14:07" at the end.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 得到当前的时间字符串
     *
     * @return HH:mm
     */
    public static String getCurrentTimeStr3() {
        // HH is the 24-hour clock, so a quarter past three in the afternoon reads "15:15".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "HH:mm");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 得到当前的月份字符串
     *
     * @return yyyy-MM
     */
    public static String getCurrentTimeStr4() {
        // getStartDate appends "-01" to this value to build the first day of the month.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 得到当前的日期和时间字符串
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeStr5() {
        // Same layout as getCurDate and, with its default pattern field, getCurrentDay2.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 得到当前的日期和时间字符串
     *
     * @return yyyyMMddHHmmssSSS
     */
    public static String getCurrentTimeStrByMillSecond() {
        // Every field has a fixed width, giving 17 digits: 15:44:05.007 on 15 March 2017 gives
        // "20170315154405007", so for four-digit years these strings sort in time order as text.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }


    /**
     * 判断时间在时间段内
     *
     * @return 是否在时间段内
     */
    public static boolean hourMinuteBetween(String nowTime, String beginTime, String endTime) {
        // "HH:mm" strings parse to that time on 1 January 1970 in the default zone, so comparing
        // the millisecond values compares times of day only.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        boolean flag = false;
        try {
            Date nowDate = format.parse(nowTime);
            Date beginDate = format.parse(beginTime);
            Date endDate = format.parse(endTime);
            long nowTimetemp = nowDate.getTime();
            long beginTimetemp = beginDate.getTime();
            long endTimetemp = endDate.getTime();
            // Both ends are inclusive: "09:00" lies within "09:00" to "18:00". When begin is later
            // than end, as with "22:00" to "02:00", no time satisfies both tests.
            if (nowTimetemp >= beginTimetemp && nowTimetemp <= endTimetemp) {
                flag = true;
            } else
                flag = false;
        } catch (ParseException e) {
            e.printStackTrace();
            // Any argument that does not parse gives false.
            flag = false;
        }
        return flag;
    }


    /**
     * Millisecond lengths: 60000 per minute, 3600000 per hour, 86400000 per day; HOUR and DAY are
     * computed in long because MINUTE is long.
     */
    private final static long MINUTE = 60 * 1000;// 1分钟
    private final static long HOUR = 60 * MINUTE;// 1小时
    private final static long DAY = 24 * HOUR;// 1天

    /**
     * 比较时间是否再某个时间段 （单位毫秒）
     * <p>
     * 例如获取当前时间可用System.currentTimeMillis()  比如上午9点具体跟时间点
     *
     * @param startHour     比如上午9点具体跟时间点
     * @param startMinute   比如上午9点具体跟时间点 分钟
     * @param endHour       比如下午18点具体跟时间点 小时
     * @param endMinute     比如下午18点具体跟时间点 分钟
     * @return true 在中间    false 不在中间
     */
    public static boolean isCurrentInTimeScope(int startHour, int startMinute, int endHour, int endMinute) {
        // Builds three Time values from one clock reading and then moves only hour and minute of
        // the two bounds; their date and seconds stay those of now, so a bound of 18:00 compares
        // as 18:00 plus the current seconds, and the whole minute 18:00 counts as inside.
        boolean result = false;

        long currentTimeMillis = System.currentTimeMillis();//获取当前时间
        Time nowTime = new Time();nowTime.set(currentTimeMillis);//设置 为当前时间

        Time startTime = new Time();
        startTime.set(currentTimeMillis);//设置为当前时间
        startTime.hour = startHour;//设置 指定的时间（小时）
        startTime.minute = startMinute;//设置 指定的时间（分钟）


        Time endTime = new Time();
        endTime.set(currentTimeMillis);//设置为当前时间
        endTime.hour = endHour;//设置 指定的时间（小时）
        endTime.minute = endMinute;//设置 指定的时间（分钟）

        // Start equal to end also takes this path, and then every moment of the day returns true,
        // because the two checks below together cover everything from yesterday's start onward.
        boolean crossDay = !startTime.before(endTime);//是否跨天
        if (crossDay) { // 跨天
            //开始时间，减一天
            startTime.set(startTime.toMillis(true) - DAY);
            // Covers the early part of the window, from yesterday's start up to today's end: at
            // 03:00 with 22:00 to 06:00 this is true.
            boolean isInTimeSocpe = !nowTime.before(startTime) && !nowTime.after(endTime);
            if (isInTimeSocpe) {
                result = true;
            }
            //开始时间，加一天
            Time todayStartTime = new Time();
            // Adding DAY back yields today's start time; being at or after it covers the evening
            // part, so 23:30 is true while 12:00 fails both checks.
            todayStartTime.set(startTime.toMillis(true) + DAY);
            if (!nowTime.before(todayStartTime)) {
                result = true;
            }
        } else {
            /*普通情况*/
            if (!nowTime.before(startTime) && !nowTime.after(endTime)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是当前时间
     *
     * @param time 2017-08-07
     * @return true/false
     */
    public static boolean isNowTime(String time) {
        // nowTime is read once here, before getCurrentTimeStr2 reads the clock again.
        Date nowTime = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date timeDate = null;
        Date nowTimeMinute = null;
        try {
            // Both values are parsed as yyyy-MM-dd, so each becomes midnight at the start of its
            // day; the parser ignores the "HH:mm" tail from getCurrentTimeStr2, making
            // nowTimeMinute today's midnight.
            timeDate = f.parse(time);
            nowTimeMinute = f.parse(getCurrentTimeStr2());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // True when now is after the start of the given day and after today's midnight, so any
        // date up to and including today passes and a future date fails: "2017-08-07" checked that
        // day at 10:00 gives two positive differences. If time did not parse, timeDate is still
        // null here and this line throws NullPointerException.
        return nowTime.getTime() - timeDate.getTime() > 0 && nowTime.getTime() - nowTimeMinute.getTime() > 0;
    }

    /**
     * Returns true when time, read as yyyy-MM-dd HH:mm, is the current minute or later, false when
     * earlier, and true if time does not parse.
     */
    public static boolean getTimeCompareSize(String time) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        // Formatting now and parsing it back drops seconds and milliseconds, so at 10:05:40 an
        // input ending "10:05" compares equal and returns true.
        String nowTime = sdf.format(date);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date timeDate = f.parse(time);
            Date nowDate = f.parse(nowTime);
            if (nowDate.getTime() < timeDate.getTime()) {
                return true;
            } else if (nowDate.getTime() == timeDate.getTime()) {
                return true;
            } else if (nowDate.getTime() > timeDate.getTime()) {
                return false;
            } else
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 指定日期时间格式化
     *
     * @param datetime       String类型的时间
     * @param format         指定的日期时间格式如 yyyyMMddHHmmssSSS
     * @return
     */
    public static String formatDateTime(String datetime, String format) {
        // Parses and formats with the same pattern, which normalises lenient overflow and drops
        // text after the parsed part: with "yyyy-MM-dd", "2017-02-30" becomes "2017-03-02". An
        // invalid pattern throws IllegalArgumentException from the constructor, outside what this
        // catch handles; a ParseException returns "".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String result = "";
        try {
            Date date = simpleDateFormat.parse(datetime);
            result = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurDate() {
        // Same output as getCurrentTimeStr5.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        return df.format(new Date());
    }

    public static String timestamp() {
        Date date;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // Formatting now to whole seconds and parsing it back drops the milliseconds, so the
            // returned decimal string ends in "000".
            date = sdf.parse(getCurDate());
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date.getTime() + "";
    }

    /**
     * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" string in the default zone, e.g. "2017-03-15
     * 15:44:00" in a UTC zone gives 1489592640000; a ParseException gives 0.
     */
    public static long changeTimestamp(String date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt;
        try {
            dt = sdf.parse(date);
            return dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses both strings and returns only the minutes component of begin minus end: "10:45:30"
     * against "08:00:00" on one day gives 9930000 ms, 165 whole minutes and 2 whole hours, so 165
     * - 120 = 45. A negative difference gives -59 to 0 because Java division truncates toward
     * zero. Any exception, including a parse failure or null, returns 0.
     */
    public static long timediff(String begin, String end) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(begin);
            Date d2 = sdf.parse(end);

            // 毫秒ms
            long diff = d1.getTime() - d2.getTime();

            long diffSeconds = diff / 1000;

            long diffMinutes = diff / MINUTE;
            long diffHours = diff / HOUR;
            long diffDays = diff / DAY;

            long remainingHours = diffHours - (diffDays * 24);
            return diffMinutes - (diffHours * 60);

        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 判断两个时间 相隔是否在3天以内
     *
     * @param time1
     * @param time
     * @return true time不早于time1且相隔不超过3天 反之false
     */
    public static boolean judgmentDate(String time1, String time) {
        // True only when time is at or after time1 and at most 72 hours later; a ParseException
        // gives false.
        long timeDifference = 0;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = formatter.parse(time1);
            Date d2 = formatter.parse(time);

            timeDifference = d2.getTime() - d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if (timeDifference >= 0) {
            // Double division keeps the fraction, so exactly 72:00:00 apart gives 72.0 and passes,
            // while 72 hours and one second gives about 72.0003 and fails.
            double diff = timeDifference * 1.0 / HOUR;
            if (diff <= 72) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 得到年份
     *
     * @return
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 得到月份
     *
     * @return
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0 for January, so 1 is added to return 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 得到今日
     *
     * @return
     */
    public static int getDay() {
        // DATE is the day of the month, 1 to 31.
        return Calendar.getInstance().get(Calendar.DATE);
    }

    /**
     * 得到小时
     *
     * @return
     */
    public static int getHour() {
        // Calendar.HOUR_OF_DAY is the 24-hour field, from 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 得到分钟
     *
     * @return
     */
    public static int getMinute() {
        // Minute of the hour, 0 to 59.
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 日期格式化。
     *
     * @param format
     * @param timestamp
     * @return
     */
    public static String formatData(String format, long timestamp) {
        // The timestamp is in seconds and multiplied by 1000 below; 0 returns an empty string
        // instead of the epoch. Example: 90 with "mm:ss" in a zone with a whole-hour offset gives
        // "01:30".
        if (timestamp == 0) {
            return "";
        }
        // An invalid pattern throws IllegalArgumentException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp * 1000));
    }

    /**
     * 将毫秒时间戳转换为时间
     *
     * @param millisecond
     * @return
     */
    public static int convertToSecond(Long millisecond) {
        // Returns only the seconds field, 0 to 59, of the instant in the default zone: 125000 ms
        // gives 5 in zones offset by whole minutes. A null Long throws NullPointerException when
        // unboxed.
        Date date = new Date();
        date.setTime(millisecond);
        return date.getSeconds();
    }

    public static Calendar getCalendar(Date date) {
        // Each call returns a new Calendar, so the caller may change it without affecting other
        // callers.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * 根据给定时间和格式字符串返回Date类型的值
     *
     * @param strDate 给定的日期字符串
     * @param format  曰期字符串的显示格式
     * @return Date 返回给定格式的日期时间字符串
     */
    public static Date getDateByFormat(String strDate, String format) {
        // Returns null when strDate does not parse; getFirstTimeOfDay and getLastTimeOfDay turn
        // that into -1.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 根据给定时间返回偏移日期值
     *
     * @param begin:给定的日期
     * @param what
     * @param offectNum
     * @return
     */
    public static Date getDateByOffset(Date begin, int what, int offectNum) {
        // what is a Calendar field constant such as Calendar.DATE, and offectNum may be negative;
        // add carries into larger fields and clamps the day, so 31 January plus one MONTH gives
        // the last day of February. A null begin makes setTime throw, the catch swallows it and
        // the current time is returned; an invalid field leaves begin unchanged.
        Calendar now = new GregorianCalendar();
        try {
            now.setTime(begin);
            now.add(what, offectNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return now.getTime();
    }

    /**
     * 根据给定时间和格式字符串,返回加减去offectNum的日期时间字符串
     *
     * @param begin     给定的日期字符串
     * @param format    曰期字符串的显示格式
     * @param what
     * @param offectNum:偏移量 offectNum is before begin <br>
     *                  offectNum is after begin
     * @return 返回加减去offectNum的日期时间字符串
     */
    public static String getStringByOffset(String begin, String format, int what, int offectNum) {
        // Parses begin, shifts it and formats with the same pattern: "2017-08-31", "yyyy-MM-dd",
        // Calendar.DATE, 1 gives "2017-09-01". Only ParseException is caught and returns null; an
        // invalid pattern or field throws to the caller.
        try {
            Calendar now = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            now.setTime(formatter.parse(begin));
            now.add(what, offectNum);
            return formatter.format(now.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 根据给定时间和格式字符串,返回加减去offectNum的日期时间字符串
     *
     * @param begin     给定的日期
     * @param format    曰期字符串的显示格式
     * @param what
     * @param offectNum:偏移量 offectNum is before begin <br>
     *                  offectNum is after begin
     * @return 返回加减去offectNum的日期时间字符串
     */
    public static String getStringByOffset(Date begin, String format, int what, int offectNum) {
        // Same shift for a Date; every exception, including a null begin or a bad pattern, returns
        // null.
        try {
            Calendar now = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            now.setTime(begin);
            now.add(what, offectNum);
            return formatter.format(now.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 格式化日期
     *
     * @param date dateFormatYMDHMS 为2015-02-01 12:00:00
     * @return 02-01 12:00
     */
    public static String formatDate(String date) {
        // Returns the input unchanged when it does not parse as yyyy-MM-dd HH:mm:ss; the year and
        // seconds are dropped from the output.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date temp = format.parse(date);
            SimpleDateFormat result = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            date = result.format(temp);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * 根据给定的格式和 Date类型的時間变为字符串格式
     *
     * @param date   给定的Date类型时间
     * @param format 字符串的显示格式
     * @return 给定格式的时间字符串
     */
    public static String getStringByFormat(Date date, String format) {
        try {
            // Null on any failure, such as a null date or an invalid pattern.
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据给定的格式和字符串格式的時間变为字符串格式
     *
     * @param strDate  字符串的日期
     * @param dateForm 字符串的日期的格式
     * @return 给定格式的时间字符串
     */
    public static String getStringByFormat(String strDate, String dateForm) {
        // Parsing and formatting with the same pattern normalises lenient values: "2017-02-30"
        // with "yyyy-MM-dd" becomes "2017-03-02".
        try {
            Calendar now = new GregorianCalendar();
            now.setTime(new SimpleDateFormat(dateForm).parse(strDate));
            return new SimpleDateFormat(dateForm).format(now.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据给定的日期字符串和输入格式,转换成输出格式.
     *
     * @param begin      给定的旧的日期字符串
     * @param formatFrom 输入格式
     * @param formatTo   转换输出格式
     * @return 转换成输出格式的日期字符串
     */
    public static String getStringByFormat(String begin, String formatFrom, String formatTo) {
        // Converts between patterns: "2017-03-15 15:44" from "yyyy-MM-dd HH:mm" to "MM/dd" gives
        // "03/15"; null on any failure.
        try {
            Calendar now = new GregorianCalendar();
            now.setTime(new SimpleDateFormat(formatFrom).parse(begin));
            return new SimpleDateFormat(formatTo).format(now.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getStringByFormat(long milliseconds, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so
            // the long is boxed and formatted directly.
            return formatter.format(milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据给定的格式,返回时间字符串
     *
     * @param format:曰期字符串的显示格式
     * @return 返回给定格式的日期时间字符串
     */
    public static String getCurrentDate(String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            // Null only when the pattern is invalid.
            return formatter.format(new GregorianCalendar().getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCurrentDay() {
        // dateFormat is read at call time; with its initial value the result includes hours and
        // minutes.
        String format = dateFormat;
        String curDate;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Calendar calendar = new GregorianCalendar();
            // Adding 0 days leaves the calendar at the current instant.
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            curDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return curDate;
    }

    public static String getCurrentDay2() {
        // Same as getCurrentDay but with dateFormatYMDHMS, which adds seconds.
        String format = dateFormatYMDHMS;
        String curDate;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Calendar calendar = new GregorianCalendar();
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            curDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return curDate;
    }

    public static String getNextDay(int days) {
        String format = dateFormat;
        String curDate;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Calendar calendar = new GregorianCalendar();
            // days may be negative; month and year carry over, so 1 from 31 August gives 1
            // September.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            curDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return curDate;
    }

    public static String getNextHour(int hour) {
        String format = dateFormat;
        String curDate;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Calendar calendar = new GregorianCalendar();
            // Adding to HOUR_OF_DAY carries into the date, so 2 hours from 23:10 gives 01:10 the
            // next day, shown in dateFormat.
            calendar.add(Calendar.HOUR_OF_DAY, hour);
            curDate = formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return curDate;
    }

    /**
     * 得到当前的时间的偏移时间
     *
     * @param format     返回的日期字符换的格式
     * @param what       偏移类型如Calendar.year
     * @param offectNum: 偏移量
     * @return 偏移后的日期时间字符串
     */
    public static String getCurrentDateByOffset(String format, int what, int offectNum) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Calendar calendar = new GregorianCalendar();
            // offectNum may be negative to move back; Calendar.MONTH with -1 gives the same day of
            // last month, clamped to its length.
            calendar.add(what, offectNum);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 动态计算日期时间差天数
     *
     * @param recentTime    最近的时间
     * @param originalTime: 比较的时间
     * @return 返回差值天数
     */
    public static int getOffectDay(long recentTime, long originalTime) {
        // Counts calendar days between the two instants in the default zone, ignoring time of day:
        // 23:59 and 00:01 the next day are 1 day apart. The result is positive when recentTime
        // falls on a later day.
        Calendar recent = Calendar.getInstance();
        recent.setTimeInMillis(recentTime);

        Calendar original = Calendar.getInstance();
        original.setTimeInMillis(originalTime);

        long laterYear = recent.get(Calendar.YEAR);
        long beforeYear = original.get(Calendar.YEAR);

        // DAY_OF_YEAR runs 1 to 365, or 366 in leap years.
        long laterDay = recent.get(Calendar.DAY_OF_YEAR);
        long beforeDay = original.get(Calendar.DAY_OF_YEAR);

        long yearOffect = laterYear - beforeYear;

        // When the years differ, the day-of-year values are put on one scale by adding the lengths
        // of the years from the earlier one up to the later one. Example: 2 Jan 2021 (day 2)
        // against 31 Dec 2020 (day 366 of a 366-day year) gives 2 + 366 - 366 = 2.
        if (yearOffect > 0) {
            int days = 0;
            for (long year = beforeYear; year < laterYear; year++) {
                days += isLeapYear((int) year) ? 366 : 365;
            }
            laterDay += days;
            return (int) (laterDay - beforeDay);
        } else if (yearOffect < 0) {
            // When recent falls in an earlier year, the result is negative. It uses the lengths of
            // the years from recent's year up to original's.
            int days = 0;
            for (long year = laterYear; year < beforeYear; year++) {
                days += isLeapYear((int) year) ? 366 : 365;
            }
            return (int) (laterDay - beforeDay - days);
        } else {
            return (int) (laterDay - beforeDay);
        }
    }

    /**
     * Whole-hour offset from the HOUR_OF_DAY fields plus 24 per calendar day, ignoring minutes:
     * 10:00 against 09:59 gives 1, and 01:00 against 23:00 the day before gives (1 - 23) + 24 = 2.
     */
    public static int getOffectHour(long recentTime, long originalTime) {
        Calendar recent = Calendar.getInstance();
        recent.setTimeInMillis(recentTime);

        Calendar original = Calendar.getInstance();
        original.setTimeInMillis(originalTime);

        long laterHour = recent.get(Calendar.HOUR_OF_DAY);
        long beforeHour = original.get(Calendar.HOUR_OF_DAY);
        int dayOffect = getOffectDay(recentTime, originalTime);
        return (int) (laterHour - beforeHour) + dayOffect * 24;
    }

    /**
     * Minute fields plus 60 per hour of offset, ignoring seconds: 10:00 against 09:59 gives (0 -
     * 59) + 60 = 1.
     */
    public static int getOffectMinutes(long recentTime, long originalTime) {
        Calendar recent = Calendar.getInstance();
        recent.setTimeInMillis(recentTime);

        Calendar original = Calendar.getInstance();
        original.setTimeInMillis(originalTime);

        long laterMin = recent.get(Calendar.MINUTE);
        long beforeMin = original.get(Calendar.MINUTE);
        // This value is the total hour offset. Minutes are added on top of it in the same way.
        int hourOffect = getOffectHour(recentTime, originalTime);
        return (int) (laterMin - beforeMin) + hourOffect * 60;
    }

    /**
     * Monday is taken as the first day of the week.
     */
    public static String getFirstDayOfWeek(String format) {
        return getDayOfWeek(format, Calendar.MONDAY);
    }

    /**
     * 返回本周日的日期
     *
     * @param format 日期格式
     * @return
     */
    public static String getLastDayOfWeek(String format) {
        return getDayOfWeek(format, Calendar.SUNDAY);
    }

    /**
     * Moves the current date, keeping its time of day, to the given weekday of the week running
     * Monday to Sunday, then formats it; any exception gives null.
     */
    private static String getDayOfWeek(String format, int destDay) {
        String destDate = null;
        try {
            Calendar cDay = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            // DAY_OF_WEEK runs from Calendar.SUNDAY = 1 to Calendar.SATURDAY = 7.
            int curDay = cDay.get(Calendar.DAY_OF_WEEK);
            if (curDay == destDay) {
                destDate = formatter.format(cDay.getTime());
            } else {
                // For Monday the offset lands on this week's Monday, counting Sunday as day 1. A
                // Sunday ends the week, so from it the Monday lies six days back.
                int dayOffect = destDay - curDay;
                if (destDay == Calendar.SUNDAY) {
                    // Moves forward to the coming Sunday: from Wednesday (4) the offset is 1 - 4 =
                    // -3, so 7 - 3 = 4 days ahead.
                    cDay.add(Calendar.DATE, 7 - Math.abs(dayOffect));
                } else {
                    cDay.add(Calendar.DATE, curDay == Calendar.SUNDAY ? dayOffect - 7 : dayOffect);
                }
                destDate = formatter.format(cDay.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return destDate;
    }


    public static String getFirstDayOfMonth(String format) {
        String firstDayMonth = null;
        try {
            Calendar cDay = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            // The actual minimum of DAY_OF_MONTH is 1 in the Gregorian calendar; the time of day
            // stays that of now.
            int firstDay = cDay.getActualMinimum(Calendar.DAY_OF_MONTH);
            cDay.set(Calendar.DAY_OF_MONTH, firstDay);
            firstDayMonth = formatter.format(cDay.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return firstDayMonth;
    }

    public static String getLastDayOfMonth(String format) {
        String lastDayMonth = null;
        try {
            Calendar cDay = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            int firstDay = cDay.getActualMinimum(Calendar.DAY_OF_MONTH);
            cDay.set(Calendar.DAY_OF_MONTH, firstDay);
            // roll changes only DAY_OF_MONTH and wraps within the month, so day 1 rolled back by
            // one becomes the last day, e.g. 29 in a leap-year February, without changing the
            // month.
            cDay.roll(Calendar.DAY_OF_MONTH, -1);
            lastDayMonth = formatter.format(cDay.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return lastDayMonth;
    }

    public static Date getFirstDayDateOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Keeps the time of day of date.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum gives the real length of that month, e.g. 30 for April or 28 for a
        // non-leap February; the time of day is kept.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    public static long getFirstTimeOfDay() {
        try {
            // Appends midnight to today's date and parses it to get the start of the day in
            // milliseconds; if getDateByFormat returns null, date.getTime() throws, the catch
            // swallows it and -1 is returned.
            String dateString = getCurrentDate(dateFormatYMD) + " 00:00:00";
            Date date = getDateByFormat(dateString, dateFormatYMDHMS);
            return date.getTime();
        } catch (Exception e) {
        }
        return -1l;
    }

    public static long getLastTimeOfDay() {
        try {
            // Hour 24 parses because SimpleDateFormat is lenient by default and rolls over to
            // 00:00:00 of the next day, so this is the next local midnight, usually 86400000 ms
            // after getFirstTimeOfDay.
            String dateString = getCurrentDate(dateFormatYMD) + " 24:00:00";
            Date date = getDateByFormat(dateString, dateFormatYMDHMS);
            return date.getTime();
        } catch (Exception e) {
        }
        return -1l;
    }

    /**
     * 判断year是否为闰年。
     *
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: 2024 and 2000 are leap years, 1900
        // is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Public and not final, so other code can reassign it; getCurrentDay2, getFirstTimeOfDay and
     * both getExpiredHour methods read it at call time.
     */
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String dateFormatMDHM = "MM-dd HH:mm";

    /**
     * Read at call time by getCurrentDay, getNextDay and getNextHour.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm";

    public static String dateFormatHM = "HH:mm";

    public static String dateFormatD = "dd";

    public static String dateFormatHMS = "HH:mm:ss";

    public static String dateFormatYMDHMS_f = "yyyyMMddHHmmss";

    /**
     * Same values as the private MINUTE, HOUR and DAY, but public and final.
     */
    public static final long ONE_MIN_MILLISECONDS = 60 * 1000L;

    public static final long ONE_HOUR_MILLISECONDS = 60 * 60 * 1000L;

    public static final long ONE_DAY_MILLISECONDS = 24 * 60 * 60 * 1000L;


    /**
     * Describes date relative to now: on the same calendar day as hours or minutes before or
     * after, one and two days either way with fixed words, later days beyond that as a day count,
     * and earlier days by re-formatting. date must parse as dateFormatYMDHM, or it is returned
     * unchanged.
     */
    public static String formatDateStr2Desc(String date, String format) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(dateFormatYMDHM);
        Calendar c = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            Date dt = formatter.parse(date);
            c.setTime(dt);
            today.setTime(new Date());

            // today comes first, so a positive offset means date lies on an earlier day.
            int offect = getOffectDay(today.getTimeInMillis(), c.getTimeInMillis());

            switch (offect) {
                case 0:
                    // Hours come from getOffectHour's hour fields, so 09:58 seen at 10:05 gives 1
                    // hour; only when the hour fields match are minutes used, and equal minutes
                    // give the just-now word.
                    int hourOffect = getOffectHour(today.getTimeInMillis(), c.getTimeInMillis());
                    if (hourOffect > 0) {
                        return hourOffect + "小时前";
                    }
                    if (hourOffect < 0) {
                        return Math.abs(hourOffect) + "小时后";
                    }
                    if (hourOffect == 0) {
                        int minOffect = getOffectMinutes(today.getTimeInMillis(), c.getTimeInMillis());
                        if (minOffect > 0) {
                            return minOffect + "分钟前";
                        }
                        if (minOffect < 0) {
                            return Math.abs(minOffect) + "分钟后";
                        }
                        return "刚刚";
                    }
                    break;
                case 1:
                    return "昨天";
                case 2:
                    return "前天";
                case -1:
                    return "明天";
                case -2:
                    return "后天";

                default:
                    // Dates three or more days back reach here with a positive offset and break
                    // out to the formatting below.
                    if (offect < 0) {
                        return Math.abs(offect) + "天后";
                    }

                    break;
            }

            // getStringByFormat parses and formats with format, so date must also match format; if
            // it does not, null comes back and the original string is returned.
            String formatted = getStringByFormat(date, format);
            if (!TextUtils.isEmpty(formatted)) {
                return formatted;
            }

        } catch (Exception e) {
        }

        return date;
    }

    /**
     * 得到星期几
     *
     * @param time
     * @return
     */
    public static String getWeekNumber(String time, String format) {
        Calendar c = new GregorianCalendar();
        // The pattern is built outside the try, so an invalid format throws
        // IllegalArgumentException; only a parse failure returns the error word.
        DateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (Exception e) {
            return "错误";
        }
        c.setTime(date);
        // DAY_OF_WEEK minus 1 gives 0 for Sunday up to 6 for Saturday; the default branch covers
        // 0.
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        String dayOfWeek = "";
        switch (dayForWeek) {
            case 1:
                dayOfWeek = "星期一";
                break;
            case 2:
                dayOfWeek = "星期二";
                break;
            case 3:
                dayOfWeek = "星期三";
                break;
            case 4:
                dayOfWeek = "星期四";
                break;
            case 5:
                dayOfWeek = "星期五";
                break;
            case 6:
                dayOfWeek = "星期六";
                break;
            default:
                dayOfWeek = "星期日";
                break;
        }
        return dayOfWeek;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on the
     * first get() in that thread with the default locale of that moment; toDate uses it.
     */
    private final static ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Date-only formatter, per thread as above, used to compare calendar days as strings in
     * getfriendlyTime and both isToday methods.
     */
    private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    /**
     * Read at call time by timeFormat, compare_date, getFirstTimeOfDay and getLastTimeOfDay.
     */
    public static String dateFormatYMD = "yyyy-MM-dd";

    /**
     * 计算Date类型时间
     *
     * @param sdate
     * @return date
     */
    private static Date toDate(String sdate) {
        try {
            // Expects yyyy-MM-dd HH:mm:ss; a ParseException gives null, which isToday(String)
            // treats as not today.
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 将yyyy-MM-dd格式的字符串转换为Date
     *
     * @param time
     * @return
     */
    public static Date timeFormat(String time) {
        // Null when time does not parse.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYMD);
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 以友好的方式显示时间
     *
     * @param timestamp
     * @return
     */
    public static String getfriendlyTime(Long timestamp) {
        // timestamp is epoch milliseconds; null gives an empty string.
        if (timestamp == null)
            return "";
        // 获取友好的时间格式
        String ftime = "";
        Date time = new Date();
        time.setTime(timestamp);
        Calendar cal = Calendar.getInstance();
        // 判断是否是同一天
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(time);
        // Matching yyyy-MM-dd strings in the default zone mean both instants share a calendar day.
        if (curDate.equals(paramDate)) {
            // Whole hours elapsed: 2 hours 20 minutes earlier gives 2 hours; under an hour falls
            // to minutes, and under a minute to the just-now word. Math.max keeps the minute count
            // at least 1.
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / HOUR);
            if (hour == 0) {
                if ((cal.getTimeInMillis() - time.getTime()) / MINUTE < 1) {
                    ftime = "刚刚";
                } else {
                    ftime = Math.max((cal.getTimeInMillis() - time.getTime()) / MINUTE, 1) + "分钟前";
                }
            } else
                ftime = hour + "小时前";
            return ftime;
        }

        // Day numbers here are counted in the default time zone (86400000 ms per day after adding
        // its offset), so they change at local midnight.
        long lt = (timestamp + cal.getTimeZone().getOffset(timestamp)) / DAY;
        long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / DAY;
        int days = (int) (ct - lt);
        // Day numbers that match while the day strings differ fall back to the same hour and
        // minute wording.
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / HOUR);
            if (hour == 0)
                ftime = Math.max((cal.getTimeInMillis() - time.getTime()) / MINUTE, 1) + "分钟前";
            else
                ftime = hour + "小时前";
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else if (days > 2 && days <= 10) {
            ftime = days + "天前";
        } else if (days > 10) {
            ftime = dateFormater2.get().format(time);
        }
        return ftime;
    }

    /*
     * 获取期限小时差
     * @param expiredTime
     * @return
     */
    public static int getExpiredHour(String expiredTime) {
        // Whole hours until expiredTime (yyyy-MM-dd HH:mm:ss), rounded down: 5 hours 59 minutes
        // ahead gives 5. A time now or in the past, or a parse failure, gives -1.
        int rethour = -1;
        DateFormat formatter = new SimpleDateFormat(dateFormatYMDHMS);
        Date date;
        try {
            date = formatter.parse(expiredTime);
            Date now = new Date();
            long diff = (date.getTime() - now.getTime());
            rethour = diff > 0 ? (int) (diff / HOUR) : -1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rethour;
    }


    /**
     * Whole hours since expiredTime, the reverse direction of getExpiredHour: 3 hours 30 minutes
     * ago gives 3; a time not in the past, or a parse failure, gives -1.
     */
    public static int getExpiredHour2(String expiredTime) {
        int rethour = -1;
        DateFormat formatter = new SimpleDateFormat(dateFormatYMDHMS);
        Date date;
        try {
            date = formatter.parse(expiredTime);
            Date now = new Date(System.currentTimeMillis());
            // Logs the parsed date, its milliseconds and the result at error level under a fixed
            // tag.
            Log.e("JPush","date="+date);
            long diff = (now.getTime() - date.getTime());
            Log.e("JPush","date.getTime()="+date.getTime());
            rethour = diff > 0 ? (int) (diff / HOUR) : -1;
            // The division is integer division before the conversion to double, so hours is
            // already whole.
            double hours = diff / HOUR;
            double wholeHours = Math.floor(hours);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("JPush","ret="+rethour);
        return rethour;
    }

    /**
     * 是否在今天 Description:
     *
     * @param sdate
     * @return
     */
    public static boolean isToday(String sdate) {
        // sdate must be yyyy-MM-dd HH:mm:ss; otherwise toDate returns null and the result is
        // false.
        boolean result = false;
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater2.get().format(today);
            String timeDate = dateFormater2.get().format(time);
            // Same calendar day in the default zone, whatever the time of day.
            if (nowDate.equals(timeDate)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否在今天 Description:
     *
     * @param timestamp
     * @return
     */
    public static boolean isToday(long timestamp) {
        // timestamp is epoch milliseconds, compared by calendar day in the default zone.
        Date time = new Date(timestamp);
        Date today = new Date();
        String nowDate = dateFormater2.get().format(today);
        String timeDate = dateFormater2.get().format(time);
        return nowDate.equals(timeDate);
    }

    /**
     * 根据生日计算年龄
     *
     * @param birthday 生日
     * @return 年龄
     */
    public static int getAgeByBirthday(Date birthday) {
        Calendar cal = Calendar.getInstance();
        // The current time is compared as a Date, since Calendar.before only compares against
        // Calendar instances.
        if (cal.getTime().before(birthday)) {
            // A birthday after the current moment throws IllegalArgumentException.
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;
        // 今年生日还没到则减一岁
        if (monthNow <= monthBirth && (monthNow != monthBirth || dayOfMonthNow < dayOfMonthBirth)) {
            // Born on 15 August: on 14 August the month matches and 14 < 15, so a year comes off;
            // on 15 August it does not. A 29 February birthday counts from 1 March in non-leap
            // years.
            return age - 1;
        }
        return age;
    }


    /**
     * 返回友好时间 设置 返回类型:
     *
     * @param time
     * @return
     */
    public static String getFriendTimeOffer(long time) {
        // time is a duration in milliseconds; the largest whole unit wins and the rest is dropped:
        // 90000000 ms gives 1 day and 5400000 ms gives 1 hour. Anything under one second, zero or
        // negative gives 1 second.
        int count = (int) (time / DAY);
        if (count > 0) {
            return count + "天";
        }
        count = (int) (time / HOUR);
        if (count > 0) {
            return count + "小时";
        }
        count = (int) (time / MINUTE);
        if (count > 0) {
            return count + "分钟";
        }
        // The cast to int happens before dividing by 1000; a positive time below one minute fits
        // in int, so the count is unchanged.
        count = (int) time / 1000;
        if (count > 0) {
            return count + "秒";
        }
        return 1 + "秒";
    }


    /**
     * 把long型的秒数变成  06:06:06格式
     *
     * @param duration
     * @return
     */
    public static String getFriendlyDuration(long duration) {
        String newDuration = "";
        long hour = 0;
        long min = 0;
        long sec = 0;
        long second = duration;//秒
        // Hours appear only when non-zero, minutes when non-zero or after hours. Seconds always
        // appear. Example: 3725 gives "01:02:05", 3605 gives "01:00:05" and 65 gives "01:05".
        hour = second / (60 * 60);
        if (hour > 0) {
            newDuration += (hour >= 10 ? hour : "0" + hour) + ":";
        }
        // Seconds left after whole hours, below 3600.
        long remainingSeconds = second % (60 * 60);//剩余的秒数

        min = remainingSeconds / 60;
        if (min > 0 || hour > 0) {
            newDuration += (min >= 10 ? min : "0" + min) + ":";
        }

        sec = remainingSeconds % 60; //剩余的秒数
        // sec / 1 is sec itself; values below 10 get a leading zero.
        newDuration += (sec / 1 >= 10 ? sec / 1 : "0" + sec / 1);

        return newDuration;
    }


    /**
     * Always shows hours, minutes and seconds padded to two digits, and hours above 99 just widen:
     * 3725 gives "01:02:05" and 360000 gives "100:00:00".
     */
    public static String getFriendlyDuration1(long second) {
        String newDuration = "";
        long hour = 0;
        long min = 0;
        long sec = 0;

        newDuration += "";
        hour = second / (60 * 60);
        newDuration += (hour >= 10 ? hour : "0" + hour) + ":";

        long remainingSeconds = second % (60 * 60);//剩余的秒数

        min = remainingSeconds / 60;
        newDuration += (min >= 10 ? min : "0" + min) + ":";

        sec = remainingSeconds % 60; //剩余的秒数
        newDuration += (sec / 1 >= 10 ? sec / 1 : "0" + sec / 1);

        return newDuration;
    }

    /**
     * 把long型的秒数变成06'06''格式
     *
     * @param second
     * @return
     */
    public static String getFriendlyDuration2(long second) {
        // Minutes are unpadded, dropped when zero and not split into hours; seconds are padded to
        // two digits: 125 gives "2'05''", 5 gives "05''" and 3725 gives "62'05''".
        String newDuration = "";
        long min = 0;
        long sec = 0;
        newDuration += "";

        min = second / 60;
        newDuration += min > 0 ? (min + "'") : "";

        sec = second % 60; //剩余的秒数
        newDuration += (sec / 1 >= 10 ? sec / 1 : ("0" + sec / 1)) + "''";

        return newDuration;
    }

    /**
     * 把long型的毫秒变成  -00:06:06格式
     *
     * @param duration
     * @return
     */
    public static String getFriendlyMusicDuration(long duration) {
        // duration is in milliseconds, truncated to whole seconds, then shown after a leading
        // minus as hours, minutes and seconds: 125900 ms gives "-00:02:05". The int cast wraps for
        // durations over Integer.MAX_VALUE seconds.
        String newDuration = "-";
        int hour = 0;
        int min = 0;
        int sec = 0;
        int second = (int) (duration / 1000);//秒
        hour = second / (60 * 60);
        // Values of 10 and up print without padding.
        newDuration += (hour >= 10 ? hour : "0" + hour) + ":";

        int remainingSeconds = second % (60 * 60);//剩余的秒数
        min = remainingSeconds / 60;
        newDuration += (min >= 10 ? min : "0" + min) + ":";

        sec = remainingSeconds % 60;//剩余的秒数
        newDuration += (sec / 1 >= 10 ? sec / 1 : "0" + sec / 1);

        return newDuration;
    }

    /**
     * 根据不同的时间来 格式
     *
     * @param timeStamp
     * @return
     */
    public static String getChatTimeForShow(long timeStamp) {
        // timeStamp is epoch milliseconds; today shows hours and minutes only and any other day
        // adds month and day, using the Chinese-unit pattern fields read at call time.
        String result;
        if (isToday(timeStamp)) {
            result = getStringByFormat(timeStamp, dateFormatHMofChinese);
        } else {
            result = getStringByFormat(timeStamp, dateFormatMDHMofChinese);
        }
        return result;
    }

    /**
     * 把时间转换成毫秒
     *
     * @param format   如：  yyyyMMddHHmmssSSS
     * @param dateTime 字符串类型时间  如： 2017-03-15 15:44 即 yyyy-MM-dd HH:mm
     * @return
     */
    public static long getDatelongMills(String format, String dateTime) {
        // Returns the epoch milliseconds of dateTime parsed with format, ignoring text after the
        // parsed part; if it does not parse, date stays null and the return line throws
        // NullPointerException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    /**
     * 比较日期大小
     *
     * @param startDate // 开始时间
     * @param endDate   // 结束时间
     * @return 1// 开始时间大 ，0//二者相等， -1//结束时间大
     */
    public static int compare_date(String startDate, String endDate) {
        // 日期格式：yyyy-MM-dd
        DateFormat df = new SimpleDateFormat(dateFormatYMD, Locale.CHINA);
        // Parsing with yyyy-MM-dd ignores any time after the date, so "2017-03-15 23:00" and
        // "2017-03-15" compare equal. A parse failure also returns 0, the same as equal dates.
        try {
            Date dt1 = df.parse(startDate);
            Date dt2 = df.parse(endDate);
            if (dt1.getTime() - dt2.getTime() > 0) {
                // startDate大
                return 1;
            }
            if (dt1.getTime() - dt2.getTime() == 0) {
                return 0;
            }
            if (dt1.getTime() - dt2.getTime() < 0) {
                // endDate大
                return -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return 0;
    }

    /**
     * 计算两个日期零点之间的毫秒差除以7的绝对值
     *
     * @param date1
     * @param date2
     * @return
     */
    public static long getTimeDistance(Date date1, Date date2) {
        // Clears the time of day of both dates in the default zone, then divides the millisecond
        // difference by 7: dates one day apart give 86400000 / 7 = 12342857 after integer
        // division.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        // getMinimum is 0 for each of these fields, so the calendar lands on midnight.
        calendar1.set(Calendar.HOUR_OF_DAY, calendar1.getMinimum(Calendar.HOUR_OF_DAY));
        calendar1.set(Calendar.MINUTE, calendar1.getMinimum(Calendar.MINUTE));
        calendar1.set(Calendar.SECOND, calendar1.getMinimum(Calendar.SECOND));
        calendar1.set(Calendar.MILLISECOND, calendar1.getMinimum(Calendar.MILLISECOND));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        // The minimum values come from calendar1. For these fields they are the same for any
        // Gregorian calendar.
        calendar2.set(Calendar.HOUR_OF_DAY, calendar1.getMinimum(Calendar.HOUR_OF_DAY));
        calendar2.set(Calendar.MINUTE, calendar1.getMinimum(Calendar.MINUTE));
        calendar2.set(Calendar.SECOND, calendar1.getMinimum(Calendar.SECOND));
        calendar2.set(Calendar.MILLISECOND, calendar1.getMinimum(Calendar.MILLISECOND));
        // Division truncates toward zero before Math.abs, so swapping the dates gives the same
        // value.
        return Math.abs((calendar2.getTime().getTime() - calendar1.getTime().getTime()) / (7));
    }

    /**
     * 获取制定日期的后一天
     *
     * @param dateStr 输入日期：2017-08-31 返回：2017-09-01
     * @return
     */
    public static String getSpecifiedDayAfter(String dateStr) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            // With a two-letter year pattern, SimpleDateFormat reads a year of more than two
            // digits literally, so "2017-08-31" keeps 2017, while "17-08-31" is placed within the
            // century around now. A parse failure leaves date null and c.setTime throws
            // NullPointerException.
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Setting the day past the month's end rolls over because Calendar is lenient by default,
        // giving the first of the next month.
        c.set(Calendar.DATE, day + 1);

        return new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
    }

    //获取本月开始时间yyyy-MM-dd
    public static String getStartDate() {
        // Built from the current yyyy-MM, e.g. "2017-03" becomes "2017-03-01".
        return getCurrentTimeStr4()+"-01";
    }

    //获取本年开始时间yyyy-MM-dd
    public static String getStartDate2() {
        // getYear returns an int, printed without padding.
        return getYear()+"-01-01";
    }

    /**
     * 根据日期获得星座
     *
     * @return
     */
    public static String getStarSeat(int month, int day) {
        // Starts from the sign for 19 February to 20 March, which also stays for any month and day
        // that no range below matches, such as month 13. The ranges do not overlap, so at most one
        // if below changes the value; month 3 with day 21 takes the first.
        String constellation = "双鱼座";
        if ((month == 3 && day >= 21)
                || (month == 4 && day <= 19)) {
            constellation = "白羊座";
        }

        if ((month == 4 && day >= 20)
                || (month == 5 && day <= 20)) {
            constellation = "金牛座";
        }
        if ((month == 5 && day >= 21)
                || (month == 6 && day <= 21)) {
            constellation = "双子座";
        }
        if ((month == 6 && day >= 22)
                || (month == 7 && day <= 22)) {
            constellation = "巨蟹座";
        }
        if ((month == 7 && day >= 23)
                || (month == 8 && day <= 22)) {
            constellation = "狮子座";
        }
        if ((month == 8 && day >= 23)
                || (month == 9 && day <= 22)) {
            constellation = "处女座";
        }
        if ((month == 9 && day >= 23)
                || (month == 10 && day <= 23)) {
            constellation = "天秤座";
        }
        if ((month == 10 && day >= 24)
                || (month == 11 && day <= 22)) {
            constellation = "天蝎座";
        }
        if ((month == 11 && day >= 23)
                || (month == 12 && day <= 21)) {
            constellation = "射手座";
        }
        if ((month == 12 && day >= 22)
                || (month == 1 && day <= 19)) {
            constellation = "摩羯座";
        }
        if ((month == 1 && day >= 20)
                || (month == 2 && day <= 18)) {
            constellation = "水瓶座";
        }

        return constellation;
    }


    /** 格式化 yyyy-MM-dd HH:mm */
    public static String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

    /**格式化 yyyy/MM/dd E*/
    public static String dateFormatYMDE  ="yyyy/MM/dd E";


    /**格式化 MM/dd*/
    public static String dateFormatMD  ="MM/dd";

    /**格式化 yyyy/MM/dd*/
    public static String dateFormatYMD2  ="yyyy/MM/dd";

    /**格式化 yyyy-MM*/
    public static String dateFormatYM = "yyyy-MM";

    /**格式化 MM*/
    public static String dateFormatM2 = "MM";

    /**格式化 a：hh:mm*/
    public static String dateFormatAHM = "a：hh:mm";

    /**格式化 MM月*/
    public static String dateFormatM = "MM月";

    /**格式化 MM月*/
    public static String dateFormatMofChinese = "MM月";

    /**格式化yyyy年MM月dd日 HH:mm */
    public static String dateFormatYMDHMofChinese = "yyyy年MM月dd日 HH:mm";

    /**格式化 HH时mm分  */
    public static String dateFormatHMofChinese = "HH时mm分";

    /**格式化 MM月dd日HH时mm分  */
    public static String dateFormatMDHMofChinese = "MM月dd日HH时mm分";

    /**格式化 MM-dd  */
    public static String dateFormatM_D = "MM-dd";

    /**格式化 MM月dd日  */
    public static String dateFormatMDofChinese = "MM月dd日";

    /**格式化 yyyy年MM月dd日*/
    public static String dateFormatYMDofChinese = "yyyy年MM月dd日";
}
