/*
 * Connects MedicalRecordsActivity to its inflated layout. The constructor looks up nine views by
 * id and stores them in the activity's fields, then attaches a debouncing click listener to seven
 * more views, each forwarding to the activity's onClick, which switches on the view id. Those
 * seven views are also kept here so unbind can detach their listeners and clear every field.
 * unbind may run once.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class MedicalRecordsActivity_ViewBinding implements Unbinder {
    private MedicalRecordsActivity target;

    private View headView;
    private View healthyLayoutView;
    private View questionnaireLayoutView;
    private View visitLayoutView;
    private View questionnaireButtonView;
    private View visitButtonView;
    private View healthyButtonView;

    /**
     * Each findRequired call throws, naming the field or method, when the id is absent from source
     * or, for fields, the view has another type, so the layout must contain all sixteen ids.
     */
    public MedicalRecordsActivity_ViewBinding(final MedicalRecordsActivity target, View source) {
        this.target = target;

        View view;
        target.ivActMedicalRecordsAvatar = Utils.findRequiredViewAsType(source, R.id.iv_act_medical_records_avatar, "field 'ivActMedicalRecordsAvatar'", ImageView.class);
        target.llType200Top = Utils.findRequiredViewAsType(source, R.id.ll_type_200_top, "field 'llType200Top'", LinearLayout.class);
        target.llType200 = Utils.findRequiredViewAsType(source, R.id.ll_type_200, "field 'llType200'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_act_medical_records_content, "field 'mTabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_act_medical_records_content, "field 'viewPager'", ViewPager.class);
        target.llType400Top = Utils.findRequiredViewAsType(source, R.id.ll_type_400_top, "field 'llType400Top'", LinearLayout.class);
        target.llType400 = Utils.findRequiredViewAsType(source, R.id.ll_type_400, "field 'llType400'", LinearLayout.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        // From here each view is both wired and remembered in a field; the remembered reference is
        // what unbind uses to remove the listener.
        view = Utils.findRequiredView(source, R.id.ll_act_medical_records_head, "method 'onClick'");
        headView = view;
        // DebouncingOnClickListener filters rapid repeat taps before they reach onClick, so a
        // double tap does not start the target screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_act_medical_records_questionnaire, "method 'onClick'");
        questionnaireButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_questionnaire, "method 'onClick'");
        questionnaireLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_act_medical_records_visit, "method 'onClick'");
        visitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_visit, "method 'onClick'");
        visitLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_act_medical_records_healthy, "method 'onClick'");
        healthyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_healthy, "method 'onClick'");
        healthyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MedicalRecordsActivity target = this.target;
        // target doubles as the bound flag: a second unbind throws instead of touching fields
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it no longer holds the layout after unbind.
        target.ivActMedicalRecordsAvatar = null;
        target.llType200Top = null;
        target.llType200 = null;
        target.mTabLayout = null;
        target.viewPager = null;
        target.llType400Top = null;
        target.llType400 = null;
        target.tvGender = null;
        target.tvAge = null;

        headView.setOnClickListener(null);
        headView = null;
        questionnaireButtonView.setOnClickListener(null);
        questionnaireButtonView = null;
        questionnaireLayoutView.setOnClickListener(null);
        questionnaireLayoutView = null;
        visitButtonView.setOnClickListener(null);
        visitButtonView = null;
        visitLayoutView.setOnClickListener(null);
        visitLayoutView = null;
        healthyButtonView.setOnClickListener(null);
        healthyButtonView = null;
        healthyLayoutView.setOnClickListener(null);
        healthyLayoutView = null;
    }
}
