/*
 * Shows one patient's treatment records as a timeline and opens one of two detail screens for a
 * tapped row. The host sets the card number through setPatientInfo. Both onCreateView and the base
 * class's visibility hook call lazyLoad, which posts loadCases 100 ms later when the list is empty
 * and the page visible. The response replaces the list and redraws the adapter, and the pending
 * call is kept so onDestroy can cancel it.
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
import com.soltebex.wxgeriatric_doctor.patients.adapter.CaseTimelineAdapter;
import com.soltebex.wxgeriatric_doctor.patients.activity.CaseDetail2Activity;
import com.soltebex.wxgeriatric_doctor.patients.activity.CaseDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseFragment extends HeaderViewPagerFragment {

    @BindView(R.id.rcv_fm_medical_records_content)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private View rootView;

    private List<CaseList.ListBean> caseList;
    private CaseTimelineAdapter adapter;
    private PatientApi api;
    private AsyncCall<CaseList> request;


    public CaseFragment() {
        caseList = new ArrayList<>();
    }

    private String patientUid;
    private String cardNo;

    /**
     * 传入参数
     */
    public void setPatientInfo(String patientUid, String cardNo) {
        this.patientUid = patientUid;
        this.cardNo = cardNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_time_axis, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView(rootView);
        // Lets the first fetch start when the view is built for a page that is already visible,
        // not only on a later visibility change.
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // The list stays empty until the first response arrives, so this call and the visibility
        // hook can each post a load within that window.
        if (caseList.size() == 0 && getUserVisibleHint()) {
            // A Handler made with no arguments uses the calling thread's looper, here the main
            // thread, so loadCases runs there after the 100 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCases();
                }
            }, 100);
        }
    }

    private void initRecyclerView(View rootView) {
        adapter = new CaseTimelineAdapter(recyclerView, R.layout.item_rcv_timeaxis, caseList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = null;
                // type must be non-null; the string "2" opens CaseDetailActivity and any other
                // value opens CaseDetail2Activity.
                String type = caseList.get(pos).getType();
                if (type.equals("2")) {
                    intent = new Intent(getActivity(), CaseDetailActivity.class);
                } else {
                    intent = new Intent(getActivity(), CaseDetail2Activity.class);
                }
                // Both detail screens receive the whole row under the same key "list".
                intent.putExtra("list", caseList.get(pos));
                startActivityForResult(intent, 0);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 加载诊疗记录的信息
     */
    public void loadCases() {
        if (api == null) {
            api = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // The treatment list is requested by card number alone, so cardNo must be set before the
        // posted load runs.
        params.put("card_no", cardNo);

        request = api.getTreatmentList(params);
        request.enqueue(new HttpCallback<CaseList>(getActivity()) {
            @Override
            public void onSuccess(CaseList data) {
                // Clearing first makes each response replace the rows, so repeated loads never
                // duplicate records.
                caseList.clear();
                caseList.addAll(data.getList());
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
        // request is null if no load has started yet; cancelling in onDestroy, not onDestroyView,
        // lets a call outlive a recreated view.
        if (request != null) {
            request.cancel();
        }
    }

}
