package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.soltebex.txutils.adapter.base.CommonAdapter;
import com.soltebex.txutils.adapter.base.CommonViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.healthy.model.String2;

import java.util.List;

public class CaseDetailAdapter extends CommonAdapter<String2> {

    public CaseDetailAdapter(int layoutRes, List<String2> datas) {
        super(layoutRes, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, String2 s) {
        if (TextUtils.isEmpty(s.getStr1())) {
            holder.setBackgroundRes(R.id.root_layout, R.color.activity_case_detail_text_divider_head);
        } else {
            holder.setBackgroundRes(R.id.root_layout, 0);
        }
        // A row with an empty first string gets the header background, so it marks a section
        // heading; other rows have none, also when their view was a heading's before.
        holder.setText(R.id.tv_case_detail_1, s.getStr1());
        // The second string is parsed as HTML, so tags in it are rendered and not shown as literal
        // text.
        holder.setText(R.id.tv_case_detail_2, Html.fromHtml(s.getStr2()));
        TextSizeManager.getInstance().applyCurrentSize((TextView) holder.getView(R.id.tv_case_detail_1));
        TextSizeManager.getInstance().applyCurrentSize((TextView) holder.getView(R.id.tv_case_detail_2));
    }
}
