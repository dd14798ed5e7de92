/*
 * Drives the health-data screens as a logged-in doctor. A patient's record hub opens
 * HealthTypeActivity, an item there opens ChatsActivity with one chart fragment per period, and
 * its show-all link opens HealthDataAllActivity. The helpers chain these steps, and each waits for
 * the next screen's data from the StubServer started in setUp. The last test calls
 * ChartDataBuilder directly, without screens, to check its day labels and where each reading
 * lands.
 */
package com.soltebex.wxgeriatric_doctor.healthy;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.root;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.text;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.texts;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.soltebex.stub.StubServer;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.healthy.activity.ChatsActivity;
import com.soltebex.wxgeriatric_doctor.healthy.activity.HealthDataAllActivity;
import com.soltebex.wxgeriatric_doctor.healthy.activity.HealthTypeActivity;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthList;
import com.soltebex.wxgeriatric_doctor.healthy.util.ChartDataBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A patient's health data: its items, an item over each period, and all its readings.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The health items of the patient in this row of the doctor's first group. */
    private HealthTypeActivity items(int row, String name) throws Exception {
        // The row and name pick a patient in the doctor's first group; waiting for a known item
        // label makes sure the list has loaded before a row is clicked.
        click(AppTestSupport.recordOf("13800000001", "doctor01", row, name), R.id.bt_act_medical_records_healthy);
        HealthTypeActivity items = next(HealthTypeActivity.class);
        waitForText(root(items), "血糖");
        return items;
    }

    private static ChatsActivity open(HealthTypeActivity items, int position) throws Exception {
        RecyclerView list = (RecyclerView) items.findViewById(R.id.rv);
        // The position is the child index of a row already laid out; a row not yet laid out cannot
        // be reached this way.
        list.getChildAt(position).performClick();
        return next(ChatsActivity.class);
    }

    private static LineChart chart(ChatsActivity chats, String tag) throws Exception {
        // The period fragments are added asynchronously and found by tag, so the wait must come
        // before the chart view is read.
        waitFor(() -> chats.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = chats.getSupportFragmentManager().findFragmentByTag(tag);
        return (LineChart) fragment.getView().findViewById(R.id.chart1);
    }

    @Test
    public void anItemIsShownPerPeriodWithTheGlucosePanel() throws Exception {
        HealthTypeActivity items = items(0, "张建国");
        assertEquals("张建国的健康数据", text(items, R.id.title_name));
        assertTrue(texts(root(items)).contains("血压"));

        ChatsActivity chats = open(items, 0);
        assertEquals("健康数据--血糖", text(chats, R.id.title_name));
        LineChart day = chart(chats, "TAG_DAY");
        List<Entry> points = day.getData().getDataSetByIndex(0).getYVals();
        assertEquals(3, points.size());
        assertEquals(12, points.get(1).getXIndex());
        assertEquals(7.9f, points.get(1).getVal(), 0.001f);
        // The panels format values to two decimals, so the chart's 7.9f reads as "7.90".
        assertEquals("7.90", text(chats, R.id.tv_chats_activity_maxdata));
        assertEquals("6.20", text(chats, R.id.tv_chats_activity_mindata));

        ViewGroup segments = (ViewGroup) chats.findViewById(R.id.sgm_chats);
        // The fourth segment switches to the period whose fragment is tagged TAG_YEAR.
        segments.getChildAt(3).performClick();
        LineChart year = chart(chats, "TAG_YEAR");
        assertEquals(12, year.getData().getDataSetByIndex(0).getYVals().size());
        assertEquals(View.GONE, chats.findViewById(R.id.tv_chats_nocontent).getVisibility());
    }

    @Test
    public void bloodPressureIsDrawnAsTwoSeries() throws Exception {
        ChatsActivity chats = open(items(0, "张建国"), 1);
        LineChart day = chart(chats, "TAG_DAY");
        // Blood pressure gives two data sets where glucose gives one, and the single-value max/min
        // panel is hidden.
        assertEquals(2, day.getData().getDataSetCount());
        assertEquals("收缩压", day.getData().getDataSetByIndex(0).getLabel());
        assertEquals(View.GONE, chats.findViewById(R.id.ll_chats_value).getVisibility());
    }

    @Test
    public void anEmptyPeriodShowsNoData() throws Exception {
        ChatsActivity chats = open(items(1, "刘桂英"), 0);
        // The day period of this patient shows the no-content notice; switching to the year
        // period, which has readings, must hide it again.
        waitFor(() -> chats.findViewById(R.id.tv_chats_nocontent).getVisibility() == View.VISIBLE);
        ((ViewGroup) chats.findViewById(R.id.sgm_chats)).getChildAt(3).performClick();
        LineChart year = chart(chats, "TAG_YEAR");
        assertTrue(year.getData().getDataSetByIndex(0).getYVals().size() > 0);
        assertEquals(View.GONE, chats.findViewById(R.id.tv_chats_nocontent).getVisibility());
    }

    @Test
    public void allReadingsAreListedNewestFirstAndColouredByTheirAssessment() throws Exception {
        ChatsActivity chats = open(items(0, "张建国"), 0);
        click(chats, R.id.ll_chats_activity_showAll);
        HealthDataAllActivity all = next(HealthDataAllActivity.class);
        waitForText(root(all), "7.9");
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv);
        // Row 0 holds the newest reading; its red text comes from the reading's assessment.
        TextView newest = (TextView) list.getChildAt(0).findViewById(R.id.tv_adapter_text1);
        assertEquals("6.2", newest.getText().toString());
        assertEquals(Color.RED, newest.getCurrentTextColor());
        assertTrue(text(list.getChildAt(0), R.id.tv_adapter_text2).endsWith(" 18:00"));
    }

    @Test
    public void theLastDaysAreRealConsecutiveDatesAndEachReadingFindsItsSlot() {
        ChartDataBuilder builder = new ChartDataBuilder();
        // Labels for the last 30 days, oldest at index 0 and today at index 29. A label carries
        // the year only for a day outside the current year, so on an early January day last
        // December's dates are prefixed.
        List<String> labels = builder.getLastDays(30);
        List<HealthList.ListBean.DataListBean> readings = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        int thisYear = day.get(Calendar.YEAR);
        // Walks back from today. Each reading's avg_value is i, the index its date should take, so
        // i=29 is today and i=28 is yesterday.
        for (int i = 29; i >= 0; i--) {
            int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
            assertEquals((y == thisYear ? "" : y + "年") + m + "月" + d + "日", labels.get(i));
            readings.add(com.soltebex.txutils.util.JsonUtils.fromJson(String.format(Locale.US,
                    "{\"time\":\"%s\",\"avg_value\":\"%d\"}", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), i),
                    HealthList.ListBean.DataListBean.class));
            // Calendar.add rolls across month and year ends, so the labels are checked against
            // real dates, for example from the 1st of a month back to the last day of the month
            // before.
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        List<Entry> entries = builder.buildEntries("2", readings);
        assertEquals(30, entries.size());
        // A value equals its x index only when the reading landed in its own date's slot; the
        // count of 30 shows none was dropped or merged.
        for (Entry e : entries) assertEquals(e.getXIndex(), (int) e.getVal());
    }
}
