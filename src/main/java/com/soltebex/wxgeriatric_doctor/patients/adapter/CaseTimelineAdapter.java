/*
 * Puts case list entries on a timeline RecyclerView through StaggeredGridAdapter, which provides
 * context, data and itemDecoration. The constructor sets the decoration's geometry. The base class
 * then asks this adapter for the axis colour, the header view, each item's marker colour and
 * height, and calls convert for each row. Both the marker colour and a row's title and footer
 * colours come from getTimeAxisColor, so an entry's type decides all of them together.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.StaggeredGridAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.holder.RecyclerViewHolder;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseList;

import java.util.List;

public class CaseTimelineAdapter extends StaggeredGridAdapter<CaseList.ListBean> {
    private final int viewTypeHead;
    private final int viewTypeBody;
    private final int viewTypeTail;

    public CaseTimelineAdapter(RecyclerView recyclerView, int layoutId, List datas) {
        super(recyclerView, layoutId, datas);
        viewTypeHead = 0;
        viewTypeBody = 1;
        viewTypeTail = 2;
        itemDecoration.setTopOffset(80);
        itemDecoration.setCircleDiameter(15);
        itemDecoration.setSpacing(7);
    }

    @Override
    protected int getDecorationColor() {
        return ContextCompat.getColor(context, R.color.time_axis_gray);
    }

    @Override
    protected View getHeaderView() {
        return LayoutInflater.from(context).inflate(R.layout.item_explistview_timeaxis_year, null, false);
    }

    @Override
    protected int getItemColor(int pos) {
        // The marker colour follows the type of the entry at pos, the same lookup convert uses for
        // that entry's title, so marker and text always match.
        return getTimeAxisColor(data.get(pos).getType());
    }

    @Override
    protected int getItemHeight(View itemView) {
        // The title view's measured height less 10; before the title is laid out its height is 0,
        // so this gives -10.
        return itemView.findViewById(R.id.tv_adapter_eplv_title).getHeight() - 10;
    }

    @Override
    protected View getFooterView() {
        // Returns null, so this timeline supplies no footer view.
        return null;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CaseList.ListBean item, int position) {
        holder.setText(R.id.tv_adapter_eplv_title, item.getTreatment_date());
        holder.setText(R.id.tv_adapter_eplv_content, item.getInhosp_index());
        // Type "1" picks the first label string, and every other value, null included, picks the
        // second, the same split getTimeAxisColor makes.
        holder.setText(R.id.tv_adapter_eplv_foot, TextUtils.equals(item.getType(), "1") ?
                context.getString(R.string.activity_case_detail_ruyuan)
                : context.getString(R.string.activity_case_detail_chafang));
        holder.setTextColor(R.id.tv_adapter_eplv_title, getTimeAxisColor(item.getType()));
        holder.setBackgroundColor(R.id.tv_adapter_eplv_foot, getTimeAxisColor(item.getType()));
    }

    private int getTimeAxisColor(String type) {
        int colorId = 0;
        // TextUtils.equals accepts null, so the switch only ever gets 1 or 2: type "1" gives blue,
        // and any other type, such as "2" or null, gives green.
        switch (TextUtils.equals(type, "1") ? 1 : 2) {
            case 1:
                colorId = ContextCompat.getColor(context, R.color.time_axis_blue);
                break;
            case 2:
                colorId = ContextCompat.getColor(context, R.color.time_axis_green);
                break;
            case 0:
                colorId = ContextCompat.getColor(context, R.color.time_axis_pink);
                break;
        }
        return colorId;
    }
}
