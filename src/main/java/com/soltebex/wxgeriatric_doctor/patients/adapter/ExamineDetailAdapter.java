/*
 * Shows examination detail items in a ListView, one row per item with name, range, unit and
 * result. A row can be highlighted by position through setSelectedPosition. The result text is
 * coloured by the item's normal flag. Rows are recycled: ViewHolder stores itself as the view's
 * tag, and getView reads it back for every bind.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineDetail;

import java.util.List;

public class ExamineDetailAdapter extends BaseAdapter {

    private Context context;
    private List<ExamineDetail.DetailBean> details;
    /**
     * -1 means no row is highlighted, because list positions start at 0.
     */
    private int selectedPosition = -1;

    public ExamineDetailAdapter(Context context, List<ExamineDetail.DetailBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to recycle. ViewHolder's constructor sets
        // the tag that the next line reads back, for new and recycled rows alike.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_examine_detail, null);
            viewHolder = new ViewHolder(convertView);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        ExamineDetail.DetailBean d = details.get(position);
        viewHolder.nameView.setText(d.getName());
        viewHolder.rangeView.setText(d.getRange());
        viewHolder.unitView.setText(d.getUnit());
        viewHolder.detectionResultView.setText(d.getResult());//result 默认
        //先选中,在异常
        if (selectedPosition == position) {
            viewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.activity_check_detail_checked));
        } else {
            viewHolder.root.setBackgroundColor(Color.WHITE);
        }
        // The result colour comes from the normal flag: empty or null gives black, "↑" red, "↓" a
        // blue (86, 157, 237), and any other text black.
        if (TextUtils.isEmpty(d.getNormal())) {
            viewHolder.detectionResultView.setTextColor(Color.BLACK);
        } else if (TextUtils.equals(d.getNormal(), "↑")) {
            viewHolder.detectionResultView.setTextColor(Color.RED);
        } else if (TextUtils.equals(d.getNormal(), "↓")) {
            viewHolder.detectionResultView.setTextColor(Color.rgb(86,157,237));
        } else {
            viewHolder.detectionResultView.setTextColor(Color.BLACK);
        }
        // Sizing is applied after the texts are set, on every bind.
        TextSizeManager.getInstance().shrinkText(viewHolder.nameView);
        TextSizeManager.getInstance().shrinkText(viewHolder.rangeView);
        TextSizeManager.getInstance().shrinkText(viewHolder.unitView);
        TextSizeManager.getInstance().shrinkText(viewHolder.detectionResultView);
        return convertView;
    }

    /**
     * Only stores the position. The list shows the new highlight once it redraws its rows, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolder {

        LinearLayout root;
        TextView nameView;
        TextView rangeView;
        TextView unitView;
        TextView resultView;
        TextView detectionResultView;

        ViewHolder(View rootView) {
            this.root = (LinearLayout) rootView.findViewById(R.id.root_layout);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_adapter_change_examine_name);
            this.resultView = (TextView) rootView.findViewById(R.id.tv_adapter_change_examine_result);
            this.detectionResultView = (TextView) rootView.findViewById(R.id.tv_adapter_change_examine_detection_result);
            this.rangeView = (TextView) rootView.findViewById(R.id.tv_adapter_change_examine_range);
            this.unitView = (TextView) rootView.findViewById(R.id.tv_adapter_change_examine_unit);
            // getView depends on this tag to get the holder back from a recycled view.
            rootView.setTag(this);
        }
    }
}
