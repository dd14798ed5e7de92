/*
 * Looks up the activity's single list view by id srl_study at construction and assigns it to the
 * activity; unbind clears it and throws IllegalStateException if called a second time.
 */
package com.soltebex.wxgeriatric_doctor.news.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.view.LoadSwipeRefreshLayout;

public class StudyActivity_ViewBinding implements Unbinder {
    private StudyActivity target;

    public StudyActivity_ViewBinding(StudyActivity target, View source) {
        this.target = target;

        target.loadSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_study, "field 'loadSwipeRefreshLayout'", LoadSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        StudyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing this first makes a repeated unbind reach the exception above.
            this.target = null;

            target.loadSwipeRefreshLayout = null;
        }
    }
}
