/*
 * Lets pager pages defer loading: every time setUserVisibleHint reports the page visible, the
 * subclass's lazyLoad runs.
 */
package com.soltebex.wxgeriatric_doctor.patients.fragment;

import android.support.v4.app.Fragment;

public abstract class HeaderViewPagerFragment extends Fragment {
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
