/*
 * Lists plain group name strings for a choice dialog, one TextView per row. Recycled rows reuse a
 * holder that is kept in the view's tag.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;

import java.util.ArrayList;
import java.util.List;

public class GroupChooseAdapter extends BaseAdapter {

    private Context context;
    private List<String> groups = new ArrayList<>();

    public GroupChooseAdapter(Context context, List<String> groups){
        this.context = context;
        // The caller's list replaces the initial empty one and is read directly. Later changes to
        // it appear on the next redraw, and it must not be null, or getCount throws.
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dialog_choose_group, null);
            // The holder's constructor tags convertView with itself, which is why the line below
            // can read it.
            holder = new ViewHolder(convertView);
        }
        // The tag is read back for both new and recycled rows.
        holder = (ViewHolder) convertView.getTag();
        holder.groupName.setText(groups.get(position));
        return convertView;
    }

    static class ViewHolder {

        TextView groupName;

        ViewHolder(View rootView) {
            this.groupName = (TextView) rootView.findViewById(R.id.tv_item_dialog_groupname);
            rootView.setTag(this);
        }
    }
}
