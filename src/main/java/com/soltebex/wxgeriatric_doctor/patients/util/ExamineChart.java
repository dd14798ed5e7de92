package com.soltebex.wxgeriatric_doctor.patients.util;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineData;

import java.util.ArrayList;
import java.util.List;

/**
 * One indicator's values over the reports of an indicator search: the reports come newest first,
 * the points go oldest first (x index 0 is the oldest). Reports without a number are left out.
 */
public class ExamineChart {
    private String unit = "";
    private float maxValue, minValue;
    private final ArrayList<String> dates = new ArrayList<>();

    public ExamineChart(Context context) {
    }

    /**
     * Walks the reports from the last (oldest) to the first. Skipped reports leave no gap in x:
     * three reports whose middle one has no number give x 0 and 1.
     */
    public ArrayList<Entry> getEntries(String indicator, List<ExamineData.ListBean> reports) {
        ArrayList<Entry> entries = new ArrayList<>();
        dates.clear();
        // If no report parses, these stay at -Float.MAX_VALUE and Float.MAX_VALUE.
        maxValue = -Float.MAX_VALUE;
        minValue = Float.MAX_VALUE;
        for (int i = reports.size() - 1; i >= 0; i--) {
            ExamineData.ListBean report = reports.get(i);
            float value;
            try {
                // parseFloat throws NullPointerException for a null result and
                // NumberFormatException for non-numeric text.
                value = Float.parseFloat(report.getResult());
            } catch (NumberFormatException | NullPointerException e) {
                continue;
            }
            entries.add(new Entry(value, entries.size()));
            // Each date is inserted at the front, so dates end newest first, the reverse of
            // entries.
            dates.add(0, report.getExamine_date());
            // The last non-null unit wins, which is the newest kept report's.
            if (report.getUnit() != null) unit = report.getUnit();
            maxValue = Math.max(maxValue, value);
            minValue = Math.min(minValue, value);
        }
        return entries;
    }

    public String getUnit() {
        return unit;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    /** The dates of the points, newest first. */
    public ArrayList<String> getDates() {
        // This is the live list, emptied and refilled by the next getEntries.
        return dates;
    }
}
