/*
 * Shows the patients of one group, named by the group_id and group_name extras, and lets the
 * doctor filter them locally and add new ones. loadData fetches the group from PatientApi into
 * allPatients and builds pinyinNames in the same order. SearchTextWatcher copies the matching
 * entries from those two lists into displayedPatients, which feeds the adapter. The title's add
 * button opens PatientDialogs, whose callback either starts the camera scan or asks for a phone
 * number, and both paths end in addPatientByPhone. A successful add posts 102 on RxBus, and this
 * activity's own subscription reloads the list when it sees that value.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.activity.recyclerview.DividerDecoration;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.CryptoUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.RxBus;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.pinyin.PinyinUtil;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.patients.adapter.PatientsAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.dialog.PatientDialogs;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;
import com.soltebex.wxgeriatric_doctor.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 患者列表
 */
public class PatientsListActivity extends mBaseTxTitleActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.rv_act_patient_list)
    RecyclerView rvActPatientList;

    private PatientsAdapter patientAdapter;
    /**
     * Created lazily in loadData. addPatientByPhone uses it without a null check, so loadData must
     * have run before any add.
     */
    private PatientApi patientsService;

    /**
     * Request code for the scan activity; onActivityResult handles results only when they carry
     * this code.
     */
    private static int scanRequestCode = 100;

    @BindView(R.id.patinentc_search)
    CleanableEditText patinentcSearch;

    /**
     * Holds the pinyin of each name at the same index as allPatients. The filter reads
     * pinyinNames.get(i) alongside allPatients.get(i), so both lists must be rebuilt together.
     */
    private List<String> pinyinNames = new ArrayList<>();
    /**
     * Every patient of the group as last loaded. The duplicate phone check and the empty-search
     * case both read from it.
     */
    private List<Patients.PatientsBean> allPatients = new ArrayList<>();
    /**
     * Scratch list that the filter fills before copying it into displayedPatients.
     */
    private List<Patients.PatientsBean> filteredPatients = new ArrayList<>();
    /**
     * Rows on screen. The adapter is built from it and item clicks index into it, so every change
     * is followed by notifyDataSetChanged.
     */
    private List<Patients.PatientsBean> displayedPatients = new ArrayList<>();
    private PatientDialogs groupAddHelper;
    private String groupName = "";
    private String groupId = "";
    private View emptyView;


    /**
     * Besides returning the title from the group_name extra, this wires the title's right image to
     * open the add dialog. The listener reads groupAddHelper only at click time, and
     * initGroupAddHelper sets that field in initViews.
     */
    @Override
    protected String getTitleText() {

        ImageView addTextView = getTitleRightImage();
        addTextView.setImageResource(R.mipmap.ic_add);
        addTextView.setVisibility(View.VISIBLE);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupAddHelper.showListDialog(PatientsListActivity.this, PatientDialogs.CODE_ADD_TEXT, getString(R.string.activity_patients_group_add_type_));
            }
        });
        groupName = getIntent().getStringExtra("group_name");
        return groupName;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_patients_search;
    }

    @Override
    public void initViews() {

        TextSizeManager.getInstance().applyCurrentSize(patinentcSearch);

        rvActPatientList.setLayoutManager(new LinearLayoutManager(this));
        rvActPatientList.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        patientAdapter = new PatientsAdapter(R.layout.item_act_patients_list, displayedPatients);
        // The empty view shown when no rows remain also serves as a retry, because tapping it
        // calls loadData.
        patientAdapter.setEmptyView(createEmptyView());
        rvActPatientList.setAdapter(patientAdapter);

        patientAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PatientsListActivity.this, MedicalRecordsActivity.class);
                // The position refers to displayedPatients, so a tap while a filter is active
                // opens the filtered entry, not the entry at that index in allPatients.
                intent.putExtra("patient_data", displayedPatients.get(position));
                intent.putExtra("group_id", groupId);
                startActivityForResult(intent, 0);
            }
        });

        patinentcSearch.setHint(getString(R.string.search_hint_patient));
        patinentcSearch.addTextChangedListener(new SearchTextWatcher());

        // Subscribes to RxBus so the refresh event posted after a successful add reloads this
        // list; onDestroy removes the subscription.
        registerRxBus(this);
        initGroupAddHelper();
    }


    @Override
    public void loadData() {

        // Both the group id and the current user are read again on each load, so a reload from the
        // empty view or from RxBus queries the same group.
        groupId = getIntent().getStringExtra("group_id");
        if (patientsService == null) {
            patientsService = ApiFactory.create(PatientApi.class);
        }


        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("doctor_uid", "" + UserManager.getInstance().getCurrentUser().getUid());

        patientsService.queryGroupPatients(params).enqueue(new HttpCallback<Patients>(this) {
            @Override
            public void onSuccess(Patients patients) {

                // Replaces the whole list and shows every patient, whatever text is in the search
                // box. A filter applies again only on the next text change.
                displayedPatients.clear();
                allPatients.clear();
                allPatients.addAll(patients.getPatients());
                displayedPatients.addAll(allPatients);
                patientAdapter.notifyDataSetChanged();

                // Built from displayedPatients right after it was filled from allPatients, so
                // index i here matches index i in allPatients, as the filter requires.
                pinyinNames.clear();
                for (int i = 0; i < displayedPatients.size(); i++) {
                    pinyinNames.add(PinyinUtil.getPinyin(displayedPatients.get(i).getPatient_name()));
                }
            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are not shown; any other code appears as a toast.
                if (e.getResultCode() != 0) {
                    ToastUtil.show(e.getMessage());
                }
            }
        });
    }

    /**
     * PatientDialogs drives a two-step flow. The list dialog reports CODE_ADD_TEXT with the chosen
     * item, where the text "0" starts cameraTask and anything else opens a phone input dialog that
     * reports CODE_CHOOSE_LIST.
     */
    private void initGroupAddHelper() {
        groupAddHelper = new PatientDialogs();
        groupAddHelper.setCallback(new PatientDialogs.Callback() {
            @Override
            public void onResult(int code, String text) {

                if (code == PatientDialogs.CODE_CANCEL) {
                    groupAddHelper.dismiss();
                } else if (code == PatientDialogs.CODE_ADD_TEXT) {
                    groupAddHelper.dismiss();
                    if (TextUtils.equals(text, "0")) {
                        cameraTask();
                    } else {
                        groupAddHelper.showInputDialog(PatientsListActivity.this, PatientDialogs.CODE_CHOOSE_LIST, getString(R.string.activity_patients_group_add_phone));
                    }
                } else if (code == PatientDialogs.CODE_CHOOSE_LIST) {

                    // Invalid input returns before dismiss, so the input dialog stays open for the
                    // user to correct it.
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.show("患者电话号码不能为空！");
                        return;
                    }
                    // Accepts exactly 11 digits starting with 1. For example, ten digits fail, and
                    // so does eleven digits starting with 2.
                    if (!Pattern.matches("^1\\d{10}$", text)) {
                        ToastUtil.show("手机号码格式不正确！");
                        return;
                    }
                    addPatientByPhone(text);
                    groupAddHelper.dismiss();

                } else {
                    groupAddHelper.dismiss();
                }
                // This runs after the chain above, so a CODE_GROUP result is first dismissed by
                // the final else and then its text is shown.
                if (code == PatientDialogs.CODE_GROUP) {
                    ToastUtil.show("" + text);
                }
            }
        });
    }

    /**
     * EasyPermissions calls this method again once request 123 is granted, so the code in the
     * annotation and in requestPermissions must match.
     */
    @AfterPermissionGranted(123)
    public void cameraTask() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, scanRequestCode);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 123, Manifest.permission.CAMERA);
        }
    }

    /**
     * Repeats the dialog's checks because handleScanResult also calls it, with a phone number
     * taken from a scanned code.
     */
    private void addPatientByPhone(String phone) {

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("患者电话号码不能为空！");
            return;
        }
        if (!Pattern.matches("^1\\d{10}$", phone)) {
            ToastUtil.show("手机号码格式不正确！");
            return;
        }

        // Checks every patient of the group, including those a search filter hides.
        if (!isPhoneUnique(phone)) {
            ToastUtil.show("该用户已存在！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("act", "phone");

        params.put("phone", phone);
        params.put("group_id", "" + getIntent().getStringExtra("group_id"));

        patientsService.addGroupPatient(params).enqueue(new HttpCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                ToastUtil.show("添加成功");
                // Does not update the list itself. The 102 event reaches onRefreshEvent, which
                // reloads the group from the server.
                RxBus.getInstance().post(102);
            }

            @Override
            public void onError(TxException e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    /**
     * Exact string match against allPatients only, so a patient added since the last load is not
     * seen until the reload finishes.
     */
    private boolean isPhoneUnique(String phone) {
        for (Patients.PatientsBean patientsBean : allPatients) {
            if (TextUtils.equals(patientsBean.getPhone(), phone)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects an encrypted JSON payload: it is decrypted with CryptoUtils, parsed, and its 手机号
     * field is read. Text that is not JSON, or JSON without that field, throws JSONException,
     * which leaves phone empty and shows the scan error toast. A value that is found still goes
     * through the format and duplicate checks in addPatientByPhone.
     */
    public void handleScanResult(String result) {

        String phone;
        try {
            String decode = CryptoUtils.decrypt(result);
            JSONObject jsonObject = new JSONObject(decode);
            phone = jsonObject.getString("手机号");
        } catch (JSONException e) {
            e.printStackTrace();
            phone = "";
        }

        if (!TextUtils.isEmpty(phone)) {
            addPatientByPhone(phone);
        } else {
            ToastUtil.show(getString(R.string.activity_patients_group_zxing_error));
        }
    }

    /**
     * Filters on every text change using a plain, case-sensitive substring search of the name or
     * of the pinyin at the same index. For example, typing 王 keeps each patient whose name
     * contains 王. Empty text restores the full allPatients list.
     */
    public class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            filteredPatients.clear();
            if (str.length() > 0) {
                for (int i = 0; i < allPatients.size(); i++) {
                    // match against the name or its pinyin
                    if (allPatients.get(i).getPatient_name().indexOf(str) >= 0 || pinyinNames.get(i).indexOf(str) >= 0) {
                        filteredPatients.add(allPatients.get(i));
                    }
                }
                displayedPatients.clear();
                displayedPatients.addAll(filteredPatients);
                patientAdapter.notifyDataSetChanged();
            } else {
                displayedPatients.clear();
                displayedPatients.addAll(allPatients);
                patientAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Inflated once against the content root without being attached to it, then cached in
     * emptyView. Returns null if the content view does not exist yet.
     */
    protected View createEmptyView() {
        if (emptyView == null) {
            ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
            if (parent == null) {
                return null;
            }

            emptyView = LayoutInflater.from(this).inflate(R.layout.tx_empty_view,
                    parent, false);

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
        return emptyView;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scan request with RESULT_OK is handled; results from MedicalRecordsActivity,
        // started with request code 0, fall through.
        if (requestCode != AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && requestCode == scanRequestCode && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The scan activity returns its decoded text in the result extra.
            String scanResult = bundle.getString("result");
            handleScanResult(scanResult);
        }
    }


    /**
     * Only the value 102, posted after a successful add, triggers a reload; other integers on the
     * bus are ignored.
     */
    public void onRefreshEvent(int msg) {
        if (msg == 102) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().removeSubscription(this);
    }

    /**
     * Receives every Integer posted on the bus, and the empty error handler swallows failures. The
     * subscription is registered under context so onDestroy can remove it.
     */
    public void registerRxBus(Context context) {
        Subscription subscription = RxBus.getInstance().subscribe(Integer.class,
                new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onRefreshEvent(integer);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        RxBus.getInstance().addSubscription(context, subscription);
    }


    /**
     * Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and rerun
     * the annotated cameraTask.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed here, because the annotated cameraTask resumes the scan after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If the user chose never to be asked again, only the system settings screen can grant the
        // camera, so the settings dialog is shown; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
