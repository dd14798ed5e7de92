/*
 * Connects SendQuestionnaireActivity to its layout: it looks up the two required text views and
 * wires both rows to the activity's onClick through debouncing listeners. unbind releases the
 * fields and listeners and may run only once; a second call throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_doctor.R;

public class SendQuestionnaireActivity_ViewBinding implements Unbinder {
  private SendQuestionnaireActivity target;

  /**
   * Kept so unbind can remove the listener from this row later.
   */
  private View receiversView;

  private View themeView;

  public SendQuestionnaireActivity_ViewBinding(final SendQuestionnaireActivity target, View source) {
    this.target = target;

    View view;
    target.tvActivityQuestionnaireSReceivers = Utils.findRequiredViewAsType(source, R.id.tv_activity_QuestionnaireS_receivers, "field 'tvActivityQuestionnaireSReceivers'", TextView.class);
    target.tvActivityQuestionnaireSTheme = Utils.findRequiredViewAsType(source, R.id.tv_activity_QuestionnaireS_theme, "field 'tvActivityQuestionnaireSTheme'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_activity_QuestionnaireS_receivers, "method 'onClick'");
    receiversView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity_QuestionnaireS_theme, "method 'onClick'");
    themeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SendQuestionnaireActivity target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields so the activity holds no layout views after unbinding.
    target.tvActivityQuestionnaireSReceivers = null;
    target.tvActivityQuestionnaireSTheme = null;

    receiversView.setOnClickListener(null);
    receiversView = null;
    themeView.setOnClickListener(null);
    themeView = null;
  }
}
