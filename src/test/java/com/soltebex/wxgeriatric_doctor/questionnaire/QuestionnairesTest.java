/*
 * Checks the questionnaire screens against a server started fresh for each test. The cases are the
 * sent list with its filter and dial action, one patient's own list, the WebView detail and its
 * JavaScript bridge, changing a score, and sending a questionnaire to a contact group. list()
 * enters from the main page's questionnaire tile and waits for a result line from the server's
 * data. row() searches only the RecyclerView children already laid out. Screens that finish with
 * result code 10 have that code passed back to the list by hand, which makes the list reload.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.chooseInDialog;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.dialog;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.logIn;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.pressDialogButton;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.root;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.text;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.texts;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.type;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForText;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.soltebex.stub.StubServer;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.ContactActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.QuestionnaireDetailActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.SendQuestionnaireActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Questionnaires, from the main page's questionnaire tile and from a patient's record.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnairesTest {
    /**
     * Started in setUp and stopped in tearDown, so no instance outlives its test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private QuestionnaireActivity list() throws Exception {
        click(logIn(), R.id.ll_main_fm_questionnaire);
        QuestionnaireActivity list = next(QuestionnaireActivity.class);
        // The wait for this result text makes sure the list's rows have arrived before row() scans
        // them.
        waitForText(root(list), "结果：认知功能正常");
        return list;
    }

    private static View row(QuestionnaireActivity list, String name) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcv_activity_questionnaire);
        // Only attached child views are scanned, without scrolling, so the named row must already
        // be among those laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void sentQuestionnairesAreListedFilteredAndThePatientDialled() throws Exception {
        QuestionnaireActivity list = list();
        assertTrue(texts(row(list, "刘桂英")).containsAll(Arrays.asList("老年抑郁量表", "结果：暂无")));

        // Typing yiyu filters the rows, keeping 刘桂英's row and dropping 张建国's.
        type(list, R.id.ed_activity_questionnaire_search, "yiyu");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(root(list)).contains("刘桂英"));
        assertFalse(texts(root(list)).contains("张建国"));
        // Emptying the filter brings the full list back before the row's phone icon is used.
        type(list, R.id.ed_activity_questionnaire_search, "");
        shadowOf(Looper.getMainLooper()).idle();

        // The phone icon asks for confirmation first. The positive button must start ACTION_DIAL
        // with the patient's number, which opens the dialler rather than placing a call.
        row(list, "刘桂英").findViewById(R.id.iv_questionnaire_tel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000102", dial.getDataString());
    }

    @Test
    public void aPatientsRecordListsOnlyTheirQuestionnaires() throws Exception {
        // Enters from 张建国's medical record instead of the main page. The list must then show that
        // patient and not another one.
        click(AppTestSupport.recordOf("13800000001", "doctor01", 0, "张建国"), R.id.bt_act_medical_records_questionnaire);
        QuestionnaireActivity list = next(QuestionnaireActivity.class);
        waitForText(root(list), "张建国");
        assertFalse(texts(root(list)).contains("刘桂英"));
    }

    private QuestionnaireDetailActivity detail(QuestionnaireActivity list, String name) throws Exception {
        // Only the row click and the switch to the detail happen here; callers wait for whatever
        // they need.
        row(list, name).performClick();
        return next(QuestionnaireDetailActivity.class);
    }

    @Test
    public void aQuestionnairesPageComesFromTheServerAndItsBridgeClosesIt() throws Exception {
        QuestionnaireDetailActivity detail = detail(list(), "张建国");
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView must have loaded the survey page with category=3 and id=1 leading the query
        // string. The rest of the query follows the trailing ampersand.
        assertTrue(url, url.startsWith("https://wechat.survey.example/module/survey/pages/survey/show_question.jsp?category=3&id=1&"));
        String page;
        // The page is fetched again with plain URL.openStream. The \A delimiter makes Scanner
        // return the whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(page.contains("简易智能评估量表") && page.contains("结果：认知功能正常") && page.contains("question.onClick"));

        // Fetches the object registered under the JavaScript name question and calls its onClick
        // by reflection, as the page script would. setAccessible lets the call through whatever
        // access the bridge class declares.
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("question");
        Method onClick = bridge.getClass().getDeclaredMethod("onClick", String.class);
        onClick.setAccessible(true);
        onClick.invoke(bridge, "问卷已查看");
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge must toast the message it was given and close the detail.
        assertEquals("问卷已查看", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theMmseScoreIsChangedAndNoOrAnUnchangedChoiceRefused() throws Exception {
        QuestionnaireActivity list = list();
        QuestionnaireDetailActivity unscored = detail(list, "陈志强");
        // For a questionnaire with no score yet, confirming without picking a choice is refused.
        click(unscored, R.id.title_right_imageone);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请先选择评分结果", ShadowToast.getTextOfLatestToast());

        QuestionnaireDetailActivity detail = detail(list, "张建国");
        // For a scored one, confirming the current choice unchanged is refused with a different
        // toast.
        click(detail, R.id.title_right_imageone);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("评分结果没有改变", ShadowToast.getTextOfLatestToast());
        // Choosing item 0 and confirming saves the new score. The detail finishes with code 10,
        // and after the hand-off the list shows the new result.
        dialog().getListView().performItemClick(null, 0, 0);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(detail::isFinishing);
        assertEquals(10, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(detail.getIntent(), 10, null);
        waitForText(root(list), "结果：痴呆");
    }

    @Test
    public void aQuestionnaireIsSentToAGroupAndShowsInTheList() throws Exception {
        QuestionnaireActivity list = list();
        click(list, R.id.title_right_imageone);
        SendQuestionnaireActivity send = next(SendQuestionnaireActivity.class);
        // Sending with no receivers and no theme is refused.
        click(send, R.id.title_righttext);
        assertEquals(send.getString(R.string.activity_questionnaire_uncontent), ShadowToast.getTextOfLatestToast());

        click(send, R.id.ll_activity_QuestionnaireS_receivers);
        ContactActivity contacts = next(ContactActivity.class);
        ExpandableListView groups = (ExpandableListView) contacts.findViewById(R.id.elv_activity_contact);
        // The contact groups load from the server, so the test waits for the first group view.
        waitFor(() -> groups.getChildCount() > 0);
        click(contacts, R.id.title_righttext);
        assertEquals("您还未选择联系人！", ShadowToast.getTextOfLatestToast());
        // The group's select icon picks both members of the first group, so the done button reads
        // 完成(2).
        groups.getChildAt(0).findViewById(R.id.iv_contact_groupSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成(2)", text(contacts, R.id.title_righttext));
        click(contacts, R.id.title_righttext);
        // The contact screen's result code and Intent are passed to the send screen. The receivers
        // text must then include 张建国.
        shadowOf(send).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(text(send, R.id.tv_activity_QuestionnaireS_receivers).contains("张建国"));

        // With receivers chosen but no theme, sending is still refused with the same toast.
        click(send, R.id.title_righttext);
        assertEquals(send.getString(R.string.activity_questionnaire_uncontent), ShadowToast.getTextOfLatestToast());
        click(send, R.id.ll_activity_QuestionnaireS_theme);
        // The theme dialog appears only after the themes have loaded, so the test waits for a
        // dialog that is showing.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Item 1 in the theme list sets the theme text to 老年抑郁量表.
        chooseInDialog(1);
        assertEquals("老年抑郁量表", text(send, R.id.tv_activity_QuestionnaireS_theme));
        click(send, R.id.title_righttext);
        waitForToast(send.getString(R.string.activity_questionnaire_success));
        // A successful send finishes with code 10. Handing that code to the list reloads it, and
        // 张建国's row then gains the new questionnaire.
        assertEquals(10, shadowOf(send).getResultCode());
        shadowOf(list).receiveResult(send.getIntent(), 10, null);
        waitFor(() -> texts(row(list, "张建国")).contains("老年抑郁量表"));
    }
}
