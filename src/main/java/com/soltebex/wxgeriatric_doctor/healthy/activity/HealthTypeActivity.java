/*
 * Lists the health items recorded for the patient that CacheManager holds as temporary. The base
 * class supplies the data list, the adapter and the list view. This class gives the row layout,
 * binds the name and unit in convert, and fills data in loadData. Tapping an item opens
 * ChatsActivity with that HealthListBean under "healthyQuery", the same key HealthDataAllActivity
 * reads.
 */
package com.soltebex.wxgeriatric_doctor.healthy.activity;

import android.content.Intent;
import android.view.View;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.activity.recyclerview.BaseTxRecyclerViewActivity;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.BaseViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthType;

import java.util.HashMap;
import java.util.Map;

/**
 * 患者的健康项目：标题为患者姓名（"key_1"），患者为 CacheManager 暂存的患者；点击项目查看其图表。
 */
public class HealthTypeActivity extends BaseTxRecyclerViewActivity<HealthType.HealthListBean> {

    /**
     * Left empty, so no view binding happens here.
     */
    @Override
    protected void bindViews() {
    }

    @Override
    protected String getTitleText() {
        // If the "key_1" extra is missing, concatenation turns null into the text "null" at the
        // start of the title.
        return getIntent().getStringExtra("key_1") + getString(R.string.activity_health_type_title);
    }

    @Override
    public void initViews() {
        // super.initViews() runs first, and the adapter is used right after it, so it must exist
        // once that call returns.
        super.initViews();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bean is passed as a Serializable extra, so the receiving screen gets its own
                // copy.
                startActivity(new Intent(HealthTypeActivity.this, ChatsActivity.class)
                        .putExtra("healthyQuery", data.get(position)));
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_health_type;
    }

    @Override
    protected void convert(BaseViewHolder holder, HealthType.HealthListBean item) {
        holder.setText(R.id.tv_health_type_name, item.getName());
        holder.setText(R.id.tv_health_type_unit, item.getDefault_unit());
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", CacheManager.getInstance(this).getTemporaryPatient());
        ApiFactory.create(HealthApi.class).getHealthTypes(params).enqueue(new HttpCallback<HealthType>(this) {
            @Override
            public void onResponse(HealthType result) {
                data.clear();
                // A null health_list leaves the list empty; each response replaces the previous
                // contents.
                if (result.getHealth_list() != null) data.addAll(result.getHealth_list());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
