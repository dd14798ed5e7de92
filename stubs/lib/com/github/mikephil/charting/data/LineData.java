/*
 * Part of the chart stand-in: MPAndroidChart 2.x is not served by any registry, so a plain line
 * chart takes its place with the members the app calls (see charts/LineChart).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the series of a chart. */
public class LineData {
    private List<String> xVals;
    private final List<ILineDataSet> dataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public void setXVals(List<String> xVals) {
        this.xVals = xVals;
    }

    /** Nothing is cached from the sets, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }
}
