/*
 * Binds QuestionnaireActivity's search box and list, looked up by id in the source view, into the
 * activity's fields. unbind drops both references and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;

public class QuestionnaireActivity_ViewBinding implements Unbinder {
  private QuestionnaireActivity target;

  public QuestionnaireActivity_ViewBinding(QuestionnaireActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, when the id is absent or the view is not of
    // the given type.
    target.edActivityQuestionnaireSearch = Utils.findRequiredViewAsType(source, R.id.ed_activity_questionnaire_search, "field 'edActivityQuestionnaireSearch'", CleanableEditText.class);
    target.rcvActivityQuestionnaire = Utils.findRequiredViewAsType(source, R.id.rcv_activity_questionnaire, "field 'rcvActivityQuestionnaire'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionnaireActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edActivityQuestionnaireSearch = null;
    target.rcvActivityQuestionnaire = null;
  }
}
