/*
 * Formats the current date and time and turns a past or future instant into a Chinese "how long
 * ago" or "time left" string. Each helper reads the clock when it is called, through
 * Calendar.getInstance() or System.currentTimeMillis(), so results follow the default time zone of
 * that moment. The relative methods take a whole-second difference and choose a bucket by
 * comparing it with the second-based constants, where a month is a fixed 30 days and a year is 360
 * days. String parsing uses a shared yyyy-MM-dd HH:mm:ss pattern and falls back to the current
 * time when parsing fails.
 */
package com.belvivan.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 说明 时间工具类
 */
public class DateUtils {
    //秒
    private final static long ONE_MINUTE = 60;
    private final static long ONE_HOUR = 3600;
    private final static long ONE_DAY = 86400;
    /**
     * A month is fixed at 30 × 86400 s and a year at 12 such months (360 days), so every month and
     * year count below is approximate, not calendar-based.
     */
    private final static long ONE_MONTH = 2592000;
    private final static long ONE_YEAR = 31104000;

    public static Calendar calendar = Calendar.getInstance();

    /**
     * 获取当前日期 如 2016-5-3
     *
     * @return
     */
    public static String getDate() {
        // The parts are not zero-padded, so May 3 gives 2016-5-3 rather than 2016-05-03, and each
        // part is read from its own Calendar instance.
        return getYear() + "-" + getMonth() + "-" + getDay();
    }

    /**
     * 按指定格式获取当前日期
     *
     * @return
     */
    public static String getDate(String time) {
        // The argument is a SimpleDateFormat pattern, not a time value, and a malformed pattern
        // throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(time);
        return format.format(Calendar.getInstance().getTime());
    }

    /**
     * 获取当前日期和时间 如 2016-5-3 9:25
     *
     * @return
     */
    public static String getDateAndMinute() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(Calendar.getInstance().getTime());
    }

    /**
     * 获取当期现在年月日分秒
     *
     * @return
     */
    public static String getFullDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(Calendar.getInstance().getTime());
    }

    //默认的日期时间格式
    public static SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //字符串转date，解析失败时返回现在时间
    public static Date getTimeDate(String time) {
        try {
            // Parsing uses the shared full pattern, so a date-only string such as 2016-5-3 cannot
            // be read and the method returns the current time instead.
            return getDate(time, simple);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so callers cannot tell a parse failure from a real
        // timestamp that equals now.
        return new Date();
    }

    //获取字符串转date
    public static Date getDate(String time, SimpleDateFormat simple) throws ParseException {
        // DateFormat.parse reads from the start of the string and may ignore trailing text, and it
        // throws ParseException when no date can be read there.
        return simple.parse(time);
    }

    /**
     * 实现  几天前  几个月前 几年前
     * 文章发布和评论基本都是这个  今天之前的日期显示   几天前  几个月前 几年前
     * 今天之内的  用多久之前显示  今天之外的   就显示  几天前
     *
     * @param dateStr
     * @return
     */
    public static String fromToday(Date dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(dateStr);

        //现在的时间秒数
        long today = System.currentTimeMillis() / 1000;
        //相差时间
        long time = today - dateStr.getTime() / 1000;

        // time is the number of seconds from the date to now, with each side cut to whole seconds;
        // a future date gives a negative value, which lands here and yields 刚刚 because the minute
        // count is below 1, and exactly 3600 s yields 60分钟前.
        if (time <= ONE_HOUR) {//1小时之内
            time = time / (60);
            if (time < 1) {//1分钟之内
                return "刚刚";
            }
            return time + "分钟" + "前";
        } else if (time <= ONE_DAY) {//1天之内
            time = time / 3600;
            return time + "小时前";
        } else if (time <= ONE_MONTH) {//1个月之内
            // Example: 25 hours is 90000 s, which is past ONE_DAY, so 90000 / 86400 = 1 and the
            // result is 1天前.
            time = time / (24 * 3600);
            return time + "天前";
        } else if (time <= ONE_YEAR) {//1年之内
            // Example: 100 days is 8640000 s, and 8640000 / 2592000 = 3, giving 3个月前.
            long month = time / (30 * 24 * 3600);
            long day = time % (30 * 24 * 3600) / (24 * 3600);
            return month + "个月前";
        } else {//1年前
            // Example: 400 days is 34560000 s, and 34560000 / 31104000 = 1, giving 1年前.
            long year = time / (12 * 30 * 24 * 3600);
            int month = c.get(Calendar.MONTH);
            return year + "年前";
        }
    }

    /**
     * 微博发布时间显示   2016  4月21号
     *
     * @param dateStr
     * @return
     */
    public static String fromTodayAbout(Date dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(dateStr);

        //现在的时间秒数
        long today = System.currentTimeMillis() / 1000;
        //相差时间
        long time = today - dateStr.getTime() / 1000;

        if (time <= ONE_HOUR) {//1小时之内
            time = time / (60);
            if (time < 1) {//1分钟之内
                return "刚刚";
            }
            return time + "分钟" + "前";
        } else if (time <= ONE_DAY) {//1天之内
            // Example: 5400 s gives 5400 / 3600 = 1 hour and 1800 / 60 = 30 minutes, so the result
            // is 1小时30分钟前.
            return time / 3600 + "小时" + (time % 3600) / 60 + "分钟" + "前";
        } else if (time <= 2 * ONE_DAY) {//2天之内
            // 昨天 is chosen when 24 to 48 hours have passed, not by calendar day; the hour and
            // minute are the clock time of the date itself, not padded, so 9:05 prints as 9点5分.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minus = c.get(Calendar.MINUTE);
            return "昨天" + hour + "点" + minus + "分";
        } else if (time <= 3 * ONE_DAY) {//3天之内
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minus = c.get(Calendar.MINUTE);
            return "前天" + hour + "点" + minus + "分";
        } else if (time <= ONE_MONTH) {//1个月之内//xx天前xx点xx分
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minus = c.get(Calendar.MINUTE);
            return time / (24 * 3600) + "天前" + hour + "点" + minus + "分";
        } else if (time <= ONE_YEAR) {//1年之内 xx个月 xx天 前xx点xx分
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minus = c.get(Calendar.MINUTE);
            // Example: 40 days is 3456000 s, which gives 1 thirty-day month with 864000 s left, or
            // 10 days, so the result is 1个月10天前 followed by the date's clock time.
            return time / (30 * 24 * 3600) + "个月" + (time % (30 * 24 * 3600)) / (24 * 3600) + "天前" + hour + "点" + minus + "分";
        } else {//1年前
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, hence the + 1, and DATE is the day of the month.
            return time / (12 * 30 * 24 * 3600) + "年前" + (month + 1) + "月" + day + "日";
        }
    }

    /**
     * 计算现在距离截止时间还剩多少时间
     *
     * @param dateStr
     * @return
     */
    public static String fromDeadline(Date dateStr) {
        //结束时间
        long deadtime = dateStr.getTime() / 1000;
        //现在的时间秒数
        long today = System.currentTimeMillis() / 1000;
        //相差时间 单位s
        long time = deadtime - today;

        // time counts seconds until the deadline, so a deadline already past also lands here and
        // prints a zero or negative minute count, for example -120 s gives 只剩下-2分钟.
        if (time <= ONE_HOUR) {//只剩小于一小时  显示x分钟
            return "只剩下" + time / 60 + "分钟";

        } else if (time <= ONE_DAY) {//一小时到1天  显示y小时xx分钟
            return "只剩下" + time / 3600 + "小时" + (time % 3600) / 60 + "分钟";
        } else {//几天之前  x天y小时xx分钟
            // Example: 90061 s gives 1 day, 3661 % 86400 / 3600 = 1 hour and 61 / 60 = 1 minute,
            // so the result is 只剩下1天1小时1分钟.
            return "只剩下" + time / (24 * 3600) + "天" + time % (24 * 3600) / 3600 + "小时" + (time % 3600) / 60 + "分钟";
        }
    }

    /**
     * 实现  几天前  几个月前 几年前
     * 与实现类似   内部逻辑是   今天之前的日期显示   几天前  几个月前 几年前
     * 今天之内的  用多久之前显示  今天之外的   就显示  几天前
     *
     * @param dateStr
     * @return
     */
    public static String toToday(Date dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(dateStr);
        //现在的时间秒数
        long today = System.currentTimeMillis() / 1000;
        //相差时间
        long time = today - dateStr.getTime() / 1000;

        // Unlike fromToday there is no 刚刚 case, so under a minute gives 0分钟 and a future date
        // gives a zero or negative count.
        if (time <= ONE_HOUR) {//1小时之内
            return time / (60) + "分钟";
        } else if (time <= ONE_DAY) {//1天之内
            return time / (60 * 60) + "小时" + (time % (60 * 60)) / 60 + "分钟";
        } else if (time <= 2 * ONE_DAY) {//2天之内
            //钟点取自那一时刻本身
            return "昨天" + c.get(Calendar.HOUR_OF_DAY) + "点" + c.get(Calendar.MINUTE) + "分";
        } else if (time <= 3 * ONE_DAY) {//3天之内
            //钟点取自那一时刻本身
            return "前天" + c.get(Calendar.HOUR_OF_DAY) + "点" + c.get(Calendar.MINUTE) + "分";
        } else if (time <= ONE_MONTH) {//1个月之内//xx天前xx点xx分
            // Here the hour and minute are what is left of the elapsed time, not the date's clock
            // time; example: 357600 s gives 4 days, then 12000 s, which is 3 hours and 20 minutes,
            // so the result is 4天前3点20分.
            return time / (24 * 60 * 60) + "天前" + (time % (24 * 60 * 60)) / (60 * 60) + "点" + ((time % (24 * 60 * 60)) % (60 * 60)) / 60 + "分";
        } else if (time <= ONE_YEAR) {//1年之内 xx个月 xx天 前xx点xx分
            return time / (30 * 24 * 60 * 60) + "个月" + (time % (30 * 24 * 60 * 60)) / (24 * 60 * 60) + "天" + ((time % (30 * 24 * 60 * 60)) % (24 * 60 * 60)) / (60 * 60) + "点" + (((time % (30 * 24 * 60 * 60)) % (24 * 60 * 60)) % (60 * 60)) / 60 + "分前";
        } else {//1年前
            // Example: 400 days is 34560000 s, which gives 1 year and 3456000 s left, then 1
            // thirty-day month and 864000 s left, then 10 days, so the result is 1年前1月10天.
            return time / (12 * 30 * 24 * 60 * 60) + "年前" + (time % (12 * 30 * 24 * 60 * 60)) / (30 * 24 * 60 * 60) + "月" + ((time % (12 * 30 * 24 * 60 * 60)) % (30 * 24 * 60 * 60)) / (24 * 60 * 60) + "天";
        }
    }

    //获取当前时间中的年月日
    public static String getYear() {
        return "" + Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getMonth() {
        // Calendar.MONTH runs from 0 to 11, so one is added to give the month people use.
        return "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getDay() {
        return "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    //获取24小时制
    public static String get24Hour() {
        // HOUR_OF_DAY gives 0 to 23, unlike HOUR, which gives 0 to 11.
        return "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String getMinute() {
        return "" + Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String getSecond() {
        return "" + Calendar.getInstance().get(Calendar.SECOND);
    }
}
