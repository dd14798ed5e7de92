package com.soltebex.txutils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * @return the date, or null when the value does not fit the pattern
     */
    public static Date parseDate(String value, String pattern) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. A null
            // value throws NullPointerException.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
