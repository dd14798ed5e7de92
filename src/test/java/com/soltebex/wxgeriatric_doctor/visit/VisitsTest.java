/*
 * Drives the doctor app's visit screens under Robolectric against a StubServer that setUp starts
 * before each test and tearDown stops after it. Each test logs in and moves from screen to screen
 * through the AppTestSupport helpers. A finished screen's result is handed back to the screen that
 * opened it by hand with receiveResult, because Robolectric does not deliver activity results on
 * its own. The tests cover the visit list and its confirmation, sending a visit with each missing
 * field refused in turn, chat and its unread count, opening a chat from a medical record, and the
 * chat login together with a login from another device.
 */
package com.soltebex.wxgeriatric_doctor.visit;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.chooseInDialog;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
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

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.hyphenate.chat.EMClient;
import com.soltebex.stub.StubServer;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;
import com.soltebex.wxgeriatric_doctor.main.activity.MainActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.MedicalRecordsActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.ContactActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.ChatActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.SendVisitActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.VisitActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.VisitDetailActivity;
import com.soltebex.wxgeriatric_doctor.visit.chat.VisitLoginHelper;
import com.soltebex.wxgeriatric_doctor.visit.fragment.ArrangementFragment;
import com.soltebex.wxgeriatric_doctor.visit.fragment.ContactsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Follow-up visits and chat with patients.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {
    /**
     * Replaced in setUp before each test and stopped in tearDown after it.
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

    /**
     * Finds a pager page by the class of its fragment and returns that fragment's root view, which
     * callers cast to the list the page shows. The first match wins, and the test fails when no
     * fragment of that type has been added yet.
     */
    private static View page(VisitActivity visits, Class<? extends Fragment> type) {
        for (Fragment f : visits.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }

    /**
     * Opens the visits screen from the main screen's tab. It waits until the first patient's name
     * shows on the arrangement page, so callers only start once that list has loaded.
     */
    private VisitActivity visits(MainActivity main) throws Exception {
        click(main, R.id.ll_main_fm_visit);
        VisitActivity visits = next(VisitActivity.class);
        waitForText(page(visits, ArrangementFragment.class), "张建国");
        return visits;
    }

    @Test
    public void visitsAreListedAndOneIsShownAndConfirmed() throws Exception {
        VisitActivity visits = visits(logIn());
        // the page of the left tab is not open yet: a swipe to it turns back
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) visits.findViewById(R.id.vp_activity_visit);
        pager.setCurrentItem(0);
        // Runs the pending main-looper work so the pager has settled before its position is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView list = (RecyclerView) page(visits, ArrangementFragment.class);
        // The first row starts out unconfirmed; the same row is checked again once the
        // confirmation comes back.
        assertTrue(texts(list.getChildAt(0)).contains(visits.getString(R.string.arrangement_unconfirmed)));
        list.getChildAt(0).performClick();
        VisitDetailActivity detail = next(VisitDetailActivity.class);
        // Waiting on the advice text ensures the detail has loaded. The listed items must then
        // show and the one that was not chosen must not.
        waitForText(root(detail), "按时服药，复诊时空腹");
        assertTrue(texts(root(detail)).containsAll(Arrays.asList("张建国", "血常规", "血糖")));
        assertFalse(texts(root(detail)).contains("尿常规"));

        // Confirming asks first; only the positive button goes ahead, after which the detail
        // screen finishes itself.
        click(detail, R.id.tv_visitD_confirm);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(detail::isFinishing);
        // The detail's result code is passed to the list by hand; the list then reloads, and its
        // first row must turn to confirmed.
        shadowOf(visits).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitFor(() -> texts(list.getChildAt(0)).contains(visits.getString(R.string.arrangement_confirmed)));
    }

    /**
     * Opens the date dialog and picks a day relative to today; for example, -2 is two days ago,
     * and Calendar.add rolls over month and year ends. This relies on the click leaving a
     * DatePickerDialog as the latest dialog. Idling the main looper lets the picked date reach the
     * screen before the next step.
     */
    private static void pickDay(SendVisitActivity send, int daysFromNow) {
        click(send, R.id.ll_activity_visitS_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromNow);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVisitIsSentWithEachMissingPartRefused() throws Exception {
        VisitActivity visits = visits(logIn());
        click(visits, R.id.iv_activity_visit_send);
        SendVisitActivity send = next(SendVisitActivity.class);
        waitForText(root(send), "心电图");
        // Sending with nothing filled in is refused first, for the missing patient.
        click(send, R.id.title_righttext);
        assertEquals(send.getString(R.string.activity_visit_send_nopatient), ShadowToast.getTextOfLatestToast());

        click(send, R.id.ll_activity_visitS_doctor);
        ContactActivity contacts = next(ContactActivity.class);
        ExpandableListView groups = (ExpandableListView) contacts.findViewById(R.id.elv_activity_contact);
        // The groups load asynchronously, so the wait holds until at least two group rows exist.
        waitFor(() -> groups.getChildCount() > 1);
        // With only group 1 expanded, its children follow it in the flat list. Group 0 is at 0 and
        // group 1 at 1, so position 3 is the second child of group 1.
        groups.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        groups.getChildAt(3).findViewById(R.id.iv_contact_childSelect).performClick();
        click(contacts, R.id.title_righttext);
        // The contact screen's result intent carries the chosen doctor and is passed back by hand.
        shadowOf(send).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(text(send, R.id.tv_activity_visitS_doctor), text(send, R.id.tv_activity_visitS_doctor).contains("陈志强"));

        // A past day is accepted by the dialog; it is refused only at send time, with its own
        // toast.
        pickDay(send, -2);
        click(send, R.id.title_righttext);
        assertEquals("不能选择过去的时间！", ShadowToast.getTextOfLatestToast());
        // A day two weeks ahead passes the date check, so the next refusal is for having no
        // content tag selected.
        pickDay(send, 14);
        click(send, R.id.title_righttext);
        assertEquals(send.getString(R.string.activity_visit_send_noselect), ShadowToast.getTextOfLatestToast());
        ViewGroup tags = (ViewGroup) send.findViewById(R.id.tvl_visitS_content);
        // Tapping the fourth tag must mark its view selected before sending moves on to the
        // message check.
        tags.getChildAt(3).performClick();
        assertTrue(tags.getChildAt(3).isSelected());
        click(send, R.id.title_righttext);
        assertEquals(send.getString(R.string.activity_visit_send_nomessage), ShadowToast.getTextOfLatestToast());

        // Finishing with input already entered asks first, and the negative button keeps the
        // screen open.
        send.finish();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(send.isFinishing());

        type(send, R.id.et_activity_visitS_message, "请带上既往化验单");
        click(send, R.id.title_righttext);
        // Success sets result code 10. The list is handed that code and must then show the newly
        // chosen doctor.
        waitForToast(send.getString(R.string.activity_questionnaire_success));
        assertEquals(10, shadowOf(send).getResultCode());
        shadowOf(visits).receiveResult(send.getIntent(), 10, null);
        waitForText(page(visits, ArrangementFragment.class), "陈志强");
    }

    @Test
    public void chatSendsAMessageAndAPatientsReplyRaisesTheUnreadCount() throws Exception {
        MainActivity main = logIn();
        // The assertion shows that logging in also signs the chat client in as user 1001.
        assertEquals("1001", EMClient.getInstance().getCurrentUser());
        VisitActivity visits = visits(main);
        ExpandableListView contacts = (ExpandableListView) page(visits, ContactsFragment.class);
        waitForText(contacts, "高血压组");

        // A message from user 101 arrives while the list is open. loadContacts is called by hand
        // to refresh the list, and the unread count 1 must then show.
        EMClient.getInstance().chatManager().deliverMessage("101", "1001", "医生您好，我的血压有点高");
        for (Fragment f : visits.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) ((ContactsFragment) f).loadContacts();
        }
        waitForText(contacts, "1");

        // With group 0 expanded, its first child is at flat position 1, right after the group's
        // own row.
        contacts.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        contacts.performItemClick(contacts.getChildAt(1), 1, contacts.getItemIdAtPosition(1));
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("张建国", text(chat, R.id.title_name));
        assertTrue(texts(root(chat)).contains("医生您好，我的血压有点高"));
        type(chat, R.id.et_chat_input, "请按时服药");
        click(chat, R.id.btn_chat_send);
        waitForText(root(chat), "请按时服药");
        EMClient.getInstance().chatManager().deliverMessage("101", "1001", "好的，谢谢");
        waitForText(root(chat), "好的，谢谢");
        // Reading the messages in the open chat brings the conversation's unread count down to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().get("101").getUnreadMsgCount());
    }

    @Test
    public void theRecordsConsultChoiceOpensTheChatWithThePatient() throws Exception {
        MedicalRecordsActivity record = AppTestSupport.recordOf("13800000001", "doctor01", 0, "张建国");
        click(record, R.id.title_right_imageone);
        // Index 2 in the dialog, the third choice, is the one that opens the chat.
        chooseInDialog(2);
        ChatActivity chat = next(ChatActivity.class);
        // The chat receives the patient's user id 101 as its userId extra.
        assertEquals("101", chat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void chatLoginRegistersOnceAndALoginElsewhereLogsTheAppOut() throws Exception {
        logIn();
        assertEquals("1001", EMClient.getInstance().getCurrentUser());
        // After a logout, the helper logs the same user back in, and the client must report user
        // 1001 again.
        EMClient.getInstance().logout();
        new VisitLoginHelper(RuntimeEnvironment.getApplication()).login("1001", "doctor01", true);
        assertEquals("1001", EMClient.getInstance().getCurrentUser());

        // A login from another device must bring up the login screen with its notice and end the
        // app's own user session.
        EMClient.getInstance().loginFromAnotherDevice("1001");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LoginActivity login = next(LoginActivity.class);
        assertEquals(login.getString(R.string.login_in_other), text(login, R.id.tv_login_notice));
        assertFalse(com.soltebex.txutils.UserManager.isLoggedIn());
    }
}
