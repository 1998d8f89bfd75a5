package com.brilario.clasmanage.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Text to Calendar.
 */
public class CalendarStringtUtil {
    /**
     * The time written in date with pattern, e.g. ("1970-01-01", "yyyy-MM-dd") gives the start of
     * that day. Text that does not match the pattern gives the current time.
     */
    public Calendar stringToCalendar(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
