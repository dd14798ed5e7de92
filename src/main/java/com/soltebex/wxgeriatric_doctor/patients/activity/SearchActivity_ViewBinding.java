/*
 * Connects SearchActivity's fields to its layout: each view is found by ID and cast, and a missing
 * or mistyped view throws with the field named in the message. The start-date view, end-date view
 * and search button also forward clicks to target.onClick through DebouncingOnClickListener, which
 * ignores further clicks until the main thread has handled the current one. Those three views are
 * kept in fields so that unbind can remove their listeners. unbind nulls every field it set and
 * may run only once.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held only so that unbind can detach the click listener set on this view.
   */
  private View startTimeView;

  private View endTimeView;

  private View searchClickView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearchClick = Utils.findRequiredViewAsType(source, R.id.et_search_click, "field 'etSearchClick'", CleanableEditText.class);
    // findRequiredView plus castView is used where a view needs both a typed field and a click
    // listener; the description names both, so a missing ID is reported against each.
    view = Utils.findRequiredView(source, R.id.tv_search_start_time, "field 'tvSearchStartTime' and method 'onClick'");
    target.tvSearchStartTime = Utils.castView(view, R.id.tv_search_start_time, "field 'tvSearchStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_end_time, "field 'tvSearchEndTime' and method 'onClick'");
    target.tvSearchEndTime = Utils.castView(view, R.id.tv_search_end_time, "field 'tvSearchEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSearchNumb = Utils.findRequiredViewAsType(source, R.id.tv_search_numb, "field 'tvSearchNumb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_search_click, "field 'btSearchClick' and method 'onClick'");
    target.btSearchClick = Utils.castView(view, R.id.bt_search_click, "field 'btSearchClick'", Button.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Check and examine results live in separate RecyclerViews here, unlike SearchActivity2's
    // single list.
    target.rcvSearchCheck = Utils.findRequiredViewAsType(source, R.id.rcv_search_check, "field 'rcvSearchCheck'", RecyclerView.class);
    target.rcvSearchExamine = Utils.findRequiredViewAsType(source, R.id.rcv_search_examine, "field 'rcvSearchExamine'", RecyclerView.class);
    target.flSearchContent = Utils.findRequiredViewAsType(source, R.id.fl_search_content, "field 'flSearchContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Throws on a second call, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchClick = null;
    target.tvSearchStartTime = null;
    target.tvSearchEndTime = null;
    target.tvSearchNumb = null;
    target.btSearchClick = null;
    target.rcvSearchCheck = null;
    target.rcvSearchExamine = null;
    target.flSearchContent = null;

    // Removing the listeners stops the views from keeping the old target reachable through the
    // anonymous listener classes.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
