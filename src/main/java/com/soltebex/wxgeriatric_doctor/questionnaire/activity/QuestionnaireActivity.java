/*
 * Lists questionnaire visits of category 3, optionally for one patient, with a local search and
 * links to detail and sending screens. loadData fetches the visits into allVisits and copies them
 * into visits, the list the adapter displays. It also builds the pinyin lists users and types,
 * whose indexes match allVisits. The search watcher filters allVisits into searchVisits and shows
 * either that list or the full one. The add button and item taps both launch screens with request
 * code 10, and onActivityResult reloads when one finishes with result code 10.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.pinyin.PinyinUtil;
import com.soltebex.wxgeriatric_doctor.common.util.KeyboardUtils;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.questionnaire.adapter.QuestionnaireAdapter;
import com.soltebex.wxgeriatric_doctor.questionnaire.api.QuestionnaireApi;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Questionnaire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireActivity extends mBaseTxTitleActivity {

    @BindView(R.id.ed_activity_questionnaire_search)
    CleanableEditText edActivityQuestionnaireSearch;
    @BindView(R.id.rcv_activity_questionnaire)
    RecyclerView rcvActivityQuestionnaire;

    private QuestionnaireApi api;
    private QuestionnaireAdapter adapter;

    /**
     * This is the list object handed to the adapter. It is only ever cleared and refilled by
     * showVisits, never reassigned.
     */
    private List<Questionnaire.VisitsBean> visits = new ArrayList<>();
    /**
     * Holds the full server result. Search always filters this list, and users and types share its
     * indexes.
     */
    private List<Questionnaire.VisitsBean> allVisits = new ArrayList<>();
    private List<Questionnaire.VisitsBean> searchVisits = new ArrayList<>();
    private List<String> users = new ArrayList<>();
    private List<String> types = new ArrayList<>();

    private View emptyView;

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_questionnaire_title);
    }

    @Override
    public void initViews() {
        KeyboardUtils.keepAboveKeyboard(findViewById(R.id.ll_activity_questionnaire), findViewById(R.id.ll_activity_questionnaire));

        ImageView addQuestionnaire = getRightImageOne();
        addQuestionnaire.setImageResource(R.mipmap.ic_add);
        addQuestionnaire.setVisibility(View.VISIBLE);
        addQuestionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(QuestionnaireActivity.this, SendQuestionnaireActivity.class), 10);
            }
        });

        api = ApiFactory.create(QuestionnaireApi.class);
        rcvActivityQuestionnaire.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionnaireAdapter(this, R.layout.item_fragment_questionnaire, visits);
        adapter.setEmptyView(createEmptyView());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(QuestionnaireActivity.this, QuestionnaireDetailActivity.class);
                // Each value is turned into a string by concatenation, so a missing field arrives
                // as the text "null". The detail screen reads the title and result extras to
                // decide whether to offer score editing.
                intent.putExtra("category", "" + visits.get(position).getCategory());
                intent.putExtra("result", "" + visits.get(position).getContent());
                intent.putExtra("title", "" + visits.get(position).getType());
                intent.putExtra("visit_id", "" + visits.get(position).getVisit_id());
                startActivityForResult(intent, 10);
            }
        });
        rcvActivityQuestionnaire.setAdapter(adapter);
        TextSizeManager.getInstance().applyCurrentSize(edActivityQuestionnaireSearch);
    }

    @Override
    public void loadData() {
        String patientUid = getIntent().getStringExtra("patient_uid");
        final Map<String, String> params = new HashMap<>();
        // The category is fixed at 3. patient_uid is sent only when the launching intent supplies
        // a non-empty value.
        params.put("category", "3");
        if (!TextUtils.isEmpty(patientUid)) {
            params.put("patient_uid", patientUid);
        }
        api.queryQuestionnaires(params).enqueue(new HttpCallback<Questionnaire>(this) {
            @Override
            public void onResponse(Questionnaire questionnaire) {
                // Clearing first stops a reload from onActivityResult from appending duplicates to
                // the full list and the pinyin lists.
                allVisits.clear();
                users.clear();
                types.clear();
                allVisits.addAll(questionnaire.getVisits());
                showVisits(questionnaire.getVisits());
                //拼音列表与问卷列表下标一一对应，用于搜索
                for (int i = 0; i < visits.size(); i++) {
                    users.add(PinyinUtil.toPinyin(visits.get(i).getUser_name()));
                    types.add(PinyinUtil.toPinyin(visits.get(i).getType()));
                }
                if (visits != null || visits.size() > 0) {
                    edActivityQuestionnaireSearch.addTextChangedListener(new SearchTextWatcher());
                }
            }
            @Override
            public void onFailure(TxException e) {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QuestionnaireDetailActivity finishes with result code 10 after a score is submitted,
        // which triggers this reload.
        if (requestCode == 10 && resultCode == 10) {
            loadData();
        }
    }

    /**
     * Copies into visits instead of swapping lists. Passing visits itself would empty it, because
     * the list is cleared before the copy.
     */
    private void showVisits(List<Questionnaire.VisitsBean> visitList) {
        visits.clear();
        visits.addAll(visitList);
        adapter.notifyDataSetChanged();
    }

    protected View createEmptyView() {
        if (emptyView == null) {
            // The view is inflated once and reused. The content frame only supplies layout
            // parameters, since the view is not attached to it, and null is returned when that
            // frame is absent.
            ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
            if (parentView == null) return null;
            emptyView = LayoutInflater.from(this).inflate(R.layout.tx_empty_view, parentView, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap reloads only when nothing has been loaded yet. An empty search result
                    // also shows this view, but with allVisits filled the tap does nothing.
                    if (allVisits.size() == 0) loadData();
                }
            });
        }
        return emptyView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_questionnaire;
    }

    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Matching is a plain substring test against the user name, send time and type, and
            // against the pinyin of the name and the type. For example, a query that appears only
            // in the pinyin of a user name still keeps that visit.
            String query = s.toString();
            searchVisits.clear();
            if (query.length() > 0) {
                for (int i = 0; i < allVisits.size(); i++) {
                    // Visits missing a user name, send time or type are left out of every
                    // non-empty search.
                    if (TextUtils.isEmpty(allVisits.get(i).getUser_name()) ||
                            TextUtils.isEmpty(allVisits.get(i).getSend_time()) ||
                            TextUtils.isEmpty(allVisits.get(i).getType())) continue;
                    if (TextUtils.isEmpty(types.get(i)) ||
                            TextUtils.isEmpty(users.get(i)) ||
                            (allVisits.get(i).getUser_name().indexOf(query) < 0 &&
                                    allVisits.get(i).getSend_time().indexOf(query) < 0 &&
                                    allVisits.get(i).getType().indexOf(query) < 0 &&
                                    users.get(i).indexOf(query) < 0 && types.get(i).indexOf(query) < 0))
                        continue;
                    searchVisits.add(allVisits.get(i));
                }
                showVisits(searchVisits);
            } else {
                showVisits(allVisits);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}

    }
}
