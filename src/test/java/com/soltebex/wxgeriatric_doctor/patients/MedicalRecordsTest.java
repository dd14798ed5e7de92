/*
 * Robolectric tests of a patient's medical-record screen, reached through AppTestSupport.recordOf
 * with a stub server running. The screen is a ViewPager of four tabs: orders, case records, checks
 * and examinations. tab() switches page, finds that tab's fragment, and waits until its timeline
 * shows a given entry. tapEntry() then opens that entry's detail screen, which next() returns.
 * searchFromTab() reaches the search screen through a real swipe. There, pickDate() sets the date
 * range before each search.
 */
package com.soltebex.wxgeriatric_doctor.patients;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.chooseInDialog;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.logIn;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.root;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.texts;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.type;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForText;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.soltebex.stub.StubServer;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.patients.activity.CaseDetail2Activity;
import com.soltebex.wxgeriatric_doctor.patients.activity.CaseDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.CheckDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.ExamineDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.MedicalRecordsActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.OrderDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsGroupActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsListActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.SearchActivity2;
import com.soltebex.wxgeriatric_doctor.patients.fragment.AdviceFragment;
import com.soltebex.wxgeriatric_doctor.patients.fragment.CaseFragment;
import com.soltebex.wxgeriatric_doctor.patients.fragment.CheckFragment;
import com.soltebex.wxgeriatric_doctor.patients.fragment.ExamineFragment;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.SendQuestionnaireActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.ChatActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.SendVisitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * A patient's medical record, from a patient in a group.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MedicalRecordsActivity record() throws Exception {
        // Opens the record as doctor01 for the group's first patient, then checks the title to
        // confirm the right patient loaded.
        MedicalRecordsActivity record = AppTestSupport.recordOf("13800000001", "doctor01", 0, "张建国");
        assertEquals("张建国", AppTestSupport.text(record, R.id.title_name));
        return record;
    }

    /** Shows the tab and waits for its timeline to list this text. */
    private static RecyclerView tab(MedicalRecordsActivity record, int index, Class<? extends Fragment> type, String text) throws Exception {
        ((ViewPager) record.findViewById(R.id.vp_act_medical_records_content)).setCurrentItem(index);
        // When several fragments of the type are attached, the last one in the manager's list is
        // used.
        Fragment fragment = null;
        for (Fragment f : record.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) fragment = f;
        final View view = fragment.getView();
        waitForText(view, text);
        return (RecyclerView) view.findViewById(R.id.rcv_fm_medical_records_content);
    }

    /** Taps the timeline's entry that shows this text. */
    private static void tapEntry(RecyclerView timeline, String text) {
        // Only rows currently laid out are searched, so an entry scrolled out of view is not found
        // and the helper throws AssertionError.
        for (int i = 0; i < timeline.getChildCount(); i++) {
            if (texts(timeline.getChildAt(i)).contains(text)) {
                timeline.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void theHubShowsThePatientTabsAndOpensTheScreensOfTheAddDialog() throws Exception {
        MedicalRecordsActivity record = record();
        assertTrue(texts(root(record)).containsAll(Arrays.asList("男", "72岁", "医嘱", "病历", "检查", "检验")));
        // The type-400 panel is hidden for doctor01.
        assertEquals(View.GONE, record.findViewById(R.id.ll_type_400).getVisibility());

        String[] screens = {SendQuestionnaireActivity.class.getName(), SendVisitActivity.class.getName(), ChatActivity.class.getName()};
        // Each pass reopens the add dialog and picks one option. Options 0, 1 and 2 must start the
        // questionnaire, visit and chat screens in that order.
        for (int choice = 0; choice < 3; choice++) {
            click(record, R.id.title_right_imageone);
            chooseInDialog(choice);
            assertEquals(screens[choice], shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aType400DoctorSeesTheServicePanels() throws Exception {
        // Logging in as doctor02 makes the record show the type-400 panel and hide the type-200
        // one.
        MedicalRecordsActivity record = AppTestSupport.recordOf("13800000002", "doctor02", 0, "赵秀兰");
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_type_400).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.ll_type_200).getVisibility());
    }

    @Test
    public void ordersAndAnOrdersDetail() throws Exception {
        MedicalRecordsActivity record = record();
        tapEntry(tab(record, 0, AdviceFragment.class, "阿司匹林肠溶片 100mg 口服 每日一次"), "阿司匹林肠溶片 100mg 口服 每日一次");
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitForText(root(detail), "硝苯地平控释片 30mg 口服 每日一次");
    }

    @Test
    public void anAdmissionAndAWardRoundRecordOpenTheirOwnDetails() throws Exception {
        MedicalRecordsActivity record = record();
        RecyclerView cases = tab(record, 1, CaseFragment.class, "入院记录");
        tapEntry(cases, "入院记录");
        CaseDetail2Activity admission = next(CaseDetail2Activity.class);
        waitForText(root(admission), "一般健康状况标志");
        java.util.List<String> shown = texts(root(admission));
        // The value is the text that immediately follows its label in layout order.
        assertEquals("一般", shown.get(shown.indexOf("一般健康状况标志") + 1));
        // No shown text may still hold a raw <br tag.
        for (String text : shown) assertFalse(text, text.contains("<br"));
        // a heading's row view taken again for an ordinary row loses the heading background
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = ((RecyclerView) admission.findViewById(R.id.rv_case_detail)).getAdapter();
        // One holder of row 0's view type is bound first to row 0, then to row 1. Binding row 1
        // must clear the background that row 0 set.
        RecyclerView.ViewHolder row = rows.createViewHolder((RecyclerView) admission.findViewById(R.id.rv_case_detail), rows.getItemViewType(0));
        rows.bindViewHolder(row, 0);
        assertNotNull(row.itemView.getBackground());
        rows.bindViewHolder(row, 1);
        assertNull(row.itemView.getBackground());

        tapEntry(cases, "查房记录");
        CaseDetailActivity rounds = next(CaseDetailActivity.class);
        waitForText(root(rounds), "患者头晕较前好转，血压控制尚可，继续当前治疗。");
    }

    @Test
    public void checksAndACheckDetail() throws Exception {
        MedicalRecordsActivity record = record();
        tapEntry(tab(record, 2, CheckFragment.class, "胸部CT"), "胸部CT");
        CheckDetailActivity detail = next(CheckDetailActivity.class);
        waitForText(root(detail), "双肺纹理清晰");
    }

    @Test
    public void examinationsAndAnExaminationDetailWithAbnormalResultsMarked() throws Exception {
        MedicalRecordsActivity record = record();
        tapEntry(tab(record, 3, ExamineFragment.class, "血常规"), "血常规");
        ExamineDetailActivity blood = next(ExamineDetailActivity.class);
        waitForText(root(blood), "白细胞");

        // Calling tab again on the same page waits for a different entry, the second examination.
        RecyclerView examinations = tab(record, 3, ExamineFragment.class, "生化全项");
        tapEntry(examinations, "生化全项");
        ExamineDetailActivity chemistry = next(ExamineDetailActivity.class);
        waitForText(root(chemistry), "葡萄糖");
        // Each result's text color is compared: red for one value, black for another, and the
        // custom rgb(86, 157, 237) for the third.
        assertEquals(Color.RED, resultColor(chemistry, "7.2"));
        assertEquals(Color.BLACK, resultColor(chemistry, "5.2"));
        assertEquals(Color.rgb(86, 157, 237), resultColor(chemistry, "0.4"));
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the string,
     * ignoring case. The first match wins, so the result string must not also appear inside an
     * earlier view's text.
     */
    private static int resultColor(Activity activity, String result) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root(activity).findViewsWithText(found, result, View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getCurrentTextColor();
    }

    /**
     * Opens the tab, jumps one page back without animation, then swipes forward. The page change
     * therefore comes from a touch drag, after which the second title icon must be visible.
     */
    private SearchActivity2 searchFromTab(int index, Class<? extends Fragment> type, String text) throws Exception {
        MedicalRecordsActivity record = record();
        tab(record, index, type, text);
        ViewPager pager = (ViewPager) record.findViewById(R.id.vp_act_medical_records_content);
        pager.setCurrentItem(index - 1, false);
        swipe(pager);
        assertEquals(View.VISIBLE, record.findViewById(R.id.title_right_imagetwo).getVisibility());
        click(record, R.id.title_right_imagetwo);
        return next(SearchActivity2.class);
    }

    /** A finger's swipe to the next page. */
    private static void swipe(View view) {
        // The drag starts at 90% of the width and moves left by 8% of the width in each of ten
        // steps. It lifts 80% left of the start. For a width of 1000 it goes from 900 down to 100.
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.08f, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x - view.getWidth() * 0.8f, y, 0));
        // 120 frames of 16 ms each advance the clock about 1.9 seconds. Each computeScroll lets
        // the pager's scroller move a step.
        for (int frame = 0; frame < 120; frame++) { // the frames a display would draw while the page settles
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    private static void pickDate(SearchActivity2 search, int field, int daysFromNow) {
        click(search, field);
        // Tapping the date field is expected to show a DatePickerDialog as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Adding days through Calendar rolls over month and year. For example, -30 from the 10th
        // of a month lands in the previous month.
        day.add(Calendar.DAY_OF_MONTH, daysFromNow);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the picked date reaches the field before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkReportsAreSearchedByKeywordAndDateRange() throws Exception {
        SearchActivity2 search = searchFromTab(2, CheckFragment.class, "胸部CT");
        assertEquals("检查搜索", AppTestSupport.text(search, R.id.title_name));
        // A start date of tomorrow is after the end date, so the search is refused with the
        // date-error toast and sends no request.
        pickDate(search, R.id.tv_search_start_time, 1);
        click(search, R.id.bt_search_click);
        assertEquals(search.getString(R.string.activity_search_error_date), ShadowToast.getTextOfLatestToast());

        pickDate(search, R.id.tv_search_start_time, -30);
        type(search, R.id.et_search_click, "磁共振");
        click(search, R.id.bt_search_click);
        // A keyword with no match over the last 30 days brings the no-data toast.
        waitForToast(search.getString(R.string.activity_search_no_data));

        type(search, R.id.et_search_click, "CT");
        click(search, R.id.bt_search_click);
        // The summary reads the count followed by the count string, here 1. The other report must
        // not appear.
        waitForText(root(search), "1" + search.getString(R.string.activity_search_numb));
        assertFalse(texts(root(search)).contains("心脏彩超"));
    }

    @Test
    public void anIndicatorSearchDrawsItsValuesOverTime() throws Exception {
        SearchActivity2 search = searchFromTab(3, ExamineFragment.class, "生化全项");
        // The range covers the past 365 days so that all three readings of the indicator fall
        // inside it.
        pickDate(search, R.id.tv_search_start_time, -365);
        type(search, R.id.et_search_click, "葡萄糖");
        // the screen goes to the background before the reply comes
        butterknife.internal.ButterKnifeTestSupport.enableClicks();
        search.findViewById(R.id.bt_search_click).performClick();
        // The instance state is saved right after the click, before the reply arrives.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(search, new android.os.Bundle());
        waitForText(root(search), "3" + search.getString(R.string.activity_search_numb));
        waitFor(() -> search.findViewById(R.id.chart1) != null);
        LineChart chart = (LineChart) search.findViewById(R.id.chart1);
        // One data set with three points. The third point is the 7.2 reading.
        assertEquals(3, chart.getData().getDataSetByIndex(0).getYVals().size());
        assertEquals(7.2f, chart.getData().getDataSetByIndex(0).getYVals().get(2).getVal(), 0.001f);
    }
}
