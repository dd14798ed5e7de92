/*
 * Binds questionnaire visit items into recycler rows showing a name, type, time, confirmation
 * icon, circular avatar and result line. A phone icon in each row asks for confirmation before
 * opening the dialer. Each bind sets every view, so a recycled row shows only the current item.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.BaseViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Questionnaire;

import java.util.List;

/**
 * Describe：问卷列表界面的adapter；
 */
public class QuestionnaireAdapter extends BaseRecyclerAdapter<Questionnaire.VisitsBean> {

    private Context context;

    public QuestionnaireAdapter(Context context, int layoutResId, List<Questionnaire.VisitsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Questionnaire.VisitsBean item) {
        helper.setText(R.id.tv_questionnaire_name, item.getUser_name());
        helper.setText(R.id.tv_questionnaire_type, item.getType());
        helper.setText(R.id.tv_questionnaire_time, item.getSend_time());
        // Status 3 shows the reconfirmed time and the feedback icon. Any other value shows the
        // send time and the unfeedback icon, so the time text ends up coming from whichever branch
        // runs.
        if (item.getIsconfirmed() == 3) {
            helper.setText(R.id.tv_questionnaire_time, item.getReconfirmed_time());
            helper.setImageResource(R.id.iv_questionnaire_confirm, R.mipmap.activity_questionnaire_feedback);
        } else {
            helper.setText(R.id.tv_questionnaire_time, item.getSend_time());
            helper.setImageResource(R.id.iv_questionnaire_confirm, R.mipmap.activity_questionnaire_unfeedback);
        }

        ImageLoader.getInstance().loadCircleImage(context,
                (ImageView) helper.getView(R.id.iv_questionnaire_avatar),
                item.getAvatar());

        // A new listener is attached on each bind and captures this item, so a recycled row dials
        // the phone of the item it now shows.
        helper.getView(R.id.iv_questionnaire_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callContact(item.getPhone());
            }
        });
        String content = item.getContent();
        // TextUtils.isEmpty is true for both null and an empty string, so either case shows the
        // placeholder after the prefix.
        helper.setText(R.id.tv_questionnaire_content, "结果：" + (TextUtils.isEmpty(content)? "暂无" : content));

        TextSizeManager.getInstance().enlargeText((TextView) helper.getView(R.id.tv_questionnaire_name));
        TextSizeManager.getInstance().shrinkText((TextView) helper.getView(R.id.tv_questionnaire_type));
        TextSizeManager.getInstance().shrinkText((TextView) helper.getView(R.id.tv_questionnaire_content));
        TextSizeManager.getInstance().shrinkTextMore((TextView) helper.getView(R.id.tv_questionnaire_time));
    }


    /**
     * The phone number is appended to the prompt in the dialog message. Only the positive button
     * goes on to dial; the null negative listener just dismisses the dialog.
     */
    private void callContact(final String phone) {
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.dialog_note))
                .setMessage(context.getString(R.string.dialog_call) + phone)
                .setPositiveButton(context.getString(R.string.dialog_submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call. FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                        // the stored context is not an activity.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).setNegativeButton(context.getString(R.string.dialog_cancel), null).show();
    }
}
