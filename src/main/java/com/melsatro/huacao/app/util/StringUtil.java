package com.melsatro.huacao.app.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and formatting.
 */
public class StringUtil {

    /**
     * Mainland mobile number: 11 digits starting with 13–19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Password: 6 to 16 letters and digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean checkPwd(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; e.g. 95000 gives "01:35".
     */
    public static String getGapTime(long time) {
        long seconds = time / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
