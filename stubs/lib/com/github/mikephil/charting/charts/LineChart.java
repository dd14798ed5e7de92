/*
 * Stand-in for MPAndroidChart 2.x's LineChart (the library is not served by any registry): a plain
 * view that keeps the data, labels, axis range and limit lines set on it, and draws each data set
 * as a line in its colour, the limit lines, and the x labels. Not a charting library: no touch,
 * zoom, animation or legend drawing.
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

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean enabled) {
    }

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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float pad = getResources().getDisplayMetrics().density * 16;
        float left = pad, top = pad, right = getWidth() - pad, bottom = getHeight() - pad * 1.5f;
        List<String> labels = data.getXVals();
        int slots = Math.max(1, labels.size() - 1);
        float[] range = range();
        float scale = (bottom - top) / (range[1] - range[0]);

        paint.setStrokeWidth(1);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = bottom - (line.getLimit() - range[0]) * scale;
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            canvas.drawLine(left, y, right, y, paint);
            paint.setTextSize(line.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(line.getLabel(), right - paint.measureText(line.getLabel()), y - 4, paint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            Entry previous = null;
            for (Entry e : set.getYVals()) {
                float x = left + (right - left) * e.getXIndex() / slots;
                float y = bottom - (e.getVal() - range[0]) * scale;
                if (previous != null) {
                    canvas.drawLine(left + (right - left) * previous.getXIndex() / slots,
                            bottom - (previous.getVal() - range[0]) * scale, x, y, paint);
                }
                canvas.drawCircle(x, y, paint.getStrokeWidth() * 1.5f, paint);
                previous = e;
            }
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        int step = xAxis.getLabelsToSkip() + 1;
        for (int i = 0; i < labels.size(); i += step) {
            float x = left + (right - left) * i / slots - paint.measureText(labels.get(i)) / 2;
            canvas.drawText(labels.get(i), Math.max(0, Math.min(x, getWidth() - paint.measureText(labels.get(i)))),
                    getHeight() - pad / 2, paint);
        }
    }
}
