/*
 * Connects AdviceFragment's recyclerView to the inflated layout in the constructor and clears it
 * again in unbind, which may run only once per binding.
 */
package com.soltebex.wxgeriatric_doctor.patients.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class AdviceFragment_ViewBinding implements Unbinder {
  private AdviceFragment target;

  public AdviceFragment_ViewBinding(AdviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView, naming
    // the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_fm_medical_records_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdviceFragment target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
