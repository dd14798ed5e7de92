/*
 * Runs a record search for one patient: intent extra key_1 carries the patient, and key_2 picks
 * the mode, 2 for check reports and 3 for examine reports, which sets the title prefix, the
 * adapter and the API call. initData inflates a header with the keyword box, two date fields and a
 * search button, attaches it to the chosen adapter, and defaults the range to the last 30 days.
 * search() validates the dates, then sends the keywords, the dates and the patient's card number.
 * A non-empty reply replaces the shared list and shows the count. In examine mode, a keyword equal
 * to an entry of indicatorNames also draws a trend chart in the header's frame.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.data.Entry;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.DateUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.KeyboardUtils;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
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

public class SearchActivity2 extends mBaseTxTitleActivity implements View.OnClickListener {
    private EditText searchEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView numbView;
    private Button searchButton;
    /**
     * Filled in by SearchActivity2_ViewBinding; every other view field is looked up by hand in
     * getTitleText or bindHeadView.
     */
    @BindView(R.id.rcv_search)
    RecyclerView rcvSearch;
    /**
     * Title-bar action, assigned only in getTitleText; searchExamine makes it visible after
     * results arrive, because the header's search button is hidden at that point.
     */
    TextView rightButton;
    /**
     * Header frame hosting the chart fragment; each examine result hides it, and only showChart
     * with at least two points shows it again.
     */
    FrameLayout flContent;

    private PatientApi patientApi;
    private Patients.PatientsBean patient;
    /**
     * Both dates are yyyy-MM-dd strings, set in bindHeadView, replaced by the pickers and sent as
     * start_time and end_time.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Stays -1 until initData copies key_2 (default 0); only 2 and 3 lead to an adapter and a
     * search.
     */
    private int searchType = -1;
    private CheckSearchAdapter checkAdapter;
    private ExamineSearchAdapter examineAdapter;
    /**
     * The same list objects are handed to the adapters, so replies refresh the rows with clear,
     * addAll and notifyDataSetChanged instead of building new adapters.
     */
    private List<CheckData.ListBean> checkList = new ArrayList<>();
    private List<ExamineData.ListBean> examineList = new ArrayList<>();
    private ChatsFragment chartFragment;
    private ExamineChart chartHelper;
    /**
     * 30 × 86,400,000 ms; bindHeadView subtracts it from the current time to get the default start
     * date.
     */
    private long dateRangeMillis = 2592000000L; // 30 天
    // 输入完全匹配这些项目名时显示趋势图
    private String[] indicatorNames = {"葡萄糖", "胰岛素", "C肽", "血压", "总胆固醇", "甘油三脂", "低密度脂蛋白胆固醇",
            "高密度脂蛋白胆固醇", "前白蛋白", "白蛋白", "肌酐", "尿酸", "胱抑素C", "钙", "钾", "尿素", "谷丙转氨酶", "促甲状腺素",
            "糖化血红蛋白", "游离三碘甲状腺原氨酸", "N-末端原脑利钠肽（NT-proBNP）"};

    @Override
    protected String getTitleText() {
        // Besides returning the title, wires the hidden title-bar button to search(); it stays
        // hidden until an examine search succeeds.
        rightButton = getRightTextView();
        rightButton.setVisibility(View.GONE);
        rightButton.setText("搜索");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        String name = "";
        // key_2 of 2 gives the check prefix and 3 the examine prefix; any other value leaves the
        // plain search title.
        if (getIntent().getIntExtra("key_2", 0) == 2) {
            name = "检查";
        } else if (getIntent().getIntExtra("key_2", 0) == 3) {
            name = "检验";
        }
        return name + getString(R.string.title_activity_search);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_search2;
    }

    @Override
    public void initData() {
        // Every search reads this patient's card number, so key_1 must hold a
        // Patients.PatientsBean.
        patient = (Patients.PatientsBean) getIntent().getSerializableExtra("key_1");
        searchType = getIntent().getIntExtra("key_2", 0);
        rcvSearch.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against rcvSearch for its layout params but not attached; it becomes the
        // adapter's header row, and with a key_2 other than 2 or 3 it is bound but never shown.
        View headView = getLayoutInflater().inflate(R.layout.head_search, rcvSearch, false);
        bindHeadView(headView);
        if (searchType == 2) {
            checkAdapter = new CheckSearchAdapter(R.layout.adapter_search_check, checkList);
            rcvSearch.setAdapter(checkAdapter);
            // Opens CheckDetailActivity with the clicked report's electr_no and check name.
            checkAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int i) {
                    Intent intent = new Intent(SearchActivity2.this, CheckDetailActivity.class);
                    intent.putExtra("electr_no", checkList.get(i).getElectr_no());
                    intent.putExtra("title", checkList.get(i).getCheck_name());
                    startActivity(intent);
                }
            });
            checkAdapter.addHeaderView(headView);

        } else if (searchType == 3) {
            examineAdapter = new ExamineSearchAdapter(R.layout.adapter_search_check, examineList);
            rcvSearch.setAdapter(examineAdapter);
            // Passes the whole report, plus the text after "--" in its report name as keywords,
            // and starts the detail screen with request code 0.
            examineAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int i) {
                    Intent intent = new Intent(SearchActivity2.this, ExamineDetailActivity.class);
                    intent.putExtra("list", examineList.get(i));
                    intent.putExtra("keywords", extractKeyword(examineList.get(i).getReport_name()));
                    startActivityForResult(intent, 0);
                }
            });
            examineAdapter.addHeaderView(headView);


        }

        // Must run after bindHeadView, so that numbView, the date views, searchEdit and
        // searchButton are already assigned; header labels are enlarged, inputs get the current
        // size and the button is shrunk.
        TextSizeManager.getInstance().enlargeText((TextView) headView.findViewById(R.id.et_search_gjz));
        TextSizeManager.getInstance().enlargeText((TextView) headView.findViewById(R.id.et_search_qssj));
        TextSizeManager.getInstance().enlargeText((TextView) headView.findViewById(R.id.et_search_jssj));
        TextSizeManager.getInstance().applyCurrentSize(numbView);
        TextSizeManager.getInstance().applyCurrentSize(startTimeView);
        TextSizeManager.getInstance().applyCurrentSize(endTimeView);
        TextSizeManager.getInstance().applyCurrentSize(searchEdit);
        TextSizeManager.getInstance().shrinkText(searchButton);

    }

    @Override
    public void initListener() {
    }

    /**
     * Caches the header's views in fields and routes the date views and the button to onClick; the
     * keyboard's search action or search key also starts a search.
     */
    private void bindHeadView(View headView) {
        searchEdit = (EditText) headView.findViewById(R.id.et_search_click);
        startTimeView = (TextView) headView.findViewById(R.id.tv_search_start_time);
        endTimeView = (TextView) headView.findViewById(R.id.tv_search_end_time);
        searchButton = (Button) headView.findViewById(R.id.bt_search_click);
        numbView = (TextView) headView.findViewById(R.id.tv_search_numb);
        flContent = (FrameLayout) headView.findViewById(R.id.fl_search_content);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // Default range: the start is now minus dateRangeMillis and the end is today, both
        // formatted yyyy-MM-dd and shown before any search.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        long monthsAgo = now - dateRangeMillis;

        startDate = sdf.format(new Date(monthsAgo));
        endDate = sdf.format(new Date(System.currentTimeMillis()));

        endTimeView.setText(endDate);
        startTimeView.setText(startDate);

        // Initial state: the search button is visible and the result count stays hidden until a
        // reply comes in.
        searchButton.setVisibility(View.VISIBLE);
        numbView.setVisibility(View.GONE);
    }

    /**
     * Returns the piece between the first and second "--", so "A--B--C" gives "B", and a name
     * without "--" gives "". "A--" splits to one element; that index error, or a null name, is
     * caught and yields "".
     */
    private String extractKeyword(String name) {
        try {
            if (name.contains("--")) {
                return name.split("--")[1];
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Type 0 edits the start date and 1 the end date; the picker opens on the held value, and its
     * callback writes the new string into both the field and its view, which the next search
     * sends.
     */
    private void showDatePicker(int type) {
        KeyboardUtils.hideKeyboard(this, searchButton);
        if (type == 0) {
            Date date = DateUtils.parseDate(startDate, "yyyy-MM-dd");
            DatePickerHelper.showDatePicker(SearchActivity2.this, TimePickerView.Type.YEAR_MONTH_DAY, date, "yyyy-MM-dd", new DatePickerHelper.DateCallback() {
                @Override
                public void onDateSelected(String formatDate) {
                    startDate = formatDate;
                    startTimeView.setText(startDate);
                }
            });
        } else if (type == 1) {
            Date date = DateUtils.parseDate(endDate, "yyyy-MM-dd");
            DatePickerHelper.showDatePicker(SearchActivity2.this, TimePickerView.Type.YEAR_MONTH_DAY, date, "yyyy-MM-dd", new DatePickerHelper.DateCallback() {
                @Override
                public void onDateSelected(String formatDate) {
                    endDate = formatDate;
                    endTimeView.setText(endDate);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the header views registered in bindHeadView; the title-bar button has its
        // own listener.
        switch (v.getId()) {
            case R.id.tv_search_start_time:
                showDatePicker(0);
                break;
            case R.id.tv_search_end_time:
                showDatePicker(1);
                break;
            case R.id.bt_search_click:
                search();
                break;
        }
    }

    private void search() {
        // The keyboard is hidden first; a searchType other than 2 or 3 makes this a no-op.
        KeyboardUtils.hideKeyboard(this, rcvSearch);
        if (searchType == 2) {
            searchCheck();
        }
        if (searchType == 3) {
            searchExamine();
        }
    }

    private void searchExamine() {
        // A start later than the end aborts with a toast before any request; equal strings parse
        // to the same instant and pass.
        if (DateUtils.parseDate(startDate, "yyyy-MM-dd").getTime() > DateUtils.parseDate(endDate, "yyyy-MM-dd").getTime()) {
            ToastUtil.show(getString(R.string.activity_search_error_date));
            return;
        }
        String keywords = searchEdit.getText().toString().trim();

        // The adapter gets the trimmed keyword before the request, even if the reply turns out
        // empty.
        examineAdapter.setKeyword(keywords);

        // The API proxy is created on the first search and then reused by both modes.
        if (patientApi == null) {
            patientApi = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("start_time", startDate);
        map.put("end_time", endDate);
        map.put("card_no", patient.getCard_number());
        patientApi.getExamineList(map).enqueue(new HttpCallback<ExamineData>(this) {
            @Override
            public void onSuccess(ExamineData data) {
                // An empty or null list only shows a toast; the previous rows and count stay on
                // screen.
                if (data.getList() == null || data.getList().size() == 0) {
                    ToastUtil.show(getString(R.string.activity_search_no_data));
                    return;
                }
                examineList.clear();
                examineList.addAll(data.getList());
                examineAdapter.notifyDataSetChanged();
                // The count text is the size followed by the activity_search_numb string, so 12
                // rows give "12" plus that suffix.
                numbView.setText(examineList.size() + getString(R.string.activity_search_numb));
                // With the header's search button now hidden, the title-bar button is the way to
                // search again; the chart frame stays hidden unless showChart shows it.
                rightButton.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                rcvSearch.setVisibility(View.VISIBLE);
                numbView.setVisibility(View.VISIBLE);
                flContent.setVisibility(View.GONE);

                // Exact, case-sensitive match against indicatorNames; each match builds a fresh
                // helper and fragment before drawing.
                if (!keywords.isEmpty()) {
                    for (String name : indicatorNames) {
                        if (keywords.equals(name)) {
                            chartHelper = new ExamineChart(SearchActivity2.this);
                            chartFragment = new ChatsFragment();
                            showChart(keywords);
                            break;
                        }
                    }
                }
            }

            // A TxException leaves the screen unchanged, with no message.
            @Override
            public void onFailure(TxException e) {

            }

            @Override
            public void onError(Throwable e) {
                // Connection and timeout errors get their own toast, and then HttpCallback's base
                // handling still runs.
                if (e instanceof ConnectException) {
                    ToastUtil.show(getString(R.string.please_check_network));
                } else if (e instanceof SocketTimeoutException) {
                    ToastUtil.show("连接超时");
                }
                super.onError(e);
            }
        });
    }

    /**
     * Builds one series from examineList for the matched name; with fewer than two points it
     * returns and the frame stays hidden. The unit, axis limits and dates are read from
     * chartHelper after getEntries has run on it.
     */
    private void showChart(String name) {
        ArrayList<ArrayList<Entry>> widgetDataList = new ArrayList<>();
        widgetDataList.add(chartHelper.getEntries(name, examineList));
        if (widgetDataList.get(0).size() < 2) {
            return;
        }
        chartFragment.setLimitLinesVisible(false, false);
        chartFragment.setLabel1(name + "(" + chartHelper.getUnit() + ")");
        chartFragment.setCustomLabels(buildXLabels(widgetDataList));
        chartFragment.setAxisMin(getAxisRange()[0]);
        chartFragment.setAxisMax(getAxisRange()[1]);
        chartFragment.setChartData(widgetDataList, 10);

        // The reply may arrive after the screen's state was saved (in the background)
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_content, chartFragment).commitAllowingStateLoss();
        flContent.setVisibility(View.VISIBLE);
    }

    /**
     * Pads the helper's min and max by 10% of their span: min 4 and max 9 give span 5 and a range
     * of 3.5 to 9.5. When all values are equal, the span is 0 and both ends equal that value.
     */
    private float[] getAxisRange() {
        float mMaxValue = chartHelper.getMaxValue();
        float mMinValue = chartHelper.getMinValue();
        float span = mMaxValue - mMinValue;
        float formatMin = mMinValue - span * 0.1f;
        float formatMax = mMaxValue + span * 0.1f;
        float[] axisRange = new float[]{formatMin, formatMax};
        return axisRange;
    }

    /**
     * Same date check, keyword and parameters as searchExamine, but against getCheckReport. The
     * reply fills checkList and never touches the title-bar button or the chart frame. Errors go
     * only to HttpCallback's default onError.
     */
    private void searchCheck() {
        if (DateUtils.parseDate(startDate, "yyyy-MM-dd").getTime() > DateUtils.parseDate(endDate, "yyyy-MM-dd").getTime()) {
            ToastUtil.show(getString(R.string.activity_search_error_date));
            return;
        }
        checkAdapter.setKeyword(searchEdit.getText().toString().trim());

        if (patientApi == null) {
            patientApi = ApiFactory.create(PatientApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("keywords", searchEdit.getText().toString().trim());
        map.put("start_time", startDate);
        map.put("end_time", endDate);
        map.put("card_no", patient.getCard_number());
        patientApi.getCheckReport(map).enqueue(new HttpCallback<CheckData>(this) {
            @Override
            public void onSuccess(CheckData data) {
                // An empty reply shows a toast and keeps the earlier rows.
                if (data.getList() == null || data.getList().size() == 0) {
                    ToastUtil.show(getString(R.string.activity_search_no_data));
                    return;
                }
                checkList.clear();
                checkList.addAll(data.getList());
                checkAdapter.notifyDataSetChanged();
                numbView.setText(checkList.size() + getString(R.string.activity_search_numb));
                searchButton.setVisibility(View.GONE);
                rcvSearch.setVisibility(View.VISIBLE);
                numbView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(TxException e) {

            }
        });
    }

    /*  X轴的刻度 ArrayList<String>*/
    public ArrayList<String> buildXLabels(ArrayList<ArrayList<Entry>> dataList) {
        // getDates() is read in reverse: its last element labels x = 0 and its first labels x =
        // maxX. With maxX = 3 the labels are start, "1", "2", end; with maxX = 0, only the start
        // label is made.
        ArrayList<String> date = chartHelper.getDates();
        //取出横坐标最大值
        int maxX = dataList.get(0).get(dataList.get(0).size() - 1).getXIndex();
        ArrayList<String> mXLabels = new ArrayList<>();
        for (int i = 0; i < maxX + 1; i++) {
            if (i == 0) {
                //第一个数据，显示开始日期
                mXLabels.add(formatMonthLabel(date.get(date.size() - 1)));
            } else if (i == maxX) {
                //最后一个数据，显示结束日期
                mXLabels.add(formatMonthLabel(date.get(0)));
            } else {
                //其余刻度显示序号
                mXLabels.add(i + "");
            }
        }
        return mXLabels;
    }


    /**
     * Splits on "-" or a space and joins the first three parts with the year, month and day
     * characters, so both yyyy-MM-dd and yyyy-MM-dd HH:mm input work; fewer than three parts
     * throws.
     */
    private String formatMonthLabel(String date) {
        String[] arr = date.split("-| ");
        return arr[0] + "年" + arr[1] + "月" + arr[2] + "日";
    }

}
