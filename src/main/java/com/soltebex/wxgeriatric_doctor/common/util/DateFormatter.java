/*
 * Formats a calendar's date as year-month-day, padding month and day to two digits.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import java.util.Calendar;

public class DateFormatter {
    public static String formatDate(Calendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // MONTH counts from 0, so 1 is added: MONTH 0 with day 5 gives "01" and "05".
        return y + "-" + ((m + 1 < 10) ? ("0" + (m + 1)) : (m + 1)) + "-" +
                ((d < 10) ? ("0" + d) : d);
    }
}
