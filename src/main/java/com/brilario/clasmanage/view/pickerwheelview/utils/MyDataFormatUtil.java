package com.brilario.clasmanage.view.pickerwheelview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Timestamps are in seconds, as the server sends them.
 */
public class MyDataFormatUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Weekday of a "yyyy-MM-dd" date (a longer text is read by its date part), e.g. "2024-03-05"
     * gives "星期二". Text that is no date gives "".
     */
    public static String dateToWeek(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Seconds since 1970 of date read with format, or 0 when it does not match the format.
     */
    public static long dateToStampInt(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A timestamp in seconds as "yyyy-MM-dd HH:mm"; see timeStampDate.
     */
    public static String timeStamp5Date(String seconds) {
        return timeStampDate(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * A timestamp in seconds written with format, e.g. "0" with "yyyy-MM-dd" gives "1970-01-01"
     * in UTC. Text that is no number gives "".
     */
    public static String timeStampDate(String seconds, String format) {
        try {
            long time = Long.parseLong(seconds.trim()) * 1000;
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
