/*
 * Binds check search results: each row shows the check name in black, with every occurrence of the
 * current keyword in red, and the check date below it with smaller text. The keyword is set from
 * outside and used on the next bind.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.soltebex.txutils.adapter.base.ItemListAdapter;
import com.soltebex.txutils.adapter.base.ItemViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.model.CheckData;

import java.util.List;

public class CheckSearchAdapter extends ItemListAdapter<CheckData.ListBean> {
    /**
     * Empty by default, so names show without highlighting until setKeyword is called. Passing
     * null also disables highlighting, because TextUtils.isEmpty(null) is true.
     */
    private CharSequence keyword = "";

    public CheckSearchAdapter(int layoutResId, List<CheckData.ListBean> data) {
        super(layoutResId, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    protected void bindItem(ItemViewHolder holder, CheckData.ListBean item) {
        //改变文字颜色
        holder.setText(R.id.tv_search_title, highlightKeyword(item.getCheck_name()));
        holder.setText(R.id.tv_search_time, item.getCheck_date()); //时间
        // The title follows the current text size setting, while the date is shrunk further.
        TextSizeManager.getInstance().applyCurrentSize((TextView) holder.getView(R.id.tv_search_title));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_search_time));

    }


    /**
     * Each match closes the black span, opens a red one and reopens black. For example, name 血常规
     * and keyword 常规 give <font color='black'>血</font><font color='red'>常规</font><font
     * color='black'></font>. A null name becomes "null" through String.valueOf.
     */
    private CharSequence highlightKeyword(CharSequence key) {
        String text = "<font color='black'>" + key + "</font>";
        if (TextUtils.isEmpty(keyword)) return Html.fromHtml(text);
        // The keyword is replaced in the name alone, never in the tags around it.
        return Html.fromHtml("<font color='black'>" + String.valueOf(key).replace(keyword, "</font><font color='red'>" + keyword + "</font><font color='black'>") + "</font>");
    }
}
