/*
 * Opens a date wheel limited to the last twenty calendar years and returns the chosen date as a
 * string through the callback. The caller supplies the wheel type, the starting date, a
 * SimpleDateFormat pattern and the callback. Nothing is kept between calls, so each call builds
 * and shows a new picker.
 */
package com.soltebex.wxgeriatric_doctor.patients.util;

import android.app.Activity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and hands it on formatted with the given pattern.
 */
public class DatePickerHelper {

    public interface DateCallback {
        void onDateSelected(String formatted);
    }

    public static void showDatePicker(Activity activity, TimePickerView.Type type, Date initial,
                                      final String pattern, final DateCallback callback) {
        TimePickerView picker = new TimePickerView(activity, type);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // With the current year as Y, the wheels offer Y-20 through Y, so no later year can be
        // picked.
        picker.setRange(year - 20, year);
        picker.setTime(initial);
        picker.setCyclic(false);
        picker.setCancelable(true);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is formatted with the Chinese locale, so any month or weekday names in
                // the pattern come out in Chinese, while a pattern such as yyyy-MM-dd yields
                // digits only.
                callback.onDateSelected(new SimpleDateFormat(pattern, Locale.CHINA).format(date));
            }
        });
        picker.show();
    }
}
