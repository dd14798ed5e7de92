/*
 * Binds SendVisitActivity's views. Each required view is looked up by id in the source view and
 * assigned to the activity's field. The message field and the patient, date and message rows get
 * debouncing click listeners that all call the activity's onClick. The listener views are kept in
 * fields so unbind can detach them; unbind nulls the target first and throws if called a second
 * time.
 */
package com.soltebex.wxgeriatric_doctor.visit.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SendVisitActivity_ViewBinding implements Unbinder {
    private SendVisitActivity target;

    private View messageView;
    private View doctorView;
    private View timeView;
    private View messageLayoutView;

    public SendVisitActivity_ViewBinding(final SendVisitActivity target, View source) {
        this.target = target;

        target.tvActivityVisitSDoctor = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitS_doctor, "field 'tvActivityVisitSDoctor'", TextView.class);
        target.tvActivityVisitSTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitS_time, "field 'tvActivityVisitSTime'", TextView.class);
        target.tvlVisitSContent = Utils.findRequiredViewAsType(source, R.id.tvl_visitS_content, "field 'tvlVisitSContent'", TagFlowLayout.class);
        // The message field is both a bound field and a click source, so it is found once and then
        // cast to EditText.
        View view = Utils.findRequiredView(source, R.id.et_activity_visitS_message, "field 'etActivityVisitSMessage' and method 'onClick'");
        target.etActivityVisitSMessage = Utils.castView(view,
                R.id.et_activity_visitS_message, "field 'etActivityVisitSMessage'", EditText.class);
        messageView = view;
        // The debouncing wrapper ignores a click that follows another too quickly, then hands the
        // view to the activity's shared onClick.
        messageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);

        doctorView = Utils.findRequiredView(source, R.id.ll_activity_visitS_doctor, "method 'onClick'");
        doctorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        timeView = Utils.findRequiredView(source, R.id.ll_activity_visitS_time, "method 'onClick'");
        timeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        messageLayoutView = Utils.findRequiredView(source, R.id.ll_activity_visitS_message, "method 'onClick'");
        messageLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        SendVisitActivity target = this.target;
        // A second unbind is treated as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvActivityVisitSDoctor = null;
        target.tvActivityVisitSTime = null;
        target.tvlVisitSContent = null;
        target.etActivityVisitSMessage = null;
        target.scrollView = null;

        // Listeners are removed so these views no longer hold references back to the activity.
        messageView.setOnClickListener(null);
        messageView = null;

        doctorView.setOnClickListener(null);
        doctorView = null;

        timeView.setOnClickListener(null);
        timeView = null;

        messageLayoutView.setOnClickListener(null);
        messageLayoutView = null;
    }
}
