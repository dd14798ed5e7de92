/*
 * Lists a patient's check reports on a timeline; tapping a row opens CheckDetailActivity with two
 * of that row's values instead of the whole row. setPatientInfo supplies the card number, and
 * lazyLoad, reached from onCreateView and the visibility hook, posts loadChecks 100 ms later while
 * the list is empty and the page visible. The response replaces the list and redraws the adapter,
 * and onDestroy cancels the latest call.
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
import com.soltebex.wxgeriatric_doctor.patients.adapter.CheckTimelineAdapter;
import com.soltebex.wxgeriatric_doctor.patients.activity.CheckDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.CheckData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckFragment extends HeaderViewPagerFragment {

    @BindView(R.id.rcv_fm_medical_records_content)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private View rootView;

    private List<CheckData.ListBean> checkList;
    private CheckTimelineAdapter adapter;
    private PatientApi api;
    private AsyncCall<CheckData> request;

    public CheckFragment() {
        checkList = new ArrayList<>();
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
        //绑定初始化ButterKnife
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView(rootView);
        // Starts the first fetch when the view is built on a page that is already visible, rather
        // than waiting for the next visibility change.
        lazyLoad();
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        adapter = new CheckTimelineAdapter(recyclerView, R.layout.item_rcv_timeaxis,
                checkList);
        //绑定数据
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent(getActivity(), CheckDetailActivity.class);
                // The detail screen gets two strings from the tapped row, under the keys
                // "electr_no" and "title"; the row object itself is not passed.
                intent.putExtra("electr_no", checkList.get(pos).getElectr_no());
                intent.putExtra("title", checkList.get(pos).getCheck_name());
                startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    protected void lazyLoad() {
        // A filled list blocks further loads, while an empty response leaves the page open to
        // fetch again on the next visibility change.
        if (checkList.size() == 0 && getUserVisibleHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadChecks();
                }
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, recyclerView is null, but adapter and checkList are kept, so a late response
        // still updates them.
        unbinder.unbind();
    }


    /**
     * 加载检验信息
     */
    public void loadChecks() {
        if (api == null) {
            api = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> params = new HashMap<>();

        // card_no is the only parameter; HashMap accepts a null value, so a missing cardNo is sent
        // as null rather than failing here.
        params.put("card_no", cardNo);
        request = api.getCheckReport(params);
        request.enqueue(new HttpCallback<CheckData>(getActivity()) {
            @Override
            public void onSuccess(CheckData data) {
                // Clearing first makes each reply replace the rows instead of appending
                // duplicates.
                checkList.clear();
                checkList.addAll(data.getList());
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
        // request is null until loadChecks has run at least once, for example when the page was
        // never made visible.
        if (request != null) {
            request.cancel();
        }
    }
}
