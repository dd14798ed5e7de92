/*
 * Connects CheckFragment's recyclerView to the inflated layout in the constructor and clears it in
 * unbind, which may be called only once.
 */
package com.soltebex.wxgeriatric_doctor.patients.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class CheckFragment_ViewBinding implements Unbinder {
  private CheckFragment target;

  public CheckFragment_ViewBinding(CheckFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a RecyclerView, with the field
    // name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_fm_medical_records_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CheckFragment target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
