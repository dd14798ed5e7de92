/*
 * Attaches CheckDetailActivity's RecyclerView field to the view with id rv_check_detail and
 * releases it on unbind. The lookup throws if the id is missing or the view has the wrong type,
 * and a second unbind throws because target is already null.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class CheckDetailActivity_ViewBinding implements Unbinder {
    private CheckDetailActivity target;

    public CheckDetailActivity_ViewBinding(CheckDetailActivity target, View source) {
        this.target = target;

        target.rvCheckDetail = Utils.findRequiredViewAsType(source, R.id.rv_check_detail, "field 'rvCheckDetail'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CheckDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCheckDetail = null;
    }
}
