/*
 * Binds ContactActivity's views. The constructor looks up the required expandable list by id in
 * the source view and stores it in the activity's field, and unbind clears that field, throwing if
 * the bindings were already cleared.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    target.elvActivityContact = Utils.findRequiredViewAsType(source, R.id.elv_activity_contact, "field 'elvActivityContact'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvActivityContact = null;
  }
}
