/*
 * Shows the doctor's contact groups and their patients in an expandable list and opens a chat with
 * a tapped patient. Contacts are fetched again on every onResume, which includes a return from a
 * chat, and each fetch replaces the shared groups list that the adapter reads. Each patient's
 * nickname and avatar are saved in ChatUserInfo under the patient uid as a string. ChatActivity
 * receives that same string as userId, so it can look up the name.
 */
package com.soltebex.wxgeriatric_doctor.visit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.hyphenate.easeui.ChatUserInfo;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.healthy.adapter.ContactsAdapter;
import com.soltebex.wxgeriatric_doctor.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_doctor.healthy.model.ContactGroup;
import com.soltebex.wxgeriatric_doctor.visit.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：医生的分组和患者，每组显示未读消息数；点击患者进入聊天。患者的昵称和头像存入 ChatUserInfo。
 */
public class ContactsFragment extends Fragment {
    private final List<ContactGroup.ContactsBean> groups = new ArrayList<>();
    private ContactsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView list = (ExpandableListView) inflater.inflate(R.layout.fragment_contacts, container, false);
        adapter = new ContactsAdapter(getActivity(), groups);
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ContactGroup.ContactsBean.ContactBean patient = groups.get(groupPosition).getContact().get(childPosition);
                // The uid becomes a string through "" + uid, the same form used for the
                // ChatUserInfo keys, so both sides agree; for example, uid 42 becomes "42".
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", "" + patient.getPatient_uid()));
                // Returning true reports the click as handled.
                return true;
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings the groups and unread counts up to date after a chat
        // has marked messages read.
        loadContacts();
    }

    /** The contacts again from the server, and the unread counts as they are now. */
    public void loadContacts() {
        ApiFactory.create(HealthApi.class).getContacts().enqueue(new HttpCallback<ContactGroup>() {
            @Override
            public void onResponse(ContactGroup result) {
                groups.clear();
                if (result.getContacts() != null) groups.addAll(result.getContacts());
                for (ContactGroup.ContactsBean group : groups) {
                    // getContact() is iterated without a null check, so every group in the
                    // response must carry a contact list.
                    for (ContactGroup.ContactsBean.ContactBean patient : group.getContact()) {
                        // The entry is saved under the same uid string that the child click sends,
                        // so ChatActivity's title and peer name can find the nickname.
                        ChatUserInfo.getInstance(getActivity()).saveData("" + patient.getPatient_uid(), patient.getAvatar(), patient.getPatient_name());
                    }
                }
                // The adapter is notified only when the view has been built; the data is kept
                // either way.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }
}
