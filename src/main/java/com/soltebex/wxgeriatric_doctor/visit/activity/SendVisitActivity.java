/*
 * Builds a follow-up visit form and sends it. initViews sets up the date picker, the send button
 * and any patient handed in by the caller. initData requests the survey with argument 2 and shows
 * the options of its tag quest as selectable tags. validateAndSubmit uses buildSurveyParams and
 * buildPatientList to turn the chosen tag positions, the typed message, the date text and the
 * patient list into request params. Patients come from the intent and from ContactActivity
 * results, and are deduplicated into selectedPatients. A successful send sets result 10 and closes
 * without the leave-confirmation dialog that the finish override otherwise shows when there is
 * unsent input.
 */
package com.soltebex.wxgeriatric_doctor.visit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.DateFormatter;
import com.soltebex.wxgeriatric_doctor.common.util.KeyboardUtils;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.ContactActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Contact;
import com.soltebex.wxgeriatric_doctor.visit.api.VisitApi;
import com.soltebex.wxgeriatric_doctor.visit.model.OptionsBean;
import com.soltebex.wxgeriatric_doctor.visit.model.QuestsBean;
import com.soltebex.wxgeriatric_doctor.visit.model.SurveyBean;
import com.soltebex.wxgeriatric_doctor.visit.model.Upoption;
import com.soltebex.wxgeriatric_doctor.visit.model.Upquestion;
import com.soltebex.wxgeriatric_doctor.visit.model.VisitSurvey;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

//创建复诊单界面
public class SendVisitActivity extends BaseTxTitleActivity {

    @BindView(R.id.tv_activity_visitS_doctor)
    TextView tvActivityVisitSDoctor;
    @BindView(R.id.tv_activity_visitS_time)
    TextView tvActivityVisitSTime;
    @BindView(R.id.tvl_visitS_content)
    TagFlowLayout tvlVisitSContent;
    @BindView(R.id.et_activity_visitS_message)
    EditText etActivityVisitSMessage;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Set by initData's callback; buildSurveyParams reads quest ids and types from it and writes
     * the message text into it.
     */
    private SurveyBean survey; //问卷调查
    private VisitApi visitApi; //复诊接口
    /**
     * Refilled by validateAndSubmit on each valid send and passed as the createVisit request body.
     */
    private ArrayMap<String, String> params = new ArrayMap<>();//问卷提交数据
    /**
     * Indices into options of the tags chosen in the flow layout; copied from the layout on every
     * tag click and re-applied when the adapter is set.
     */
    public Set<Integer> selectedPositions = new HashSet<>();//存放选择的问题选项
    private TimePickerView timePicker;//底部显示的选择框
    private Date selectedDate = new Date();//选中的时间
    /**
     * Decides the quest layout: with 2 quests the message quest is index 0 and the tag quest index
     * 1, otherwise they are indices 1 and 2.
     */
    private int questCount;//问卷的问题总数
    /**
     * Options of the tag quest, in the same order as the tags shown, so a tag position is also an
     * index into this list.
     */
    private List<OptionsBean> options;//答案集合

    /**
     * Sent to ContactActivity as groupData and selectData, and replaced by the lists it returns
     * under the same keys.
     */
    private List<Contact.ContactsBean> groupContacts = new ArrayList<>();
    private List<Contact.ContactsBean.ContactBean> selectedContacts = new ArrayList<>();  // 选择中的数据
    /**
     * Deduplicated patients that the doctor row shows and that buildPatientList sends.
     */
    private List<Contact.ContactsBean.ContactBean> selectedPatients = new ArrayList<>();  // 选择的Patients


    //创建复诊单界面的标题
    @Override
    protected String getTitleText() {
        return getString(R.string.activity_visit_send_title);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    //创建一个时间选择框  加载复诊活动
    @Override
    public void initViews() {
        // Runs first because it fills the date row with today, so a fresh form already passes the
        // date-empty check.
        initTimePicker();

        // initData calls visitApi without a null check, so it relies on this assignment having
        // run.
        if (visitApi == null) {
            visitApi = ApiFactory.create(VisitApi.class);
        }
        //标题栏右侧的发送按钮
        TextView sendButton = getRightTextView();
        sendButton.setText("发送");
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateAndSubmit both checks the form and rebuilds params, so the request below
                // sends exactly the data just validated.
                if (validateAndSubmit()) {
                    visitApi.createVisit(params)
                            .enqueue(new HttpCallback<VisitSurvey>() {
                                @Override
                                public void onSuccess(VisitSurvey visitSurvey) {
                                    ToastUtil.show(getString(R.string.activity_questionnaire_success));
                                    // Result 10 is the code VisitActivity checks before reloading
                                    // its visit list.
                                    setResult(10);
                                    // Calls the base finish directly, skipping this class's
                                    // override and its unsent-data dialog.
                                    SendVisitActivity.super.finish();
                                }

                                @Override
                                public void showErrorToast(Throwable throwable) {
                                    // Adds a specific toast for connection and timeout failures,
                                    // then still lets the base callback handle the error.
                                    if (throwable instanceof ConnectException) {
                                        ToastUtil.show(getString(R.string.please_check_network));
                                    } else if (throwable instanceof SocketTimeoutException) {
                                        ToastUtil.show("连接超时");
                                    }
                                    super.showErrorToast(throwable);
                                }

                                @Override
                                public void onError(TxException e) {

                                }
                            });
                }
            }
        });

//这里上一个界面传递过来的数据
        fillPatientFromIntent();

        //应用当前的字体大小
        TextSizeManager.getInstance().applyCurrentSize(tvActivityVisitSDoctor);
        TextSizeManager.getInstance().applyCurrentSize(tvActivityVisitSTime);
        TextSizeManager.getInstance().applyCurrentSize(etActivityVisitSMessage);
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_activity_visitS_fzly));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_activity_visitS_fznr));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_activity_visitS_fzsj));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_activity_visitS_fzhz));
    }

    //加载问卷
    @Override
    public void initData() {
        // The argument 2 has the same value as the category "2" sent with a new visit.
        visitApi.getSurvey(2)
                .enqueue(new HttpCallback<VisitSurvey>(this) {
                    @Override
                    public void onSuccess(VisitSurvey survey) {
                        // Stored so buildSurveyParams can later read quest ids and types from it.
                        SendVisitActivity.this.survey = survey.getSurvey();
                        //设置问题的数量
                        questCount = survey.getSurvey().getQuests().size();
                        //设置问题的选项: those of the tag question below
                        options = survey.getSurvey().getQuests().get(questCount == 2 ? 1 : 2).getOptions();

                        // Built from the same quest that options was taken from, so tag position n
                        // maps to options item n; with 3 quests, for example, both come from quest
                        // 2.
                        List<OptionsBean> list = new ArrayList<>();
                        List<QuestsBean> quests = survey.getSurvey().getQuests();
                        if (quests.size() == 2) {
                            list.addAll(quests.get(1).getOptions());
                        } else {
                            list.addAll(quests.get(2).getOptions());
                        }

                        TagAdapter<OptionsBean> adapter = new TagAdapter<OptionsBean>(list) {
                            @Override
                            public View getView(FlowLayout parent, int position, OptionsBean option) {
                                // Inflated with attachToRoot false so the flow layout can add the
                                // tag view itself.
                                TextView textView = (TextView) LayoutInflater.from(SendVisitActivity.this).inflate(R.layout.item_visitsend_tv,
                                        tvlVisitSContent, false);
                                textView.setText(option.getContent());

                                //调整标签的字体大小
                                TextSizeManager.getInstance().shrinkText(textView);
                                return textView;
                            }
                        };
                        tvlVisitSContent.setAdapter(adapter);
                        // Re-applies any earlier choice held in selectedPositions to the new tags.
                        adapter.setSelectedList(selectedPositions);
                    }

                    @Override
                    public void onError(TxException e) {

                    }
                });

        //设置问题选项标签流式布局的点击事件
        tvlVisitSContent.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Replaces the whole set with the layout's current selection instead of toggling
                // one position, so it always mirrors what is highlighted.
                selectedPositions.clear();
                selectedPositions.addAll(tvlVisitSContent.getSelectedList());
                return true;
            }
        });
    }

    /**
     * Checks the form in order and stops at the first failure with a toast and false: patient row,
     * date row, date not before today, at least one tag, message text. On success it rebuilds
     * params and returns true.
     */
    private Boolean validateAndSubmit() {
        // 病人名称非空验证
        if (TextUtils.isEmpty(tvActivityVisitSDoctor.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.activity_visit_send_nopatient));
            return false;
        }
        // 复查时间非空验证
        if (TextUtils.isEmpty(tvActivityVisitSTime.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.activity_visit_send_notime));
            return false;
        }
        // 复查时间有效性验证

        if (isDateAfter(DateFormatter.formatDate(Calendar.getInstance()), tvActivityVisitSTime.getText().toString())) {
            ToastUtil.show("不能选择过去的时间！");
            return false;
        }

        // An empty map here means no tag has been chosen.
        if (buildSurveyParams() == null || buildSurveyParams().size() == 0) {
            ToastUtil.show(getString(R.string.activity_visit_send_noselect));
            return false;
        }
        // 复查信息非空验证
        if (selectedPositions == null && selectedPositions.size() == 0) {
            ToastUtil.show(getString(R.string.activity_visit_send_noselect));
            return false;
        }
        // 自定义输入非空验证
        if (TextUtils.isEmpty(etActivityVisitSMessage.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.activity_visit_send_nomessage));
            return false;
        }

        // 数据封装
        params.clear();
        // params was cleared just before, so no key from an earlier attempt survives.
        params.put("category", "2");
        // Sent as shown in the row, which is only ever written in yyyy-MM-dd form.
        params.put("date", tvActivityVisitSTime.getText().toString());
        // The survey and patient lists are serialized to JSON and passed through
        // CryptoUtils.encrypt before going into params.
        params.put("survey", CryptoUtils.encrypt(new Gson().toJson(buildSurveyParams())));
        params.put("patients", CryptoUtils.encrypt(new Gson().toJson(buildPatientList())));


        Logger.debug(new Gson().toJson(params));
        return true;
    }

    @OnClick({R.id.ll_activity_visitS_doctor,
            R.id.ll_activity_visitS_time, R.id.ll_activity_visitS_message, R.id.et_activity_visitS_message})
    public void onClick(View view) {
        switch (view.getId()) {

            //点击就诊空时候选择就诊病人
            case R.id.ll_activity_visitS_doctor:
                // Sends the current group and selection lists to the picker; request code 10 is
                // the one onActivityResult checks.
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("groupData", (Serializable) groupContacts);
                intent.putExtra("selectData", (Serializable) selectedContacts);
                startActivityForResult(intent, 10);
                break;
            //点击选择复诊时间按钮时候的事件
            case R.id.ll_activity_visitS_time:
                //关闭软键盘
                KeyboardUtils.hideKeyboard(this, getCurrentFocus());
                timePicker.show();
                break;
            case R.id.ll_activity_visitS_message:
                KeyboardUtils.showKeyboard(this, getWindow().getCurrentFocus());
                // 继续执行：显示光标并滚动到底部
            case R.id.et_activity_visitS_message:
                etActivityVisitSMessage.setCursorVisible(true);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
        }
    }

    //封装复诊单提交的病人集合
    private List<Map<String, Integer>> buildPatientList() {
        // One single-entry map per selected patient gives a JSON array of patient_uid objects;
        // with no patients the list is empty.
        List<Map<String, Integer>> list = new ArrayList<>();
        for (int i = 0; i < selectedPatients.size(); i++) {
            HashMap<String, Integer> map = new HashMap<>(1);
            map.put("patient_uid", selectedPatients.get(i).getPatient_uid());
            list.add(map);
        }
        Logger.debug(new Gson().toJson(list));
        return list;
    }

    //封装发送问卷的数据
    private HashMap<String, Object> buildSurveyParams() {
        // Returns a map with the survey id and two quests: the message quest, whose only option is
        // the typed text, and the tag quest, with one option per chosen tag given by option_id.
        // Example: with 2 quests and tags {0, 3} chosen, quest 1 gets the option_ids of options
        // items 0 and 3. It is rebuilt on every call, including from validateAndSubmit and finish.
        List<Upoption> upoptions = new ArrayList<>();
        List<Upquestion> optionsList = new ArrayList<>();

        // Copies the set into a list so positions can be read by index; the order follows the
        // HashSet's iteration.
        Iterator<Integer> it = selectedPositions.iterator();
        List<Integer> listS = new ArrayList<>();
        while (it.hasNext())
            listS.add(it.next());

        // With nothing chosen it returns an empty map before reading options or survey, so it can
        // be called before the survey has loaded.
        if (listS != null && listS.size() != 0) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                upoptions.add(new Upoption("" + options.get(listS.get(i)).getOption_id()));
            }

            List<Upoption> messageOptionList = new ArrayList<>();
            messageOptionList.add(new Upoption(etActivityVisitSMessage.getText().toString()));


            if (questCount == 2) {
                // Also writes the message into the first option of the message quest inside
                // survey, which changes the loaded data.
                survey.getQuests().get(0).getOptions().get(0).setContent(etActivityVisitSMessage.getText().toString());
                optionsList.add(new Upquestion(survey.getQuests().get(0).getType(), survey.getQuests().get(0).getQuest_id(), messageOptionList));
                optionsList.add(new Upquestion(survey.getQuests().get(1).getType(), survey.getQuests().get(1).getQuest_id(), upoptions));
            } else {
                survey.getQuests().get(1).getOptions().get(0).setContent(etActivityVisitSMessage.getText().toString());
                optionsList.add(new Upquestion(survey.getQuests().get(1).getType(), survey.getQuests().get(1).getQuest_id(), messageOptionList));
                optionsList.add(new Upquestion(survey.getQuests().get(2).getType(), survey.getQuests().get(2).getQuest_id(), upoptions));
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("id", survey.getId());

            params.put("quests", optionsList);
            Logger.debug(new Gson().toJson(params));
            return params;
        } else {
            return new HashMap<>();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit_send;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10; any other result, such as a cancelled picker, leaves the
        // selection unchanged.
        if (requestCode == 10 && resultCode == 10) {
            groupContacts = (List<Contact.ContactsBean>) data.getSerializableExtra("groupData");
            selectedContacts = (List<Contact.ContactsBean.ContactBean>) data.getSerializableExtra("selectData");

            // mergePatients rebuilds selectedPatients before the row text is recomputed from it.
            mergePatients(selectedContacts);
            updateDoctorText();
        }
    }

    /**
     * Joins up to three names with 、 and, beyond three, adds 等 and the count; four patients A, B,
     * C, D give A、B、C等4人. With none the text is set to null, the row shows empty, and the patient
     * check then fails.
     */
    private void updateDoctorText() {
        String str = null;
        int size = selectedPatients.size();
        if (size == 1) {
            str = selectedPatients.get(0).getPatient_name();
        } else if (size == 2) {
            str = selectedPatients.get(0).getPatient_name() + "、" + selectedPatients.get(1).getPatient_name();
        } else if (size == 3) {
            str = selectedPatients.get(0).getPatient_name() + "、" + selectedPatients.get(1).getPatient_name() + "、" + selectedPatients.get(2).getPatient_name();
        } else if (size > 3) {
            str = selectedPatients.get(0).getPatient_name() + "、" + selectedPatients.get(1).getPatient_name() + "、" + selectedPatients.get(2).getPatient_name() + "等" + size + "人";
        }
        tvActivityVisitSDoctor.setText(str);
    }

    /**
     * 初始化时间选择框
     */
    private void initTimePicker() {
        // Writing today's date before any pick means the form starts with a valid date.
        tvActivityVisitSTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //设置标题
        timePicker.setTitle("复诊时间");
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        //设置可选当前时间以及往后20年的时间
        Calendar instance = Calendar.getInstance();
        // Only the year range is limited here: the current year up to twenty years ahead.
        timePicker.setRange(instance.get(Calendar.YEAR), instance.get(Calendar.YEAR) + 20);
        timePicker.setTime(selectedDate);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tvActivityVisitSTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                selectedDate = date;
            }
        });
    }

    /**
     * 合并病人选择
     */
    private void mergePatients(List<Contact.ContactsBean.ContactBean> listContacts) {
        // Rebuilds the list from the picker result and drops repeated patient_uid values, keeping
        // the first.
        selectedPatients.clear();
        for (Contact.ContactsBean.ContactBean contact : listContacts) {
            boolean exists = false;
            for (Contact.ContactsBean.ContactBean patient : selectedPatients) {
                if (patient.getPatient_uid() == contact.getPatient_uid()) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                selectedPatients.add(contact);
            }
        }
    }


    //上一个界面传递过来的数据
    public void fillPatientFromIntent() {
        // The key_1 patient is copied into a ContactBean and added to both lists. selectedContacts
        // passes it to the picker in selectData, and selectedPatients sends it even if the picker
        // is never opened.
        Contact.ContactsBean.ContactBean contactBean = new Contact.ContactsBean.ContactBean();
        Patients.PatientsBean patientsBean = (Patients.PatientsBean) getIntent().getSerializableExtra("key_1");

        // Without the extra, the form starts with no patient.
        if (patientsBean != null) {
            try {
                patientsBean.getPatient_uid();
                tvActivityVisitSDoctor.setText(patientsBean.getPatient_name());
                contactBean.setG_patient_id(patientsBean.getG_patient_id());
                contactBean.setGroup_id(patientsBean.getGroup_id());
                contactBean.setPatient_name(patientsBean.getPatient_name());
                contactBean.setPatient_uid(patientsBean.getPatient_uid());
                selectedContacts.add(contactBean);
                selectedPatients.add(contactBean);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //判断你设置的时间是否小于当前时间
    public static boolean isDateAfter(String source, String target) {
        //注意：SimpleDateFormat构造函数的样式与strDate的样式必须相符
        DateFormat dfs = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //相等-0，大于-1，小于-（-1）
        Calendar bcalendar = Calendar.getInstance();
        Calendar acalendar = Calendar.getInstance();
        // Both strings get 00:00:00 appended and are parsed as yyyy-MM-dd HH:mm:ss, so only the
        // day counts. If a string fails to parse, its Calendar keeps the current instant and the
        // exception is only printed.
        try {
            //将字符串形式的时间转化为Date类型的时间
            bcalendar.setTime(dfs.parse(source + " " + "00:00:00"));
            acalendar.setTime(dfs.parse(target + " " + "00:00:00"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when source is strictly later than target; equal days give false.
        return bcalendar.compareTo(acalendar) > 0 ? true : false;
    }

    //当按下返回键的时侯
    @Override
    public void finish() {
        // Leaves at once when the view is already unbound, or when there is neither message text
        // nor a chosen tag; otherwise it asks for confirmation first.
        if (etActivityVisitSMessage == null || (TextUtils.isEmpty(etActivityVisitSMessage.getText().toString()) && buildSurveyParams().size() == 0)) {
            super.finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_prompt)
                    .setMessage(R.string.dialog_sendvist_logout)
                    .setPositiveButton(R.string.dialog_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Calls the base finish so this override is not entered again.
                            SendVisitActivity.super.finish();
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
        }
    }
}
