/*
 * Saves one username string under the fixed preference key "RegisterActivity" and reads it back,
 * with an empty default when none was saved.
 */
package com.soltebex.wxgeriatric_doctor.main.utils;

import android.content.Context;

import com.soltebex.txutils.util.PrefsUtils;

public class RegisterPrefs {

    public static void saveRegister(Context context, String username) {
        PrefsUtils.put(context, "RegisterActivity", username);
    }

    public static String loadRegister(Context context) {
        return (String) PrefsUtils.get(context, "RegisterActivity", "");
    }
}
