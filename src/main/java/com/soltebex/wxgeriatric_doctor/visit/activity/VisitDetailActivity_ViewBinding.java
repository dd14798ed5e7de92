/*
 * Looks up VisitDetailActivity's six views in the source view and casts each one to its declared
 * type. It wires the confirm text view both as a field and as the trigger for the activity's
 * no-argument onClick. unbind nulls those fields and detaches the listener.
 */
package com.soltebex.wxgeriatric_doctor.visit.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class VisitDetailActivity_ViewBinding implements Unbinder {
  private VisitDetailActivity target;

  private View viewVisitDConfirm;

  public VisitDetailActivity_ViewBinding(final VisitDetailActivity target, View source) {
    this.target = target;
    View view;
    // The confirm view is found once and serves both as the field and as the click source.
    // castView then checks that it really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_visitD_confirm, "field 'tvVisitDConfirm' and method 'onClick'");
    target.tvVisitDConfirm = Utils.castView(view, R.id.tv_visitD_confirm, "field 'tvVisitDConfirm'", TextView.class);
    // Kept here so unbind can remove the listener even though it also nulls the activity's field.
    viewVisitDConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity's no-argument onClick; the tapped view is not passed on.
        target.onClick();
      }
    });
    target.tvActivityVisitDDoctor = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_doctor, "field 'tvActivityVisitDDoctor'", TextView.class);
    target.tvActivityVisitDTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_time, "field 'tvActivityVisitDTime'", TextView.class);
    target.tvlVisitDContent = Utils.findRequiredViewAsType(source, R.id.tvl_visitD_content, "field 'tvlVisitDContent'", TagFlowLayout.class);
    target.tvActivityVisitDMessage = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_message, "field 'tvActivityVisitDMessage'", TextView.class);
    target.tvActivityVisitSendTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_visit_send_time, "field 'tvActivityVisitSendTime'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitDetailActivity target = this.target;
    // target is nulled before the fields are cleared, so calling unbind twice throws instead of
    // failing partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisitDConfirm = null;
    target.tvActivityVisitDDoctor = null;
    target.tvActivityVisitDTime = null;
    target.tvlVisitDContent = null;
    target.tvActivityVisitDMessage = null;
    target.tvActivityVisitSendTime = null;

    viewVisitDConfirm.setOnClickListener(null);
    viewVisitDConfirm = null;
  }
}
