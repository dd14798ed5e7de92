/*
 * Shows one patient's orders as a timeline and opens a detail screen for a tapped row. The host
 * supplies the uid and card number, the base class calls lazyLoad when the page becomes visible,
 * and lazyLoad posts loadOrders, whose response replaces the list contents and redraws the
 * adapter. onCreateView here does not call lazyLoad, so the first fetch waits for a visibility
 * change. The pending call is kept in request so onDestroy can cancel it.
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
import com.soltebex.wxgeriatric_doctor.patients.adapter.OrderTimelineAdapter;
import com.soltebex.wxgeriatric_doctor.patients.activity.OrderDetailActivity;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.OrderData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  AdviceFragment extends HeaderViewPagerFragment {

    @BindView(R.id.rcv_fm_medical_records_content)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private View rootView;

    /**
     * Created once in the constructor and never reassigned; loads only replace its contents, and
     * its emptiness is what lets lazyLoad fetch.
     */
    private List<OrderData.ListBean> orderList;
    private OrderTimelineAdapter adapter;
    private PatientApi api;
    /**
     * Overwritten by each loadOrders call, so onDestroy cancels the most recent one.
     */
    private AsyncCall<OrderData> request;

    public AdviceFragment() {
        orderList = new ArrayList<>();
    }

    private String patientUid;
    private String cardNo;

    /**
     * Must run before loadOrders fires, because both values are read into the request parameters
     * at that moment; until then they are null.
     */
    public void setPatientInfo(String patientUid, String cardNo) {
        this.patientUid = patientUid;
        this.cardNo = cardNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_time_axis, container, false);
        //绑定初始化ButterKnife
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView(rootView);
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        adapter = new OrderTimelineAdapter(recyclerView, R.layout.item_rcv_timeaxis,
                orderList);
        //绑定数据
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The whole row object goes in the extra under "list"; putExtra only accepts it
                // because the row type is Serializable or Parcelable.
                intent.putExtra("list", orderList.get(pos));
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Both conditions must hold: once a load has filled the list, later visibility changes do
        // nothing, but if the server returns an empty list, each return to this page fetches
        // again.
        if (orderList.size() == 0 && getUserVisibleHint()) {
            // The load is deferred by 100 ms on the main thread's handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOrders();
                }
            }, 100);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView, while adapter and orderList remain, so a response arriving
        // later still updates them.
        unbinder.unbind();
    }

    /**
     * 加载医嘱信息
     */
    public void loadOrders() {
        if (api == null) {
            api = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("patient_uid", patientUid);

        params.put("card_no", cardNo);

        request = api.getOrderList(params);
        request.enqueue(new HttpCallback<OrderData>(getActivity()) {
            @Override
            public void onSuccess(OrderData data) {
                // Clearing before adding makes a repeated load replace the rows instead of
                // appending, so each order appears once.
                orderList.clear();
                orderList.addAll(data.getList());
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
        // request stays null until loadOrders has run at least once, for example when the page was
        // never shown; cancelling here rather than in onDestroyView lets a call outlive a
        // recreated view.
        if (request != null) {
            request.cancel();
        }
    }


}
