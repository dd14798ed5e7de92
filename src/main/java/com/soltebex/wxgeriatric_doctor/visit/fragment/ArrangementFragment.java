/*
 * Lists the follow-up visits the doctor has sent out and opens a visit's detail when one is
 * tapped. loadVisits queries the survey endpoint with category 2 and adds patient_uid only when
 * setPatientUid gave a non-empty value. setPatientUid must therefore be called before the view is
 * created for the first load to be filtered. Each result replaces the shared visits list, which
 * the adapter reads directly. The empty view and outside callers trigger the same reload.
 */
package com.soltebex.wxgeriatric_doctor.visit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.activity.recyclerview.DividerDecoration;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.BaseViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Questionnaire;
import com.soltebex.wxgeriatric_doctor.visit.activity.VisitDetailActivity;
import com.soltebex.wxgeriatric_doctor.visit.api.VisitApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 复诊安排：已发出的复诊单（全部，或 setPatientUid 给出的患者的），点击查看详情。
 */
public class ArrangementFragment extends Fragment {
    /** Follow-up visits are surveys of category 2. */
    private static final String CATEGORY_VISIT = "2";
    /**
     * This isconfirmed value marks a visit as confirmed; every other value renders as unconfirmed.
     */
    private static final int CONFIRMED = 4;

    private final List<Questionnaire.VisitsBean> visits = new ArrayList<>();
    private BaseRecyclerAdapter<Questionnaire.VisitsBean> adapter;
    /**
     * A null or empty value means the doctor's visits for all patients.
     */
    private String patientUid;

    public void setPatientUid(String patientUid) {
        this.patientUid = patientUid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_arrangement, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new BaseRecyclerAdapter<Questionnaire.VisitsBean>(R.layout.item_arrangement, visits) {
            @Override
            protected void convert(BaseViewHolder holder, Questionnaire.VisitsBean visit) {
                holder.setText(R.id.tv_arrangement_name, visit.getUser_name());
                // The label and the server's time string are joined directly, so a null check_time
                // or send_time appears as the text null.
                holder.setText(R.id.tv_arrangement_check_time, getString(R.string.arrangement_check_time) + visit.getCheck_time());
                holder.setText(R.id.tv_arrangement_send_time, getString(R.string.arrangement_send_time) + visit.getSend_time());
                holder.setText(R.id.tv_arrangement_state, getString(visit.getIsconfirmed() == CONFIRMED
                        ? R.string.arrangement_confirmed : R.string.arrangement_unconfirmed));
            }
        };
        // The empty view is inflated against the list only for its layout params and is handed to
        // the adapter. Tapping it retries the load.
        View empty = inflater.inflate(R.layout.tx_empty_view, list, false);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVisits();
            }
        });
        adapter.setEmptyView(empty);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes visits directly, which matches the rows because the adapter was
                // built on this same list.
                Questionnaire.VisitsBean visit = visits.get(position);
                // The summary fields are sent as extras named after the server fields, and 10 is
                // the request code for the returned result.
                startActivityForResult(new Intent(getActivity(), VisitDetailActivity.class)
                        .putExtra("visit_id", visit.getVisit_id())
                        .putExtra("isconfirmed", visit.getIsconfirmed())
                        .putExtra("user_name", visit.getUser_name())
                        .putExtra("check_time", visit.getCheck_time())
                        .putExtra("send_time", visit.getSend_time()), 10);
            }
        });
        list.setAdapter(adapter);
        // The first load starts as soon as the view exists, so patientUid must already be set by
        // then.
        loadVisits();
        return list;
    }

    public void loadVisits() {
        Map<String, String> params = new HashMap<>();
        params.put("category", CATEGORY_VISIT);
        // Without patient_uid, the query is not narrowed to one patient.
        if (!TextUtils.isEmpty(patientUid)) params.put("patient_uid", patientUid);
        ApiFactory.create(VisitApi.class).queryQuestionnaire(params).enqueue(new HttpCallback<Questionnaire>() {
            @Override
            public void onResponse(Questionnaire result) {
                // Rows are replaced rather than appended, so repeated calls never duplicate them;
                // a null visits field leaves the list empty.
                visits.clear();
                if (result.getVisits() != null) visits.addAll(result.getVisits());
                // adapter is null if a reload finishes before onCreateView. The data is still
                // stored and shows once the adapter is created.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }
}
