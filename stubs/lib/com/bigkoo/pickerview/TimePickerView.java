/*
 * Part of the PickerView stand-in (see BasePickerView): a date picker. The picked day is reported
 * as a Date at midnight; the year range bounds what can be picked.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private final Context context;
    private String title;
    private int startYear = 1900, endYear = 2100;
    private Date time = new Date();
    private OnTimeSelectListener listener;

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The type is ignored, so this stub always offers a day picker. PickerView shows the wheels
     * the type names instead, such as hours and minutes for HOURS_MINS.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The wheels do not wrap around here, whatever is set. */
    public void setCyclic(boolean cyclic) {
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time = date == null ? new Date() : date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog createDialog() {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, day);
                time = picked.getTime();
                if (listener != null) listener.onTimeSelect(time);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(startYear, Calendar.JANUARY, 1);
        picker.getDatePicker().setMinDate(bound.getTimeInMillis());
        bound.set(endYear, Calendar.DECEMBER, 31);
        picker.getDatePicker().setMaxDate(bound.getTimeInMillis());
        if (title != null) picker.setTitle(title);
        return picker;
    }
}
