/*
 * Shows one ward-round record for a patient. initData reads the case item that the launching
 * intent put under "list" and sends its inpatient index, treatment date and type to the patient
 * API. On success, showDetail fills the bound text views with the returned detail. initViews only
 * adjusts font sizes through TextSizeManager, so the bound views must exist before it runs. The
 * error branch leaves every view with its layout defaults.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseDetailRounds;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseList;

import java.util.HashMap;
import java.util.Map;

public class CaseDetailActivity extends mBaseTxTitleActivity {

    @BindView(R.id.tv_case_detail_data)
    TextView tvData;
    @BindView(R.id.tv_case_detail_id)
    TextView tvId;
    @BindView(R.id.tv_case_detail_ROUNDS_DATE_TIME)
    TextView tvROUNDSDATETIME;
    @BindView(R.id.tv_case_detail_DEPT_NAME)
    TextView tvDEPTNAME;
    @BindView(R.id.tv_case_detail_WARD_NAME)
    TextView tvWARDNAME;
    @BindView(R.id.tv_case_detail_BED_CODE)
    TextView tvBEDCODE;
    @BindView(R.id.tv_WARD_ROUND_RECORDS)
    TextView tvWARDROUNDRECORDS;


    /**
     * Case chosen on the previous screen; set in initData and read only there to build the request
     * map.
     */
    private CaseList.ListBean caseItem;
    private PatientApi api;

    @Override
    protected String getTitleText() {
        return getString(R.string.title_activity_case_detail);
    }

    @Override
    public void initViews() {
        TextSizeManager.getInstance().enlargeText(tvData);
        TextSizeManager.getInstance().enlargeText(tvId);
        TextSizeManager.getInstance().shrinkText(tvROUNDSDATETIME);
        TextSizeManager.getInstance().shrinkText(tvROUNDSDATETIME);
        TextSizeManager.getInstance().shrinkText(tvDEPTNAME);
        TextSizeManager.getInstance().shrinkText(tvWARDNAME);
        TextSizeManager.getInstance().shrinkText(tvBEDCODE);
        TextSizeManager.getInstance().applyCurrentSize(tvWARDROUNDRECORDS);
    }

    @Override
    public void initData() {
        // The cast assumes the caller stored a CaseList.ListBean under "list". If the extra is
        // absent, caseItem is null and the map.put calls below throw.
        caseItem = (CaseList.ListBean) getIntent().getSerializableExtra("list");
        // The API proxy is created once and reused if initData runs again.
        if (api == null) {
            api = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("inhosp_index", caseItem.getInhosp_index());
        map.put("treatment_date", caseItem.getTreatment_date());
        map.put("type", caseItem.getType());
        api.getTreatmentRounds(map).enqueue(new HttpCallback<CaseDetailRounds>(this) {
            @Override
            public void onSuccess(CaseDetailRounds result) {
                showDetail(result.getDetail());
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    public void showDetail(CaseDetailRounds.DetailBean bean) {
        // Concatenating with "" turns the code into a string whatever its type, null included.
        // Code 0 gives "0" and the female label; 1, null (which becomes "null") or any other value
        // gives the male label.
        String physi = "" + bean.getPHYSI_SEX_CODE();
        String sex = TextUtils.equals(physi, "0")?"女":"男";
        // The header is name, sex and age followed by the years suffix, separated by two spaces.
        tvData.setText(bean.getPAT_NAME() + "  " + sex + "  " + bean.getAGE_YEAR() + "岁");
        tvId.setText("住院号：" + bean.getINHOSP_INDEX_NO());
        tvROUNDSDATETIME.setText("查房日期：" + bean.getROUNDS_DATE_TIME());
        tvDEPTNAME.setText("科室名称：" + bean.getDEPT_NAME());
        tvWARDNAME.setText("病区名称：" + bean.getWARD_NAME());
        tvBEDCODE.setText("病床号：" + bean.getBED_CODE());
        // Appending "" means a null record is shown as the literal text "null".
        tvWARDROUNDRECORDS.setText(bean.getWARD_ROUND_RECORDS() + "");

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_case_detail;
    }
}
