/*
 * Connects the annotated view fields of PublishActivity to views looked up under a given root, and
 * sends clicks on the add-photo image and the tip text to the activity's onClick. The required
 * lookups fail when an id is missing or has the wrong type. unbind reverses everything: it clears
 * the fields, removes the two listeners and drops the target.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.question.view.MyGridView;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View ivAddPicView;

  private View tvTipView;

  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.llChooseCategory = Utils.findRequiredViewAsType(source, R.id.ll_choose_category, "field 'llChooseCategory'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.gvPicture = Utils.findRequiredViewAsType(source, R.id.gv_picture, "field 'gvPicture'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_pic, "field 'ivAddPic' and method 'onClick'");
    target.ivAddPic = Utils.castView(view, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
    ivAddPicView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap does
    // not open the action sheet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onClick'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    tvTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gvExpert = Utils.findRequiredViewAsType(source, R.id.gv_expert, "field 'gvExpert'", MyGridView.class);
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.tvCategory = null;
    target.llChooseCategory = null;
    target.etContent = null;
    target.gvPicture = null;
    target.ivAddPic = null;
    target.tvTip = null;
    target.gvExpert = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the activity.
    ivAddPicView.setOnClickListener(null);
    ivAddPicView = null;
    tvTipView.setOnClickListener(null);
    tvTipView = null;
  }
}
