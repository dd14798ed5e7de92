/*
 * Shows two strings per row from a String2 item and applies the current text size to both.
 */
package com.soltebex.wxgeriatric_doctor.healthy.adapter;

import android.widget.TextView;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.BaseViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.healthy.model.String2;

import java.util.List;

public class DetailAdapter extends BaseRecyclerAdapter<String2> {

    public DetailAdapter(int layoutResId, List<String2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String2 item) {
        // str1 fills the first text view and str2 the second.
        helper.setText(R.id.tv_adapter_text1, item.getStr1());
        helper.setText(R.id.tv_adapter_text2, item.getStr2());
        TextSizeManager.getInstance().applyCurrentSize((TextView) helper.getView(R.id.tv_adapter_text1));
        TextSizeManager.getInstance().applyCurrentSize((TextView) helper.getView(R.id.tv_adapter_text2));
    }

}
