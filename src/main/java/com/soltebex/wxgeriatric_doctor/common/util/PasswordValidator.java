/*
 * Checks a password change form in a fixed order and stops at the first failure, showing a toast
 * and returning false.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;

import java.util.regex.Pattern;

public class PasswordValidator {
    public static boolean validatePasswordChange(Context context, EditText oldInput, EditText newInput, EditText confirmInput) {
        String oldPwd = oldInput.getText().toString().trim();
        // Unlike the other two fields, the new password is not trimmed, so leading or trailing
        // spaces make the pattern check fail.
        String newPwd = newInput.getText().toString();
        String confirmPwd = confirmInput.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(context, R.string.toast_input_old_pwd);
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(context, R.string.toast_input_new_pwd);
            return false;
        }
        if (oldPwd.equals(newPwd)) {
            ToastUtil.show(context, R.string.toast_equal_pwd);
            return false;
        }

        // Runs before the pattern, so a wrong length gets its own message. The pattern then allows
        // only letters, digits and underscore, so "abc 123" passes the length check but fails the
        // pattern.
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            ToastUtil.show(context, R.string.toast_length_pwd);
            return false;
        }

        if (!Pattern.matches("[a-zA-Z0-9_]{6,20}", newPwd)) {
            ToastUtil.show(context, R.string.toast_regex_pwd);
            return false;
        } else {
            if (TextUtils.isEmpty(confirmPwd)) {
                ToastUtil.show(context, R.string.toast_input_confirm_pwd);
                return false;
            }
            // The untrimmed new password is compared with the trimmed confirmation.
            if (!newPwd.equals(confirmPwd)) {
                ToastUtil.show(context, R.string.toast_check_confirm_pwd);
                return false;
            }
        }
        return true;
    }
}
