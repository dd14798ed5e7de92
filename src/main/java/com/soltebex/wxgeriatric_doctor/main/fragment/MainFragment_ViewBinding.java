/*
 * Binds a MainFragment's views from an inflated view hierarchy. The constructor looks up nine text
 * views by id, six of them RedTipTextView, and assigns them straight into the fragment's fields.
 * It then looks up nine clickable views, keeps them in its own fields, and gives each a
 * ButterKnife DebouncingOnClickListener that forwards to the fragment's single onClick. The source
 * view must already be inflated when the binding is built. unbind is meant to be called once: it
 * clears the fragment's fields and detaches every listener, and a second call throws.
 */
package com.soltebex.wxgeriatric_doctor.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.main.utils.RedTipTextView;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, and null here is how a repeated unbind is
     * detected.
     */
    private MainFragment target;

    /**
     * The clickable views are held only by this binding, not by the fragment, so that unbind can
     * still reach them to detach their listeners.
     */
    private View btMainFmLeft;
    private View btMainFmRight;
    private View btMainFmReminder;
    private View llMainFmPersonaldata;
    private View llMainFmDetection;
    private View llMainFmQuestionnaire;
    private View llMainFmVisit;
    private View llMainFmQuestion;
    private View llMainFmCommunion;

    /**
     * Every id below must exist in source; ButterKnife's findRequiredView throws
     * IllegalStateException, quoting the description string, when a view is missing.
     */
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        target.tvMainFmDay = Utils.findRequiredViewAsType(source, R.id.tv_main_fm_day, "field 'tvMainFmDay'", TextView.class);
        target.tvMainFmWeek = Utils.findRequiredViewAsType(source, R.id.tv_main_fm_week, "field 'tvMainFmWeek'", TextView.class);
        target.tvMainFmPatientNum = Utils.findRequiredViewAsType(source, R.id.tv_main_fm_patient_num, "field 'tvMainFmPatientNum'", TextView.class);
        // findRequiredViewAsType also casts, so the layout must declare these ids as
        // RedTipTextView or the lookup fails.
        target.rdpMainFmData = Utils.findRequiredViewAsType(source, R.id.rdp_main_fm_data, "field 'rdpMainFmData'", RedTipTextView.class);
        target.rdpMainFmDetection = Utils.findRequiredViewAsType(source, R.id.rdp_main_fm_detection, "field 'rdpMainFmDetection'", RedTipTextView.class);
        target.rdpMainFmQuestionnaire = Utils.findRequiredViewAsType(source, R.id.rdp_main_fm_questionnaire, "field 'rdpMainFmQuestionnaire'", RedTipTextView.class);
        target.rdpMainFmVisit = Utils.findRequiredViewAsType(source, R.id.rdp_main_fm_visit, "field 'rdpMainFmVisit'", RedTipTextView.class);
        target.rdpMainFmCommunion = Utils.findRequiredViewAsType(source, R.id.rdp_main_fm_communion, "field 'rdpMainFmCommunion'", RedTipTextView.class);
        target.rdpMainFmQuestion = Utils.findRequiredViewAsType(source, R.id.rdp_main_fm_question, "field 'rdpMainFmQuestion'", RedTipTextView.class);
        // The "method 'onClick'" text is used only in the error message if the id is not found.
        btMainFmLeft = Utils.findRequiredView(source, R.id.bt_main_fm_left, "method 'onClick'");
        // The clicked view is passed through so the fragment's one onClick can tell the nine
        // sources apart by id.
        btMainFmLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        btMainFmRight = Utils.findRequiredView(source, R.id.bt_main_fm_right, "method 'onClick'");
        btMainFmRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        btMainFmReminder = Utils.findRequiredView(source, R.id.bt_main_fm_reminder, "method 'onClick'");
        btMainFmReminder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        llMainFmPersonaldata = Utils.findRequiredView(source, R.id.ll_main_fm_personaldata, "method 'onClick'");
        llMainFmPersonaldata.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        llMainFmDetection = Utils.findRequiredView(source, R.id.ll_main_fm_detection, "method 'onClick'");
        llMainFmDetection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        llMainFmQuestionnaire = Utils.findRequiredView(source, R.id.ll_main_fm_questionnaire, "method 'onClick'");
        llMainFmQuestionnaire.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        llMainFmVisit = Utils.findRequiredView(source, R.id.ll_main_fm_visit, "method 'onClick'");
        llMainFmVisit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        llMainFmQuestion = Utils.findRequiredView(source, R.id.ll_main_fm_question, "method 'onClick'");
        llMainFmQuestion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        llMainFmCommunion = Utils.findRequiredView(source, R.id.ll_main_fm_communion, "method 'onClick'");
        llMainFmCommunion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local first because the field is cleared before the fragment's fields are.
        MainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the reference first makes any later unbind call hit the exception above.
            this.target = null;

            target.tvMainFmDay = null;
            target.tvMainFmWeek = null;
            target.tvMainFmPatientNum = null;
            target.rdpMainFmData = null;
            target.rdpMainFmDetection = null;
            target.rdpMainFmQuestionnaire = null;
            target.rdpMainFmVisit = null;
            target.rdpMainFmCommunion = null;
            target.rdpMainFmQuestion = null;

            // Each listener is removed before the reference is dropped, so the view no longer
            // holds the anonymous listener, which captures the fragment.
            this.btMainFmLeft.setOnClickListener(null);
            this.btMainFmLeft = null;
            this.btMainFmRight.setOnClickListener(null);
            this.btMainFmRight = null;
            this.btMainFmReminder.setOnClickListener(null);
            this.btMainFmReminder = null;
            this.llMainFmPersonaldata.setOnClickListener(null);
            this.llMainFmPersonaldata = null;
            this.llMainFmDetection.setOnClickListener(null);
            this.llMainFmDetection = null;
            this.llMainFmQuestionnaire.setOnClickListener(null);
            this.llMainFmQuestionnaire = null;
            this.llMainFmVisit.setOnClickListener(null);
            this.llMainFmVisit = null;
            this.llMainFmQuestion.setOnClickListener(null);
            this.llMainFmQuestion = null;
            this.llMainFmCommunion.setOnClickListener(null);
            this.llMainFmCommunion = null;
        }
    }
}
