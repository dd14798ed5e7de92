/*
 * Assigns the four password-screen views to the activity's fields by id, and clears them again on
 * unbind. Binding fails with a message naming the field when a view is missing or has the wrong
 * type.
 */
package com.soltebex.wxgeriatric_doctor.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class ModifyPasswdActivity_ViewBinding implements Unbinder {
  private ModifyPasswdActivity target;

  public ModifyPasswdActivity_ViewBinding(ModifyPasswdActivity target, View source) {
    this.target = target;

    target.mEtOldPass = Utils.findRequiredViewAsType(source, R.id.et_old_pass, "field 'mEtOldPass'", EditText.class);
    target.mEtNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'mEtNewPass'", EditText.class);
    target.mEtNewPassConfirm = Utils.findRequiredViewAsType(source, R.id.et_new_pass_confirm, "field 'mEtNewPassConfirm'", EditText.class);
    target.mBtnChange = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'mBtnChange'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyPasswdActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOldPass = null;
    target.mEtNewPass = null;
    target.mEtNewPassConfirm = null;
    target.mBtnChange = null;
  }
}
