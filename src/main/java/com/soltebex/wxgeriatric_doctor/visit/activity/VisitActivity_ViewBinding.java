/*
 * Binds VisitActivity's radio group and view pager from the given source view, and sends taps on
 * the back and send images to the activity's one onClick(View), which has to tell the two apart by
 * the view it is passed. unbind undoes this: it clears the target's view fields and detaches both
 * listeners.
 */
package com.soltebex.wxgeriatric_doctor.visit.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class VisitActivity_ViewBinding implements Unbinder {
  private VisitActivity target;

  /**
   * Kept only so unbind can detach the listeners, because the activity has no field of its own for
   * these two views.
   */
  private View viewActivityVisitBack;
  private View viewActivityVisitSend;

  public VisitActivity_ViewBinding(final VisitActivity target, View source) {
    this.target = target;
    target.rgActivityVisit = Utils.findRequiredViewAsType(source, R.id.rg_activity_visit, "field 'rgActivityVisit'", RadioGroup.class);
    target.vpActivityVisit = Utils.findRequiredViewAsType(source, R.id.vp_activity_visit, "field 'vpActivityVisit'", ViewPager.class);
    viewActivityVisitBack = Utils.findRequiredView(source, R.id.iv_activity_visit_back, "method 'onClick'");
    // DebouncingOnClickListener passes the tapped view through, so target.onClick sees which of
    // the two images was pressed.
    viewActivityVisitBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewActivityVisitSend = Utils.findRequiredView(source, R.id.iv_activity_visit_send, "method 'onClick'");
    viewActivityVisitSend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VisitActivity target = this.target;
    // The target reference is cleared first, so a second unbind call throws here instead of
    // running into the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgActivityVisit = null;
    target.vpActivityVisit = null;

    viewActivityVisitBack.setOnClickListener(null);
    viewActivityVisitBack = null;
    viewActivityVisitSend.setOnClickListener(null);
    viewActivityVisitSend = null;
  }
}
