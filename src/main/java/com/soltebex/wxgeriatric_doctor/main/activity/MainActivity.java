/*
 * Sets the activity_main layout and puts one MainFragment into its fl_main container.
 */
package com.soltebex.wxgeriatric_doctor.main.activity;

import android.os.Bundle;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_doctor.main.fragment.MainFragment;

/**
 * 首页：承载 MainFragment
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the earlier MainFragment, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new MainFragment()).commit();
        }
    }
}
