/*
 * Displays one check report as label/value rows in a RecyclerView. initViews first renders
 * placeholder rows through showDetail(null). initData then requests the report by the "electr_no"
 * intent extra and, on success, calls showDetail again with the returned detail. Each showDetail
 * call rebuilds the items list the adapter reads and drops rows whose value is empty.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.healthy.model.String2;
import com.soltebex.wxgeriatric_doctor.patients.adapter.CaseDetailAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.CheckDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDetailActivity extends mBaseTxTitleActivity {
    @BindView(R.id.rv_check_detail)
    RecyclerView rvCheckDetail;
    /**
     * Shared with CaseDetailAdapter; showDetail replaces its contents in place, so the adapter
     * keeps working on this same instance.
     */
    private List<String2> items = new ArrayList<>();
    private CaseDetailAdapter adapter;
    private PatientApi api;

    @Override
    protected String getTitleText() {
        // A missing or empty extra falls back to the default title. Titles longer than 12
        // characters are cut to their first 11 plus "...": a 15-character title becomes 14
        // characters, while one of exactly 12 is shown whole.
        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            return getString(R.string.title_activity_check_detail);
        }else{
            if(title.length()>12){
                return title.substring(0,11)+"...";
            }else{
                return title;
            }
        }
    }

    @Override
    public void initViews() {
        rvCheckDetail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CaseDetailAdapter(R.layout.item_case_detail, items);
        rvCheckDetail.setAdapter(adapter);
        // The placeholder pass shows the labels before the request completes. It needs the adapter
        // set above, because showDetail notifies it.
        showDetail((CheckDetail.DetailBean)null);
    }

    @Override
    public void initData() {
        if (api == null) {
            api = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("electr_no", getIntent().getStringExtra("electr_no"));
        api.getCheckDetail(map).enqueue(new HttpCallback<CheckDetail>(this) {
            @Override
            public void onSuccess(CheckDetail result) {
                showDetail(result.getDetail());
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    public void showDetail(CheckDetail.DetailBean bean) {
        List<String2> item = new ArrayList<>();
        if(bean!=null){
            // The first row pairs an empty label with the "详情" heading; its value is non-empty, so
            // it always survives filtering.
            item.add(new String2("", "详情"));
            item.add(new String2(getString(R.string.layout_check_detail_doctor_name), bean.getDoctor_name()));
            item.add(new String2(getString(R.string.layout_check_detail_report_result), bean.getResult()));
            item.add(new String2(getString(R.string.layout_check_detail_check_name), bean.getCheck_name()));
            item.add(new String2(getString(R.string.layout_check_detail_categ_name), bean.getCateg_name()));
            item.add(new String2(getString(R.string.layout_check_detail_check_date), bean.getCheck_date()));
            item.add(new String2(getString(R.string.layout_check_detail_dept_name), bean.getDept_name()));
            item.add(new String2(getString(R.string.layout_check_detail_descr), bean.getDescr()));
            item.add(new String2(getString(R.string.layout_check_detail_diag_name), bean.getDiag_name()));
        } else {
            item.add(new String2("", "详情"));
            // Placeholder values are a single space, which TextUtils.isEmpty treats as non-empty,
            // so all nine rows remain in the placeholder pass.
            item.add(new String2(getString(R.string.layout_check_detail_doctor_name), " "));
            item.add(new String2(getString(R.string.layout_check_detail_report_result), " "));
            item.add(new String2(getString(R.string.layout_check_detail_check_name), " "));
            item.add(new String2(getString(R.string.layout_check_detail_categ_name), " "));
            item.add(new String2(getString(R.string.layout_check_detail_check_date), " "));
            item.add(new String2(getString(R.string.layout_check_detail_dept_name), " "));
            item.add(new String2(getString(R.string.layout_check_detail_descr), " "));
            item.add(new String2(getString(R.string.layout_check_detail_diag_name), " "));
        }
        // Clearing and refilling, rather than assigning a new list, keeps the instance the adapter
        // was built with.
        items.clear();
        items.addAll(filterNonEmpty(item));
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps, in order, only the rows whose second string is neither null nor empty. With real
     * data, a null or "" field removes its whole row, label included.
     */
    private List<String2> filterNonEmpty(List<String2> items) {
        List<String2> filterItems = new ArrayList<>();
        for(int i=0; i<items.size(); i++) {
            if(!TextUtils.isEmpty(items.get(i).getStr2())) {
                filterItems.add(items.get(i));
            }
        }
        return filterItems;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_detail;
    }
}
