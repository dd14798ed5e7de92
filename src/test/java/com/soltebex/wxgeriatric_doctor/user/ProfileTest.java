/*
 * Covers the doctor's own profile, reached from the main page: the shown details, replacing the
 * avatar through camera and crop, changing the password, and logging out. Each test logs in
 * against a server started fresh for it, with external storage marked mounted. The avatar test
 * plays the part of the camera and crop apps itself. It writes the photo file and hands each
 * result back with receiveResult, then logs in again to check that the new avatar comes back.
 */
package com.soltebex.wxgeriatric_doctor.user;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.logIn;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.pressDialogButton;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.root;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.texts;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.type;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMClient;
import com.soltebex.stub.StubServer;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.FileUtils;
import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;
import com.soltebex.wxgeriatric_doctor.main.activity.MainActivity;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.user.activity.ModifyPasswdActivity;
import com.soltebex.wxgeriatric_doctor.user.activity.PersonalInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The doctor's own profile: details, avatar, password and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Started in setUp and stopped in tearDown for every test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The camera step writes its photo to a file behind the app's output Uri, so external
        // storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PersonalInfoActivity profile(MainActivity main) throws Exception {
        // The main page's left button opens the profile screen.
        click(main, R.id.bt_main_fm_left);
        return next(PersonalInfoActivity.class);
    }

    @Test
    public void theProfileShowsTheStoredDoctor() throws Exception {
        PersonalInfoActivity profile = profile(logIn());
        assertTrue(texts(root(profile)).containsAll(Arrays.asList("王明", "主任医师", "13800000001", "男")));
    }

    @Test
    public void aPhotoIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        MainActivity main = logIn();
        PersonalInfoActivity profile = profile(main);
        click(profile, R.id.rl_personalinfo_avatar);
        // The avatar row opens a PopupWindow, fetched as the application's latest one so its
        // take-photo entry can be clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.take_photo).performClick();

        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = (Uri) camera.getExtras().get(MediaStore.EXTRA_OUTPUT);
        // FileUtils turns the camera's output Uri into a path, and a red-tinted JPEG is written
        // there just as the camera would.
        try (FileOutputStream photo = new FileOutputStream(FileUtils.getPathFromUri(profile, output))) {
            picture(Color.rgb(200, 80, 80)).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // After the camera result, the app must start a crop on the very Uri it gave the camera.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(output, crop.getData());
        // The crop result carries a differently coloured bitmap in the data extra, which is what
        // gets uploaded.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture(Color.rgb(80, 80, 200))));

        // The upload is asynchronous, so the test waits until the stored user's avatar becomes a
        // URL under the files prefix, then checks that the server holds it.
        waitFor(() -> UserManager.loadUser(User.class).getAvatar().startsWith("http://cloud.example/pu/files/"));
        String avatar = UserManager.loadUser(User.class).getAvatar();
        assertTrue(server.data().toString().contains(avatar));

        // Clearing the stored user and the chat session before a fresh login means the avatar
        // below can only have come back from the server.
        UserManager.getInstance().setUser(null);
        EMClient.getInstance().logout();
        logIn();
        assertEquals(avatar, UserManager.loadUser(User.class).getAvatar());
    }

    private static Bitmap picture(int color) {
        // A solid 300 by 300 bitmap of the given colour.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void thePasswordIsChangedAfterTheRulesAndTheOldPasswordCheck() throws Exception {
        click(logIn(), R.id.bt_main_fm_right);
        ModifyPasswdActivity change = next(ModifyPasswdActivity.class);
        // A new password equal to the old one is refused by the local rules, with no server call
        // awaited.
        type(change, R.id.et_old_pass, "doctor01");
        type(change, R.id.et_new_pass, "doctor01");
        type(change, R.id.et_new_pass_confirm, "doctor01");
        click(change, R.id.btn_change);
        assertEquals(change.getString(R.string.toast_equal_pwd), ShadowToast.getTextOfLatestToast());

        // A wrong old password passes the local rules but is refused by the server, and the screen
        // stays open.
        type(change, R.id.et_old_pass, "wrongpass");
        type(change, R.id.et_new_pass, "newpass_1");
        type(change, R.id.et_new_pass_confirm, "newpass_1");
        click(change, R.id.btn_change);
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());

        // Only the old password is retyped. The new fields still hold newpass_1, so this attempt
        // succeeds and the screen finishes.
        type(change, R.id.et_old_pass, "doctor01");
        click(change, R.id.btn_change);
        waitForToast(change.getString(R.string.change_success));
        assertTrue(change.isFinishing());
    }

    @Test
    public void loggingOutEndsTheSessionAndTheChatAndBringsBackTheLoginScreen() throws Exception {
        PersonalInfoActivity profile = profile(logIn());
        // The token is read before logging out, so the server can afterwards be asked whether that
        // session was closed.
        String token = UserManager.getInstance().getToken(profile);
        click(profile, R.id.bt_personalinfo_logout);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Logging out completes asynchronously, so the test waits for the next started activity
        // before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("", login.getIntent().getStringExtra("type"));
        // the logged-out screens are not left below the login screen
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // After logout there must be no stored login, no open server session for the old token and
        // no chat user.
        assertFalse(UserManager.isLoggedIn());
        assertFalse(server.isSessionOpen(token));
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
