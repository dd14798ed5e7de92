package com.soltebex.wxgeriatric_doctor.visit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.soltebex.wxgeriatric_doctor.question.adapter.PagerFragmentAdapter;

import java.util.List;

/**
 * The pages of the visit screen, which have no titles.
 */
public class VisitPagerAdapter extends PagerFragmentAdapter {

    public VisitPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Titles go to the base adapter as null. The fragments are used in the order given.
        super(fm, null, fragments);
    }
}
