/*
 * Shows the details of a patient passed in the launching intent, masks the ID card number, and
 * fetches the patient's groups. It lists the active groups and uses them to decide whether the
 * remove button appears. Tapping the group line opens ChangeGroupActivity with the loaded groups.
 * The remove button asks for confirmation, calls removeGroupPatient, posts code 102 on RxBus and
 * closes the screen. The screen also listens for Integer events on RxBus from initViews onward and
 * finishes on 102; onDestroy releases that subscription and cancels a pending group request.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.DialogHelper;
import com.soltebex.wxgeriatric_doctor.common.util.RxBus;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.dialog.PatientDialogs;
import com.soltebex.wxgeriatric_doctor.patients.model.ChangeGroup;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class PatientInfoActivity extends mBaseTxTitleActivity {
    @BindView(R.id.iv_patientinfo_avatar)
    ImageView ivPatientinfoAvatar;
    @BindView(R.id.tv_patientinfo_name)
    TextView tvPatientinfoName;
    @BindView(R.id.tv_patientinfo_group)
    TextView tvPatientinfoGroup;
    @BindView(R.id.tv_patientinfo_phone)
    TextView tvPatientinfoPhone;
    @BindView(R.id.tv_patientinfo_sex)
    TextView tvPatientinfoSex;
    @BindView(R.id.tv_patientinfo_age)
    TextView tvPatientinfoAge;
    @BindView(R.id.tv_patientinfo_card_id)
    TextView tvPatientinfoCardId;
    @BindView(R.id.bt_patientinfo_logout)
    Button btPatientinfoLogout;
    /**
     * Read from the "patient_data" extra in initData and used by every later method, so the screen
     * needs that extra to be present.
     */
    private Patients.PatientsBean patient;
    private PatientDialogs presenter;
    /**
     * Created by whichever request runs first, then shared by deletePatient and loadGroups.
     */
    private PatientApi patientService;
    /**
     * Held so onDestroy can cancel the group request if it is still pending.
     */
    private AsyncCall<ChangeGroup> groupCall;
    /**
     * Stays null until the group request succeeds, and the group click returns early while it is
     * null.
     */
    private ChangeGroup changeGroup;
    private String groupId = "";//用于判断该病人是否属于某一分组
    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_info;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_activity_patient_info);
    }

    @Override
    public void initViews() {
        // The subscription is made here, before initData starts any request, so a 102 event can
        // close this screen.
        registerEvents(this);
        presenter = new PatientDialogs();
        presenter.setCallback(new PatientDialogs.Callback() {
            @Override
            public void onResult(int result, String iid) {

            }
        });
        // The value fields follow the current text size setting, while the button and the static
        // labels found by id below are enlarged instead.
        TextSizeManager.getInstance().applyCurrentSize(tvPatientinfoName);
        TextSizeManager.getInstance().applyCurrentSize(tvPatientinfoGroup);
        TextSizeManager.getInstance().applyCurrentSize(tvPatientinfoPhone);
        TextSizeManager.getInstance().applyCurrentSize(tvPatientinfoSex);
        TextSizeManager.getInstance().applyCurrentSize(tvPatientinfoAge);
        TextSizeManager.getInstance().applyCurrentSize(tvPatientinfoCardId);
        TextSizeManager.getInstance().enlargeText(btPatientinfoLogout);
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.iv_patientinfo_nn));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.iv_patientinfo_xb));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.iv_patientinfo_sjhm));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.iv_patientinfo_sfzj));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.iv_patientinfo_fz));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.iv_patientinfo_yhm));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.iv_patientinfo_tx));
    }

    @Override
    public void initData() {
        patient = (Patients.PatientsBean) getIntent().getSerializableExtra("patient_data");
        tvPatientinfoName.setText(patient.getPatient_name());
        // Left blank until the group request succeeds and fills in the names of the active groups.
        tvPatientinfoGroup.setText("");
        tvPatientinfoCardId.setText(maskCardNumber(patient.getCard_number()));
        // Gender is compared as text: "0" gets the first label, and any other value gets the
        // second.
        tvPatientinfoSex.setText(TextUtils.equals("" + patient.getGender(), "0") ? "女" : "男");
        tvPatientinfoPhone.setText(patient.getPhone());
        tvPatientinfoAge.setText(patient.getAge() + "岁");
        ImageLoader.getInstance().loadAvatar(PatientInfoActivity.this, ivPatientinfoAvatar, patient.getAvatar());
        // The success callback reads groupId, so groupId has to be assigned from the intent before
        // that callback runs.
        loadGroups();
        groupId = getIntent().getStringExtra("group_id");
        // This first visibility depends only on the extra; the group response later sets it again
        // from the loaded group data.
        if (TextUtils.isEmpty(groupId)) {
            btPatientinfoLogout.setVisibility(View.GONE);
        } else {
            btPatientinfoLogout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_patientinfo_group, R.id.bt_patientinfo_logout})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_patientinfo_group:
                if(changeGroup == null){
                    return;
                }
                intent = new Intent(this, ChangeGroupActivity.class);
                intent.putExtra("patient_group", changeGroup);
                // The patient uid is passed as a string, and request code 0 identifies the result
                // from that screen.
                intent.putExtra("patient_uid",patient.getPatient_uid()+"");
                startActivityForResult(intent, 0);
                break;
            case R.id.bt_patientinfo_logout:
                DialogHelper dialogHelper = new DialogHelper(this);
                dialogHelper.showDialog(getString(R.string.activity_patient_info_del));
                // The confirmation callback starts the removal request.
                dialogHelper.setCallback(new DialogHelper.Callback() {
                    @Override
                    public void onResult(int result) {
                        deletePatient();
                    }
                });
                break;
        }
    }

    /**
     * 隐藏身份证号码中间部分，替换为*号（只保留首尾各一位）
     */
    private String maskCardNumber(String cardNum) {
        // Only 15- or 18-character numbers are masked, and the masked text keeps the input's
        // length. An 18-character number gives 1 + 16 stars + 1 = 18 characters, and a
        // 15-character one gives 1 + 13 + 1. A null value or any other length returns "".
        if (cardNum != null && (cardNum.length() == 15 || cardNum.length() == 18)) {
            return cardNum.substring(0, 1) + (cardNum.length() == 15 ? "*************" : "****************") + cardNum.substring(cardNum.length() - 1, cardNum.length());
        }
        return "";
    }

    /**
     * 将病人从当前分组中移除
     */
    public void deletePatient() {
        if (patientService == null) {
            patientService = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // The removal is keyed by g_patient_id together with the groupId from the intent, not by
        // the patient uid.
        params.put("id", "" + patient.getG_patient_id());
        params.put("group_id", groupId);
        patientService.removeGroupPatient(params)
                .enqueue(new HttpCallback<HttpResult>(this) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtil.showToast("删除成功！");
                        // Every RxBus subscriber to Integer events receives 102, including this
                        // screen through handleResult.
                        RxBus.getInstance().post(102);
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Connection and timeout failures each get their own toast, and then every
                        // error still goes to the base handler.
                        if (e instanceof ConnectException) {
                            ToastUtil.showToast(getString(R.string.please_check_network));
                        } else if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast("连接超时");
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onException(TxException e) {
                        ToastUtil.showToast(e.getDetailMessage());
                    }
                });
    }

    /**
     * 获取分组
     */
    protected void loadGroups() {
        if (patientService == null) {
            patientService = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // The server selects the group query through "act", and the groups are fetched for this
        // patient's uid.
        params.put("act", "changeTab");
        params.put("patient_uid", "" + patient.getPatient_uid());
        groupCall = patientService.queryChangeGroups(params);
        groupCall.enqueue(new HttpCallback<ChangeGroup>() {
            @Override
            public void onSuccess(ChangeGroup result) {
                changeGroup = result;
                tvPatientinfoGroup.setText(formatGroupNames(changeGroup));
                // The button is hidden first and shown again only when some group has groupId and
                // status 1. For example, with groupId "7", a group 7 with status 0 leaves it
                // hidden.
                btPatientinfoLogout.setVisibility(View.GONE);
                for (int i = 0; i < changeGroup.getGroups().size(); i++) {
                    if (TextUtils.equals(groupId, "" + changeGroup.getGroups().get(i).getGroup_id()) && changeGroup.getGroups().get(i).getStatus() == 1) {
                        btPatientinfoLogout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            @Override
            public void onException(TxException e) {
            }
        });
    }

    /**
     * Joins the names of status-1 groups with "、". Groups A (status 1), B (status 0) and C (status
     * 1) give "A、C", and no active group gives "".
     */
    private String formatGroupNames(ChangeGroup changeGroup) {
        String gName = "";
        for (ChangeGroup.GroupsBean group : changeGroup.getGroups()) {
            if (group.getStatus() == 1) {
                gName += group.getGroup_name() + "、";
            }
        }
        if (!TextUtils.isEmpty(gName)) {
            // Removes the separator added after the last name.
            gName = gName.substring(0, gName.length() - 1);
        }
        return gName;
    }

    /**
     * Handles every Integer posted on RxBus, but only 102 closes the screen.
     */
    public void handleResult(int result) {
        if (result == 102) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions that registerEvents stored under this activity.
        RxBus.getInstance().removeSubscription(this);
        if (groupCall != null) {
            groupCall.cancel();
        }
    }

    /**
     * Subscribes to Integer events on RxBus and passes each code to handleResult. The subscription
     * is stored under the given context, which is what lets onDestroy remove it.
     */
    public void registerEvents(Context context) {
        // 注册事件
        RxBus rxBus = RxBus.getInstance();
        Subscription codeSubscribe = rxBus.subscribe(Integer.class, new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                handleResult(code);

            }
        }, new Action1<Throwable>() {
            // Errors from the event stream are ignored.
            @Override
            public void call(Throwable throwable) {

            }
        });
        rxBus.addSubscription(context, codeSubscribe);
    }
}
