/*
 * Robolectric tests of the login screen against a local stub server that setUp starts and tearDown
 * stops around every test. Successful logins go through AppTestSupport.logIn and are checked on
 * the main page's counts and tip markers. Failed or refused logins use a freshly built
 * LoginActivity. A revoked token shows the app sending the user back to login.
 */
package com.soltebex.wxgeriatric_doctor.main;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.click;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.next;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.text;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.type;
import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.soltebex.stub.StubServer;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;
import com.soltebex.wxgeriatric_doctor.main.activity.MainActivity;
import com.soltebex.wxgeriatric_doctor.main.utils.RedTipTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The SDK is initialised after the server starts, before any activity is built.
        AppTestSupport.initTxSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Reads the private tipVisibility field by reflection because the view offers no getter. The
     * tests expect 1 on tiles the server gives something new and 0 on the others.
     */
    private static int tip(RedTipTextView view) throws Exception {
        Field field = RedTipTextView.class.getDeclaredField("tipVisibility");
        field.setAccessible(true);
        return field.getInt(view);
    }

    @Test
    public void loggingInOpensTheMainPageWithTheServersCounts() throws Exception {
        MainActivity main = AppTestSupport.logIn();
        // These values come from the stub server's data, so they change when that data changes.
        assertEquals("3", text(main, R.id.tv_main_fm_patient_num));
        assertEquals("王明", text(main, R.id.tv_main_fm_doctor));
        assertEquals(1, tip((RedTipTextView) main.findViewById(R.id.rdp_main_fm_data)));
        assertEquals(1, tip((RedTipTextView) main.findViewById(R.id.rdp_main_fm_visit)));
        assertEquals(1, tip((RedTipTextView) main.findViewById(R.id.rdp_main_fm_questionnaire)));
        assertEquals(0, tip((RedTipTextView) main.findViewById(R.id.rdp_main_fm_question)));
    }

    @Test
    public void aWrongPasswordStaysWithTheServersMessage() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "nottheone");
        click(login, R.id.btn_login);
        // The login reply arrives asynchronously, so the test polls until some toast exists before
        // reading its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        LoginActivity login = loginScreen();
        // Empty fields are checked before any request is made, so the toast is readable at once
        // without waiting.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_input_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "13800000001");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_input_password), ShadowToast.getTextOfLatestToast());
        // Neither refusal may start another activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void a20004ReplyBringsBackTheLoginScreenWithTheExpiredNotice() throws Exception {
        MainActivity main = AppTestSupport.logIn();
        // The token the app holds is revoked on the server, so the next authenticated request gets
        // the 20004 reply.
        server.revokeToken(UserManager.getInstance().getToken(main));
        // A fresh main page triggers that request. The app reacts by starting the login screen,
        // which the test waits for.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LoginActivity login = next(LoginActivity.class);
        assertEquals(login.getString(R.string.login_expired), text(login, R.id.tv_login_notice));
    }
}
