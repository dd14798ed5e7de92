/*
 * Stand-in for MPAndroidChart 2.x's LineChart (the library is not served by any registry): a plain
 * view that keeps the data, labels, axis range and limit lines set on it, and draws each data set
 * as a line in its colour with its values, the limit lines, the left axis's values, the x labels
 * and the legend. Not a charting library: no touch, zoom or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    /** How many value labels the left axis shows, evenly from its minimum to its maximum. */
    private static final int AXIS_LABELS = 6;
    private static final DecimalFormat VALUE = new DecimalFormat("0.##");

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is ignored here and no grid background is ever drawn, whereas MPAndroidChart fills
     * the area behind the data when this is true.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * The description is stored but never drawn in this stub, while MPAndroidChart draws it in a
     * corner of the chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis can be configured but is never drawn here, whereas MPAndroidChart draws it
     * unless it is disabled.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The value range drawn: the axis bounds where set, else the data's own. */
    private float[] range() {
        float min = axisLeft.getAxisMinimum(), max = axisLeft.getAxisMaximum();
        if (Float.isNaN(min) || Float.isNaN(max)) {
            float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                for (Entry e : data.getDataSetByIndex(i).getYVals()) {
                    lo = Math.min(lo, e.getVal());
                    hi = Math.max(hi, e.getVal());
                }
            }
            if (Float.isNaN(min)) min = lo == Float.MAX_VALUE ? 0 : lo;
            if (Float.isNaN(max)) max = hi == -Float.MAX_VALUE ? 1 : hi;
        }
        return new float[]{min, max == min ? min + 1 : max};
    }

    /**
     * Grid lines are never drawn for either axis in this stub, unlike MPAndroidChart, which draws
     * them unless they are turned off.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float density = getResources().getDisplayMetrics().density, sp = getResources().getDisplayMetrics().scaledDensity;
        float pad = density * 16;
        float[] range = range();
        paint.setTextSize(10 * sp);
        float textHeight = paint.getTextSize();
        String[] axisValues = new String[AXIS_LABELS];
        float axisWidth = 0;
        for (int i = 0; i < AXIS_LABELS; i++) {
            axisValues[i] = VALUE.format(range[0] + (range[1] - range[0]) * i / (AXIS_LABELS - 1));
            axisWidth = Math.max(axisWidth, paint.measureText(axisValues[i]));
        }
        float left = pad + (axisLeft.isEnabled() ? axisWidth + pad / 4 : 0), top = pad, right = getWidth() - pad;
        float legendTop = getHeight() - pad / 2 - textHeight, bottom = legendTop - pad / 2 - textHeight * 1.5f;
        List<String> labels = data.getXVals();
        int slots = Math.max(1, labels.size() - 1);
        float scale = (bottom - top) / (range[1] - range[0]);

        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            for (int i = 0; i < AXIS_LABELS; i++) {
                float y = bottom - (bottom - top) * i / (AXIS_LABELS - 1);
                canvas.drawText(axisValues[i], left - pad / 4 - paint.measureText(axisValues[i]), y + textHeight / 3, paint);
            }
        }
        paint.setStrokeWidth(1);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = bottom - (line.getLimit() - range[0]) * scale;
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            canvas.drawLine(left, y, right, y, paint);
            paint.setTextSize(line.getTextSize() * sp);
            canvas.drawText(line.getLabel(), right - paint.measureText(line.getLabel()), y - 4, paint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setTextSize(set.getValueTextSize() * sp);
            Entry previous = null;
            float valuesEnd = -Float.MAX_VALUE;
            for (Entry e : set.getYVals()) {
                float x = left + (right - left) * e.getXIndex() / slots;
                float y = bottom - (e.getVal() - range[0]) * scale;
                if (previous != null) {
                    canvas.drawLine(left + (right - left) * previous.getXIndex() / slots,
                            bottom - (previous.getVal() - range[0]) * scale, x, y, paint);
                }
                canvas.drawCircle(x, y, paint.getStrokeWidth() * 1.5f, paint);
                // the value above its point, left out where it would run into the one before
                String value = VALUE.format(e.getVal());
                float width = paint.measureText(value);
                if (set.isDrawValuesEnabled() && x - width / 2 > valuesEnd) {
                    canvas.drawText(value, x - width / 2, y - paint.getStrokeWidth() * 1.5f - density * 3, paint);
                    valuesEnd = x + width / 2 + density * 2;
                }
                previous = e;
            }
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(10 * sp);
        int step = xAxis.getLabelsToSkip() + 1;
        if (step == 0) {
            // no skip count set: as many labels left out as the widest label needs
            float widest = 0;
            for (String label : labels) widest = Math.max(widest, paint.measureText(label));
            step = Math.max(1, (int) Math.ceil((widest + pad / 2) / ((right - left) / slots)));
        }
        for (int i = 0; i < labels.size(); i += step) {
            float x = left + (right - left) * i / slots - paint.measureText(labels.get(i)) / 2;
            canvas.drawText(labels.get(i), Math.max(0, Math.min(x, getWidth() - paint.measureText(labels.get(i)))),
                    bottom + textHeight * 1.5f, paint);
        }
        // the legend: each data set's form in its colour, then its label
        float x = pad;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.getLabel() == null) continue;
            float middle = legendTop + textHeight / 2, form = textHeight;
            paint.setColor(set.getColor());
            paint.setStrokeWidth(density * 2);
            if (legend.getForm() == Legend.LegendForm.LINE) canvas.drawLine(x, middle, x + form, middle, paint);
            else canvas.drawRect(x, middle - form / 2, x + form, middle + form / 2, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x + form + pad / 4, legendTop + textHeight * 0.85f, paint);
            x += form + pad / 4 + paint.measureText(set.getLabel()) + pad;
        }
    }
}
