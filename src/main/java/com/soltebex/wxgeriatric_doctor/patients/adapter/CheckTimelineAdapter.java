/*
 * Puts check records on a timeline RecyclerView through StaggeredGridAdapter, which provides
 * context, data and itemDecoration. The constructor sets the decoration's geometry. The base class
 * then asks for the axis colour, the header view, a marker colour and height for each item, and
 * calls convert for each row. The entry's type decides both the footer label and, through
 * getTimeAxisColor, the colours of the marker, title and footer. All three row texts are drawn
 * with the smaller shrinkTextMore size.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.StaggeredGridAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.holder.RecyclerViewHolder;
import com.soltebex.wxgeriatric_doctor.patients.model.CheckData;

import java.util.List;

public class CheckTimelineAdapter extends StaggeredGridAdapter<CheckData.ListBean> {
    private final int viewTypeHead;
    private final int viewTypeBody;
    private final int viewTypeTail;

    public CheckTimelineAdapter(RecyclerView recyclerView, int layoutId, List datas) {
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
        // Inflated with no parent and not attached, so the base class decides where the header
        // goes.
        return LayoutInflater.from(context).inflate(R.layout.item_explistview_timeaxis_year, null, false);
    }

    @Override
    protected int getItemColor(int pos) {
        // The marker colour is taken from the type of the entry at pos, matching the title and
        // footer colours convert gives that entry.
        return getTimeAxisColor(data.get(pos).getType());
    }

    @Override
    protected int getItemHeight(View itemView) {
        // The title view's height less 10; an unlaid-out title has height 0, giving -10.
        return itemView.findViewById(R.id.tv_adapter_eplv_title).getHeight() - 10;
    }

    @Override
    protected View getFooterView() {
        // Returns null, so no footer view is supplied.
        return null;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CheckData.ListBean item, int position) {
        holder.setText(R.id.tv_adapter_eplv_title, item.getCheck_date());
        holder.setText(R.id.tv_adapter_eplv_content, item.getCheck_name());
        // Type "1" selects the first label and every other type, null included, selects the
        // second, the same split used for the colours below.
        holder.setText(R.id.tv_adapter_eplv_foot, TextUtils.equals(item.getType(), "1") ? context.getString(R.string.activity_check_detail_menzhen)
                : context.getString(R.string.activity_check_detail_zhuyaun));
        holder.setTextColor(R.id.tv_adapter_eplv_title, getTimeAxisColor(item.getType()));
        holder.setBackgroundColor(R.id.tv_adapter_eplv_foot, getTimeAxisColor(item.getType()));
        // Runs after the texts are set, on every bind, so recycled rows also get the reduced size.
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_title));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_content));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_foot));
    }

    private int getTimeAxisColor(String type) {
        int colorId = 0;
        // TextUtils.equals handles null, so only 1 or 2 reach the switch: type "1" is blue and
        // anything else, for example "2" or null, is green.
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
