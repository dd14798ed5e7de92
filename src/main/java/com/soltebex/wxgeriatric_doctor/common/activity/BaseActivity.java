package com.soltebex.wxgeriatric_doctor.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own full-screen pages; it records the status bar's height for the fragments
 * that pad their title bar below it.
 */
public class BaseActivity extends AppCompatActivity {
    public static int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The height is looked up by name in the system's dimens. If none is found, the static
        // field keeps its earlier value, 0 at first.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) statusBarHeight = getResources().getDimensionPixelSize(id);
    }
}
