package com.melsatro.huacao.app.util;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and comparison.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses text with the pattern. Never null: text that is null or does not match gives the
     * current time.
     */
    @NonNull
    public static Date parseDate(String text, String pattern) {
        if (text != null) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
                if (date != null) {
                    return date;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }

    /**
     * ISO 8601 with milliseconds and zone offset, e.g. "2020-04-26T10:00:00.000+0800".
     */
    public static String calendarToyyyy_MM_dd_T_HH_mm_SSSZ(Calendar calendar) {
        return formatDate(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    /**
     * -1, 0 or 1 as date1 is before, equal to or after date2.
     */
    public static int compare(Date date1, Date date2) {
        return Integer.signum(date1.compareTo(date2));
    }

    /**
     * Whole days from date1 to date2, by milliseconds; e.g. 3 days 5 hours gives 3.
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        return (int) ((date2.getTime() - date1.getTime()) / DAY_MILLIS);
    }
}
