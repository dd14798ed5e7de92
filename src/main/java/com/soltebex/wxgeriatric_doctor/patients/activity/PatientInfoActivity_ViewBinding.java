/*
 * ButterKnife binding for PatientInfoActivity. The constructor looks up each annotated view in the
 * source view, stores it in the activity's field, and wires the group text and the logout button
 * to the activity's onClick. unbind clears those fields and detaches the listeners, and it may run
 * only once.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class PatientInfoActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and that null is how a second unbind is detected.
     */
    private PatientInfoActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View groupView;
    private View logoutView;

    public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookup throws when the id is missing or the view has another type, so
        // a layout mismatch fails at bind time.
        target.ivPatientinfoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_patientinfo_avatar, "field 'ivPatientinfoAvatar'", ImageView.class);
        target.tvPatientinfoName = Utils.findRequiredViewAsType(source, R.id.tv_patientinfo_name, "field 'tvPatientinfoName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_patientinfo_group, "field 'tvPatientinfoGroup' and method 'onClick'");
        target.tvPatientinfoGroup = Utils.castView(view, R.id.tv_patientinfo_group, "field 'tvPatientinfoGroup'", TextView.class);
        groupView = view;
        // The debouncing listener ignores repeated clicks until it re-enables itself, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvPatientinfoPhone = Utils.findRequiredViewAsType(source, R.id.tv_patientinfo_phone, "field 'tvPatientinfoPhone'", TextView.class);
        target.tvPatientinfoSex = Utils.findRequiredViewAsType(source, R.id.tv_patientinfo_sex, "field 'tvPatientinfoSex'", TextView.class);
        target.tvPatientinfoAge = Utils.findRequiredViewAsType(source, R.id.tv_patientinfo_age, "field 'tvPatientinfoAge'", TextView.class);
        target.tvPatientinfoCardId = Utils.findRequiredViewAsType(source, R.id.tv_patientinfo_card_id, "field 'tvPatientinfoCardId'", TextView.class);
        // The logout button is bound like the group text: it is looked up once, cast to Button,
        // stored, and forwarded to the same onClick.
        view = Utils.findRequiredView(source, R.id.bt_patientinfo_logout, "field 'btPatientinfoLogout' and method 'onClick'");
        target.btPatientinfoLogout = Utils.castView(view, R.id.bt_patientinfo_logout, "field 'btPatientinfoLogout'", Button.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PatientInfoActivity target = this.target;
        // A second call finds target null and throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPatientinfoAvatar = null;
        target.tvPatientinfoName = null;
        target.tvPatientinfoGroup = null;
        target.tvPatientinfoPhone = null;
        target.tvPatientinfoSex = null;
        target.tvPatientinfoAge = null;
        target.tvPatientinfoCardId = null;
        target.btPatientinfoLogout = null;

        // The listeners hold the target, so they are removed before the view references are
        // dropped.
        groupView.setOnClickListener(null);
        groupView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
