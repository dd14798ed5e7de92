/*
 * Shows one admission record for a case picked on an earlier screen. loadData reads the case from
 * the intent, asks PatientApi for the admission detail, and on success fills the header text views
 * and the detail list. fillDetailList rebuilds detailItems, which is the same list object the
 * adapter holds, so the adapter can simply be notified. Rows with empty values are dropped.
 * Grouped fields, such as the examination and diagnosis fields, are merged into one HTML string
 * per group by buildDetailHtml. fillDetailList needs the adapter that initViews creates, so
 * initViews must run first.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.healthy.model.String2;
import com.soltebex.wxgeriatric_doctor.patients.adapter.CaseDetailAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseDetailAdmission;
import com.soltebex.wxgeriatric_doctor.patients.model.CaseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseDetail2Activity extends mBaseTxTitleActivity {
    @BindView(R.id.tv_case_detail_data)
    TextView tvData;
    @BindView(R.id.tv_case_detail_id)
    TextView tvId;
    @BindView(R.id.tv_case_detail_DEPT_NAME)
    TextView tvDEPTNAME;
    @BindView(R.id.tv_case_detail_WARD_NAME)
    TextView tvWARDNAME;
    @BindView(R.id.tv_case_detail_BED_CODE)
    TextView tvBEDCODE;
    @BindView(R.id.rv_case_detail)
    RecyclerView rvCaseDetail;
    @BindView(R.id.tv_case_detail_address)
    TextView tvCaseDetailAddress;

    /**
     * Case passed in under the "list" extra; loadData reads three fields from it without a null
     * check, so the extra must be present.
     */
    private CaseList.ListBean caseItem;
    private CaseDetailAdapter adapter;
    /**
     * This list instance is handed to the adapter in initViews and is only mutated in place
     * afterwards; assigning a new list here would leave the adapter showing the old one.
     */
    private List<String2> detailItems = new ArrayList<>();
    /**
     * Created lazily on the first loadData call and reused on any later call.
     */
    private PatientApi service;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_case_detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_detail2;
    }

    @Override
    public void initViews() {
        adapter = new CaseDetailAdapter(R.layout.item_case_detail, detailItems);
        rvCaseDetail.setLayoutManager(new LinearLayoutManager(this));
        rvCaseDetail.setAdapter(adapter);
        // Passing null fills the placeholder rows, so the list shows a heading and blank rows
        // until the request returns.
        fillDetailList((CaseDetailAdmission.DetailBean) null);
        // The name and admission-number lines are enlarged, while the address, department, ward
        // and bed lines are shrunk.
        TextSizeManager.getInstance().enlargeText(tvData);
        TextSizeManager.getInstance().enlargeText(tvId);
        TextSizeManager.getInstance().shrinkText(tvCaseDetailAddress);
        TextSizeManager.getInstance().shrinkText(tvDEPTNAME);
        TextSizeManager.getInstance().shrinkText(tvWARDNAME);
        TextSizeManager.getInstance().shrinkText(tvBEDCODE);
    }

    @Override
    public void loadData() {
        caseItem = (CaseList.ListBean) getIntent().getSerializableExtra("list");
        if (service == null) service = ApiFactory.create(PatientApi.class);
        Map<String, String> maps = new HashMap<>();
        // Request parameters are taken straight from the intent's case item; the keys are the
        // names the endpoint is called with.
        maps.put("inhosp_index", caseItem.getInhosp_index());
        maps.put("treatment_date", caseItem.getTreatment_date());
        maps.put("type", caseItem.getType());

        service.getTreatmentAdmission(maps)
                .enqueue(new HttpCallback<CaseDetailAdmission>
                        (this) {
                    @Override
                    public void onSuccess(CaseDetailAdmission caseDetail) {
                        // The header is filled before the list, and both read the same detail
                        // object, which is dereferenced without a null check.
                        showBasicInfo(caseDetail.getDetail());
                        fillDetailList(caseDetail.getDetail());
                    }

                    // Errors are ignored here, so the placeholder rows from initViews stay on
                    // screen.
                    @Override
                    public void onError(TxException exception) {
                    }
                });
    }

    /**
     * 展示 入院基本信息
     */
    public void showBasicInfo(CaseDetailAdmission.DetailBean data) {
        // Appending "" turns the code into a string, whatever type the getter returns. Only "0"
        // gives 女; 1, any other value or null ("null") gives 男.
        String sex = TextUtils.equals(data.getPHYSI_SEX_CODE() + "", "0") ? "女" : "男";
        // Java string concatenation prints null fields as "null", e.g. a missing age gives
        // "null岁".
        tvData.setText(data.getPAT_NAME() + "  " + sex + "  " + data.getAGE_YEAR() + "岁");
        tvId.setText("住院号：" + data.getINHOSP_INDEX_NO());
        tvDEPTNAME.setText("科室名称：" + data.getDEPT_NAME());
        tvWARDNAME.setText("病区名称：" + data.getWARD_NAME());
        tvBEDCODE.setText("病床号：" + data.getBED_CODE());
        tvCaseDetailAddress.setText("地址：" + data.getADDR_PROVINCE() + " " + data.getADDR_CITY());
    }

    /**
     * 封装病例详情数据
     */
    public void fillDetailList(CaseDetailAdmission.DetailBean data) {
        // Cleared first so that repeated calls replace the rows instead of appending to them.
        detailItems.clear();
        if (data == null) {
            // The placeholder rows bypass filterNonEmpty: a heading plus three rows whose value is
            // a single space.
            detailItems.add(new String2("", "详情"));
            detailItems.add(new String2(" ", " "));
            detailItems.add(new String2(" ", " "));
            detailItems.add(new String2(" ", " "));
        } else {
            List<String2> list = new ArrayList<>();
            // The heading row keeps its place because its value is non-empty, even though its
            // label is empty.
            list.add(new String2("", "详情"));
            list.add(new String2("主诉", data.getCHIEF_DESCR()));
            list.add(new String2("现病史", data.getCURR_DISEASE_HISTORY()));
            list.add(new String2("一般健康状况标志", data.getGENERAL_HEALTH_MARK()));
            list.add(new String2("疾病史（含外伤）", data.getDISEASE_HISTORY()));
            list.add(new String2("患者传染性标志", data.getPAT_INFECTIOUS_FLAG()));
            list.add(new String2("传染病史", data.getINFECT_DISEASE_HISTORY()));
            list.add(new String2("预防接种史", data.getVACCINE_HISTORY()));
            list.add(new String2("手术史", data.getSURGERY_HISTORY()));
            list.add(new String2("输血史", data.getMETACHYSIS_HISTORY()));
            list.add(new String2("过敏史", data.getALLERGY_HISTORY()));
            list.add(new String2("个人史", data.getPERSONAL_HISTORY()));
            list.add(new String2("婚育史", data.getOBSTETRICAL_HISTORY()));
            list.add(new String2("月经史", data.getMENSTRUAL_HISTORY()));
            list.add(new String2("家族史", data.getFAMILY_HISTORY()));
            // The examination fields are filtered and merged into one HTML value. If every field
            // is empty, buildDetailHtml returns "" and the final filter removes the whole 体格检查
            // row.
            List<String2> examinations = new ArrayList<>();
            examinations.add(new String2("体温（℃）", data.getP_E_TEMPERATURE()));
            examinations.add(new String2("脉率（次/min）", data.getP_E_PULSE_RATE()));
            examinations.add(new String2("呼吸频率（次/min）", data.getP_E_BREATHING_RATE()));
            examinations.add(new String2("收缩压（mmHg）", data.getSYSTOLIC_PRESSURE()));
            examinations.add(new String2("舒张压（mmHg）", data.getP_E_DIASTOLIC_PRESSURE()));
            examinations.add(new String2("身高（cm）", data.getP_E_HEIGHT()));
            examinations.add(new String2("体重（kg）", data.getP_E_WEIGHT()));
            examinations.add(new String2("一般状况检查结果", data.getP_E_RESULT_GENERAL()));
            examinations.add(new String2("皮肤和黏膜检查结果", data.getP_E_RESULT_SM()));
            examinations.add(new String2("全身浅表淋巴结检查结果", data.getP_E_RESULT_SSLN()));
            examinations.add(new String2("头部及其器官检查结果", data.getP_E_RESULT_HO()));
            examinations.add(new String2("颈部检查结果", data.getP_E_NECK_EXAM_RESULT()));
            examinations.add(new String2("胸部检查结果", data.getP_E_CHEST_EXAM_RESULT()));
            examinations.add(new String2("腹部检查结果", data.getP_E_RESULT_BELLY()));
            examinations.add(new String2("肛门指诊检查结果描述", data.getP_E_RESULT_DESCR()));
            examinations.add(new String2("外生殖器检查结果", data.getP_E_RESULT_AEDEA()));
            examinations.add(new String2("脊柱检查结果", data.getP_E_SPINE_EXAM_RESULT()));
            examinations.add(new String2("四肢检查结果", data.getP_E_RESULT_LIMBS()));
            examinations.add(new String2("神经系统检查结果", data.getP_E_NERVOUS_SYSTEM_EXAM_RESULT()));
            list.add(new String2("体格检查", buildDetailHtml(filterNonEmpty(examinations))));
            list.add(new String2("专科情况", data.getSPECIALTY_SITUATION()));
            list.add(new String2("辅助检查结果", data.getAUXILIARY_EXAM_RESULT()));
            list.add(new String2("陈述内容可靠标志", data.getSTATEMENT_RELIABILITY()));
            list.add(new String2("初步诊断日期", data.getPRNA_DIAG_DATE()));
            List<String2> preliminaryDiagnoses = new ArrayList<>();
            preliminaryDiagnoses.add(new String2("西医诊断名称", data.getPRNA_DIAG_WESTERN_MEDICINE()));
            preliminaryDiagnoses.add(new String2("中医病名名称", data.getPRNA_DIAG_TCM_NONAG_NAME()));
            // The same merge-then-drop rule applies to the preliminary, revised and confirmed
            // diagnosis groups.
            list.add(new String2("初步诊断", buildDetailHtml(filterNonEmpty(preliminaryDiagnoses))));
            list.add(new String2("入院诊断顺位", data.getADMIT_DIAG_CIS_POSITION()));
            list.add(new String2("中医“四诊”观察结果", data.getTCM_FOUR_DIAG_RESULT()));
            list.add(new String2("修正诊断日期", data.getREVISED_DIAG_DATE()));
            List<String2> revisedDiagnoses = new ArrayList<>();
            revisedDiagnoses.add(new String2("西医诊断名称", data.getREVISED_DIAG_WEST_NAME()));
            revisedDiagnoses.add(new String2("中医病名名称", data.getREVISED_DIAG_TMC_DISEASE_NAME()));
            revisedDiagnoses.add(new String2("中医证候名称", data.getREVISED_DIAG_TCM_SYMPTOM_NAME()));
            list.add(new String2("修正诊断", buildDetailHtml(filterNonEmpty(revisedDiagnoses))));
            list.add(new String2("确定诊断日期", data.getCONFIRM_DIAG_DATE()));
            List<String2> confirmedDiagnoses = new ArrayList<>();
            confirmedDiagnoses.add(new String2("西医诊断名称", data.getCONFIRM_DIAG_WEST_NAME()));
            confirmedDiagnoses.add(new String2("中医病名名称", data.getCONFIRM_DIAG_TCM_NAME()));
            confirmedDiagnoses.add(new String2("中医证候名称", data.getCONFIRM_DIAG_TCM_SYNDROME_NAME()));
            list.add(new String2("确定诊断", buildDetailHtml(filterNonEmpty(confirmedDiagnoses))));
            list.add(new String2("补充诊断日期", data.getSUPPLEMENTARY_DIAG_DATE()));
            list.add(new String2("补充诊断名称", data.getSUPPLEMENTARY_DIAG_NAME()));

            detailItems.clear();
            // Only rows whose value is non-empty are kept, in the order they were added above.
            detailItems.addAll(filterNonEmpty(list));
        }
        // Runs for both branches, so the RecyclerView redraws after every rebuild.
        adapter.notifyDataSetChanged();
    }

    /**
     * 过滤为空的item
     */
    private List<String2> filterNonEmpty(List<String2> datas) {
        // Builds a new list and leaves the input untouched. Null and "" values are dropped, but
        // whitespace-only values such as " " are kept, since TextUtils.isEmpty does not trim.
        List<String2> res = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            String2 item = datas.get(i);
            if (!TextUtils.isEmpty(item.getStr2())) {
                res.add(item);
            }
        }
        return res;
    }

    /**
     * 构建详情
     */
    private String buildDetailHtml(List<String2> items) {
        // Each non-empty item becomes a black "label: " span followed by its value and two <br>.
        // For example, items (A,1) and (B,2) give <font…>A: </font>1<br><br><font…>B: </font>2
        // once the trailing breaks are cut.
        String res = "";
        for (String2 item : items) {
            String first = item.getStr1();
            String second = item.getStr2();
            if (!TextUtils.isEmpty(second)) {
                res += "<font color=\"#000000\">" + first + ": </font>" + second + "<br><br>";
            }
        }
        // Needed because cutting eight characters from "" would call substring(0, -8), which
        // throws.
        if (TextUtils.isEmpty(res)) return "";
        // Removes the final "<br><br>".
        res = res.substring(0, res.length() - "<br><br>".length());
        return res;
    }
}
