/*
 * Draws one or two line series in an MPAndroidChart LineChart, with x-axis labels chosen by a
 * chart type code: 1 is the last twelve months, 2 the last thirty days, 3 the last seven days, 4
 * the 24 hours, and 10 numeric custom labels. Callers set titles, axis range, limit lines and data
 * through the setters before the view is built, because initView reads them once. initView fills
 * the label list for the current type through ChartDataBuilder, then setupChart styles the axes,
 * legend and limit lines and calls showChart. showChart sends the stored series and that type's
 * labels to a refresh method, which builds or updates the data sets and redraws.
 */
package com.soltebex.wxgeriatric_doctor.healthy.fragment;

import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_doctor.healthy.util.ChartDataBuilder;

import java.util.ArrayList;

public class ChatsFragment extends BaseFragment {

    /**
     * Assigned in initView, so showChart and the refresh methods must not run before the view
     * exists.
     */
    private LineChart chart;

    private String label1 = "折线1";//图像1对应的标题

    private String label2 = "折线2";//图像2对应的标题

    private String leftLimitLabel = "显示在上面";//标签在线上方的限制线文字

    private String rightLimitLabel = "显示在下面";//标签在线下方的限制线文字

    /**
     * Y value where the limit line with its label above the line is drawn. Both limit lines go on
     * the left axis.
     */
    private float leftLimitValue = 0;

    /**
     * Y value where the limit line with its label below the line is drawn.
     */
    private float rightLimitValue = 0;

    private float axisMax = 20;//左边Y轴最大值

    private float axisMin = -1;//左边Y轴最小值

    /**
     * Index 0 colours the first series and index 1 the second. circleColors follows the same
     * order.
     */
    private int[] lineColors = new int[]{Color.parseColor("#2BFBBE"), Color.RED};//数据线颜色

    private int[] circleColors = new int[]{Color.parseColor("#2BFBBE"), Color.RED};//数据线顶点颜色

    private boolean drawCircleHole = true;//是否显示顶点内的小圆点

    private boolean drawValues = true;//是否显示顶点的值

    private boolean drawFilled = false;//是否填充折线下部分

    private boolean drawCircles = true;//是否显示圆点

    private int gridColor = Color.WHITE;

    private int circleHoleColor = Color.WHITE;//顶点内小圆点颜色

    private float lineWidth = 2f;//折线宽度

    private int textColor = Color.WHITE;//文字颜色

    private LineDataSet.Mode lineMode = LineDataSet.Mode.LINEAR;

    /**
     * Read once in setupChart, so changing the flags later has no effect until setupChart runs
     * again.
     */
    private boolean showLeftLimit = true;

    private boolean showRightLimit = true;

    /**
     * Element 0 is the first line and element 1 the second. updateChartData ignores any further
     * elements.
     */
    private ArrayList<ArrayList<Entry>> chartData = new ArrayList<>();

    /**
     * Each label list is filled only by prepareLabels and only for the chart type current at
     * initView, so the other lists stay empty.
     */
    private ArrayList<String> hourLabels = new ArrayList<>();

    private ArrayList<String> weekLabels = new ArrayList<>();

    private ArrayList<String> thirtyDayLabels = new ArrayList<>();

    private ArrayList<String> monthLabels = new ArrayList<>();

    private ArrayList<String> customLabels = new ArrayList<>();

    /**
     * Selects both the label list and the refresh path. The default of 1 shows the twelve-month
     * chart.
     */
    private int chartType = 1;

    public void setLabel1(String label) {
        this.label1 = label;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setAxisMax(float max) {
        axisMax = max;
    }

    public void setAxisMin(float min) {
        axisMin = min;
    }

    /**
     * labelPosition is the y value of the line, not where the text sits. The text is placed above
     * the line in addLimitLine.
     */
    public void setLeftLimit(String labelText, float labelPosition) {
        leftLimitLabel = labelText;
        leftLimitValue = labelPosition;
    }

    public void setRightLimit(String labelText, float labelPosition) {
        rightLimitLabel = labelText;
        rightLimitValue = labelPosition;
    }

    public void setLimitLinesVisible(boolean showLeftLimit, boolean showRightLimit) {
        this.showLeftLimit = showLeftLimit;
        this.showRightLimit = showRightLimit;
    }

    /**
     * Clears before adding, so a second call replaces the series instead of appending. The inner
     * entry lists are shared with the caller. The chart is not redrawn until showChart is called.
     */
    public void setChartData(ArrayList<ArrayList<Entry>> entries, int chartType) {
        chartData.clear();
        chartData.addAll(entries);
        this.chartType = chartType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chats;
    }

    @Override
    protected void initData() {
        // titleLayout comes from BaseFragment. It is hidden so only the chart is shown.
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View rootView) {
        chart = (LineChart) rootView.findViewById(R.id.chart1);
        // Labels must exist before setupChart, because showChart passes them into the LineData it
        // builds.
        prepareLabels();
        setupChart();
    }

    @Override
    protected void initListeners() {
    }

    private void prepareLabels() {
        ChartDataBuilder builder = new ChartDataBuilder();
        // Any type outside 1–4 and 10 leaves every label list empty.
        switch (chartType) {
            case 1:
                monthLabels.addAll(builder.getLastTwelveMonths());
                break;
            case 2:
                thirtyDayLabels.addAll(builder.getLastDays(30));
                break;
            case 3:
                weekLabels.addAll(builder.getLastDays(7));
                break;
            case 4:
                hourLabels.addAll(builder.getHours());
                break;
            case 10:
                // Builds labels only when setCustomLabels supplied none. buildCustomLabels reads
                // chartData.get(0), so for type 10 the data must be set before the view is
                // created.
                if (customLabels.size() == 0) {
                    customLabels.clear();
                    customLabels.addAll(buildCustomLabels());
                }
                break;
        }
    }

    private void setupChart() {
        chart.setDrawGridBackground(false);

        chart.setDescription("");

        chart.setTouchEnabled(true);

        // Dragging, scaling and pinch zoom are all off, so the whole label range stays fixed on
        // screen.
        chart.setDragEnabled(false);

        chart.setScaleEnabled(false);

        chart.setPinchZoom(false);

        XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.enableGridDashedLine(10, 10, 0);

        xAxis.setTextColor(textColor);

        // Skipping size−2 labels draws only every (size−1)th one. For example, 10 labels skip 8,
        // so only index 0 and index 9 are drawn, which are the first and last.
        if (customLabels.size() != 0) {
            xAxis.setLabelsToSkip(customLabels.size() - 2);

            xAxis.setAvoidFirstLastClipping(true);
        }

        YAxis leftAxis = chart.getAxisLeft();

        // Cleared first so that running setupChart again does not stack duplicate limit lines.
        leftAxis.removeAllLimitLines();

        leftAxis.setAxisMaxValue(axisMax);

        leftAxis.setAxisMinValue(axisMin);

        leftAxis.setTextColor(textColor);

        // The flag passed to addLimitLine puts this label above the line. The right-hand line
        // passes false, so its label goes below.
        if (showLeftLimit)
            addLimitLine(leftLimitValue, leftLimitLabel, true);

        if (showRightLimit)
            addLimitLine(rightLimitValue, rightLimitLabel, false);

        leftAxis.enableGridDashedLine(10, 10, 0);

        leftAxis.setDrawZeroLine(false);

        // Limit lines are drawn under the data so they never hide the series.
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = chart.getAxisRight();

        // Only the left axis carries the scale, and the limit lines are attached to it.
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();

        legend.setForm(Legend.LegendForm.LINE);

        legend.setTextColor(textColor);

        showChart(chartType);
    }

    private void addLimitLine(float limit, String label, boolean top) {
        LimitLine ll = new LimitLine(limit, label);

        ll.setLineWidth(2f);

        ll.enableDashedLine(10, 10, 0);

        ll.setLabelPosition(top ? LimitLine.LimitLabelPosition.RIGHT_TOP : LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        ll.setTextSize(10f);

        ll.setLineColor(Color.RED);

        chart.getAxisLeft().addLimitLine(ll);
    }

    private void updateChartData(ArrayList<ArrayList<Entry>> chartData, ArrayList<String> labels) {
        // Null or empty data returns without touching the chart, so the previously shown series
        // stay visible.
        if (chartData == null || chartData.size() == 0) {
            return;
        }
        LineDataSet set1;
        // If the chart already holds data sets, only their y values and x labels are replaced.
        // This keeps the styling applied when the sets were first created.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setYVals(chartData.get(0));
            if (chartData.size() >= 2) {
                LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
                set2.setYVals(chartData.get(1));
            }
            chart.getData().setXVals(labels);

            // The LineData recomputes its min and max first, then the chart recomputes its axes
            // from them. Without both calls the new values can draw against stale ranges.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // First display: the first series is styled from the fields and titled with label1.
            set1 = new LineDataSet(chartData.get(0), label1);
            set1.setDrawFilled(drawFilled);
            // An alpha of 80 out of 255 only shows when drawFilled is true.
            set1.setFillAlpha(80);
            set1.setLineWidth(lineWidth);
            set1.setColor(lineColors[0]);
            set1.setCircleColorHole(circleHoleColor);
            set1.setCircleColor(circleColors[0]);
            set1.setDrawCircles(drawCircles);
            // Radius and hole settings only matter when circles are drawn, so they are skipped
            // otherwise.
            if (drawCircles) {
                set1.setCircleRadius(2f);
                set1.setDrawCircleHole(drawCircleHole);
            }
            set1.setValueTextSize(9f);
            set1.setDrawValues(drawValues);
            set1.setMode(lineMode);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // The second set is created only when a second series exists, and it is styled like
            // the first but with the index-1 colours and label2.
            if (chartData.size() >= 2) {
                LineDataSet set2 = new LineDataSet(chartData.get(1), label2);
                set2.setDrawFilled(drawFilled);
                set2.setFillAlpha(80);
                set2.setLineWidth(lineWidth);
                set2.setColor(lineColors[1]);
                set2.setCircleColorHole(circleHoleColor);
                set2.setCircleColor(circleColors[1]);
                set2.setDrawCircles(drawCircles);
                if (drawCircles) {
                    set2.setCircleRadius(2f);
                    set2.setDrawCircleHole(drawCircleHole);
                }
                set2.setValueTextSize(9f);
                set2.setDrawValues(drawValues);
                set2.setMode(lineMode);
                dataSets.add(set2);
            }

            // create a data object with the datasets
            LineData data = new LineData(labels, dataSets);
            // set data
            chart.setData(data);
        }
    }

    /**
     * The refresh methods are identical: update the data, call the notifyDataChanged hook, then
     * invalidate to force a redraw.
     */
    private void refreshHourChart(ArrayList<ArrayList<Entry>> chartData, ArrayList<String> hourLabels) {
        updateChartData(chartData, hourLabels);
        notifyDataChanged();
        chart.invalidate();
    }

    /**
     * An empty public hook that runs after every data update. It does nothing here.
     */
    public void notifyDataChanged() {
    }

    private void refreshWeekChart(ArrayList<ArrayList<Entry>> chartData, ArrayList<String> weekLabels) {
        updateChartData(chartData, weekLabels);
        notifyDataChanged();
        chart.invalidate();
    }

    private void refreshThirtyDayChart(ArrayList<ArrayList<Entry>> chartData, ArrayList<String> thirtyDayLabels) {
        updateChartData(chartData, thirtyDayLabels);
        notifyDataChanged();
        chart.invalidate();
    }

    private void refreshMonthChart(ArrayList<ArrayList<Entry>> chartData, ArrayList<String> monthLabels) {
        updateChartData(chartData, monthLabels);
        notifyDataChanged();
        chart.invalidate();
    }

    private void refreshCustomChart(ArrayList<ArrayList<Entry>> chartData, ArrayList<String> customLabels) {
        updateChartData(chartData, customLabels);
        notifyDataChanged();
        chart.invalidate();
    }

    /**
     * The parameter shadows the field, so a caller can show a type other than the stored one. It
     * then uses that type's label list, which is empty unless prepareLabels filled it. Unknown
     * types do nothing.
     */
    public void showChart(int chartType) {
        switch (chartType) {
            case 1:
                refreshMonthChart(chartData, monthLabels);
                break;
            case 2:
                refreshThirtyDayChart(chartData, thirtyDayLabels);
                break;
            case 3:
                refreshWeekChart(chartData, weekLabels);
                break;
            case 4:
                refreshHourChart(chartData, hourLabels);
                break;
            case 10:
                refreshCustomChart(chartData, customLabels);
                break;
        }
    }

    /**
     * Finds the largest x index in the first series and returns the labels "0" through that index.
     * For example, x indexes 0, 3 and 5 give max 5, which yields six labels, "0" to "5". An empty
     * first series gives the single label "0".
     */
    public ArrayList<String> buildCustomLabels() {
        int max = 0;
        for (int i = 0; i < chartData.get(0).size(); i++) {
            if (max <= chartData.get(0).get(i).getXIndex())
                max = chartData.get(0).get(i).getXIndex();
        }
        ArrayList<String> customLabels = new ArrayList<>();
        for (int i = 0; i < max + 1; i++) {
            customLabels.add(i + "");
        }
        return customLabels;
    }

    /**
     * Replaces the list reference. If called before initView, prepareLabels keeps these labels
     * instead of building its own.
     */
    public void setCustomLabels(ArrayList<String> customLabels) {
        this.customLabels = customLabels;
    }
}
