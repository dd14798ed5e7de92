/*
 * Attaches CaseDetailActivity's seven TextView fields to the views with matching ids inside a root
 * view, and detaches them again. The constructor must run before the activity reads any of those
 * fields. unbind may be called only once: it nulls target first, so a second call finds it null
 * and throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class CaseDetailActivity_ViewBinding implements Unbinder {
    private CaseDetailActivity target;

    public CaseDetailActivity_ViewBinding(CaseDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when source lacks the id or the view is not a TextView, so
        // a layout missing any of these ids fails at bind time rather than at first use.
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_data, "field 'tvData'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_id, "field 'tvId'", TextView.class);
        target.tvROUNDSDATETIME = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_ROUNDS_DATE_TIME, "field 'tvROUNDSDATETIME'", TextView.class);
        target.tvDEPTNAME = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_DEPT_NAME, "field 'tvDEPTNAME'", TextView.class);
        target.tvWARDNAME = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_WARD_NAME, "field 'tvWARDNAME'", TextView.class);
        target.tvBEDCODE = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_BED_CODE, "field 'tvBEDCODE'", TextView.class);
        target.tvWARDROUNDRECORDS = Utils.findRequiredViewAsType(source, R.id.tv_WARD_ROUND_RECORDS, "field 'tvWARDROUNDRECORDS'", TextView.class);
    }

    @Override
    public void unbind() {
        CaseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind hit the check above.
        this.target = null;

        target.tvData = null;
        target.tvId = null;
        target.tvROUNDSDATETIME = null;
        target.tvDEPTNAME = null;
        target.tvWARDNAME = null;
        target.tvBEDCODE = null;
        target.tvWARDROUNDRECORDS = null;
    }
}
