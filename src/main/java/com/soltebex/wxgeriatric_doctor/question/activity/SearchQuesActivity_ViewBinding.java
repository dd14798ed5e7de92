/*
 * Connects SearchQuesActivity to its layout: the constructor looks up each required view by id
 * into the activity's fields and routes back-view clicks to onClick, and unbind reverses that.
 * unbind may run only once; target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;

public class SearchQuesActivity_ViewBinding implements Unbinder {
  private SearchQuesActivity target;

  /**
   * Held so unbind can remove the click listener it was given.
   */
  private View backView;

  public SearchQuesActivity_ViewBinding(final SearchQuesActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", CleanableEditText.class);
    target.tlCommunicate = Utils.findRequiredViewAsType(source, R.id.tl_communicate, "field 'tlCommunicate'", TabLayout.class);
    target.vpSearchResult = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'vpSearchResult'", ViewPager.class);
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    // Butter Knife's debouncing listener ignores repeated clicks that arrive before the next
    // frame, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchQuesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tlCommunicate = null;
    target.vpSearchResult = null;
    target.lvHistory = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
