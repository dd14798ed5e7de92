/*
 * Links PatientsListActivity's two view fields to their views by id when the activity is bound,
 * and clears them again on unbind.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;

public class PatientsListActivity_ViewBinding implements Unbinder {
  private PatientsListActivity target;

  public PatientsListActivity_ViewBinding(PatientsListActivity target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or its view has another type.
    target.rvActPatientList = Utils.findRequiredViewAsType(source, R.id.rv_act_patient_list, "field 'rvActPatientList'", RecyclerView.class);
    target.patinentcSearch = Utils.findRequiredViewAsType(source, R.id.patinentc_search, "field 'patinentcSearch'", CleanableEditText.class);
  }

  @Override
  public void unbind() {
    PatientsListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActPatientList = null;
    target.patinentcSearch = null;
  }
}
