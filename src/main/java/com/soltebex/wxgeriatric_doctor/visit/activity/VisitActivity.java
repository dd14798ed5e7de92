/*
 * Shows the visit screen as a two-page ViewPager, with a contacts page and an arrangement page
 * kept in step with a two-button radio group. Only the right-hand arrangement page is usable:
 * selecting the left page or button shows a notice and moves back to the right. A patient_uid
 * extra is handed to the arrangement fragment. The send icon opens SendVisitActivity, and when it
 * returns result 10 the arrangement fragment reloads its visits.
 */
package com.soltebex.wxgeriatric_doctor.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltebex.txutils.activity.base.BaseTxActivity;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.visit.adapter.VisitPagerAdapter;
import com.soltebex.wxgeriatric_doctor.visit.fragment.ArrangementFragment;
import com.soltebex.wxgeriatric_doctor.visit.fragment.ContactsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 复诊单界面
 */

public class VisitActivity extends BaseTxActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.vp_activity_visit)
    ViewPager vpActivityVisit;
    @BindView(R.id.rg_activity_visit)
    RadioGroup rgActivityVisit;

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private ContactsFragment contactsFragment;
    private ArrangementFragment arrangementFragment;

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        //得到了点击复诊界面传递的病人数据
        String patientUid = getIntent().getStringExtra("patient_uid");

        fragments = new ArrayList<>();
        contactsFragment = new ContactsFragment();
        arrangementFragment = new ArrangementFragment();
        // Order matters: index 0 is contacts and index 1 is arrangement, matching the page numbers
        // selectTab handles.
        fragments.add(contactsFragment);
        fragments.add(arrangementFragment);
        //数据传递给fragment复诊界面
        if (!TextUtils.isEmpty(patientUid))
            arrangementFragment.setPatientUid(patientUid);
        vpActivityVisit.setAdapter(new VisitPagerAdapter(getSupportFragmentManager(), fragments));
        // The start page and button are set before either listener is attached, so these calls do
        // not reach selectTab.
        vpActivityVisit.setCurrentItem(1);
        rgActivityVisit.check(R.id.rd_activity_visit_right);
        vpActivityVisit.setOnPageChangeListener(new PageChangeListener());
        rgActivityVisit.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On restore, fragments stored under the tags contactlist and arrangement are looked up
        // before super.onCreate runs.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            contactsFragment = (ContactsFragment) fragmentManager.findFragmentByTag("contactlist");
            arrangementFragment = (ArrangementFragment) fragmentManager.findFragmentByTag("arrangement");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page positions reach selectTab unchanged.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Passes the checked radio button id rather than a position; selectTab accepts both.
        selectTab(i);
    }

    /**
     * Receives either a page position (0, 1) or a radio button id. Choosing the left side shows a
     * notice, checks the right button again, which fires onCheckedChanged once more with the
     * right-hand id, and turns the pager back to the right-hand page.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
            case R.id.rd_activity_visit_left:
                ToastUtil.show("正在建设中..");
                rgActivityVisit.check(R.id.rd_activity_visit_right);
                vpActivityVisit.setCurrentItem(1, true);
                break;
            case 1:
            case R.id.rd_activity_visit_right:
                rgActivityVisit.check(R.id.rd_activity_visit_right);
                vpActivityVisit.setCurrentItem(1, true);
                break;
        }
    }

    @OnClick({R.id.iv_activity_visit_back, R.id.iv_activity_visit_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_activity_visit_back:
                finish();
                break;
            case R.id.iv_activity_visit_send:
                // Request code 10; SendVisitActivity sets result 10 after a successful send.
                startActivityForResult(new Intent(this, SendVisitActivity.class),10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request that returns 10 reloads the arrangement
        // list.
        if(resultCode == 10){
            arrangementFragment.loadVisits();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visit;
    }
}
