/*
 * Login screen. onCreate skips the form and opens the main page when UserManager reports a login
 * and the intent carries neither the "logged in elsewhere" type nor the expiry flag. Otherwise it
 * shows the form, fills the phone from RegisterPrefs and shows a matching notice. login() checks
 * that both fields are non-empty and calls UserManager.login. On success it saves the chat
 * profile, logs into the visit chat with the same password and opens the main page. openMain
 * applies the cached text size and then finishes this activity.
 */
package com.soltebex.wxgeriatric_doctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.easeui.ChatUserInfo;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ContextCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxUser;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.main.utils.RegisterPrefs;
import com.soltebex.wxgeriatric_doctor.visit.chat.VisitLoginHelper;

/**
 * 登录界面。"type" = "101"：账号在其他设备登录；"extra_token_expires"：登录已过期。
 * 已登录时直接进入首页。
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // TextUtils.equals handles null, so a missing "type" extra just gives false.
        boolean loggedInOther = TextUtils.equals("101", intent.getStringExtra("type"));
        boolean expired = intent.getBooleanExtra("extra_token_expires", false);
        // Either flag keeps the form on screen even when UserManager still reports a login.
        if (UserManager.isLoggedIn() && !loggedInOther && !expired) {
            openMain();
            // Returning before setContentView means no layout is inflated for a screen that is
            // about to finish.
            return;
        }
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        etPhone.setText(RegisterPrefs.loadRegister(this));
        TextView notice = (TextView) findViewById(R.id.tv_login_notice);
        // When both flags are set, the "logged in elsewhere" notice wins.
        if (loggedInOther) {
            notice.setText(R.string.login_in_other);
        } else if (expired) {
            notice.setText(R.string.login_expired);
        }
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The phone is trimmed but the password is not, so spaces in the password are sent as
        // typed.
        final String phone = etPhone.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.login_input_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.login_input_password);
            return;
        }
        UserManager.login(phone, password, new ContextCallback<TxUser>(this) {
            @Override
            public void onSuccess(TxUser result) {
                // After a successful login the stored user is read back as the app's User class to
                // get its avatar, name and uid.
                User user = UserManager.loadUser(User.class);
                ChatUserInfo.getInstance(LoginActivity.this).saveMyData(user.getAvatar(), user.getName());
                // The password the user typed is reused for the visit chat login, with the uid
                // turned into text.
                new VisitLoginHelper(LoginActivity.this).login("" + user.getUid(), password, true);
                openMain();
            }

            @Override
            public void onError(TxException e) {
                // a failed connection has already been shown by the network callback
                if (e.getResultCode() != 0) {
                    // For nonzero result codes, the server's detail message is shown as a toast.
                    ToastUtil.show(LoginActivity.this, e.getDetailMessage());
                }
            }
        });
    }

    private void openMain() {
        // The text size is applied before MainActivity starts, so its views pick it up.
        TextSizeManager.getInstance().setTextSizeBase(CacheManager.getInstance(this).getTextSize());
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here removes the login screen from the back stack, so pressing back on the
        // main page does not return to it.
        finish();
    }
}
