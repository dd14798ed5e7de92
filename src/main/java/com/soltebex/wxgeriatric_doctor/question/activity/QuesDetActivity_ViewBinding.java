/*
 * Binds QuesDetActivity's six annotated fields to views in its layout. The constructor looks up
 * each id and casts the view, and ButterKnife's findRequiredViewAsType throws if a view is missing
 * or has the wrong type. unbind sets the same fields back to null.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class QuesDetActivity_ViewBinding implements Unbinder {
  private QuesDetActivity target;

  public QuesDetActivity_ViewBinding(QuesDetActivity target, View source) {
    this.target = target;

    target.lvReply = Utils.findRequiredViewAsType(source, R.id.lv_reply, "field 'lvReply'", ListView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.cbTread = Utils.findRequiredViewAsType(source, R.id.cb_tread, "field 'cbTread'", CheckBox.class);
    target.llTread = Utils.findRequiredViewAsType(source, R.id.ll_tread, "field 'llTread'", LinearLayout.class);
    target.cbPraise = Utils.findRequiredViewAsType(source, R.id.cb_praise, "field 'cbPraise'", CheckBox.class);
    target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuesDetActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail with this exception
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvReply = null;
    target.llComment = null;
    target.cbTread = null;
    target.llTread = null;
    target.cbPraise = null;
    target.llPraise = null;
  }
}
