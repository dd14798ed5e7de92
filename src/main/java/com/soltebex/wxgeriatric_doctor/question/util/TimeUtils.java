/*
 * Formats timestamp strings for display; formatRelativeTime parses the "yyyy-MM-dd HH:mm:ss" form,
 * chooses a label by age and uses formatDate or formatTime for older times.
 */
package com.soltebex.wxgeriatric_doctor.question.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 格式化相对时间
     */
    public static String formatRelativeTime(String dateTime) {
        if (dateTime == null) return "";
        // A new formatter on each call keeps calls from sharing one SimpleDateFormat, which is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse(dateTime);
        } catch (ParseException e) {
            // A time in another form is shown as it came
            e.printStackTrace();
            return dateTime;
        }
        // Each bound is strict and measured from now: 30 hours old gives "昨天 " plus HH:mm, just
        // over three days gives a yy-MM-dd date, and a future time goes negative and ends as "刚刚".
        long delta = System.currentTimeMillis() - date.getTime();
        // For example, a delta of two hours gives "2小时前".
        return delta > 3 * DateUtils.DAY_IN_MILLIS ? formatDate(date.getTime())//三天以前显示日期
                : delta > 2 * DateUtils.DAY_IN_MILLIS ? "前天 " + formatTime(date.getTime())//前天
                : delta > DateUtils.DAY_IN_MILLIS ? "昨天 " + formatTime(date.getTime())//昨天
                : delta > DateUtils.HOUR_IN_MILLIS ? delta / DateUtils.HOUR_IN_MILLIS + "小时前"
                : delta > DateUtils.MINUTE_IN_MILLIS ? delta / DateUtils.MINUTE_IN_MILLIS + "分钟前"
                : "刚刚";
    }

    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
        return format.format(new Date(time));
    }

    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return format.format(new Date(time));
    }
}
