/*
 * Wires the profile screen. Seven display views and the logout button are assigned to the
 * activity's fields by id. The logout button and the avatar row both forward clicks to the
 * activity's onClick through DebouncingOnClickListener. The two clickable views are kept so that
 * unbind can remove their listeners after nulling the fields; a second unbind throws.
 */
package com.soltebex.wxgeriatric_doctor.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener; the button itself is also stored in the
   * activity's field.
   */
  private View viewLogout;

  /**
   * The avatar row has no field in the activity; this reference exists solely so its listener can
   * be removed later.
   */
  private View viewAvatar;

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivPersonalinfoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_personalinfo_avatar, "field 'ivPersonalinfoAvatar'", ImageView.class);
    target.tvPersonalinfoName = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_name, "field 'tvPersonalinfoName'", TextView.class);
    target.tvPersonalinfoWorkid = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_workid, "field 'tvPersonalinfoWorkid'", TextView.class);
    target.tvPersonalinfoPost = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_post, "field 'tvPersonalinfoPost'", TextView.class);
    target.tvPersonalinfoPhone = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_phone, "field 'tvPersonalinfoPhone'", TextView.class);
    target.tvPersonalinfoSex = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_sex, "field 'tvPersonalinfoSex'", TextView.class);
    target.tvPersonalinfoAge = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_age, "field 'tvPersonalinfoAge'", TextView.class);
    // One lookup serves twice: the view becomes the logout field after a checked cast to Button,
    // and it is also the click source.
    view = Utils.findRequiredView(source, R.id.bt_personalinfo_logout, "field 'btPersonalinfoLogout' and method 'onClick'");
    target.btPersonalinfoLogout = Utils.castView(view, R.id.bt_personalinfo_logout, "field 'btPersonalinfoLogout'", Button.class);
    viewLogout = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open two
    // dialogs or two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personalinfo_avatar, "method 'onClick'");
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPersonalinfoAvatar = null;
    target.tvPersonalinfoName = null;
    target.tvPersonalinfoWorkid = null;
    target.tvPersonalinfoPost = null;
    target.tvPersonalinfoPhone = null;
    target.tvPersonalinfoSex = null;
    target.tvPersonalinfoAge = null;
    target.btPersonalinfoLogout = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // callbacks.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
  }
}
