/*
 * Collects receivers and one survey title, then sends a create-survey request of category 3
 * carrying today's date, the chosen survey_id and an encrypted list of patient uids. loadData
 * seeds the receivers from a patient passed in the launching intent and fetches the category-3
 * titles. Tapping the receivers row opens ContactActivity; its result replaces groupContacts and
 * selectedContacts, which are then reduced to selectedPatients with one entry per patient uid.
 * Tapping the theme row lists the titles in a dialog and stores the chosen position. The title
 * bar's send button runs validateInput to fill requestParams and, on success, sets result 10 and
 * finishes.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;
import com.soltebex.wxgeriatric_doctor.patients.dialog.PatientDialogs;
import com.soltebex.wxgeriatric_doctor.questionnaire.api.QuestionnaireApi;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Contact;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.QuestionnaireSurvey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SendQuestionnaireActivity extends mBaseTxTitleActivity
{
    @BindView(R.id.tv_activity_QuestionnaireS_receivers)
    TextView tvActivityQuestionnaireSReceivers;
    @BindView(R.id.tv_activity_QuestionnaireS_theme)
    TextView tvActivityQuestionnaireSTheme;

    //通讯小组
    private List<Contact.ContactsBean> groupContacts = new ArrayList<>();//联系人对象
    //选中联系人
    private List<Contact.ContactsBean.ContactBean> selectedContacts = new ArrayList<>();//接收人(联系人)
    /**
     * Built from selectedContacts with repeated patient uids dropped; only this list feeds the
     * receivers text and the patients parameter.
     */
    private List<Contact.ContactsBean.ContactBean> selectedPatients = new ArrayList<>();//接收人(患者)
    //问卷
    private List<QuestionnaireSurvey.SurveysBean> surveys = new ArrayList<>();//发送问卷题目
    /**
     * Created in initViews; loadData creates it again only if it is still null.
     */
    private QuestionnaireApi questionnaireApi;
    //提交
    private ArrayMap<String, String> requestParams = new ArrayMap<>();//发送参数
    /**
     * Position in surveys set by the picker dialog; validateInput reads the survey_id at this
     * position.
     */
    private int selectedSurveyIndex = 0;//选中给问卷下标
    @Override
    protected String getTitleText()
    {
        return getString(R.string.activity_questionnaire_send_title);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_questionnaire_send;
    }

    @Override
    public void initViews()
    {
        questionnaireApi = ApiFactory.create(QuestionnaireApi.class);
        // The title bar's right text view serves as the send button.
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setText("发送");
        getRightTextView().setTextColor(ContextCompat.getColor(this, android.R.color.white));
        getRightTextView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // validateInput both checks the two text fields and rebuilds requestParams, so
                // each request carries parameters built at the moment of sending.
                if (validateInput())
                {
                    // Posts the parameters to the create endpoint; the reply body is only used as
                    // a sign of success.
                    questionnaireApi.createSurvey(requestParams).enqueue(new HttpCallback<QuestionnaireSurvey>(SendQuestionnaireActivity.this)
                    {
                        @Override
                        public void onSuccess(QuestionnaireSurvey resultData)
                        {
                            ToastUtil.show(getString(R.string.activity_questionnaire_success));
                            // Code 10 is what the launching screen receives when the survey was
                            // created.
                            setResult(10);
                            finish();
                        }

                        @Override
                        public void onError(TxException exception)
                        {

                        }
                    });
                }
            }
        });
        // Applies the TextSizeManager's current size to both value fields and both label views.
        TextSizeManager.getInstance().applyCurrentSize(tvActivityQuestionnaireSReceivers);
        TextSizeManager.getInstance().applyCurrentSize(tvActivityQuestionnaireSTheme);
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.ll_activity_QuestionnaireS_jsr));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.ll_activity_QuestionnaireS_zt));
    }

    @Override
    public void loadData()
    {
        // Runs first so a patient handed over by the launching screen is already a receiver before
        // any titles arrive.
        loadPatientFromIntent();
        if (questionnaireApi == null)
        {
            questionnaireApi = ApiFactory.create(QuestionnaireApi.class);
        }
        // Category 3 matches the category sent in validateInput; the returned titles are cached in
        // surveys for the picker and for the survey_id lookup.
        questionnaireApi.getSurveyTitles(3).enqueue(new HttpCallback<QuestionnaireSurvey>(this)
        {
            @Override
            public void onSuccess(QuestionnaireSurvey resultData)
            {
                // Replaces the whole list; if the reply holds no list, surveys becomes null and
                // the theme tap fetches again.
                surveys = resultData.getSurveys();
            }

            @Override
            public void onError(TxException exception)
            {

            }
        });
    }

    /**
     * Returns false with a toast when either the receivers or the theme text is empty; otherwise
     * clears requestParams, refills it and returns true.
     */
    private Boolean validateInput()
    {
        if (TextUtils.isEmpty(tvActivityQuestionnaireSReceivers.getText().toString()) ||
                TextUtils.isEmpty(tvActivityQuestionnaireSTheme.getText().toString()))
        {
            ToastUtil.show(getString(R.string.activity_questionnaire_uncontent));
            return false;
        }
        // Formats today's date as four-digit year, month and day joined by dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = simpleDateFormat.format(new Date());
        // 添加参数
        requestParams.clear();
        requestParams.put("category", "3");
        requestParams.put("date", date);
        // The survey_id is turned into a string by concatenation; the patients entry after it is
        // the JSON from buildPatientsJson, passed through CryptoUtils.encrypt.
        requestParams.put("survey_id", surveys.get(selectedSurveyIndex).getSurvey_id() + "");
        //参数加密
        requestParams.put("patients", CryptoUtils.encrypt(new Gson().toJson(buildPatientsJson())));
        return true;
    }


    /**
     * Handles taps on the two rows wired up by the view binding.
     */
    @OnClick({R.id.ll_activity_QuestionnaireS_receivers, R.id.ll_activity_QuestionnaireS_theme})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_activity_QuestionnaireS_receivers:
                //传入数据到新页面
                Intent intent = new Intent(this, ContactActivity.class);
                // Passes the current groups and selection so the contact screen can show them;
                // request code 10 is matched in onActivityResult.
                intent.putExtra("groupData", (Serializable) groupContacts);
                intent.putExtra("selectData", (Serializable) selectedContacts);
                startActivityForResult(intent, 10);
                break;

            case R.id.ll_activity_QuestionnaireS_theme:
                // Without cached titles it fetches them first and opens the picker from the
                // callback; otherwise it opens the picker at once.
                if (surveys == null || surveys.size() == 0)
                {
                    questionnaireApi.getSurveyTitles(3).enqueue(new HttpCallback<QuestionnaireSurvey>(this)
                    {
                        @Override
                        public void onSuccess(QuestionnaireSurvey resultData)
                        {
                            // Kept so later taps open the picker without another request.
                            surveys = resultData.getSurveys();
                            // A reply without a survey list has no titles to pick
                            if (surveys != null) showSurveyPicker();
                        }

                        @Override
                        public void onError(TxException exception)
                        {

                        }
                    });
                }
                else
                {
                    showSurveyPicker();
                }

                break;
        }
    }

    private void showSurveyPicker()
    {
        // Titles are added in the same order as surveys, so a row position from the dialog indexes
        // both lists.
        List<String> titles = new ArrayList<>();
        for (QuestionnaireSurvey.SurveysBean bean : surveys)
        {
            titles.add(bean.getSurvey_title());
        }
        PatientDialogs dialog = new PatientDialogs();
        dialog.showListDialog(SendQuestionnaireActivity.this, PatientDialogs.CODE_GROUP, titles);
        dialog.setCallback(new PatientDialogs.Callback()
        {
            @Override
            public void onResult(int code, String result)
            {
                // The dialog reports the chosen row as a position string, e.g. "1" selects
                // surveys.get(1) and shows its title.
                if (code == PatientDialogs.CODE_GROUP)
                {
                    dialog.dismissDialog();
                    selectedSurveyIndex = Integer.parseInt(result);
                    tvActivityQuestionnaireSTheme.setText(surveys.get(selectedSurveyIndex).getSurvey_title());
                }
            }
        });
    }

    /**
     * Each selected patient becomes a one-entry map, so patients with uids 5 and 8 give
     * [{"patient_uid":5},{"patient_uid":8}] once serialised; the JSON is logged before it is
     * returned.
     */
    private List<Map<String, Integer>> buildPatientsJson()
    {
        List<Map<String, Integer>> patientMapList = new ArrayList<>();
        for (int i = 0; i < selectedPatients.size(); i++)
        {
            Map<String, Integer> mapValue = new HashMap<>(1);
            mapValue.put("patient_uid", selectedPatients.get(i).getPatient_uid());
            patientMapList.add(mapValue);
        }
        Logger.log(new Gson().toJson(patientMapList));
        return patientMapList;
    }

    /**
     * 返回点击参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 for request 10 is taken; any other result leaves the previous
        // selection and text in place.
        if (requestCode == 10 && resultCode == 10)
        {
            //接收返回的数据
            groupContacts = (List<Contact.ContactsBean>) data.getSerializableExtra("groupData");
            // Both lists are replaced by the returned ones, not merged with the earlier selection.
            selectedContacts = (List<Contact.ContactsBean.ContactBean>) data.getSerializableExtra("selectData");
            //数据结构转换
            addUniquePatients(selectedContacts);
            //转换成字符串
            updateReceiversText();
        }
    }

    /**
     * Shows up to three names joined by 、; beyond three it adds 等 and the total, e.g. five
     * patients give A、B、C等5人. With no patients the text is set to null, which empties the field.
     */
    private void updateReceiversText()
    {
        String receivers = null;
        int count = selectedPatients.size();
        if (count == 1)
        {
            receivers = selectedPatients.get(0).getPatient_name();
        }
        else if (count == 2)
        {
            receivers = selectedPatients.get(0).getPatient_name() + "、" + selectedPatients.get(1).getPatient_name();
        }
        else if (count == 3)
        {
            receivers = selectedPatients.get(0).getPatient_name() + "、" + selectedPatients.get(1).getPatient_name()
                    + "、" + selectedPatients.get(2).getPatient_name();
        }
        else if (count > 3)
        {
            receivers = selectedPatients.get(0).getPatient_name() + "、" + selectedPatients.get(1).getPatient_name()
                    + "、" + selectedPatients.get(2).getPatient_name() + "等" + count + "人";
        }
        tvActivityQuestionnaireSReceivers.setText(receivers);
    }

    /**
     * Clears selectedPatients and refills it from the given list, keeping the first contact for
     * each patient uid; e.g. the same patient with uid 7 picked in two groups adds one receiver.
     */
    private void addUniquePatients(List<Contact.ContactsBean.ContactBean> selectedContacts)
    {
        selectedPatients.clear();
        for (Contact.ContactsBean.ContactBean contact : selectedContacts)
        {
            boolean isExist = false;
            for (Contact.ContactsBean.ContactBean patient : selectedPatients)
            {
                if (patient.getPatient_uid() == contact.getPatient_uid())
                {
                    isExist = true;
                    break;
                }
            }
            if (!isExist)
            {
                selectedPatients.add(contact);
            }
        }
    }

    /**
     * 患者分组获取患者信息
     */
    public void loadPatientFromIntent()
    {
        // Reads a patient passed under key_1, copies its group and uid fields into a contact bean
        // and adds it to both selected lists, so it counts as a receiver and reaches
        // ContactActivity as already selected; without that extra nothing changes.
        Contact.ContactsBean.ContactBean updatePatientBean = new Contact.ContactsBean.ContactBean();
        Patients.PatientsBean patientsBean = (Patients.PatientsBean) getIntent().getSerializableExtra("key_1");
        if (patientsBean != null)
        {
            try
            {
                tvActivityQuestionnaireSReceivers.setText(patientsBean.getPatient_name());
                updatePatientBean.setG_patient_id(patientsBean.getG_patient_id());
                updatePatientBean.setGroup_id(patientsBean.getGroup_id());
                updatePatientBean.setPatient_name(patientsBean.getPatient_name());
                updatePatientBean.setPatient_uid(patientsBean.getPatient_uid());
                selectedContacts.add(updatePatientBean);
                selectedPatients.add(updatePatientBean);
            }
            catch (Exception e)
            {
                // Any exception while copying is only printed, and loading goes on.
                e.printStackTrace();
            }
        }
    }
}
