/*
 * Puts order entries on a timeline RecyclerView through StaggeredGridAdapter, which provides
 * context, data and itemDecoration. Colours do not depend on the entry: every colour lookup passes
 * "", so markers, titles and footers all get the green axis colour. The footer shows the entry's
 * type name as text. The title, content and footer texts are all reduced with shrinkTextMore.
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
import com.soltebex.wxgeriatric_doctor.patients.model.OrderData;

import java.util.List;

public class OrderTimelineAdapter extends StaggeredGridAdapter<OrderData.ListBean> {
    private final int viewTypeHead;
    private final int viewTypeBody;
    private final int viewTypeTail;

    public OrderTimelineAdapter(RecyclerView recyclerView, int layoutId, List datas) {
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
        // Inflated with no parent and not attached; the base class places the header.
        return LayoutInflater.from(context).inflate(R.layout.item_explistview_timeaxis_year, null, false);
    }

    @Override
    protected int getItemColor(int pos) {
        // Passing "" means the result is always the green colour, whatever pos is.
        return getTimeAxisColor("");
    }

    @Override
    protected int getItemHeight(View itemView) {
        // The title view's height less 10, which is -10 while the title has not been laid out.
        return itemView.findViewById(R.id.tv_adapter_eplv_title).getHeight() - 10;
    }

    @Override
    protected View getFooterView() {
        // Returns null, so no footer view is supplied.
        return null;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, OrderData.ListBean item, int position) {
        holder.setText(R.id.tv_adapter_eplv_title, item.getOrder_date());
        holder.setText(R.id.tv_adapter_eplv_content, item.getItem_name());
        // The footer shows type_name as it arrives from the data, with no mapping.
        holder.setText(R.id.tv_adapter_eplv_foot, item.getType_name());
        // The same fixed "" lookup as getItemColor, so title and footer match the marker.
        holder.setTextColor(R.id.tv_adapter_eplv_title, getTimeAxisColor(""));
        holder.setBackgroundColor(R.id.tv_adapter_eplv_foot, getTimeAxisColor(""));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_title));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_content));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_foot));
    }

    private int getTimeAxisColor(String type) {
        int colorId = 0;
        // Only "1" maps to blue. Every other value, including the "" this class passes, maps to
        // green.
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
