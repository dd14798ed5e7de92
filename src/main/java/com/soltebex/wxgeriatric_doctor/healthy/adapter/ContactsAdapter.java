/*
 * Feeds an expandable contact list in which each group is a ContactsBean and its children are that
 * group's getContact() list. Group rows show the group name, an unread count computed from the
 * contacts, and an arrow that follows the expanded state. Child rows show a patient's name,
 * gender, age and round avatar. Both row kinds reuse recycled views through holders stored as view
 * tags, and every field is rebound on each call.
 */
package com.soltebex.wxgeriatric_doctor.healthy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.healthy.model.ContactGroup;
import com.soltebex.wxgeriatric_doctor.visit.chat.ChatRecords;

import java.util.List;

public class ContactsAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<ContactGroup.ContactsBean> contactGroups;
    private Context context;

    /**
     * Keeps the caller's list itself rather than a copy; every position below indexes straight
     * into it.
     */
    public ContactsAdapter(Context context, List<ContactGroup.ContactsBean> contactGroups) {
        this.inflater = LayoutInflater.from(context);
        this.contactGroups = contactGroups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return contactGroups.size();
    }

    /**
     * A group's children are exactly its getContact() list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return contactGroups.get(groupPosition).getContact().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contactGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contactGroups.get(groupPosition).getContact().get(childPosition);
    }

    /**
     * Ids are just positions and hasStableIds is false; child ids repeat across groups, so child 0
     * of every group has id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        View view = null;
        // A fresh row is inflated and its holder stored as the tag, while a recycled row reuses
        // that tag, so everything below must be set on every call.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            view = inflater.inflate(R.layout.contact_group_item, parent, false);
            groupViewHolder.indicatorView = (ImageView) view.findViewById(R.id.iv_indicator);
            groupViewHolder.groupNameView = (TextView) view.findViewById(R.id.tv_group_name);
            groupViewHolder.groupCountView = (TextView) view.findViewById(R.id.tv_group_count);
            groupViewHolder.selectView = (ImageView) view.findViewById(R.id.iv_group_select);
            view.setTag(groupViewHolder);
        } else {
            view = convertView;
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        ContactGroup.ContactsBean contactsBean = contactGroups.get(groupPosition);
        groupViewHolder.groupNameView.setText(contactsBean.getGroup_name());
        // The unread count is recomputed on every bind from the group's contacts; 3 unread shows
        // "3", and zero shows empty text.
        int unread = new ChatRecords().countUnread(contactsBean.getContact());
        groupViewHolder.groupCountView.setText(unread > 0 ? "" + unread : "");
        // The arrow image follows the expanded state passed in by the list.
        if (isExpanded) {
            groupViewHolder.indicatorView.setImageResource(R.mipmap.an_under);
        } else {
            groupViewHolder.indicatorView.setImageResource(R.mipmap.an);
        }
        // The layout has a select icon, but this adapter always hides it.
        groupViewHolder.selectView.setVisibility(View.GONE);
        TextSizeManager.getInstance().applyCurrentSize(groupViewHolder.groupNameView);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        View view = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            view = inflater.inflate(R.layout.item_act_patients_list, parent, false);
            childViewHolder.nameView = (TextView) view.findViewById(R.id.tv_adapter_patient_name);
            childViewHolder.sexView = (TextView) view.findViewById(R.id.tv_adapter_patient_sex);
            childViewHolder.ageView = (TextView) view.findViewById(R.id.tv_adapter_patient_age);
            childViewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_adapter_patient_avatar);
            view.setTag(childViewHolder);
        } else {
            view = convertView;
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Goes through getChild so the row shows the same element the list asks for; the cast
        // matches the element type of getContact().
        ContactGroup.ContactsBean.ContactBean contactBean = (ContactGroup.ContactsBean.ContactBean) getChild(groupPosition, childPosition);
        childViewHolder.nameView.setText(contactBean.getPatient_name());
        // The gender is turned into text before comparing, so it works whether the getter returns
        // a number or a string: "0" shows "女", and any other value, including null, shows "男".
        childViewHolder.sexView.setText(TextUtils.equals("0", contactBean.getGender() + "") ? "女" : "男");
        childViewHolder.ageView.setText(contactBean.getAge() + "岁");
        // The avatar is reloaded on every bind so a recycled row never keeps another patient's
        // image.
        ImageLoader.getInstance().loadCircleImage(context, childViewHolder.avatarView, contactBean.getAvatar());
        // Text sizes are applied on every bind because recycled rows keep whatever was set before.
        TextSizeManager.getInstance().enlargeText(childViewHolder.nameView);
        TextSizeManager.getInstance().shrinkText(childViewHolder.sexView);
        TextSizeManager.getInstance().shrinkText(childViewHolder.ageView);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the row's views so a recycled group row needs no repeated findViewById.
     */
    class GroupViewHolder {
        ImageView indicatorView;
        TextView groupNameView;
        TextView groupCountView;
        ImageView selectView;
    }

    class ChildViewHolder {
        TextView nameView;
        TextView sexView;
        TextView ageView;
        ImageView avatarView;
    }
}
