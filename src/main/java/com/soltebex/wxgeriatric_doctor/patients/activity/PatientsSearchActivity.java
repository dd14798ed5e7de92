/*
 * Lets the doctor search patients on the server by keyword and open a result's medical records. A
 * search starts from the title's right-hand text, the keyboard search action or the hardware
 * search key. Each of these goes through search(), which sends the trimmed text and replaces
 * searchResults with the reply. Nothing is loaded on open, so the list stays empty until the first
 * search.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.activity.recyclerview.DividerDecoration;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.KeyboardUtils;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.patients.adapter.PatientsAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientsSearchActivity extends mBaseTxTitleActivity {

    @BindView(R.id.patinentc_search)
    CleanableEditText patinentcSearch;
    @BindView(R.id.rv_act_patient_list)
    RecyclerView rvActPatientList;

    /**
     * Rows shown by the adapter; item clicks index into this list.
     */
    private List<Patients.PatientsBean> searchResults = new ArrayList<>();

    private PatientsAdapter patientAdapter;
    private PatientApi patientsService;

    @Override
    protected String getTitleText() {
        // The title's right-hand text acts as a second search button.
        TextView tv = getTitleRightText();
        tv.setTextColor(Color.WHITE);
        tv.setText(getString(R.string.activity_search_patient_search));
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        return getString(R.string.title_activity_search_patient);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_patients_search;
    }

    /**
     * Left empty, because nothing is fetched until the user searches.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {

        rvActPatientList.setLayoutManager(new LinearLayoutManager(this));
        rvActPatientList.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        patientAdapter = new PatientsAdapter(R.layout.item_act_patients_list, searchResults);
        rvActPatientList.setAdapter(patientAdapter);

        patientAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PatientsSearchActivity.this, MedicalRecordsActivity.class);
                intent.putExtra("patient_data", searchResults.get(position));
                // Unlike PatientsListActivity, this passes no group of its own; the group_id extra
                // is empty.
                intent.putExtra("group_id", "");
                startActivityForResult(intent, 0);
            }
        });

        patinentcSearch.setHint(getString(R.string.patients_search_hint));
        TextSizeManager.getInstance().applyCurrentSize(patinentcSearch);
        patinentcSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, so it is checked before its key code is read.
                // Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {

        // Blank or whitespace-only input sends no request and keeps the current results.
        if(patinentcSearch.getText().toString().trim().equals("")){
            return;
        }
        KeyboardUtils.hideKeyboard(this, patinentcSearch);
        // The service is created on the first search and reused afterwards.
        if (patientsService == null) {
            patientsService = ApiFactory.create(PatientApi.class);
        }


        Map<String, String> params = new HashMap<>();
        params.put("keywords", "" + patinentcSearch.getText().toString().trim());
        patientsService.searchGroupPatients(params).enqueue(new HttpCallback<Patients>(this) {
            @Override
            public void onSuccess(Patients patients) {

                // Each reply replaces the previous results rather than adding to them.
                searchResults.clear();
                searchResults.addAll(patients.getPatients());
                patientAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {
                // Result code 30041 clears the list, while any other error leaves the previous
                // results on screen.
                if (e.getResultCode() == 30041) {

                    searchResults.clear();
                    patientAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
