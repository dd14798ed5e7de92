/*
 * Connects ExamineFragment's recyclerView to the inflated layout in the constructor and clears it
 * in unbind, which is allowed once per binding.
 */
package com.soltebex.wxgeriatric_doctor.patients.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class ExamineFragment_ViewBinding implements Unbinder {
  private ExamineFragment target;

  public ExamineFragment_ViewBinding(ExamineFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView; the message names the
    // recyclerView field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_fm_medical_records_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamineFragment target = this.target;
    // Calling unbind twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
