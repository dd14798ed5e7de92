/*
 * Looks up rcv_search in the given view and stores it in target.rcvSearch, then clears that field
 * on unbind.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class SearchActivity2_ViewBinding implements Unbinder {
  private SearchActivity2 target;

  public SearchActivity2_ViewBinding(SearchActivity2 target, View source) {
    this.target = target;

    target.rcvSearch = Utils.findRequiredViewAsType(source, R.id.rcv_search, "field 'rcvSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity2 target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvSearch = null;
  }
}
