/*
 * Lays out examination records as a timeline on top of StaggeredGridAdapter, whose item decoration
 * is configured in the constructor. Each item shows the date, the report name and an
 * outpatient/inpatient label. The record's type string picks one color, which is used for the
 * decoration (getItemColor), the date text and the label background, so all three always match.
 * The year header is inflated from a layout, and no footer is supplied.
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
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineData;

import java.util.List;

public class ExamineTimeAxisAdapter extends StaggeredGridAdapter<ExamineData.ListBean> {
    private final int firstType = 0;
    private final int secondType = 1;
    private final int thirdType = 2;

    public ExamineTimeAxisAdapter(RecyclerView recyclerView, int viewId, List<ExamineData.ListBean> data) {
        super(recyclerView, viewId, data);
        //设置Item装饰器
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
        // Inflated with no parent, so the layout's root layout parameters are not applied from a
        // parent here.
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_explistview_timeaxis_year, null, false);
        return headerView;
    }

    @Override
    protected View getFooterView() {
        return null;
    }

    @Override
    protected int getItemColor(int position) {//设置item的颜色
        // The position indexes data directly, so the decoration color follows the same type rule
        // as the item's own views.
        return getColorByType(data.get(position).getType());//通过记录的type查找相对应的color
    }

    @Override
    protected int getItemHeight(View item) {
        // The title's measured height minus 10; before the view is laid out, getHeight returns 0,
        // so this gives -10.
        int height = item.findViewById(R.id.tv_adapter_eplv_title).getHeight();
        return height - 10;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ExamineData.ListBean listBean, int position) {
        holder.setText(R.id.tv_adapter_eplv_title, listBean.getExamine_date()); //时间
        holder.setText(R.id.tv_adapter_eplv_content, listBean.getReport_name()); //检查名称
        // Type "1" selects the activity_check_detail_menzhen string; any other type, including
        // null, selects activity_check_detail_zhuyaun.
        holder.setText(R.id.tv_adapter_eplv_foot, TextUtils.equals(listBean.getType(), "1") ? context.getString(R.string.activity_check_detail_menzhen) : context.getString(R.string.activity_check_detail_zhuyaun)); //检查类型
        holder.setTextColor(R.id.tv_adapter_eplv_title, getColorByType(listBean.getType()));
        holder.setBackgroundColor(R.id.tv_adapter_eplv_foot, getColorByType(listBean.getType()));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_title));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_content));
        TextSizeManager.getInstance().shrinkTextMore((TextView) holder.getView(R.id.tv_adapter_eplv_foot));
    }

    /**
     * Type "1" maps to time_axis_blue; every other value, including null, maps to time_axis_green.
     */
    private int getColorByType(String type) {
        int tp = TextUtils.equals(type, "1") ? secondType : thirdType;
        switch (tp) {
            case firstType:
                return ContextCompat.getColor(context, R.color.time_axis_pink);
            case secondType:
                return ContextCompat.getColor(context, R.color.time_axis_blue);
            case thirdType:
                return ContextCompat.getColor(context, R.color.time_axis_green);
        }
        return 0;
    }

}
