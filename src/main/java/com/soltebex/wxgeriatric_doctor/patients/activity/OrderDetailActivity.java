/*
 * Shows the items of one order. loadData reads an order summary from the "list" extra, asks
 * PatientApi for the details of that patient and order date, and appends the returned entries to
 * the list the OrderDetailAdapter was built on. initData must run first, since it creates the
 * adapter that loadData's callback notifies. Tapping a row marks it selected in the adapter.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.patients.adapter.OrderDetailAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.OrderData;
import com.soltebex.wxgeriatric_doctor.patients.model.OrderDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends mBaseTxTitleActivity {

    @BindView(R.id.lv_order)
    ListView lvOrder;

    private List<OrderDetail.ListBean> details = new ArrayList<>();

    private OrderDetailAdapter adapter;
    private PatientApi orderApi;

    @Override
    protected String getTitleText() {
        return getString(R.string.title_activity_order_detail);
    }

    @Override
    public void initData() {
        // The adapter is built on the details list itself, so adding to details and notifying is
        // enough to show new rows.
        adapter = new OrderDetailAdapter(this, details);
        lvOrder.setAdapter(adapter);
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraws all rows after the selected position changes.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Applies the current app-wide text size to two TextViews of the layout.
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_order_detail_kzsj));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_order_detail_yznr));
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // Required extra; its patient id and order date become the two query parameters.
        OrderData.ListBean listBean = (OrderData.ListBean) intent.getSerializableExtra("list");
        // Creates the API client once and reuses it on later loadData calls.
        if (orderApi == null) {
            orderApi = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("patient_id", listBean.getPatient_id());
        map.put("order_date", listBean.getOrder_date());
        orderApi.getOrderDetail(map).enqueue(new HttpCallback<OrderDetail>(this) {
            @Override
            public void onSuccess(OrderDetail detail) {
                details.addAll(detail.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }
}
