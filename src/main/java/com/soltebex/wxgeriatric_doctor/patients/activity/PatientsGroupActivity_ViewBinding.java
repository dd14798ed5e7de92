/*
 * Connects PatientsGroupActivity's swipe list field to its view: the constructor finds it by id,
 * throwing if it is absent or of another type, and unbind nulls it.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.view.sliplistview.SwipeMenuListView;

public class PatientsGroupActivity_ViewBinding implements Unbinder {
    private PatientsGroupActivity target;

    public PatientsGroupActivity_ViewBinding(PatientsGroupActivity target, View source) {
        this.target = target;

        target.slvActivityPatientsGroup = Utils.findRequiredViewAsType(source, R.id.slv_activity_patients_group, "field 'slvActivityPatientsGroup'", SwipeMenuListView.class);
    }

    @Override
    public void unbind() {
        PatientsGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw.
        this.target = null;

        target.slvActivityPatientsGroup = null;
    }
}
