/*
 * Fills a checkable row for each group bean with the group name, a checkbox state taken from
 * status, and the app's current text size.
 */
package com.soltebex.wxgeriatric_doctor.patients.adapter;

import android.widget.TextView;

import com.soltebex.txutils.adapter.base.CommonAdapter;
import com.soltebex.txutils.adapter.base.CommonViewHolder;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.model.ChangeGroup;

import java.util.List;

public class ChangeGroupAdapter extends CommonAdapter<ChangeGroup.GroupsBean> {

    public ChangeGroupAdapter(int layoutRes, List<ChangeGroup.GroupsBean> datas) {
        super(layoutRes, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, ChangeGroup.GroupsBean groupsBean) {
        holder.setText(R.id.tv_adapter_change_group_name, groupsBean.getGroup_name());
        // Both branches set the checkbox, so a recycled row never keeps the previous group's tick.
        // Any status other than 1, such as 0 or 2, clears it.
        if (groupsBean.getStatus() == 1) {
            holder.setChecked(R.id.cb_adapter_change_group_check, true);
        } else {
            holder.setChecked(R.id.cb_adapter_change_group_check, false);
        }
        TextSizeManager.getInstance().applyCurrentSize((TextView) holder.getView(R.id.tv_adapter_change_group_name));
    }
}
