/*
 * Links PatientsSearchActivity's search box and result list to their views by id when bound, and
 * sets both to null on unbind.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;

public class PatientsSearchActivity_ViewBinding implements Unbinder {
  private PatientsSearchActivity target;

  public PatientsSearchActivity_ViewBinding(PatientsSearchActivity target, View source) {
    this.target = target;

    // Throws if either id is absent from the layout or its view is not of the expected class.
    target.patinentcSearch = Utils.findRequiredViewAsType(source, R.id.patinentc_search, "field 'patinentcSearch'", CleanableEditText.class);
    target.rvActPatientList = Utils.findRequiredViewAsType(source, R.id.rv_act_patient_list, "field 'rvActPatientList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PatientsSearchActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patinentcSearch = null;
    target.rvActPatientList = null;
  }
}
