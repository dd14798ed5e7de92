/*
 * Shows the groups in a swipeable list and lets the user add, rename, delete, search and open
 * them. loadGroups fetches the groups from PatientApi and refills the one groups list that the
 * adapter, the row clicks and the name checks all read. Each successful create, rename or delete,
 * and an Integer 102 event on RxBus, reloads that list. The add icon and the edit swipe action
 * open the same PatientDialogs text dialog, whose callback routes by result code to addGroup or
 * renameGroup. patientService is created only in loadGroups, so the add, rename and delete
 * requests rely on a load having run first.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.RxBus;
import com.soltebex.wxgeriatric_doctor.common.view.sliplistview.SwipeMenu;
import com.soltebex.wxgeriatric_doctor.common.view.sliplistview.SwipeMenuCreator;
import com.soltebex.wxgeriatric_doctor.common.view.sliplistview.SwipeMenuItem;
import com.soltebex.wxgeriatric_doctor.common.view.sliplistview.SwipeMenuListView;
import com.soltebex.wxgeriatric_doctor.patients.adapter.PatientGroupAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.dialog.PatientDialogs;
import com.soltebex.wxgeriatric_doctor.patients.model.PatientGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 就诊人分组
 */
public class PatientsGroupActivity extends mBaseTxTitleActivity {

    @BindView(R.id.slv_activity_patients_group)
    SwipeMenuListView slvActivityPatientsGroup;

    /**
     * Single list object handed to the adapter; loadGroups refills it in place, so positions from
     * clicks and swipes index straight into it.
     */
    private List<PatientGroup.DoctorGroupsBean> groups = new ArrayList<>();
    private PatientDialogs groupDialog;
    private PatientGroupAdapter groupAdapter;
    private PatientApi patientService;
    /**
     * Row picked by the last edit swipe; the dialog callback returns only a code and text, so
     * renameGroup reads the row from here. It stays -1 until an edit swipe happens.
     */
    private int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_patients_group;
    }

    @Override
    protected String getTitleText() {
        // Besides returning the title, this sets up two right-hand icons: add opens the text
        // dialog with CODE_ADD_PATIENT, which the callback in initDialog sends to addGroup, and
        // search starts PatientsSearchActivity.
        ImageView ivAdd = getRightIcon();
        ivAdd.setImageResource(R.mipmap.ic_add);
        ivAdd.setVisibility(View.VISIBLE);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupDialog.showTextDialog(PatientsGroupActivity.this, PatientDialogs.CODE_ADD_PATIENT,
                        getString(R.string.activity_patients_group_add_group));
            }
        });
        ImageView ivSearch = getSecondRightIcon();
        ivSearch.setImageResource(R.mipmap.ic_search);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PatientsGroupActivity.this, PatientsSearchActivity.class));
            }
        });
        return getString(R.string.title_activity_patients_group);
    }

    @Override
    public void initViews() {
        // Registers on RxBus with this activity as the key, the same key onDestroy uses to remove
        // the subscription.
        subscribeEvents(this);
        initDialog();
        initSwipeMenu();
        groupAdapter = new PatientGroupAdapter(this, groups);
        slvActivityPatientsGroup.setAdapter(groupAdapter);
        //列表条目的点击事件
        slvActivityPatientsGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped group's patient list, passing name and id as strings made by
                // concatenation, with request code 3.
                Intent groupIntent = new Intent(PatientsGroupActivity.this, PatientsListActivity.class);
                groupIntent.putExtra("group_name", "" + groups.get(position).getGroup_name());
                groupIntent.putExtra("group_id", "" + groups.get(position).getGroup_id());
                startActivityForResult(groupIntent, 3);
            }
        });
        // Sets the first visibility and the tap-to-retry handler on the empty-state image, based
        // on the list as it stands when the views are set up.
        updateEmptyView();
    }

    /**
     * 获取分组列表数据
     */
    @Override
    public void loadGroups() {
        // Created on first load and reused by every later request in this class.
        if (patientService == null) {
            patientService = ApiFactory.create(PatientApi.class);
        }
        patientService.getPatientGroups().enqueue(new HttpCallback<PatientGroup>(this) {
            @Override
            public void onSuccess(PatientGroup t) {
                // Clearing and refilling the same list, rather than assigning a new one, keeps the
                // field pointing at the object given to the adapter before notifying it.
                groups.clear();
                groups.addAll(t.getDoctor_groups());
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Shows or hides the list according to its contents when the request finishes, so
                // an empty result leaves only the empty-state view.
                if (groups == null || groups.size() == 0) {
                    slvActivityPatientsGroup.setVisibility(View.GONE);
                } else {
                    slvActivityPatientsGroup.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void createMenu(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                editItem.setBackground(new ColorDrawable(Color.rgb(0xCF, 0xCD, 0xCD)));
                // set item width
                editItem.setWidth(dpToPx(75));
                // set a icon
                editItem.setIcon(R.mipmap.swipemenu_edit);
                // add to menu
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dpToPx(75));
                // set a icon
                deleteItem.setIcon(R.mipmap.swipemenu_trash);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        slvActivityPatientsGroup.setMenuCreator(creator);
        slvActivityPatientsGroup.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index follows the order the creator added items: 0 is edit, 1 is delete.
                switch (index) {
                    case 0:
                        // Remember the row before the dialog opens; renameGroup looks up the group
                        // id from it when the text comes back.
                        selectedPosition = position;
                        groupDialog.showTextDialog(PatientsGroupActivity.this, PatientDialogs.CODE_CHOOSE_VISIT,
                                getString(R.string.activity_patients_group_change_group));
                        break;
                    case 1:
                        // Deletion is offered only when getNum() is 0; any other count shows a
                        // toast and sends no request.
                        if (groups.get(position).getNum() != 0) {
                            ToastUtil.show(getString(R.string.activity_patients_group_no_patients));
                        } else {
                            // The group is taken now, so a list reloaded while the dialog is open
                            // cannot put another group at this position
                            final int groupId = groups.get(position).getGroup_id();
                            new AlertDialog.Builder(PatientsGroupActivity.this).setTitle(R.string.dialog_title)
                                    .setMessage(R.string.activity_patients_group_dialog_message)
                                    .setPositiveButton(R.string.dialog_submit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteGroup(groupId);
                                        }
                                    })
                                    .setNegativeButton(R.string.dialog_cancel, null).show();
                        }
                        break;
                }
            }
        });
    }

    private void initDialog() {
        groupDialog = new PatientDialogs();
        groupDialog.setCallback(new PatientDialogs.Callback() {
            @Override
            public void onResult(int result, String message) {
                // Result codes pick the action; the text is trimmed first, so "  Ward 3 " is
                // checked and sent as "Ward 3". Unknown codes only close the dialog.
                if (result == PatientDialogs.CODE_CANCEL) {
                    groupDialog.dismissDialog();
                } else if (result == PatientDialogs.CODE_ADD_PATIENT) {
                    addGroup(message.trim());
                } else if (result == PatientDialogs.CODE_CHOOSE_VISIT) {
                    renameGroup(message.trim(), selectedPosition);
                } else {
                    groupDialog.dismissDialog();
                }
            }
        });
    }

    /**
     * 重命名分组
     *
     * @param newName  新组名
     */
    public Boolean renameGroup(String newName, int position) {
        // On an empty name or a duplicate, the method returns false before dismissDialog, so the
        // dialog stays open for another try.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.show("新组名不能为空！");
            return false;
        }
        // Compares against every group, including the one being renamed, so keeping its current
        // name is rejected too. With groups "A" and "B", renaming B to "A" or to "B" both show the
        // toast.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroup_name().equals(newName)) {
                ToastUtil.show("已有该组名！");
                return false;
            }
        }
        groupDialog.dismissDialog();
        Map<String, String> params = new HashMap<>();
        // The server identifies the group by its id taken from the remembered row, sent as a
        // string.
        params.put("id", groups.get(position).getGroup_id() + "");
        params.put("group_name", newName);
        patientService.modifyGroup(params).enqueue(new HttpCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                ToastUtil.show("修改成功");
                // Reloads from the server instead of editing the row locally, so the list shows
                // the name the server stored.
                loadGroups();
            }

            @Override
            public void onError(TxException e) {

            }
        });
        return true;
    }

    /**
     * 新建分组
     *
     * @param name 新组名
     */
    public Boolean addGroup(String name) {
        // Same checks as renameGroup: empty text or an exact, case-sensitive match to an existing
        // name keeps the dialog open and returns false.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("组名不能为空！");
            return false;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (name.equals(groups.get(i).getGroup_name())) {
                ToastUtil.show("已有该组！");
                return false;
            }
        }
        // Dismissed only after validation passes, just before the create request is sent.
        groupDialog.dismissDialog();
        Map<String, String> params = new HashMap<>();
        params.put("group_name", name);
        patientService.createGroup(params).enqueue(new HttpCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                ToastUtil.show(getString(R.string.activity_patients_group_add_group_success));
                loadGroups();
            }

            @Override
            public void onError(TxException e) {
            }
        });
        return true;
    }

    /**
     * 删除分组
     */
    public void deleteGroup(int groupId) {
        // Takes the id captured when the swipe happened, not a position, so a reload while the
        // confirm dialog is open cannot change which group is deleted.
        groupDialog.dismissDialog();
        Map<String, String> params = new HashMap<>();
        params.put("id", groupId + "");
        patientService.destroyGroup(params).enqueue(new HttpCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                ToastUtil.show(getString(R.string.activity_patients_group_del_group_success));
                //刷新组列表
                loadGroups();
            }

            @Override
            public void onError(TxException e) {
            }
        });
    }


    private int dpToPx(int dp) {
        // Converts using the screen density and truncates, so 75 dp on a density 2.0 screen gives
        // 150 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 刷新
     */
    public void onRefreshEvent(int event) {
        // Only event 102 reloads the groups; every other integer on the bus is ignored.
        switch (event) {
            case 102:
                loadGroups();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the subscription keyed by this activity stops bus events from calling
        // loadGroups after it is destroyed.
        RxBus.getInstance().removeSubscription(this);
    }

    public void subscribeEvents(Context mContext) {
        // Receives every Integer posted on RxBus; errors go to an empty handler, so they produce
        // no visible effect.
        Subscription subscription = RxBus.getInstance().subscribe(
                Integer.class,
                new Action1<Integer>() {
                    @Override
                    public void call(Integer event) {
                        onRefreshEvent(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }
        );
        RxBus.getInstance().addSubscription(mContext, subscription);
    }

    private void updateEmptyView() {
        // The empty-state image reloads the groups on tap; later loads set the list visibility
        // again in onFinish.
        if (groups == null || groups.size() == 0) {
            ImageView ivEmpty = (ImageView) findViewById(R.id.tv_empty);
            ivEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadGroups();
                }
            });
            slvActivityPatientsGroup.setVisibility(View.GONE);
        } else {
            slvActivityPatientsGroup.setVisibility(View.VISIBLE);
        }
    }

}
