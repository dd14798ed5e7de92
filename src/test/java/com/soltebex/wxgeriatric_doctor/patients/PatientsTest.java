/*
 * Robolectric tests of the patient groups and patient lists reached from the main page's
 * personal-data tile, against a stub server. Groups are created through a dialog and renamed or
 * deleted from a swipe menu on each row. A group's patients are filtered locally and added by
 * phone number or by a scanned QR code. Patient info removes a patient from a group or changes
 * their groups. Server-side changes persist across screens within a test, so a screen rebuilt
 * afterwards shows the new state.
 */
package com.soltebex.wxgeriatric_doctor.patients;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.answerDialog;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.chooseInDialog;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.logIn;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.pressDialogButton;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.qrCode;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.root;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.swipeLeft;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.texts;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.type;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForText;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltebex.stub.StubServer;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.patients.activity.ChangeGroupActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.MedicalRecordsActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientInfoActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsGroupActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsListActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsSearchActivity;
import com.soltebex.wxgeriatric_doctor.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Patients and their groups, from the main page's personal-data tile.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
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
     * Waits for the last group's name so the whole list has loaded.
     */
    private PatientsGroupActivity groupsScreen() throws Exception {
        click(logIn(), R.id.ll_main_fm_personaldata);
        PatientsGroupActivity groups = next(PatientsGroupActivity.class);
        waitForText(root(groups), "康复随访组");
        return groups;
    }

    private PatientsListActivity openGroup(PatientsGroupActivity groups, int position) throws Exception {
        ListView list = (ListView) groups.findViewById(R.id.slv_activity_patients_group);
        // The row's position doubles as its id in the click.
        list.performItemClick(list.getChildAt(position), position, position);
        PatientsListActivity patients = next(PatientsListActivity.class);
        waitForText(root(patients), "张建国");
        return patients;
    }

    /**
     * Row child 1 holds the swipe menu's buttons. Index 0 renames and index 1 deletes. The main
     * looper is idled so the button's dialog or request is posted.
     */
    private static void pressMenuButton(ListView list, int position, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupsAreListedCreatedRenamedAndDeleted() throws Exception {
        PatientsGroupActivity groups = groupsScreen();
        // Each group's name appears with its patient count.
        assertTrue(texts(root(groups)).containsAll(java.util.Arrays.asList("高血压组", "2人", "康复随访组", "0人")));

        click(groups, R.id.title_right_imageone);
        answerDialog("心衰组");
        waitForText(root(groups), "心衰组");

        ListView list = (ListView) groups.findViewById(R.id.slv_activity_patients_group);
        // The new group sits at position 3, after the three existing groups.
        swipeLeft(list, 3);
        pressMenuButton(list, 3, 0);
        answerDialog("心衰随访组");
        waitForText(root(groups), "心衰随访组");

        swipeLeft(list, 3);
        pressMenuButton(list, 3, 1);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !texts(root(groups)).contains("心衰随访组"));
        assertTrue(texts(root(groups)).contains("康复随访组"));
    }

    @Test
    public void groupChangesTheCodeChecksAreRefused() throws Exception {
        PatientsGroupActivity groups = groupsScreen();
        click(groups, R.id.title_right_imageone);
        // A blank name and an existing name are each refused with a toast, and the dialog stays
        // open for another answer until cancelled.
        answerDialog("  ");
        assertEquals("组名不能为空！", ShadowToast.getTextOfLatestToast());
        answerDialog("糖尿病组");
        assertEquals("已有该组！", ShadowToast.getTextOfLatestToast());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);

        ListView list = (ListView) groups.findViewById(R.id.slv_activity_patients_group);
        swipeLeft(list, 0);
        // Deleting a group that still has patients is refused, and the group stays listed.
        pressMenuButton(list, 0, 1);
        assertEquals(groups.getString(R.string.activity_patients_group_no_patients), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root(groups)).contains("高血压组"));
    }

    @Test
    public void aGroupsPatientsAreListedFilteredAndAddedByPhone() throws Exception {
        PatientsListActivity patients = openGroup(groupsScreen(), 0);
        assertTrue(texts(root(patients)).containsAll(java.util.Arrays.asList("张建国", "刘桂英")));

        type(patients, R.id.patinentc_search, "zhang");
        // Filtering is local: after idling the main looper, a Latin-letter query keeps one patient
        // and hides the other.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(root(patients)).contains("张建国"));
        assertFalse(texts(root(patients)).contains("刘桂英"));

        click(patients, R.id.title_right_imageone);
        chooseInDialog(1);
        // A ten-digit number fails the format check. A number already in the group is refused as
        // existing. A new number is added after the server replies.
        answerDialog("1390000010");
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        answerDialog("13900000102");
        assertEquals("该用户已存在！", ShadowToast.getTextOfLatestToast());
        click(patients, R.id.title_right_imageone);
        chooseInDialog(1);
        answerDialog("13900000103");
        waitForToast("添加成功");
        // Clearing the filter brings back the full list, now including the added patient.
        type(patients, R.id.patinentc_search, "");
        waitForText(root(patients), "陈志强");
    }

    @Test
    public void aPatientIsAddedByScanningTheirQrCodeAndAForeignCodeIsRefused() throws Exception {
        PatientsListActivity patients = openGroup(groupsScreen(), 0);
        // Plain text that is not encrypted is refused as a foreign code.
        scan(patients, "hello-world");
        assertEquals(patients.getString(R.string.activity_patients_group_zxing_error), ShadowToast.getTextOfLatestToast());

        // The accepted code is JSON holding a phone number, encrypted with CryptoUtils.encrypt.
        scan(patients, CryptoUtils.encrypt("{\"手机号\":\"13900000105\"}"));
        waitForText(root(patients), "孙德明");
    }

    /** 添加 → 扫描二维码, the camera permission granted, and the camera's picture holds this QR code. */
    private static void scan(PatientsListActivity patients, String code) throws Exception {
        click(patients, R.id.title_right_imageone);
        chooseInDialog(0);
        // Choosing scan first asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(patients).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered with request code 123, after which the list starts
        // CaptureActivity.
        patients.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(patients).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The capture screen is built from that intent and immediately starts a camera intent. Its
        // bitmap result in the data extra carries the QR code.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qrCode(code)));
        assertTrue(capture.isFinishing());
        // The capture screen's result is handed back to the list as if it had returned normally.
        shadowOf(patients).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void patientsAreSearchedOnTheServerWithAKeyword() throws Exception {
        PatientsGroupActivity groups = groupsScreen();
        click(groups, R.id.title_right_imagetwo);
        PatientsSearchActivity search = next(PatientsSearchActivity.class);
        // A search with an empty keyword shows no patient.
        click(search, R.id.title_righttext);
        assertFalse(texts(root(search)).contains("刘桂英"));
        type(search, R.id.patinentc_search, "刘");
        click(search, R.id.title_righttext);
        waitForText(root(search), "刘桂英");
        assertFalse(texts(root(search)).contains("张建国"));
    }

    private PatientInfoActivity infoOfSecondPatient() throws Exception {
        PatientsListActivity patients = openGroup(groupsScreen(), 0);
        android.support.v7.widget.RecyclerView rows =
                (android.support.v7.widget.RecyclerView) patients.findViewById(R.id.rv_act_patient_list);
        // The second row opens the record, and its header opens the patient's info screen.
        rows.getChildAt(1).performClick();
        MedicalRecordsActivity record = next(MedicalRecordsActivity.class);
        click(record, R.id.ll_act_medical_records_head);
        PatientInfoActivity info = next(PatientInfoActivity.class);
        // The patient's groups are joined with 、 in one field.
        waitForText(root(info), "高血压组、糖尿病组");
        return info;
    }

    @Test
    public void patientInfoShowsThePatientAndRemovesThemFromTheGroup() throws Exception {
        PatientInfoActivity info = infoOfSecondPatient();
        assertTrue(texts(root(info)).containsAll(java.util.Arrays.asList("刘桂英", "13900000102", "女", "68岁")));
        click(info, R.id.bt_patientinfo_logout);
        // Confirming the removal shows the success toast and closes the screen.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功！");
        assertTrue(info.isFinishing());
    }

    @Test
    public void aPatientsGroupsAreChangedAndAnEmptyOrUnchangedChoiceRefused() throws Exception {
        PatientInfoActivity info = infoOfSecondPatient();
        click(info, R.id.tv_patientinfo_group);
        ChangeGroupActivity change = next(ChangeGroupActivity.class);
        android.support.v7.widget.RecyclerView rows =
                (android.support.v7.widget.RecyclerView) change.findViewById(R.id.rcl_change_group);
        // Saving with the same selection is refused.
        click(change, R.id.title_righttext);
        assertEquals(change.getString(R.string.activity_change_group_no_change), ShadowToast.getTextOfLatestToast());
        // The patient starts in the first two groups. Tapping both rows clears them, so saving is
        // refused for having no group.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        click(change, R.id.title_righttext);
        assertEquals(change.getString(R.string.activity_change_group_no_choice), ShadowToast.getTextOfLatestToast());

        // Re-selecting the second group and adding the third changes the choice, which is
        // confirmed and saved.
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        click(change, R.id.title_righttext);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("操作成功");
        assertTrue(change.isFinishing());

        // A new info screen from the same intent reloads from the server and shows the new pair of
        // groups.
        PatientInfoActivity again = Robolectric.buildActivity(PatientInfoActivity.class, info.getIntent()).setup().get();
        waitForText(root(again), "糖尿病组、康复随访组");
    }
}
