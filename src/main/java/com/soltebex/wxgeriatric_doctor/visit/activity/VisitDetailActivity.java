/*
 * Shows one visit: the doctor, check time and send time come from intent extras, and the message
 * and chosen options are fetched from the server by visit id. The confirm button posts the
 * confirmation and closes the screen. initViews reads the id and creates visitApi, so it has to
 * run before loadSurvey, which uses both.
 */
package com.soltebex.wxgeriatric_doctor.visit.activity;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.visit.api.VisitApi;
import com.soltebex.wxgeriatric_doctor.visit.model.OptionsBean;
import com.soltebex.wxgeriatric_doctor.visit.model.QuestsBean;
import com.soltebex.wxgeriatric_doctor.visit.model.VisitSurvey;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class VisitDetailActivity extends mBaseTxTitleActivity {
    /**
     * Taken from the "visit_id" extra and defaults to 0 when that extra is absent; confirmVisit
     * and getVisit both send it as the id.
     */
    private int visitId;
    @BindView(R.id.tv_visitD_confirm)
    TextView tvVisitDConfirm;
    @BindView(R.id.tv_activity_visitD_doctor)
    TextView tvActivityVisitDDoctor;
    @BindView(R.id.tv_activity_visitD_time)
    TextView tvActivityVisitDTime;
    @BindView(R.id.tvl_visitD_content)
    TagFlowLayout tvlVisitDContent;
    @BindView(R.id.tv_activity_visitD_message)
    TextView tvActivityVisitDMessage;
    @BindView(R.id.tv_activity_visit_send_time)
    TextView tvActivityVisitSendTime;
    private VisitApi visitApi;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_visit_detail_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_detail;
    }

    /**
     * Asks for confirmation in a dialog first. Submit posts isconfirmed = 4 for this visit, and on
     * success it hands result code 10 back to the launching screen and finishes. Cancel only
     * closes the dialog.
     */
    @OnClick(R.id.tv_visitD_confirm)
    public void onClick() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_note)
                .setMessage(R.string.activity_visit_detail_dialog_note)
                .setPositiveButton(R.string.dialog_submit, (dialog, which) -> visitApi.confirmVisit(visitId, 4).enqueue(new HttpCallback<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        setResult(10);
                        finish();
                    }

                    @Override
                    public void showErrorToast(Throwable throwable) {
                        // Connection failures and timeouts get their own toast text. Other errors
                        // get none here, and every case is still passed on to the base callback
                        // afterwards.
                        if (throwable instanceof ConnectException) {
                            ToastUtil.show(getString(R.string.please_check_network));
                        } else if (throwable instanceof SocketTimeoutException) {
                            ToastUtil.show("连接超时");
                        }
                        super.showErrorToast(throwable);
                    }

                    // Left empty, so a TxException keeps the screen open and shows nothing from
                    // this callback.
                    @Override
                    public void onFailure(TxException e) {
                    }
                }))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    @Override
    public void initViews() {
        visitId = getIntent().getIntExtra("visit_id", 0);
        // An "isconfirmed" extra of 4, the same value this screen posts on confirm, hides the
        // button. A missing extra reads as 0, so the button stays visible.
        if (getIntent().getIntExtra("isconfirmed", 0) == 4)
            tvVisitDConfirm.setVisibility(View.GONE);
        tvActivityVisitDDoctor.setText(getIntent().getStringExtra("user_name"));
        tvActivityVisitDTime.setText(getIntent().getStringExtra("check_time"));
        tvActivityVisitSendTime.setText(getIntent().getStringExtra("send_time"));
        visitApi = ApiFactory.create(VisitApi.class);
        // Applies the user's current text size to the bound views and to five label views that are
        // looked up directly by id.
        TextSizeManager.getInstance().applyCurrentSize(tvVisitDConfirm);
        TextSizeManager.getInstance().applyCurrentSize(tvActivityVisitDDoctor);
        TextSizeManager.getInstance().applyCurrentSize(tvActivityVisitDTime);
        TextSizeManager.getInstance().applyCurrentSize(tvActivityVisitDMessage);
        TextSizeManager.getInstance().applyCurrentSize(tvActivityVisitSendTime);
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_patient));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_send_time));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.visit_time));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_visit_content));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_leave_msg));
    }

    @Override
    public void loadSurvey() {
        visitApi.getVisit(visitId).enqueue(new HttpCallback<VisitSurvey>(this) {
            @Override
            public void onResponse(VisitSurvey response) {
                String content = "";
                // Both branches overwrite these starting values, so they only serve as
                // declarations.
                List<OptionsBean> list = new ArrayList<>();
                List<QuestsBean> quests = response.getSurvey().getQuests();
                // Which quests are used depends on the count. With exactly two quests, the answer
                // of quest 0's first option is the message and quest 1's options become the tags.
                // With any other count, quests 1 and 2 are used instead; for example, with three
                // quests the message is quests[1].options[0].answer. Any count other than two
                // needs at least three quests, and the message quest needs at least one option, or
                // the lookup throws.
                if (quests.size() == 2) {
                    list = quests.get(1).getOptions();
                    content = quests.get(0).getOptions().get(0).getAnswer();
                } else {
                    list = quests.get(2).getOptions();
                    content = quests.get(1).getOptions().get(0).getAnswer();
                }


                tvActivityVisitDMessage.setText(content);
                tvlVisitDContent.setAdapter(new TagAdapter<OptionsBean>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, OptionsBean contentBean) {
                        // Inflated against the flow layout so it gets that layout's params, but
                        // not attached, because TagFlowLayout adds the returned view itself.
                        TextView tv = (TextView) LayoutInflater.from(VisitDetailActivity.this).inflate(R.layout.item_visitdetail_tv, tvlVisitDContent, false);
                        tv.setText(contentBean.getContent());
                        return tv;
                    }
                });
            }

            @Override
            public void onFailure(TxException e) {
            }
        });
    }
}
