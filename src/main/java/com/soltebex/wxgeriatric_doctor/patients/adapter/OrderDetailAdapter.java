/*
 * Shows orders in a ListView, one row per order with its date and item name. Each row's text takes
 * a colour from a fixed palette according to its position. A date is printed only on the first row
 * of a run of equal dates. One position can be highlighted through setSelectedPosition. Rows are
 * recycled through a holder stored in the view's tag.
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
import com.soltebex.wxgeriatric_doctor.patients.model.OrderDetail;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDetail.ListBean> orders;
    /**
     * Text colour palette for the order rows, indexed in getView by position modulo 20.
     */
    int[] colors = {
            rgb(0x1E, 0x90, 0xFF),
            rgb(0xFF, 0x98, 0x12),
            rgb(0xFF, 0x61, 0x00),
            rgb(0xFF, 0x7D, 0x40),
            rgb(0x8A, 0x36, 0x0F),
            rgb(0x6B, 0x8E, 0x23),
            rgb(0xD2, 0x69, 0x1E),
            rgb(0x38, 0x5E, 0x0F),
            rgb(0xfa, 0x80, 0x72),//鲑肉橙粉
            rgb(0xFF, 0x00, 0xFF),//紫红
            rgb(0xFF, 0x63, 0x47),//TOMATO
            rgb(0xF4, 0xA4, 0x60),
            rgb(0xDA, 0x70, 0xD6),//洋兰 紫色花卉
            rgb(0xFF, 0x7D, 0x40),
            rgb(0x00, 0xC9, 0x57),
            rgb(0x40, 0xE0, 0xD0),//Turquoise
            rgb(0xFF, 0x7F, 0x50),//Coral
            rgb(0xD2, 0xB4, 0x8C),//Tan
            rgb(0xDD, 0xA0, 0xDD),//Plum
            rgb(0x40, 0xE0, 0xD0),//Turquoise
            rgb(0xA3, 0x94, 0x80)
    };
    /**
     * -1 leaves every row unhighlighted.
     */
    private int selectedPosition = -1;

    public OrderDetailAdapter(Context context, List<OrderDetail.ListBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_order_detail, null);
            viewHolder = new ViewHolder(convertView);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.contentView.setText(orders.get(position).getItem_name());

        // The colour cycles with position: positions 3 and 23 both use colors[3], and the index
        // always stays within 0..19.
        viewHolder.contentView.setTextColor(colors[position % 20]);
        //处理一天中的多长医嘱
        if (position == 0) {
            viewHolder.dateView.setText(orders.get(position).getOrder_date());
        } else if (TextUtils.equals(orders.get(position).getOrder_date(), orders.get(position - 1).getOrder_date())) {
            // Clearing the text explicitly matters because a recycled row may still hold another
            // date.
            viewHolder.dateView.setText("");
        } else {
            viewHolder.dateView.setText(orders.get(position).getOrder_date());
        }

        // The highlight is set in both branches, so a recycled row drops an old highlight.
        if (selectedPosition == position) {
            viewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.activity_check_detail_checked));
        } else {
            viewHolder.root.setBackgroundColor(Color.WHITE);
        }


        TextSizeManager.getInstance().applyCurrentSize(viewHolder.dateView);
        TextSizeManager.getInstance().applyCurrentSize(viewHolder.contentView);
        return convertView;
    }

    /**
     * Only stores the value. The list reflects it after it redraws its rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolder {

        LinearLayout root;
        TextView dateView;
        TextView contentView;

        ViewHolder(View rootView) {
            this.root = (LinearLayout) rootView.findViewById(R.id.root_layout);
            this.dateView = (TextView) rootView.findViewById(R.id.tv_order_time);
            this.contentView = (TextView) rootView.findViewById(R.id.tv_order_content);
            // getView reads this tag back to reuse the holder.
            rootView.setTag(this);
        }
    }

    /**
     * Called by the colors field initializer; it forwards to Color.rgb.
     */
    private int rgb(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }
}
