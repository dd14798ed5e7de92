/*
 * ButterKnife-style binder for CaseDetail2Activity. The constructor looks up the seven annotated
 * views by id in the given root view and assigns them to the activity's fields. unbind nulls those
 * fields and drops the activity reference, so a second unbind call throws instead of silently
 * doing nothing.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class CaseDetail2Activity_ViewBinding implements Unbinder {
  private CaseDetail2Activity target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or the view has a different
   * type, so a layout change fails here, at bind time.
   */
  public CaseDetail2Activity_ViewBinding(CaseDetail2Activity target, View source) {
    this.target = target;

    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_data, "field 'tvData'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_id, "field 'tvId'", TextView.class);
    target.tvDEPTNAME = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_DEPT_NAME, "field 'tvDEPTNAME'", TextView.class);
    target.tvWARDNAME = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_WARD_NAME, "field 'tvWARDNAME'", TextView.class);
    target.tvBEDCODE = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_BED_CODE, "field 'tvBEDCODE'", TextView.class);
    target.rvCaseDetail = Utils.findRequiredViewAsType(source, R.id.rv_case_detail, "field 'rvCaseDetail'", RecyclerView.class);
    target.tvCaseDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_address, "field 'tvCaseDetailAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseDetail2Activity target = this.target;
    // The target is nulled only after this check, which makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvData = null;
    target.tvId = null;
    target.tvDEPTNAME = null;
    target.tvWARDNAME = null;
    target.tvBEDCODE = null;
    target.rvCaseDetail = null;
    target.tvCaseDetailAddress = null;
  }
}
