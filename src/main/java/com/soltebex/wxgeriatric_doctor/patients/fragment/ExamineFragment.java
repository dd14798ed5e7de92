/*
 * Lists a patient's examination reports on a timeline and opens ExamineDetailActivity for a tapped
 * row. After setPatientInfo, lazyLoad is reached from onCreateView and from the visibility hook,
 * and while the list is empty and the page visible it posts loadExamines 100 ms later. That
 * request sends the patient id, card number and a fixed hospital value; the reply replaces the
 * list and redraws the adapter. onDestroy cancels the pending call.
 */
package com.soltebex.wxgeriatric_doctor.patients.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;
import com.soltebex.wxgeriatric_doctor.patients.adapter.ExamineTimeAxisAdapter;
import com.soltebex.wxgeriatric_doctor.patients.activity.ExamineDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamineFragment extends HeaderViewPagerFragment {

    @BindView(R.id.rcv_fm_medical_records_content)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    private List<ExamineData.ListBean> examineList;
    private ExamineTimeAxisAdapter adapter;
    private View rootView;


    private PatientApi api;
    private AsyncCall<ExamineData> request;

    public ExamineFragment() {
        examineList = new ArrayList<>();
    }

    private String patientUid;
    private String cardNo;

    public void setPatientInfo(String patientUid, String cardNo) {
        this.patientUid = patientUid;
        this.cardNo = cardNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_time_axis, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView(rootView);
        // Covers a page that is already visible when its view is built, so the first fetch does
        // not wait for another visibility change.
        lazyLoad();
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        adapter = new ExamineTimeAxisAdapter(recyclerView, R.layout.item_rcv_timeaxis,
                examineList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent(getActivity(), ExamineDetailActivity.class);
                // The row is passed whole under the key "list".
                intent.putExtra("list", examineList.get(pos));
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Once rows are loaded, later visibility changes skip the fetch; an empty reply keeps the
        // list empty, so the next change fetches again.
        if (examineList.size() == 0 && getUserVisibleHint()) {
            // The no-argument Handler posts to the current thread's looper, so loadExamines runs
            // on the main thread after 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadExamines();
                }
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView only; adapter and examineList stay usable for a response
        // that arrives afterward.
        unbinder.unbind();
    }

    /**
     * Creates api on first use and reuses it, then builds a three-entry parameter map and enqueues
     * getExamineReport, keeping the call in request.
     */
    public void loadExamines() {
        if (api == null) {
            api = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> params = new HashMap<>();
        //患者表示，医院魔法值
        params.put("patient_id", "" + patientUid);
        params.put("card_no", cardNo);
        // The hospital value is a fixed literal, the same for every patient.
        params.put("hospital", "1104");
        request = api.getExamineReport(params);
        request.enqueue(new HttpCallback<ExamineData>(getActivity()) {
            @Override
            public void onSuccess(ExamineData data) {
                // Clearing before adding makes each response replace the rows, so a repeated load
                // never duplicates reports.
                examineList.clear();
                examineList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(TxException e) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // request is null if loadExamines never ran; only the latest call is cancelled, since each
        // load overwrites the field.
        if (request != null) {
            request.cancel();
        }
    }

}
