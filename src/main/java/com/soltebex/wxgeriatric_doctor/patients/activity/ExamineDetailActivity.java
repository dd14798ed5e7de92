/*
 * Lists the result rows of one examine report. initViews reads the report item from the "list"
 * intent extra, sets the title and an optional keyword, and attaches ExamineDetailAdapter to the
 * ListView. initData then requests details using the report's electr_no and the keyword, and
 * appends the response to the adapter's list. Tapping a row only moves the adapter's selected
 * position and redraws.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.patients.adapter.ExamineDetailAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineData;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamineDetailActivity extends mBaseTxTitleActivity {

    @BindView(R.id.lv_activity_examine_detail)
    ListView lvActivityExamineDetail;
    /**
     * Assigned in getTitleText and written in initViews, so initViews depends on getTitleText
     * having run first.
     */
    TextView titleView;

    private List<ExamineDetail.DetailBean> details = new ArrayList<>();
    private ExamineDetailAdapter adapter;
    /**
     * Set in initViews and read in initData, so initData depends on initViews having run first.
     */
    private ExamineData.ListBean listItem;
    private PatientApi api;

    /**关键字*/
    private String keywords = "";

    @Override
    protected String getTitleText() {
        titleView = getTitleView();
        return getString(R.string.title_activity_examine_detail);
    }

    @Override
    public void initViews() {
        listItem = (ExamineData.ListBean)getIntent().getSerializableExtra("list");

        String title = listItem.getReport_name();
        // Names longer than 12 characters keep their first 11 plus "...", so 20 characters become
        // 14. A null report name throws here.
        if (title.length() > 12){
            title = title.substring(0,11) + "...";
        }
        titleView.setText(title);
        /**  判断有无关键字进入 */
        keywords = getIntent().getStringExtra("keywords");
        // A missing keyword becomes "", so the request always carries a non-null "keywords" value.
        if (TextUtils.isEmpty(keywords)){
            keywords = "";
        }
        adapter = new ExamineDetailAdapter(this,details);
        lvActivityExamineDetail.setAdapter(adapter);
        lvActivityExamineDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        });
        // These views are looked up in the activity's own content view rather than in list rows,
        // so only those instances take the current global size.
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_adapter_change_examine_name));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_adapter_change_examine_unit));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_adapter_change_examine_detection_result));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_adapter_change_examine_range));
    }

    @Override
    public void initData() {
        if (api == null) {
            api = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("electr_no",listItem.getElectr_no());
        map.put("keywords",keywords);
        api.getExamineDetail(map).enqueue(new HttpCallback<ExamineDetail>(this) {
            @Override
            public void onSuccess(ExamineDetail result) {
                // Rows are appended to the list the adapter was built with, without clearing
                // earlier contents.
                details.addAll(result.getDetail());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_detail;
    }

}
