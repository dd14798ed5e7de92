package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.text.Html;
import android.text.TextUtils;

import com.soltebex.txutils.adapter.base.ItemListAdapter;
import com.soltebex.txutils.adapter.base.ItemViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineData;

import java.util.List;

/**
 * Search result list for examine reports, with the keyword highlighted in the report name.
 */
public class ExamineSearchAdapter extends ItemListAdapter<ExamineData.ListBean> {
    private String keyword = "";

    public ExamineSearchAdapter(int layoutResId, List<ExamineData.ListBean> data) {
        super(layoutResId, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    protected void bindItem(ItemViewHolder holder, ExamineData.ListBean item) {
        //改变文字颜色
        holder.setText(R.id.tv_search_title, highlightKeyword(item.getReport_name()));
        holder.setText(R.id.tv_search_time, item.getExamine_date()); //时间
    }


    /**
     * A null key makes the text "null" but fails at key.contains.
     */
    private CharSequence highlightKeyword(String key) {
        String text = "<font color='black'>" + key + "</font>";
        if (TextUtils.isEmpty(keyword)) return Html.fromHtml(text);

        // For names with "--", only the part after the first "--" is highlighted.
        if (!key.contains("--")) {
            // The keyword is replaced in the name alone, never in the tags around it.
            return Html.fromHtml("<font color='black'>" + key.replace(keyword, "</font><font color='red'>" + keyword + "</font><font color='black'>") + "</font>");
        } else {
            // s[0] gets the opening black tag and s[1] the closing one, so the rejoined string
            // keeps balanced markup.
            String[] s = key.split("--", 2);
            String head = "<font color='black'>" + s[0];
            String tail = s[1];
            tail = tail.replace(keyword, "</font><font color='red'>" + keyword + "</font><font color='black'>");
            return Html.fromHtml(head + "--" + tail + "</font>");
        }

    }
}
