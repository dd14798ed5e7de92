/*
 * Attaches ExamineDetailActivity's ListView field to the view with id lv_activity_examine_detail
 * and releases it on unbind. The lookup throws if the id is missing or the view is not a ListView,
 * and a second unbind throws because target is already null.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class ExamineDetailActivity_ViewBinding implements Unbinder {
    private ExamineDetailActivity target;

    public ExamineDetailActivity_ViewBinding(ExamineDetailActivity target, View source) {
        this.target = target;

        target.lvActivityExamineDetail = Utils.findRequiredViewAsType(source, R.id.lv_activity_examine_detail, "field 'lvActivityExamineDetail'", ListView.class);
    }

    @Override
    public void unbind() {
        ExamineDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvActivityExamineDetail = null;
    }
}
