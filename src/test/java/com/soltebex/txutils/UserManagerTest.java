/*
 * Runs UserManager's login, registration, logout, password change and expired-token refresh
 * against a StubServer started fresh in setUp, with the SDK re-initialised each time. Asynchronous
 * calls report through callbacks that write into the shared one-slot outcome array. The helpers
 * clear that slot before each call, then pump the main looper with waitFor until a callback fills
 * it. tearDown stops the server so the next test starts from an empty session.
 */
package com.soltebex.txutils;

import static com.soltebex.wxgeriatric_doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.soltebex.stub.StubServer;
import com.soltebex.txutils.network.callback.ContextAwareCallback;
import com.soltebex.txutils.network.callback.ContextCallback;
import com.soltebex.txutils.network.callback.ContextTask;
import com.soltebex.txutils.network.callback.NetworkCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TxUser;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.wxgeriatric_doctor.AppTestSupport;
import com.soltebex.wxgeriatric_doctor.main.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The user calls of txutils, as the app makes them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Holds either the result or the TxException, so a helper returns whichever arrived; it must
     * be cleared before each call, since waitFor only waits for it to become non-null.
     */
    private final Object[] outcome = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.initTxSdk(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The type parameter lets a caller choose the user class that the login delivers to onSuccess.
     */
    private <T> ContextCallback<T> loginCallback() {
        return new ContextCallback<T>(app) {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
            }

            @Override
            public void onError(TxException e) {
                outcome[0] = e;
            }
        };
    }

    private Object login(String phone, String password) throws Exception {
        outcome[0] = null;
        UserManager.login(phone, password, this.<TxUser>loginCallback());
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    private Object changePassword(String oldPwd, String newPwd) throws Exception {
        outcome[0] = null;
        UserManager.updatePassword(oldPwd, newPwd, new ContextAwareCallback<HttpResult>(app) {
            @Override
            public void onSuccess(HttpResult result) {
                outcome[0] = result;
            }

            @Override
            public void onError(TxException e) {
                outcome[0] = e;
            }
        });
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    /**
     * Read from the application's storage through the singleton; after logout it is the empty
     * string.
     */
    private String token() {
        return UserManager.getInstance().getToken(app);
    }

    @Test
    public void loginStoresTheUserAndToken() throws Exception {
        Object user = login("13800000001", "doctor01");
        assertEquals(1001, ((TxUser) user).getUid());
        assertTrue(UserManager.isLoggedIn());
        assertEquals(1001, UserManager.getCurrentUser().getUid());
        assertFalse(token().isEmpty());
    }

    @Test
    public void aWrongPasswordOrUnknownPhoneReachesOnErrorWithTheServersMessage() throws Exception {
        // A wrong password and an unregistered phone each reach onError with their own server
        // message, and neither leaves a logged-in user.
        TxException e = (TxException) login("13800000001", "wrong1");
        assertEquals("密码错误", e.getDetailMessage());
        e = (TxException) login("13999999999", "doctor01");
        assertEquals("该手机号未注册", e.getDetailMessage());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void registerThenLogin() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("phone", "13700000009");
        form.put("password", "newdoc1");
        form.put("name", "赵新");
        // Separate arrays for success and refusal let the second register call be told apart from
        // the first, and the waitFor lambdas can read what the anonymous callback wrote.
        final HttpResult[] result = new HttpResult[1];
        final TxException[] refused = new TxException[1];
        NetworkCallback<HttpResult> callback = new NetworkCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult r) {
                result[0] = r;
            }

            @Override
            public void onError(TxException e) {
                refused[0] = e;
            }
        };
        UserManager.register(form, callback);
        waitFor(() -> result[0] != null);
        assertEquals(1003, ((TxUser) login("13700000009", "newdoc1")).getUid());

        // The same form a second time must be refused through onError with the server's
        // duplicate-phone message.
        UserManager.register(form, callback);
        waitFor(() -> refused[0] != null);
        assertEquals("该手机号已注册", refused[0].getDetailMessage());
    }

    @Test
    public void logoutClearsUserAndTokenThenRunsItsTask() throws Exception {
        login("13800000001", "doctor01");
        // Saved before logout, because token() returns an empty string afterwards, and the server
        // is then asked whether this old session was closed.
        final String token = token();
        final boolean[] ran = new boolean[1];
        UserManager.logout(new ContextTask() {
            @Override
            public void execute() {
                ran[0] = true;
            }
        });
        // logout is asynchronous, so the checks below wait for its task to run before reading the
        // cleared state.
        waitFor(() -> ran[0]);
        assertFalse(UserManager.isLoggedIn());
        assertEquals("", token());
        assertFalse(server.isSessionOpen(token));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetriedWithTheNewOne() throws Exception {
        login("13800000001", "doctor01");
        String expired = token();
        // The server now rejects this token, so the next authenticated call must refresh it and be
        // retried. The new password that works at login proves the retry reached the server.
        server.expireToken(expired);

        assertTrue(changePassword("doctor01", "doctor03") instanceof HttpResult);
        assertNotEquals(expired, token());
        assertTrue(login("13800000001", "doctor03") instanceof TxUser);

        // a call sent with the expired token whose reply is read after another call refreshed it
        server.expireToken(token());
        final OkHttpClient client = TxSdk.getInstance().getHttpClient();
        final Request avatar = new Request.Builder()
                .url(TxSdk.getInstance().getConfiguration().getBaseUrl() + "user/avatar?avatar=a.png").build();
        final boolean[] refreshed = new boolean[1];
        // The outer call may pass this network interceptor more than once, since its retry does
        // too. The flag limits the nested call on the shared client to the first pass, so that
        // call refreshes the token while the outer reply is still unread.
        OkHttpClient late = client.newBuilder().addNetworkInterceptor(chain -> {
            Response reply = chain.proceed(chain.request());
            if (!refreshed[0]) {
                refreshed[0] = true;
                client.newCall(avatar).execute().close();
            }
            return reply;
        }).build();
        String reply = late.newCall(avatar).execute().body().string();
        assertEquals(0, JsonUtils.fromJson(reply, HttpResult.class).getErrcode());
    }

    @Test
    public void aRefusedRefreshLeavesTheNextExpiredTokenRefreshable() throws Exception {
        login("13800000001", "doctor01");
        server.expireToken(token());
        // Expired and revoked together, so the refresh attempt itself is refused; the empty
        // callbacks leave the started activity as the only signal to wait for.
        server.revokeToken(token());
        UserManager.updatePassword("doctor01", "doctor03", new ContextAwareCallback<HttpResult>(app) {
            @Override
            public void onSuccess(HttpResult result) {
            }

            @Override
            public void onError(TxException e) {
            }
        });
        waitFor(() -> shadowOf(app).getNextStartedActivity() != null);

        // After a fresh login, a newly expired token must still be refreshed, so the refused
        // refresh must not leave the refresh path blocked.
        login("13800000001", "doctor01");
        server.expireToken(token());
        assertTrue(changePassword("doctor01", "doctor03") instanceof HttpResult);
    }

    @Test
    public void theLoggedInUserIsOfTheTypeTheCallbackNames() throws Exception {
        // Bypasses the login helper to pass a ContextCallback typed to the app's User class, so it
        // clears the shared slot itself.
        outcome[0] = null;
        UserManager.login("13800000001", "doctor01", new ContextCallback<User>(app) {
            @Override
            public void onSuccess(User user) {
                outcome[0] = user;
            }

            @Override
            public void onError(TxException e) {
                outcome[0] = e;
            }
        });
        waitFor(() -> outcome[0] != null);
        // The cast succeeds only if the login delivered an instance of User, the class the
        // callback names.
        assertEquals(1001, ((User) outcome[0]).getUid());
    }

    @Test
    public void aPasswordChangeWithAWrongOldPasswordIsRefused() throws Exception {
        login("13800000001", "doctor01");
        // Refused through onError; logging in with the original password afterwards shows the
        // password was left unchanged.
        TxException e = (TxException) changePassword("nottheold", "doctor04");
        assertEquals("原密码错误", e.getDetailMessage());
        assertTrue(login("13800000001", "doctor01") instanceof TxUser);
    }
}
