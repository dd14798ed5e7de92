/*
 * Shows one measurement per row with its value and time, coloring the value by the text of its
 * result: red for "偏高" or "高度", blue for "低", black otherwise, and red again when there is no
 * result. Both texts then get the current text size.
 */
package com.soltebex.wxgeriatric_doctor.healthy.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.BaseViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.healthy.model.DataListAll;

import java.util.List;

public class DataListAdapter extends BaseRecyclerAdapter<DataListAll.DataListBean> {

    public DataListAdapter(int layoutResId, List<DataListAll.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListAll.DataListBean item) {
        helper.setText(R.id.tv_adapter_text1, item.getData());
        helper.setText(R.id.tv_adapter_text2, item.getTime());
        String result = item.getResult();
        // The high checks come first, so a result containing both "高度" and "低" turns red; an empty
        // or null result also turns red.
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("偏高") || result.contains("高度")) {
                helper.setTextColor(R.id.tv_adapter_text1, Color.RED);
            } else if (result.contains("低")) {
                helper.setTextColor(R.id.tv_adapter_text1, Color.rgb(86, 157, 237));
            } else {
                helper.setTextColor(R.id.tv_adapter_text1, Color.BLACK);
            }
        } else {
            helper.setTextColor(R.id.tv_adapter_text1, Color.RED);
        }
        TextSizeManager.getInstance().applyCurrentSize((TextView) helper.getView(R.id.tv_adapter_text1));
        TextSizeManager.getInstance().applyCurrentSize((TextView) helper.getView(R.id.tv_adapter_text2));
    }
}
