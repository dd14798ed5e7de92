/*
 * Attaches ChangeGroupActivity's RecyclerView field to the view with id rcl_change_group and
 * releases it on unbind. The lookup throws if the id is missing or the view has the wrong type,
 * and a second unbind throws because target is already null.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class ChangeGroupActivity_ViewBinding implements Unbinder {
    private ChangeGroupActivity target;

    public ChangeGroupActivity_ViewBinding(ChangeGroupActivity target, View source) {
        this.target = target;

        target.rclChangeGroup = Utils.findRequiredViewAsType(source, R.id.rcl_change_group, "field 'rclChangeGroup'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChangeGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rclChangeGroup = null;
    }
}
