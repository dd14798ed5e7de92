/*
 * Connects CaseFragment's recyclerView to the inflated layout when constructed and clears that
 * field in unbind, which is allowed once per binding.
 */
package com.soltebex.wxgeriatric_doctor.patients.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class CaseFragment_ViewBinding implements Unbinder {
  private CaseFragment target;

  public CaseFragment_ViewBinding(CaseFragment target, View source) {
    this.target = target;

    // The lookup throws when the id is absent or the view has another type, and the message names
    // the recyclerView field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_fm_medical_records_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CaseFragment target = this.target;
    // Repeating unbind throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
