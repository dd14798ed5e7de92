/*
 * Backs an expandable contact list in which each group row and each contact row carries a checkbox
 * image. Check state lives in the model beans as a tag field, where 1 means checked and anything
 * else means unchecked; each group also has an expend field. The bind methods store the row's
 * position and bean on the checkbox view. onClick reads them back, updates the beans, rebuilds
 * checkedContacts from every checked contact, reports the count to the hosting ContactActivity and
 * redraws the list. The context passed in must be that activity.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.questionnaire.activity.ContactActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：联系人分组列表的adapter
 */
public class ContactAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private final LayoutInflater inflater;
    private ContactActivity activity;

    public final List<Contact.ContactsBean> groups;
    /**
     * Stays null until the first checkbox click, then is cleared and refilled from the group list
     * on every click.
     */
    public List<Contact.ContactsBean.ContactBean> checkedContacts;

    private Context context;

    public ContactAdapter(Context context, List<Contact.ContactsBean> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        // Because of this cast, the constructor throws ClassCastException for any context that is
        // not a ContactActivity.
        this.activity = (ContactActivity) context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getContact().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getContact().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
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
        GroupHolder groupHolder;
        View view;
        // Rows are recycled through convertView, so every holder view is reset below on each bind,
        // not only when the row is inflated.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            view = inflater.inflate(R.layout.adapter_contact_group, parent, false);
            groupHolder.indicator = (ImageView) view.findViewById(R.id.iv_contact_groupIndicator);
            groupHolder.groupName = (TextView) view.findViewById(R.id.tv_contact_groupName);
            groupHolder.groupSelect = (ImageView) view.findViewById(R.id.iv_contact_groupSelect);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
            view = convertView;
        }
        Contact.ContactsBean contactsBean = (Contact.ContactsBean) getGroup(groupPosition);
        if (isExpanded) {
            groupHolder.indicator.setImageResource(R.mipmap.activity_contact_an_under);
        } else {
            groupHolder.indicator.setImageResource(R.mipmap.activity_contact_an);
        }
        groupHolder.groupName.setText(contactsBean.getGroup_name());
        if (contactsBean.getTag() == 1) {
            groupHolder.groupSelect.setImageResource(R.mipmap.activity_contact_check);
        } else {
            groupHolder.groupSelect.setImageResource(R.mipmap.activity_contact_nocheck);
        }
        // The untagged slot holds the group position, which onClick reads for both kinds of row.
        // The keyed slots use resource ids as keys, as Android requires for setTag(int, Object).
        groupHolder.groupSelect.setTag(groupPosition);
        groupHolder.groupSelect.setTag(R.id.iv_contact_groupSelect, contactsBean);
        groupHolder.groupSelect.setOnClickListener(this);
        TextSizeManager.getInstance().shrinkText(groupHolder.groupName);
        return view;
    }

    class GroupHolder {
        ImageView indicator;
        TextView groupName;
        ImageView groupSelect;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        View view;
        if (convertView == null) {
            childHolder = new ChildHolder();
            view = inflater.inflate(R.layout.contact_child_item, parent, false);
            childHolder.childName = (TextView) view.findViewById(R.id.tv_contact_childName);
            childHolder.childPhone = (TextView) view.findViewById(R.id.tv_contact_childPhone);
            childHolder.childSelect = (ImageView) view.findViewById(R.id.iv_contact_childSelect);
            childHolder.avatar = (ImageView) view.findViewById(R.id.iv_contact_childAvatar);
            view.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
            view = convertView;
        }
        Contact.ContactsBean.ContactBean contactBean = (Contact.ContactsBean.ContactBean) getChild(groupPosition, childPosition);
        ImageLoader.getInstance().loadCircleImage(context,
                childHolder.avatar,
                contactBean.getAvatar());
        childHolder.childName.setText(contactBean.getPatient_name());
        childHolder.childPhone.setText(contactBean.getPhone());

        if (contactBean.getTag() == 1) {
            childHolder.childSelect.setImageResource(R.mipmap.activity_contact_check);
        } else {
            childHolder.childSelect.setImageResource(R.mipmap.activity_contact_nocheck);
        }
        childHolder.childSelect.setTag(groupPosition);
        // The child position is stored under the name view's id, used here only as a distinct key;
        // onClick reads it back from this same checkbox view.
        childHolder.childSelect.setTag(R.id.tv_contact_childName, childPosition);
        childHolder.childSelect.setTag(R.id.iv_contact_childSelect, contactBean);
        childHolder.childSelect.setOnClickListener(this);
        TextSizeManager.getInstance().shrinkText(childHolder.childPhone);
        TextSizeManager.getInstance().applyCurrentSize(childHolder.childName);
        return view;
    }

    class ChildHolder {
        TextView childName;
        TextView childPhone;
        ImageView avatar;
        ImageView childSelect;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not reported as selectable, so check state changes only through the
        // checkbox click listener.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Both kinds of checkbox put the group position in the untagged slot, so it is read before
        // the switch.
        int groupPosition = (int) view.getTag();
        switch (view.getId()) {
            case R.id.iv_contact_groupSelect:
                Contact.ContactsBean contactsBean = (Contact.ContactsBean) view.getTag(R.id.iv_contact_groupSelect);
                // Clicking a checked group sets it and all its children to -1. Clicking a group
                // with any other tag sets it and all its children to 1.
                if (contactsBean.getTag() == 1) {
                    setGroupChecked(groupPosition, -1);
                } else {
                    setGroupChecked(groupPosition, 1);
                }
                break;
            case R.id.iv_contact_childSelect:
                Contact.ContactsBean.ContactBean contactBean = (Contact.ContactsBean.ContactBean) view.getTag(R.id.iv_contact_childSelect);
                int childPosition = (int) view.getTag(R.id.tv_contact_childName);
                // Unchecking a child sets expend and the group's tag to -1 only once no checked
                // child remains. Checking a child sets expend to 1.
                if (contactBean.getTag() == 1) {
                    groups.get(groupPosition).getContact().get(childPosition).setTag(-1);
                    if (countCheckedChildren(groupPosition) == 0) {
                        groups.get(groupPosition).setExpend(-1);
                        groups.get(groupPosition).setTag(-1);
                    }
                } else {
                    // Checking one child leaves the group's own tag unchanged.
                    groups.get(groupPosition).getContact().get(childPosition).setTag(1);
                    groups.get(groupPosition).setExpend(1);
                }
                break;
        }
        // The count is taken from the beans already updated by this click, before the rows redraw.
        activity.updateSelectedCount(collectCheckedContacts());
        notifyDataSetChanged();
    }

    /**
     * code is written to the group's tag and expend and to every child's tag. With code 1 on a
     * group of 3 children, all 4 tags become 1.
     */
    private void setGroupChecked(int groupPosition, int code) {
        groups.get(groupPosition).setTag(code);
        groups.get(groupPosition).setExpend(code);
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            groups.get(groupPosition).getContact().get(i).setTag(code);
            groups.get(groupPosition).setExpend(code);
        }
    }

    /**
     * Walks all groups and their children, keeping the beans whose tag is 1. For example, 2
     * checked in one group and 3 in another gives a list of 5 and returns 5.
     */
    private int collectCheckedContacts() {
        if (checkedContacts == null) {
            checkedContacts = new ArrayList<>();
        }
        checkedContacts.clear();
        for (Contact.ContactsBean group : groups) {
            for (Contact.ContactsBean.ContactBean contactBean : group.getContact()) {
                if (contactBean.getTag() == 1) {
                    checkedContacts.add(contactBean);
                }
            }
        }
        return checkedContacts.size();
    }

    /**
     * Counts the children of one group whose tag is 1; an empty group gives 0.
     */
    private int countCheckedChildren(int groupPosition) {
        int count = 0;
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            if (groups.get(groupPosition).getContact().get(i).getTag() == 1) {
                count++;
            }
        }
        return count;
    }
}
