package com.soltebex.wxgeriatric_doctor.question.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 格式化相对时间
     */
    public static String formatRelativeTime(String dateTime) {
        // A null input gives an empty string instead of a label.
        if (dateTime == null) return "";
        // The input must match "yyyy-MM-dd HH:mm:ss", for example "2000-01-01 08:30:00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse(dateTime);
        } catch (ParseException e) {
            // A time in another form is shown as it came
            e.printStackTrace();
            return dateTime;
        }
        long delta = System.currentTimeMillis() - date.getTime();
        // Thresholds in ms: 259200000 is 3 days, 172800000 is 2 days, 86400000 is 1 day, 3600000
        // is 1 hour and 60000 is 1 minute. For example, a delta of 7200000 gives "2小时前".
        return delta > 259200000 ? formatDate(date.getTime())//三天以前显示日期
                : delta > 172800000 ? "前天 " + formatTime(date.getTime())//前天
                : delta > 86400000 ? "昨天 " + formatTime(date.getTime())//昨天
                : delta > 3600000 ? delta / 3600 / 1000 + "小时前"
                : delta > 60000 ? delta / 60 / 1000 + "分钟前"
                : "刚刚";
    }

    public static String formatDate(long time) {
        // Two-digit year, so a date in 2000 formats as "00-01-01".
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
        return format.format(new Date(time));
    }

    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return format.format(new Date(time));
    }
}
