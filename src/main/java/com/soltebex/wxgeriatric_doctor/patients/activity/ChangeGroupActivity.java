/*
 * Lets the user toggle a patient's group memberships and submit only the net changes. The group
 * list arrives in the intent under "patient_group" and is shared by reference with
 * ChangeGroupAdapter, so the screen redraws by changing item fields and calling
 * notifyDataSetChanged. getTitleText also wires the title bar's right menu: pressing it builds the
 * changed-groups payload and turns away the two sentinel results with a toast. Otherwise it asks
 * for confirmation before submitGroups posts the payload; on success it posts an RxBus event and
 * closes the screen.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.activity.recyclerview.DividerDecoration;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.DialogHelper;
import com.soltebex.wxgeriatric_doctor.common.util.RxBus;
import com.soltebex.wxgeriatric_doctor.patients.adapter.ChangeGroupAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.ChangeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转组
 */
public class ChangeGroupActivity extends mBaseTxTitleActivity {

    @BindView(R.id.rcl_change_group)
    RecyclerView rclChangeGroup;
    ChangeGroupAdapter adapter;

    /**
     * The adapter's backing list. It is filled once in initData and changed in place by item
     * clicks.
     */
    List<ChangeGroup.GroupsBean> groups=new ArrayList<>();
    private PatientApi api;

    @Override
    protected String getTitleText() {
        // The submit menu is configured here, so it is set up whenever the base class asks for the
        // title.
        TextView mRightMenu = getRightMenuView();
        mRightMenu.setVisibility(View.VISIBLE);
        mRightMenu.setTextColor(Color.WHITE);
        mRightMenu.setText(getString(R.string.dialog_submit));
        mRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String json = buildChangedGroupsJson();
                // buildChangedGroupsJson reports its two rejection cases as the strings "-2" and
                // "-1" instead of a payload; any other value is the encrypted JSON.
                if (TextUtils.equals(json,"-2")){
                    ToastUtil.show(getString(R.string.activity_change_group_no_choice));
                    return;
                }
                if (TextUtils.equals(json,"-1")){
                    ToastUtil.show(getString(R.string.activity_change_group_no_change));
                    return;
                }
                DialogHelper dialogHelper = new DialogHelper(ChangeGroupActivity.this);
                dialogHelper.showDialog(getString(R.string.activity_change_group_change_group));
                dialogHelper.setCallback(new DialogHelper.Callback() {
                    @Override
                    public void onResult(int rst) {
                        submitGroups(json);
                    }
                });


            }
        });
        return getString(R.string.title_activity_change_group);
    }

    @Override
    public void initViews() {
        adapter = new ChangeGroupAdapter(R.layout.item_changegroup,groups);
        rclChangeGroup.setLayoutManager(new LinearLayoutManager(this));
        rclChangeGroup.addItemDecoration(new DividerDecoration(this,LinearLayoutManager.VERTICAL));
        rclChangeGroup.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (api == null){
            api = ApiFactory.create(PatientApi.class);
        }
        ChangeGroup changeGroup = (ChangeGroup)getIntent().getSerializableExtra("patient_group");
        // The cast assumes a ChangeGroup under "patient_group". Without that extra, changeGroup is
        // null and getGroups throws.
        groups.addAll(changeGroup.getGroups());
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap flips status between 1 and 0 (any non-zero status becomes 0) and flips
                // isChange. Tapping the same group twice therefore resets isChange to false, and
                // the group drops out of the payload.
                groups.get(position).setStatus(groups.get(position).getStatus() == 0 ? 1 : 0);
                groups.get(position).setIsChange(!groups.get(position).getIsChange());
                adapter.notifyDataSetChanged();
            }
        });


    }

    private void submitGroups(String json){
        if (TextUtils.equals(json,"-1")){
            ToastUtil.show(getString(R.string.activity_change_group_no_choice));

        }
        if (TextUtils.equals(json,"-2")){
            ToastUtil.show(getString(R.string.activity_change_group_no_change));
        }
        Map<String, String> map = new HashMap<>();
        map.put("groups", json);
        api.addChangedGroupPatient(map).enqueue(new HttpCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult result) {
                ToastUtil.show("操作成功");
                // notify listeners that the patient's groups changed
                RxBus.getInstance().post(102);
                finish();
            }

            @Override
            public void onError(TxException e) {

            }
        });

    }

    /**
     * Returns "-1" when no group has isChange set, otherwise "-2" when no group ends with status
     * 1, otherwise the encrypted payload. Example: A has status 1 and B has status 0. Tapping A
     * gives gl = [A] but count = 0, so the result is "-2". Tapping B instead gives gl = [B] and
     * count = 2, so the result is B's JSON, encrypted.
     */
    private String buildChangedGroupsJson(){
        List<ChangeGroup.GroupsBean> gl=new ArrayList<>();
        int count = 0;
        for (int i=0;i<groups.size();i++){
            if (groups.get(i).getStatus() == 1){
                count ++;
            }
            if (groups.get(i).getIsChange()){
                gl.add(groups.get(i));
            }
        }
        // The "-1" check comes first, so an untouched list reports "no change" even when no group
        // is selected.
        if (gl.size() == 0){
            return "-1";
        }
        if (count == 0){
            return "-2";
        }

        for (int i=0;i<gl.size();i++){
            // Each changed group gets the patient uid from the intent. This writes to the beans
            // shared with the adapter, not to copies.
            gl.get(i).setPatient_uid(getIntent().getStringExtra("patient_uid"));
        }
        Gson gson = new Gson();
        // Only the changed groups are serialized, and the JSON text goes through
        // CryptoUtils.encrypt before submitGroups puts it in the "groups" field.
        return CryptoUtils.encrypt(gson.toJson(gl));
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_change_group;
    }
}
