/*
 * Lets the user pick contacts from a grouped, expandable list and hands the choice back to the
 * caller. Group and selection lists arrive as serializable extras "groupData" and "selectData".
 * When no groups are passed, they are fetched from the questionnaire API and the first previously
 * selected contact is tagged again. The title-bar button shows the count held in selectedCount,
 * which updateSelectedCount keeps current. When that count is not zero, the button returns the
 * adapter's groups and checked contacts with result code 10.
 */
package com.soltebex.wxgeriatric_doctor.questionnaire.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.questionnaire.adapter.ContactAdapter;
import com.soltebex.wxgeriatric_doctor.questionnaire.api.QuestionnaireApi;
import com.soltebex.wxgeriatric_doctor.questionnaire.model.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends mBaseTxTitleActivity {

    @BindView(R.id.elv_activity_contact)
    ExpandableListView elvActivityContact;

    private ContactAdapter adapter;
    private QuestionnaireApi api;
    private int selectedCount = 0;
    private List<Contact.ContactsBean> groupList;
    private List<Contact.ContactsBean.ContactBean> selectedList;

    //标题栏名称
    @Override
    protected String getTitleText() {
        return getString(R.string.activity_questionnaire_contact_title);
    }

    @Override
    public void initViews() {
        // Either extra may be missing and read as null. A null group list is replaced by an empty
        // one below, and a null selection leaves the count at 0.
        groupList = (List<Contact.ContactsBean>) getIntent().getSerializableExtra("groupData");
        selectedList = (List<Contact.ContactsBean.ContactBean>) getIntent().getSerializableExtra("selectData");

        //右上角显示已选联系人数量
        if (selectedList != null && selectedList.size() > 0) {
            selectedCount = selectedList.size();
        }
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setText("完成(" + selectedCount + ")");
        getRightTextView().setTextColor(ContextCompat.getColor(this, android.R.color.white));
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override//单击完成按钮
            public void onClick(View v) {
                // An empty selection only shows a toast; the screen stays open and no result is
                // set.
                if (selectedCount == 0) {
                    ToastUtil.showToast("您还未选择联系人！");
                    return;
                }
                // The adapter's lists are taken only when both exist; otherwise the lists read
                // from the intent are returned unchanged.
                if (adapter.groups != null && adapter.checkedContacts != null) {
                    groupList = adapter.groups;
                    selectedList = adapter.checkedContacts;
                }

                Intent data = new Intent();
                // These are the same keys initViews reads, so the returned lists can be passed
                // back in on a later launch to restore the groups and the selection.
                data.putExtra("groupData", (Serializable) groupList);
                data.putExtra("selectData", (Serializable) selectedList);
                setResult(10, data);
                finish();
            }
        });

        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        adapter = new ContactAdapter(this, groupList);
        elvActivityContact.setAdapter(adapter);
        api = ApiFactory.create(QuestionnaireApi.class);
    }

    @Override
    public void loadData() {
        // Groups handed in by the caller are shown as they were, re-expanding each group whose
        // expend flag is 1. Only an empty or missing list triggers a network fetch.
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).getExpend() == 1) {
                    elvActivityContact.expandGroup(i);
                }
            }
        } else {
            api.getContacts().enqueue(new HttpCallback<Contact>(this) {
                @Override
                public void onResponse(Contact response) {
                    // The list is cleared and refilled rather than reassigned, so it stays the
                    // same object that was given to the ContactAdapter constructor.
                    groupList.clear();
                    groupList.addAll(response.getContacts());

                    markSelectedContacts();
                }

                @Override
                public void onFailure(TxException e) {
                }
            });
        }
    }

    //在重新获取的联系人列表中，标记之前选中的第一个联系人
    private void markSelectedContacts() {
        // Any exception, such as a null or empty selectedList failing on get(0), is caught and
        // printed, so the refresh below still runs.
        try {
            for (Contact.ContactsBean contactsBean : groupList) {
                // A contact is tagged only when both its group id and its patient uid match the
                // first selected entry; other selected entries are ignored.
                if (selectedList.get(0).getGroup_id() == contactsBean.getGroup_id())
                    for (Contact.ContactsBean.ContactBean contact : contactsBean.getContact()) {
                        if (contact.getPatient_uid() == selectedList.get(0).getPatient_uid()) {
                            contact.setTag(1);
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the count that the done button checks and rewrites its label; for example, 2 makes it
     * read 完成(2).
     */
    public void updateSelectedCount(int count) {
        selectedCount = count;
        getRightTextView().setText("完成(" + count + ")");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }
}
