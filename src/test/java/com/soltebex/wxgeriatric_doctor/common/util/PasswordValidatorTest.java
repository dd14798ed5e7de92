/*
 * Checks PasswordValidator.validatePasswordChange by passing it three EditText fields and reading
 * the latest toast. Each refusal must return false and show the toast of the rule that broke.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.soltebex.wxgeriatric_doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean validate(String oldPwd, String newPwd, String confirm) {
        return PasswordValidator.validatePasswordChange(app, input(oldPwd), input(newPwd), input(confirm));
    }

    private EditText input(String text) {
        EditText editText = new EditText(app);
        editText.setText(text);
        return editText;
    }

    private void assertRefused(int toastRes, String oldPwd, String newPwd, String confirm) {
        assertFalse(validate(oldPwd, newPwd, confirm));
        assertEquals(app.getString(toastRes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRuleRefusesWithItsToast() {
        // A single space counts as a missing old password, so blank input is refused like empty
        // input.
        assertRefused(R.string.toast_input_old_pwd, " ", "abc123", "abc123");
        assertRefused(R.string.toast_input_new_pwd, "old123", "", "");
        // A new password equal to the old one is refused even when the confirmation matches.
        assertRefused(R.string.toast_equal_pwd, "abc123", "abc123", "abc123");
        // Both 5 and 21 characters are refused with the length toast.
        assertRefused(R.string.toast_length_pwd, "old123", "abc12", "abc12");
        assertRefused(R.string.toast_length_pwd, "old123", "abcdefghij0123456789x", "abcdefghij0123456789x");
        // A space fails the character rule at a length that passes the length check.
        assertRefused(R.string.toast_regex_pwd, "old123", "abc 123", "abc 123");
        assertRefused(R.string.toast_input_confirm_pwd, "old123", "abc123", "");
        assertRefused(R.string.toast_check_confirm_pwd, "old123", "abc123", "abc124");
    }

    @Test
    public void aValidChangePasses() {
        // Letters in both cases, digits and an underscore pass every rule.
        assertTrue(validate("old123", "new_Pass1", "new_Pass1"));
    }
}
