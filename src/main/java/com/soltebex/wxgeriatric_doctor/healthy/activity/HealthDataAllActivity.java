/*
 * Shows every reading of one health item for the temporary patient held by CacheManager.
 * getTitleText reads the HealthListBean extra into item, and loadData later reads it to build the
 * request, so loadData relies on the title having been fetched first. The RecyclerView's adapter
 * holds the readings list itself. Each response clears and refills that list and then notifies the
 * adapter.
 */
package com.soltebex.wxgeriatric_doctor.healthy.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.activity.recyclerview.DividerDecoration;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.healthy.adapter.DataListAdapter;
import com.soltebex.wxgeriatric_doctor.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_doctor.healthy.model.DataListAll;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康项目的全部数据（"healthyQuery"），新的在前。
 */
public class HealthDataAllActivity extends mBaseTxTitleActivity {
    /**
     * One list, owned here and shared with the adapter, which is why it is refilled in place and
     * never replaced.
     */
    private final List<DataListAll.DataListBean> readings = new ArrayList<>();
    private DataListAdapter adapter;
    private HealthType.HealthListBean item;

    @Override
    public int getLayoutId() {
        // A shared layout, which must contain the RecyclerView with id rv that initView looks up.
        return R.layout.activity_base_tx_recycler_view;
    }

    @Override
    protected String getTitleText() {
        // The extra must be a HealthListBean. If it is missing, item stays null and getName throws
        // here, as does the later use in loadData.
        item = (HealthType.HealthListBean) getIntent().getSerializableExtra("healthyQuery");
        return item.getName() + getString(R.string.activity_health_data_all_title);
    }

    @Override
    protected void initView() {
        RecyclerView list = (RecyclerView) findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new DataListAdapter(R.layout.item_health_data, readings);
        list.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("health_name", item.getName());
        params.put("uid", CacheManager.getInstance(this).getTemporaryPatient());
        // String concatenation turns the int id into text.
        params.put("hid", "" + item.getId());
        params.put("unit", item.getDefault_unit());
        ApiFactory.create(HealthApi.class).getAllHealthData(params).enqueue(new HttpCallback<DataListAll>(this) {
            @Override
            public void onResponse(DataListAll result) {
                readings.clear();
                // A null data_list leaves the list empty, so the page shows no rows instead of
                // failing.
                if (result.getData_list() != null) readings.addAll(result.getData_list());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
