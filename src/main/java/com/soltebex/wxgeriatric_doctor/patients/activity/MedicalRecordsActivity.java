/*
 * Shows one patient's record screen. initData reads the patient and group id from the intent, then
 * picks which layout blocks to show from the logged-in user's type; for type "200" it also builds
 * four tabbed fragments in a ViewPager. loadData then fills the header with the patient's name,
 * avatar, gender and age. Header and shortcut clicks open other patient screens, the title-bar add
 * button opens a PatientDialogs chooser whose result starts a questionnaire, visit or chat, and
 * the title-bar search button appears only on the last two tabs. An RxBus subscription made in
 * initData finishes the screen on message 102 and is removed in onDestroy.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.common.util.RxBus;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.healthy.activity.HealthTypeActivity;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.patients.dialog.PatientDialogs;
import com.soltebex.wxgeriatric_doctor.patients.fragment.AdviceFragment;
import com.soltebex.wxgeriatric_doctor.patients.fragment.CaseFragment;
import com.soltebex.wxgeriatric_doctor.patients.fragment.CheckFragment;
import com.soltebex.wxgeriatric_doctor.patients.fragment.ExamineFragment;
import com.soltebex.wxgeriatric_doctor.patients.fragment.HeaderViewPagerFragment;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.SendQuestionnaireActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.ChatActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.SendVisitActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.VisitActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 病历
 */
public class MedicalRecordsActivity extends mBaseTxTitleActivity {

    /**
     * Optional; onClick passes an empty string on when the intent had none or an empty one.
     */
    private String groupId;
    /**
     * Required: read from the "patient_data" extra in initData, and every other method
     * dereferences it without a null check.
     */
    private Patients.PatientsBean patient;

    @BindView(R.id.iv_act_medical_records_avatar)
    ImageView ivActMedicalRecordsAvatar;
    @BindView(R.id.ll_type_200_top)
    LinearLayout llType200Top;
    @BindView(R.id.ll_type_200)
    LinearLayout llType200;
    @BindView(R.id.tl_act_medical_records_content)
    TabLayout mTabLayout;
    @BindView(R.id.vp_act_medical_records_content)
    ViewPager viewPager;
    @BindView(R.id.ll_type_400_top)
    LinearLayout llType400Top;
    @BindView(R.id.ll_type_400)
    LinearLayout llType400;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvAge)
    TextView tvAge;

    /**
     * Index of the tab last reported by the ViewPager, sent to SearchActivity2 as "key_2"; stays 0
     * when no tabs are built.
     */
    private int currentPage = 0;
    private AdviceFragment adviceFragment;
    private CaseFragment caseFragment;
    private ExamineFragment examineFragment;
    private CheckFragment checkFragment;
    /**
     * Page order of the ViewPager; titles holds the label for the same index, and TabPagerAdapter
     * reads both by position, so the two lists must be filled in step.
     */
    private List<HeaderViewPagerFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String patientUid;
    private ImageView searchButton;
    private PatientDialogs groupChooser;

    @Override
    protected String getTitleText() {
        // The search button starts hidden; the page-change listener in setupTabs is the only code
        // that shows it, and only on tabs 2 and 3, so for users without tabs it never appears.
        searchButton = getSecondRightImageView();
        searchButton.setImageResource(R.mipmap.ic_search);
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MedicalRecordsActivity.this, SearchActivity2.class);
                // Sends the whole patient object plus the current tab index.
                intent.putExtra("key_1", patient);
                intent.putExtra("key_2", currentPage);
                startActivity(intent);
            }
        });

        ImageView button = getRightImageView();
        button.setImageResource(R.mipmap.ic_add);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupChooser is assigned in initData, so this click depends on initData having
                // run.
                groupChooser.showVisitDialog(MedicalRecordsActivity.this, PatientDialogs.CODE_ADD_QUESTION, getString(R.string.activity_patients_group_choose_type));
            }
        });
        return getString(R.string.title_activity_medical_records);
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("group_id");
        patient = (Patients.PatientsBean) getIntent().getSerializableExtra("patient_data");
        // String concatenation turns the uid into text; setupTabs copies this value into every
        // fragment, so it must be assigned before setupTabs is called below.
        patientUid = patient.getPatient_uid() + "";

        // User types other than "200" and "400" leave all four blocks at their layout defaults and
        // build no tabs.
        String type = UserManager.getInstance().loadUser(User.class).getType();
        if ("200".equals(type)) {
            llType200Top.setVisibility(View.VISIBLE);
            llType200.setVisibility(View.VISIBLE);
            llType400Top.setVisibility(View.GONE);
            llType400.setVisibility(View.GONE);
            // Tabs are built only for type "200"; for "400" the ViewPager never gets an adapter.
            setupTabs();
        } else if ("400".equals(type)) {
            llType200Top.setVisibility(View.GONE);
            llType200.setVisibility(View.GONE);
            llType400Top.setVisibility(View.VISIBLE);
            llType400.setVisibility(View.VISIBLE);
        }

        // Registers with this activity as the key, matching removeSubscription(this) in onDestroy.
        subscribeEvents(this);

        groupChooser = new PatientDialogs();
        // Every dialog result goes to handleGroupAction and then closes the dialog, whether or not
        // the code or choice was recognised.
        groupChooser.setCallback(new PatientDialogs.Callback() {
            @Override
            public void onResult(int code, String choice) {
                handleGroupAction(code, choice);
                groupChooser.dismissDialog();
            }
        });
    }

    @Override
    public void loadData() {
        // Replaces the text getTitleText returned with the patient's name.
        getTitleView().setText(patient.getPatient_name());
        ImageLoader.getInstance().loadAvatar(this, ivActMedicalRecordsAvatar, patient.getAvatar());
        //性别：0女 1男
        tvGender.setText(patient.getGender() == 0 ? "女" : "男");
        // The gender line above shows 女 only for 0, so 1 or any other code shows 男; age gets the 岁
        // suffix, e.g. 78 becomes "78岁".
        tvAge.setText(patient.getAge() + "岁");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medical_records;
    }

    /**
     * Each button and its matching layout share one case below, so both open the same screen.
     */
    @OnClick({R.id.ll_act_medical_records_head, R.id.bt_act_medical_records_questionnaire,
            R.id.ll_questionnaire, R.id.bt_act_medical_records_visit, R.id.ll_visit,
            R.id.bt_act_medical_records_healthy, R.id.ll_healthy,})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_act_medical_records_head: // 跳转病人信息
                intent = new Intent(this, PatientInfoActivity.class);
                intent.putExtra("patient_data", patient);
                // Substitutes "" for a null or empty groupId so the extra is always a string.
                intent.putExtra("group_id", TextUtils.isEmpty(groupId) ? "" : groupId);
                startActivity(intent);
                break;
            case R.id.bt_act_medical_records_questionnaire:
            case R.id.ll_questionnaire: // 跳转问卷
                intent = new Intent(this, QuestionnaireActivity.class);
                intent.putExtra("patient_uid", patient.getPatient_uid() + "");
                startActivity(intent);
                break;
            case R.id.bt_act_medical_records_visit:
            case R.id.ll_visit: // 跳转随访
                intent = new Intent(this, VisitActivity.class);
                intent.putExtra("patient_uid", patient.getPatient_uid() + "");
                startActivity(intent);
                break;
            case R.id.bt_act_medical_records_healthy:
            case R.id.ll_healthy: // 跳转健康档案
                // The patient uid is handed over through CacheManager's temporary-patient slot
                // rather than the intent, and it is saved before startActivity; only the name
                // travels as "key_1".
                CacheManager.getInstance(this).saveTemporaryPatient(patient.getPatient_uid() + "");
                intent = new Intent(this, HealthTypeActivity.class);
                intent.putExtra("key_1", patient.getPatient_name() + "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Acts only on CODE_ADD_QUESTION; choices "0", "1" and "2" open the send-questionnaire,
     * send-visit and chat screens, and any other choice does nothing.
     */
    private void handleGroupAction(int type, String value) {
        if (type == PatientDialogs.CODE_ADD_QUESTION) {
            switch (value) {
                case "0": // 发起问卷
                    startActivity(new Intent(this, SendQuestionnaireActivity.class).putExtra("key_1", patient));
                    break;
                case "1": // 发起随访
                    startActivity(new Intent(this, SendVisitActivity.class).putExtra("key_1", patient));
                    break;
                case "2": // 发起咨询
                    startActivity(new Intent(this, ChatActivity.class) .putExtra("userId", patient.getPatient_uid() + ""));
                    break;
            }
        }
    }

    /**
     * It appends to fragments and titles rather than replacing them, so a second call would double
     * both lists.
     */
    protected void setupTabs() {
        adviceFragment = new AdviceFragment();
        caseFragment = new CaseFragment();
        examineFragment = new ExamineFragment();
        checkFragment = new CheckFragment();

        // All four fragments receive the same uid string and card number before they are handed to
        // the pager.
        adviceFragment.setPatientInfo(patientUid, patient.getCard_number());
        caseFragment.setPatientInfo(patientUid, patient.getCard_number());
        examineFragment.setPatientInfo(patientUid, patient.getCard_number());
        checkFragment.setPatientInfo(patientUid, patient.getCard_number());

        //将fragment进行管理
        fragments.add(adviceFragment);
        // Check comes before examine here, matching the inspect-then-test title order below, so
        // index 2 is check and index 3 is examine.
        fragments.add(caseFragment);//病例
        fragments.add(checkFragment);
        fragments.add(examineFragment);
        titles.add(getString(R.string.layout_medical_records_advice));
        titles.add(getString(R.string.layout_medical_records_case));
        titles.add(getString(R.string.layout_medical_records_inspect));
        titles.add(getString(R.string.layout_medical_records_test));

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(3)));

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.requestDisallowInterceptTouchEvent(true);
        // With a limit of 4 (fragments.size()), every tab's fragment stays alive while the others
        // are shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Recorded on every state change, but the search button changes only once
                // scrolling settles at SCROLL_STATE_IDLE; e.g. settling on tab 2 (check) shows it,
                // settling on tab 1 (case) hides it.
                currentPage = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPage == 0 || currentPage == 1) {
                        searchButton.setVisibility(View.GONE);
                    } else {
                        searchButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    /**
     * Receives every Integer posted to RxBus; only 102 closes this screen and other values are
     * ignored.
     */
    public void onFinishEvent(int msg) {
        if (msg == 102) {
            finish();
        }
    }

    /**
     * The subscription is stored under mContext, so the caller must pass this activity for
     * onDestroy's removeSubscription(this) to find it.
     */
    public void subscribeEvents(Context mContext) {
        Subscription subscription = RxBus.getInstance().subscribe(Integer.class,
                new Action1<Integer>() {
                    @Override
                    public void call(Integer msg) {
                        onFinishEvent(msg);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        RxBus.getInstance().addSubscription(mContext, subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscription stored under this activity in subscribeEvents.
        RxBus.getInstance().removeSubscription(this);
    }

    /**
     * Reads the outer fragments and titles lists by position, so getPageTitle needs titles to be
     * at least as long as fragments.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
