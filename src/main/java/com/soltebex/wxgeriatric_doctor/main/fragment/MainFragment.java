/*
 * Runs the home screen. initView writes today's date and the doctor's header once. Each onResume
 * asks MainApi for the counts, then fills in the patient total and the red tips. onClick sends
 * taps on the entries to their module screens. The RxBus subscription made in initData redraws the
 * doctor header when AVATAR_CHANGED is posted, and it lives until onDestroyView removes it.
 */
package com.soltebex.wxgeriatric_doctor.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_doctor.common.util.RxBus;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.main.api.MainApi;
import com.soltebex.wxgeriatric_doctor.main.model.Index;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.main.utils.RedTipTextView;
import com.soltebex.wxgeriatric_doctor.news.activity.StudyActivity;
import com.soltebex.wxgeriatric_doctor.patients.activity.PatientsGroupActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.QuestionListActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.QuestionnaireActivity;
import com.soltebex.wxgeriatric_doctor.user.activity.ModifyPasswdActivity;
import com.soltebex.wxgeriatric_doctor.user.activity.PersonalInfoActivity;
import com.soltebex.wxgeriatric_doctor.video.activity.CommunityActivity;
import com.soltebex.wxgeriatric_doctor.visit.activity.VisitActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 首页：今天的日期、患者总数、各模块的红点提示，以及各模块的入口
 */
public class MainFragment extends BaseFragment {
    /** RxBus: the doctor's avatar has changed. */
    public static final int AVATAR_CHANGED = 201;
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1 through Saturday
     * as 7, so Sunday comes first here.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    TextView tvMainFmDay;
    TextView tvMainFmWeek;
    TextView tvMainFmPatientNum;
    /**
     * The red-tip entries: setTipVisibility(1) shows a tip and setTipVisibility(0) hides it, as
     * loadIndex uses them.
     */
    RedTipTextView rdpMainFmData;
    RedTipTextView rdpMainFmDetection;
    RedTipTextView rdpMainFmQuestionnaire;
    RedTipTextView rdpMainFmVisit;
    RedTipTextView rdpMainFmCommunion;
    RedTipTextView rdpMainFmQuestion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initData() {
        // The subscription is registered under this fragment as its key, which is what lets
        // removeSubscription(this) in onDestroyView drop it.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().subscribe(Integer.class, new Action1<Integer>() {
            @Override
            public void call(Integer event) {
                // Any other integer posted on the bus is ignored.
                if (event == AVATAR_CHANGED) showDoctor();
            }
        }, new Action1<Throwable>() {
            // Errors from the bus subscription are ignored.
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    @Override
    protected void initView(View view) {
        setTitleHidden(true);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1; for example March 5 gives MONTH 2 and shows
        // "3月5日".
        tvMainFmDay.setText(String.format("%d月%d日", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
        // For example, a Wednesday has DAY_OF_WEEK 4, which picks index 3, "星期三".
        tvMainFmWeek.setText(WEEKDAYS[today.get(Calendar.DAY_OF_WEEK) - 1]);
        // The header is drawn only here; later avatar changes arrive through the RxBus event.
        showDoctor();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts and tips after the doctor comes back from
        // another module.
        loadIndex();
    }

    @Override
    public void onDestroyView() {
        // The subscription is dropped while the views still exist, so a late avatar event cannot
        // reach a destroyed view.
        RxBus.getInstance().removeSubscription(this);
        super.onDestroyView();
    }

    private void showDoctor() {
        User user = UserManager.loadUser(User.class);
        // With no stored user, the header keeps whatever it showed before.
        if (user == null) return;
        // bt_main_fm_left shows the avatar and also opens PersonalInfoActivity in onClick.
        ImageLoader.getInstance().loadAvatar(getActivity(), (ImageView) contentView.findViewById(R.id.bt_main_fm_left), user.getAvatar());
        ((TextView) contentView.findViewById(R.id.tv_main_fm_doctor)).setText(user.getName());
    }

    private void loadIndex() {
        // Skipped when no one is logged in, because the request needs the current user's uid.
        if (!UserManager.isLoggedIn()) return;
        Map<String, String> params = new HashMap<>();
        // The query map holds strings, so the numeric uid is turned into text.
        params.put("doctor_uid", "" + UserManager.getCurrentUser().getUid());
        ApiFactory.create(MainApi.class).getIndex(params).enqueue(new HttpCallback<Index>() {
            @Override
            public void onResponse(Index index) {
                // If the views are not bound when the response arrives, the result is dropped.
                if (tvMainFmPatientNum == null) return;
                tvMainFmPatientNum.setText("" + index.getPatients());
                // A count above zero shows the tip. For example, add = 3 gives 1 (shown) and add =
                // 0 gives 0 (hidden).
                rdpMainFmData.setTipVisibility(index.getAdd() > 0 ? 1 : 0);
                rdpMainFmDetection.setTipVisibility(index.getHas() > 0 ? 1 : 0);
                rdpMainFmQuestionnaire.setTipVisibility(index.getSurvey() > 0 ? 1 : 0);
                rdpMainFmVisit.setTipVisibility(index.getFollow() > 0 ? 1 : 0);
            }
        });
    }

    /**
     * Dispatches on the tapped view's id; an id not listed here does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_main_fm_personaldata:
            case R.id.ll_main_fm_detection: // a patient's health data is reached through the patient
                startActivity(new Intent(getActivity(), PatientsGroupActivity.class));
                break;
            case R.id.ll_main_fm_questionnaire:
                startActivity(new Intent(getActivity(), QuestionnaireActivity.class));
                break;
            case R.id.ll_main_fm_visit:
                startActivity(new Intent(getActivity(), VisitActivity.class));
                break;
            case R.id.ll_main_fm_question:
                startActivity(new Intent(getActivity(), QuestionListActivity.class));
                break;
            case R.id.ll_main_fm_communion:
                startActivity(new Intent(getActivity(), StudyActivity.class));
                break;
            case R.id.bt_main_fm_reminder: // the videos
                startActivity(new Intent(getActivity(), CommunityActivity.class));
                break;
            case R.id.bt_main_fm_left:
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.bt_main_fm_right:
                startActivity(new Intent(getActivity(), ModifyPasswdActivity.class));
                break;
        }
    }
}
