/*
 * Lists patient groups in a ListView, showing each group's name and member count at the app's
 * current text size. Recycled rows reuse a holder stored in the view's tag.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.model.PatientGroup;

import java.util.ArrayList;
import java.util.List;

public class PatientGroupAdapter extends BaseAdapter {

    private Context context;
    private List<PatientGroup.DoctorGroupsBean> groups = new ArrayList<>();

    public PatientGroupAdapter(Context context, List<PatientGroup.DoctorGroupsBean> groups) {
        this.context = context;
        // The caller's list replaces the initial empty one and is read directly, so it must not be
        // null.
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
            convertView = View.inflate(context, R.layout.item_act_patients_group, null);
            holder = new ViewHolder(convertView);
        }
        // The holder constructor sets this tag, so the read works for new and recycled rows.
        holder = (ViewHolder) convertView.getTag();
        holder.groupNameView.setText(groups.get(position).getGroup_name());
        // The count is joined with a literal suffix, so a num of 12 shows as "12人".
        holder.peopleNumView.setText(groups.get(position).getNum() + "人");
        TextSizeManager.getInstance().applyCurrentSize(holder.groupNameView);
        TextSizeManager.getInstance().applyCurrentSize(holder.peopleNumView);
        return convertView;
    }

    static class ViewHolder {

        TextView peopleNumView;
        TextView groupNameView;

        ViewHolder(View rootView) {
            this.peopleNumView = (TextView) rootView.findViewById(R.id.tv_adapter_people_num);
            this.groupNameView = (TextView) rootView.findViewById(R.id.tv_adapter_group_name);
            // getView reads this tag back to reuse the holder.
            rootView.setTag(this);
        }

    }
}
