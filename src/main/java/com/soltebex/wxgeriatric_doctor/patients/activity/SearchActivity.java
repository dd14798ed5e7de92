/*
 * Searches one patient's records within a date range and by keyword: check reports when the int
 * extra "key_2" is 2, or lab tests when it is 3, for the patient passed as "key_1". initData fills
 * a default 30-day range and builds two lists that do not scroll themselves. search() routes to
 * searchCheck or searchExamine by searchType. Each checks the dates, sends keywords, both dates
 * and the card number, and on a non-empty reply switches which views are visible. A lab search
 * whose keyword exactly matches an indicator name also draws a trend chart into the content
 * container.
 */
package com.soltebex.wxgeriatric_doctor.patients.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.data.Entry;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.DateUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.KeyboardUtils;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.healthy.fragment.ChatsFragment;
import com.soltebex.wxgeriatric_doctor.patients.adapter.CheckSearchAdapter;
import com.soltebex.wxgeriatric_doctor.patients.adapter.ExamineSearchAdapter;
import com.soltebex.wxgeriatric_doctor.patients.api.PatientApi;
import com.soltebex.wxgeriatric_doctor.patients.util.DatePickerHelper;
import com.soltebex.wxgeriatric_doctor.patients.util.ExamineChart;
import com.soltebex.wxgeriatric_doctor.patients.model.CheckData;
import com.soltebex.wxgeriatric_doctor.patients.model.ExamineData;
import com.soltebex.wxgeriatric_doctor.patients.model.Patients;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends mBaseTxTitleActivity {

    @BindView(R.id.tv_search_start_time)
    TextView tvSearchStartTime;
    @BindView(R.id.tv_search_end_time)
    TextView tvSearchEndTime;
    @BindView(R.id.et_search_click)
    CleanableEditText etSearchClick;
    @BindView(R.id.bt_search_click)
    Button btSearchClick;
    @BindView(R.id.rcv_search_check)
    RecyclerView rcvSearchCheck;
    @BindView(R.id.rcv_search_examine)
    RecyclerView rcvSearchExamine;
    @BindView(R.id.tv_search_numb)
    TextView tvSearchNumb;
    /**
     * Not bound by ButterKnife; getTitleText takes it from the base class's right-hand title view.
     * It stays hidden until a lab search returns data.
     */
    TextView titleSearchView;
    @BindView(R.id.fl_search_content)
    FrameLayout flSearchContent;

    /**
     * Both dates are kept as "yyyy-MM-dd" strings, set in initData and by the pickers. They are
     * parsed again before every search and sent as start_time and end_time.
     */
    private String startDate = "";
    private String endDate = "";
    private PatientApi patientApi;
    private Patients.PatientsBean patient;
    /**
     * Stays -1 until initData reads "key_2" (default 0). Only 2 and 3 make search() do anything;
     * any other value leaves it a no-op.
     */
    private int searchType = -1;
    private CheckSearchAdapter checkAdapter;
    private ExamineSearchAdapter examineAdapter;
    /**
     * These two lists are the adapters' backing lists, so results are cleared and refilled in
     * place followed by notifyDataSetChanged. Assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<CheckData.ListBean> checkList = new ArrayList<>();
    private List<ExamineData.ListBean> examineList = new ArrayList<>();
    /**
     * 30 days is 2,592,000,000 ms, which is above the int maximum of 2,147,483,647. The L suffix
     * keeps the whole product in long arithmetic so it does not overflow.
     */
    private long thirtyDaysMillis=30L*24*60*60*1000;
    private ChatsFragment chatsFragment;
    private ExamineChart chartHelper;

    /**
     * The chart is drawn only when the trimmed keyword equals one of these names exactly; a
     * partial match draws nothing.
     */
    private String[] indicatorNames = {"葡萄糖","胰岛素","C肽","血压","总胆固醇",
            "甘油三脂","低密度脂蛋白胆固醇","高密度脂蛋白胆固醇","前白蛋白","白蛋白","肌酐",
            "尿酸","胱抑素C","钙","钾","尿素","谷丙转氨酶","促甲状腺素","糖化血红蛋白","游离三碘甲状腺原氨酸",
            "N-末端原脑利钠肽（NT-proBNP）"};

    @Override
    protected String getTitleText() {
        // Sets up the right-hand title text as a second search trigger. Clicking it runs the same
        // search() as the bottom button.
        titleSearchView = getTitleRightText();
        titleSearchView.setVisibility(View.GONE);
        titleSearchView.setText("搜索");
        titleSearchView.setTextColor(Color.WHITE);
        titleSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        // "key_2" is read again here for the title prefix: 2 gives the check prefix, 3 gives the
        // lab-test prefix, and anything else gives no prefix.
        int activityType = getIntent().getIntExtra("key_2", 0);
        String activityTitle="";
        if (activityType==2){
            activityTitle="检查";
        }else if (activityType==3){
            activityTitle="检验";
        }
        return activityTitle+getString(R.string.title_activity_search);
    }

    @Override
    public void initViews() {
        // Both the keyboard's search action and a hardware search key run search(). Returning true
        // consumes the event; other actions fall through to default handling.
        etSearchClick.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // This fragment is held only in a local variable. The chatsFragment field stays null until
        // a lab search matches an indicator.
        ChatsFragment chatsFragment = new ChatsFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_search_content, chatsFragment)
                .commit();

        // 这些字号操作
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.et_search_gjz));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.et_search_qssj));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.et_search_jssj));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_search_numb));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_search_start_time));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.tv_search_end_time));
        TextSizeManager.getInstance().applyCurrentSize((TextView) findViewById(R.id.et_search_click));
        TextSizeManager.getInstance().shrinkText((TextView) findViewById(R.id.bt_search_click));
    }

    @Override
    public void initData() {
        // The default range ends today and starts 30 days earlier. Both dates are formatted with
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long currentTime = System.currentTimeMillis();

        Date startDateCalendar = new Date(currentTime - thirtyDaysMillis);
        startDate = sdf.format(startDateCalendar);

        Date endDateCalendar = new Date(System.currentTimeMillis());
        endDate = sdf.format(endDateCalendar);

        tvSearchEndTime.setText(endDate);
        tvSearchStartTime.setText(startDate);

        // Initial state: the search button is visible, while both result lists and the count are
        // hidden until a search returns rows.
        btSearchClick.setVisibility(View.VISIBLE);
        rcvSearchCheck.setVisibility(View.GONE);
        rcvSearchExamine.setVisibility(View.GONE);
        tvSearchNumb.setVisibility(View.GONE);

        patient = (Patients.PatientsBean) getIntent().getSerializableExtra("key_1");
        searchType = getIntent().getIntExtra("key_2", 0);

        // Disabling vertical scrolling in the layout manager stops this list from scrolling on its
        // own.
        rcvSearchCheck.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcvSearchCheck.addItemDecoration(new com.soltebex.txutils.activity.recyclerview.DividerDecoration(this, LinearLayoutManager.VERTICAL));
        checkAdapter = new CheckSearchAdapter(R.layout.adapter_search_check, checkList);
        rcvSearchCheck.setAdapter(checkAdapter);
        checkAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchActivity.this, CheckDetailActivity.class);
                // Opening a check report needs only its electr_no and its check_name, the latter
                // used as the title.
                intent.putExtra("electr_no", checkList.get(position).getElectr_no());
                intent.putExtra("title", checkList.get(position).getCheck_name());
                startActivity(intent);
            }
        });

        rcvSearchExamine.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcvSearchExamine.addItemDecoration(new com.soltebex.txutils.activity.recyclerview.DividerDecoration(this, LinearLayoutManager.VERTICAL));
        examineAdapter = new ExamineSearchAdapter(R.layout.adapter_search_check, examineList);
        rcvSearchExamine.setAdapter(examineAdapter);
        examineAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The whole tapped item goes in as "list", together with the keyword taken from
                // its report name.
                Intent intent = new Intent(SearchActivity.this, ExamineDetailActivity.class)
                        .putExtra("list", examineList.get(position));
                // 关键词参数
                String keyword = extractKeywords(examineList.get(position).getReport_name());
                intent.putExtra("keywords", keyword);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Returns the segment after the first "--". For "A--B--C" the split gives [A, B, C], so it
     * returns "B". A name without "--" returns "". "A--" splits to [A] because trailing empty
     * strings are dropped, so parts[1] throws; the exception is caught and "" is returned. A null
     * name also ends in the catch and returns "".
     */
    private String extractKeywords(String reportName) {
        try {
            if (reportName.contains("--")) {
                String[] parts = reportName.split("--");
                return parts[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Type 0 edits the start date and type 1 edits the end date. The picker opens on the current
     * value, and its callback overwrites both the string and its label. The keyboard is hidden
     * first.
     */
    private void showDatePicker(int type) {
        KeyboardUtils.hideKeyboard(this, btSearchClick);
        if (type == 0) {
            Date mStartDate = DateUtils.parseDate(startDate, "yyyy-MM-dd");
            DatePickerHelper.showDatePicker(SearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, mStartDate, "yyyy-MM-dd", new DatePickerHelper.DateCallback() {
                @Override
                public void onDateSelected(String datetime) {
                    startDate = datetime;
                    tvSearchStartTime.setText(startDate);
                }
            });
        } else if (type == 1) {
            Date mEndDate = DateUtils.parseDate(endDate, "yyyy-MM-dd");
            DatePickerHelper.showDatePicker(SearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, mEndDate, "yyyy-MM-dd", new DatePickerHelper.DateCallback() {
                @Override
                public void onDateSelected(String datetime) {
                    endDate = datetime;
                    tvSearchEndTime.setText(endDate);
                }
            });
        }
    }

    @OnClick({R.id.tv_search_start_time, R.id.tv_search_end_time, R.id.bt_search_click})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_start_time:
                showDatePicker(0);
                break;
            case R.id.tv_search_end_time:
                showDatePicker(1);
                break;
            case R.id.bt_search_click:
                search();
                break;
            default:
                break;
        }
    }

    private void search() {
        KeyboardUtils.hideKeyboard(this, rcvSearchExamine);
        // Two separate ifs are used, but searchType holds a single value, so at most one branch
        // runs.
        if (searchType == 2) {
            searchCheck();
        }
        if (searchType == 3) {
            searchExamine();
        }
    }

    private void searchExamine() {
        // Compares the parsed day values in milliseconds. Equal dates pass; a start date after the
        // end date shows a toast and sends no request.
        if (DateUtils.parseDate(startDate, "yyyy-MM-dd").getTime() > DateUtils.parseDate(endDate, "yyyy-MM-dd").getTime()) {
            ToastUtil.show(getString(R.string.activity_search_error_date));
            return;
        }
        // The trimmed keyword goes to the adapter, into the request, and is captured by the
        // callback below for the indicator match.
        String keywords = etSearchClick.getText().toString().trim();
        examineAdapter.setKeyword(keywords);
        if (patientApi == null) {
            patientApi = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("start_time", startDate);
        map.put("end_time", endDate);
        map.put("card_no", patient.getCard_number());
        patientApi.searchExamineData(map).enqueue(new com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback<ExamineData>(this) {
            @Override
            public void onSuccess(ExamineData examineData) {
                // A null or empty reply only shows a toast. The previous results and view states
                // are left untouched.
                if (examineData.getList() == null || examineData.getList().size() == 0) {
                    ToastUtil.show(getString(R.string.activity_search_no_data));
                    return;
                }
                examineList.clear();
                examineList.addAll(examineData.getList());
                examineAdapter.notifyDataSetChanged();
                tvSearchNumb.setText(examineList.size() + getString(R.string.activity_search_numb));
                // When results arrive, the title search link appears, the bottom button hides, and
                // the container is hidden. showChart makes the container visible again only if it
                // draws a chart.
                titleSearchView.setVisibility(View.VISIBLE);
                btSearchClick.setVisibility(View.GONE);
                rcvSearchCheck.setVisibility(View.GONE);
                rcvSearchExamine.setVisibility(View.VISIBLE);
                tvSearchNumb.setVisibility(View.VISIBLE);
                flSearchContent.setVisibility(View.GONE);

                if(!keywords.isEmpty()){
                    for(int i=0;i<indicatorNames.length;i++){
                        if (keywords.equals(indicatorNames[i])){
                            // A new chart helper and a new fragment are created for each matching
                            // search, so a repeat search never reuses an earlier fragment.
                            chartHelper = new ExamineChart(SearchActivity.this);
                            chatsFragment = new ChatsFragment();
                            showChart(keywords);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(TxException e) {
            }


            @Override
            public void onFailure(Throwable e) {
                // Connection errors and timeouts each get their own toast, then the base
                // callback's onFailure still runs for every failure.
                if (e instanceof ConnectException) {
                    ToastUtil.show(getString(R.string.please_check_network));
                } else if (e instanceof SocketTimeoutException) {
                    ToastUtil.show("连接超时");
                }
                super.onFailure(e);
            }
        });
    }

    private void showChart(String indicator) {
        // 检测数据足够
        ArrayList<ArrayList<Entry>> datas = new ArrayList<>();
        // Builds one series for the indicator from the current lab results. With fewer than 2
        // points it returns before anything is configured, so the container stays hidden.
        datas.add(chartHelper.getEntries(indicator, examineList));
        if (datas.get(0).size() < 2){
            return;
        }

        // 配置图表参数
        chatsFragment.setLimitLinesVisible(false, false);  // 关闭界限线

        chatsFragment.setLabel1(indicator + "(" + chartHelper.getUnit() + ")");
        chatsFragment.setCustomLabels(buildXLabels(datas));
        // getAxisRange is called twice here and computes the same pair each time from the helper's
        // min and max.
        chatsFragment.setAxisMin(getAxisRange()[0]);
        chatsFragment.setAxisMax(getAxisRange()[1]);
        chatsFragment.setChartData(datas,10);

        // 添加Fragment; the reply may arrive after the screen's state was saved (in the background)
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_search_content, chatsFragment)
                .commitAllowingStateLoss();
        // Made visible only after the replace has been queued, so a failed point check earlier
        // leaves nothing shown.
        flSearchContent.setVisibility(View.VISIBLE);
    }

    // 获取坐标范围
    private float[] getAxisRange() {
        float max = chartHelper.getMaxValue();
        float min = chartHelper.getMinValue();
        // Pads 10% of the span on each side. For min 4 and max 6, the padding is 0.2 and the range
        // is [3.8, 6.2]. If min equals max, the padding is 0 and both bounds are equal.
        float padding = (max - min) * 0.1f; // 添加10%边距
        return new float[]{min - padding, max + padding};
    }

    private void searchCheck() {
        // Follows the same date check and request shape as the lab search, but never draws a chart
        // and never changes the title link or the content container.
        if (DateUtils.parseDate(startDate, "yyyy-MM-dd").getTime() > DateUtils.parseDate(endDate, "yyyy-MM-dd").getTime()) {
            ToastUtil.show(getString(R.string.activity_search_error_date));
            return;
        }
        // The keyword text is read and trimmed twice, once for the adapter and once for the
        // request.
        checkAdapter.setKeyword(etSearchClick.getText().toString().trim());
        if (patientApi == null) {
            patientApi = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("keywords", etSearchClick.getText().toString().trim());
        map.put("start_time", startDate);
        map.put("end_time", endDate);
        map.put("card_no", patient.getCard_number());
        patientApi.searchCheckData(map).enqueue(new com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback<CheckData>(this) {
            @Override
            public void onSuccess(CheckData checkData) {
                // An empty or null reply keeps the earlier list and views, just as the lab search
                // does.
                if (checkData.getList() == null || checkData.getList().size() == 0) {
                    ToastUtil.show(getString(R.string.activity_search_no_data));
                    return;
                }
                checkList.clear();
                checkList.addAll(checkData.getList());
                checkAdapter.notifyDataSetChanged();
                tvSearchNumb.setText(checkList.size() + getString(R.string.activity_search_numb));
                btSearchClick.setVisibility(View.GONE);
                rcvSearchExamine.setVisibility(View.GONE);
                rcvSearchCheck.setVisibility(View.VISIBLE);
                tvSearchNumb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    public ArrayList<String> buildXLabels(ArrayList<ArrayList<Entry>> entries) {
        ArrayList<String> rawDates = chartHelper.getDates();
        // maxX is the x index of the last entry in the first series, and maxX + 1 labels are
        // produced.
        int maxX = entries.get(0).get(entries.get(0).size()-1).getXIndex() ;
        ArrayList<String> xLabels = new ArrayList<>();
        // Only the two ends get dates. Index 0 takes the last raw date and index maxX takes the
        // first; every index in between shows its own number. For maxX = 3 the labels are [last
        // date, "1", "2", first date]. When maxX is 0, the single label takes the i == 0 branch.
        for (int i=0; i< maxX + 1; i++) {

            if (i == 0){
                xLabels.add(formatDate(rawDates.get(rawDates.size()-1)));
            }else if (i==maxX){
                xLabels.add(formatDate(rawDates.get(0)));
            }else{
                xLabels.add(i+"");
            }
        }

        return xLabels;
    }

    private String formatDate(String dateStr) {
        // Splits on '-' or a space, so "YYYY-MM-DD hh:mm" becomes YYYY年MM月DD日 and any time part is
        // dropped. An input with fewer than three parts throws ArrayIndexOutOfBoundsException
        // here, because nothing catches it.
        String[] parts = dateStr.split("-| ");
        return parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
    }

    @Override
    public int getLayoutId() {
        // The layout that holds every view bound above, including the fl_search_content container
        // that the fragments replace.
        return R.layout.activity_search;
    }
}
