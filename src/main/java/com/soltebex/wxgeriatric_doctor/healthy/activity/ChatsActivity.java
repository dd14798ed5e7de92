/*
 * Charts one health measurement for the cached patient over four periods (day, week, month and
 * year), which the user picks with a segment control. initData sends four requests. Each response
 * goes through onDataLoaded, which rebuilds that period's series with ChartDataBuilder and calls
 * showChart if that period is on screen. showChart creates one ChatsFragment per period the first
 * time it is needed, all in one container, and hides the others. For the item named "血糖" a
 * max/min/average summary is also kept per period in three arrays: updateSummary fills them from
 * responses and copies the selected period's values to the views.
 */
package com.soltebex.wxgeriatric_doctor.healthy.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.activity.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.view.SegmentControlView;
import com.soltebex.wxgeriatric_doctor.healthy.api.HealthApi;
import com.soltebex.wxgeriatric_doctor.healthy.fragment.ChatsFragment;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthList;
import com.soltebex.wxgeriatric_doctor.healthy.model.HealthType;
import com.soltebex.wxgeriatric_doctor.healthy.util.ChartDataBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatsActivity extends mBaseTxTitleActivity {

    @BindView(R.id.sgm_chats)
    SegmentControlView sgmChats;//时间段的选择
    @BindView(R.id.tv_chats_nocontent)
    TextView tvChatsNocontent;//无数据时的显示
    @BindView(R.id.tv_chats_unit)
    TextView tvChatsUnit;//单位

    @BindView(R.id.tv_chats_activity_maxdata)
    TextView tvChatsActivityMaxdata;//血糖统计
    @BindView(R.id.tv_chats_activity_mindata)
    TextView tvChatsActivityMindata;
    @BindView(R.id.tv_chats_activity_averagedata)
    TextView tvChatsActivityAveragedata;
    @BindView(R.id.ll_chats_value)
    LinearLayout llChatsValue;

    private FragmentManager fragmentManager;
    /**
     * Created on the first loadHealthData call and reused for all four requests.
     */
    private HealthApi healthService;

    /**
     * One fragment per period, created on the first showChart for that period and afterwards only
     * shown or hidden; null means not created yet.
     */
    private ChatsFragment dayFragment;
    private ChatsFragment weekFragment;
    private ChatsFragment monthFragment;
    private ChatsFragment yearFragment;

    /**
     * Raw response lists per period, null until the matching response arrives; showChart reads
     * series names from them and uses their size to choose a limit pair.
     */
    private List<HealthList.ListBean> dayList;
    private List<HealthList.ListBean> weekList;
    private List<HealthList.ListBean> monthList;
    private List<HealthList.ListBean> yearList;
    /**
     * Limit pair used when a period has exactly two series: left 140, right 60, both with empty
     * labels.
     */
    private String highLimitLabel = "";
    private String lowLimitLabel = "";
    private float highLimit = 140;
    private float lowLimit = 60;

    /**
     * Limit pair used for any other series count: left 10, right 4.4, both with empty labels.
     */
    private String firstLabel = "";
    private String secondLabel = "";
    private float firstLimit = 10;
    private float secondLimit = 4.4f;

    /**
     * Chart series per period, one inner list per response element; onDataLoaded clears and
     * refills them instead of reassigning, so each field always refers to the same list object.
     */
    private ArrayList<ArrayList<Entry>> dayEntries = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> weekEntries = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> monthEntries = new ArrayList<>();
    private ArrayList<ArrayList<Entry>> yearEntries = new ArrayList<>();

    private String userId = "";

    /**
     * Summary texts indexed by segment position (0 day, 1 week, 2 month, 3 year); they start at
     * "0.00" so the views show placeholders until a response fills a slot.
     */
    private String[] maxValues = new String[]{"0.00", "0.00", "0.00", "0.00"};
    private String[] minValues = new String[]{"0.00", "0.00", "0.00", "0.00"};
    private String[] avgValues = new String[]{"0.00", "0.00", "0.00", "0.00"};
    /**
     * Segment position on screen; updateSummary and onDataLoaded compare against it to decide
     * whether a fresh result is drawn at once.
     */
    private int selectedIndex = 0;

    @BindView(R.id.ll_chats_activity_showAll)
    LinearLayout llChatsActivityShowAll;
    @BindView(R.id.ll_chats_activity_addData)
    LinearLayout llChatsActivityAddData;

    private HealthType.HealthListBean healthListBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_chats;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.activity_health_chats);
    }

    @Override
    public void initView() {
        userId = CacheManager.getInstance(this).getTemporaryPatient();
        // The item comes from the "healthyQuery" extra and is used without a null check, here and
        // in every request, so it must be present.
        healthListBean = (HealthType.HealthListBean) getIntent().getSerializableExtra("healthyQuery");
        getTitleView().setText(getString(R.string.activity_health_chats) + "--" + healthListBean.getName());
        fragmentManager = getSupportFragmentManager();
        tvChatsUnit.setText(getString(R.string.layout_health_unit) + healthListBean.getDefault_unit());

        // Only this item shows the summary row, and onResponse later uses that visibility to
        // decide whether to store summary values; the null call writes slot 0's "0.00"
        // placeholders to the views.
        if (TextUtils.equals(healthListBean.getName(), "血糖")) {
            llChatsValue.setVisibility(View.VISIBLE);
            updateSummary(selectedIndex, null);
        }
        TextSizeManager.getInstance().applyCurrentSize(tvChatsNocontent);//文字大小更改
        TextSizeManager.getInstance().enlargeTextMore(tvChatsUnit);
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.tv_chats_activity_xssysj));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.tv_chats_activity_tjxsj));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.tv_chats_activity_ly));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.tv_chats_activity_pjsz));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.tv_chats_activity_zdsz));
        TextSizeManager.getInstance().enlargeText((TextView) findViewById(R.id.tv_chats_activity_zgsz));
        TextSizeManager.getInstance().enlargeText(tvChatsActivityMaxdata);
        TextSizeManager.getInstance().enlargeText(tvChatsActivityMindata);
        TextSizeManager.getInstance().enlargeText(tvChatsActivityAveragedata);
    }

    /**
     * All four requests are sent together and each response is routed by its own type, so their
     * arrival order does not matter; the segment listener is set again each time this runs.
     */
    @Override
    public void initData() {
        // request types: 1 = year, 2 = month, 3 = week, 4 = day
        loadHealthData(1, healthListBean.getDefault_unit());
        loadHealthData(2, healthListBean.getDefault_unit());
        loadHealthData(3, healthListBean.getDefault_unit());
        loadHealthData(4, healthListBean.getDefault_unit());
        sgmChats.setSelectedIndex(selectedIndex);
        sgmChats.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int index) {
                onSegmentSelected(index);
            }
        });
    }

    /**
     * With values, stores max/min/avg at index and refreshes the views only when index is the
     * selected period, by calling itself with null; with null, it copies the stored slot to the
     * three views. Example: the week response (type 3 → slot 1) arrives while day is selected, so
     * slot 1 changes but the views keep day's numbers until week is picked.
     */
    private void updateSummary(int index, String[] values) {
        if (values != null) {
            maxValues[index] = values[0];
            minValues[index] = values[1];
            avgValues[index] = values[2];
            if (index == selectedIndex) {
                updateSummary(index, null);
            }
        } else {
            tvChatsActivityMaxdata.setText(maxValues[index]);
            tvChatsActivityMindata.setText(minValues[index]);
            tvChatsActivityAveragedata.setText(avgValues[index]);
        }
    }

    /**
     * Maps segment position to showChart's period code, which is position + 1 (0 day → 1, 3 year →
     * 4), then shows the stored summary. An index outside 0–3 only updates selectedIndex.
     */
    public void onSegmentSelected(int index) {
        selectedIndex = index;
        switch (index) {
            case 0:
                showChart(1, dayEntries);
                updateSummary(0, null);
                break;
            case 1:
                showChart(2, weekEntries);
                updateSummary(1, null);
                break;
            case 2:
                showChart(3, monthEntries);
                updateSummary(2, null);
                break;
            case 3:
                showChart(4, yearEntries);
                updateSummary(3, null);
                break;
        }
    }

    @OnClick({R.id.ll_chats_activity_addData, R.id.ll_chats_activity_showAll, R.id.ll_chats_activity_ble})
    public void onClick(View view) {
        // The show-all view opens HealthDataAllActivity for the same item, passed under the same
        // "healthyQuery" key this activity reads.
        if (view.getId() == R.id.ll_chats_activity_showAll) {
            Intent intent = new Intent(this, HealthDataAllActivity.class);//实时数据查看所有
            intent.putExtra("healthyQuery", healthListBean);
            startActivity(intent);
        }
    }

    /**
     * 加载健康数据
     *
     * @param type 数据的类型
     */
    public void loadHealthData(final int type, String unit) {
        if (healthService == null) {
            healthService = ApiFactory.create(HealthApi.class);
        }
        // start_time and end_time are sent empty, so the request is fixed by type, patient uid,
        // item hid and the item's default unit.
        Map<String, String> params = new HashMap<>();
        params.put("health_name", healthListBean.getName());
        params.put("type", type + "");
        params.put("uid", userId);
        params.put("hid", healthListBean.getId() + "");
        params.put("unit", unit);
        params.put("start_time", "");
        params.put("end_time", "");
        healthService.getHealthData(params).enqueue(new HttpCallback<HealthList>(this) {
            @Override
            public void onResponse(HealthList response) {
                // The chart data is updated before the summary is touched.
                onDataLoaded(type + "", response.getList());
                // The summary is taken from the first list element only and stored at slot 4 -
                // type: type 4 (day) → 0, 3 → 1, 2 → 2, 1 (year) → 3.
                if (llChatsValue.getVisibility() == View.VISIBLE && !response.getList().isEmpty()) {//加载血糖数据的显示
                    String[] values = new String[]{response.getList().get(0).getMax_value(),
                            response.getList().get(0).getMin_value(),
                            response.getList().get(0).getAvg_value()};
                    updateSummary(4 - type, values);
                }
            }

            // A failed request leaves that period's lists unchanged, so the period keeps its
            // earlier chart or the no-data text.
            @Override
            public void onError(TxException e) {
            }
        });
    }


    /**
     * 显示一个报告
     *
     * @param type       周期的类型
     * @param chartDatas 该周期的数据
     */
    private void showChart(int type, ArrayList<ArrayList<Entry>> chartDatas) {
        // No series means no response yet or an empty one; the no-data text replaces the chart
        // container and no fragment is touched.
        if (chartDatas == null || chartDatas.size() == 0) {//没有数据则显示无数据
            tvChatsNocontent.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_chats_content).setVisibility(View.GONE);
            return;
        }
        tvChatsNocontent.setVisibility(View.GONE);
        findViewById(R.id.fl_chats_content).setVisibility(View.VISIBLE);

        // Existing fragments are hidden first and then the requested one is added or shown, so
        // after the commit at most one period's chart is visible.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);
        switch (type) {
            // Here type is showChart's code (1 day to 4 year), while setChartData gets the server
            // code (4 day to 1 year). Reaching get(0) means the list is non-empty, because the
            // entry list checked above has one element per list element.
            case 1:
                if (dayFragment == null) {
                    dayFragment = new ChatsFragment();
                    dayFragment.setChartData(dayEntries, 4);
                    dayFragment.setLabel1(dayList.get(0).getHealth_name());
                    // Exactly two series add the second label and the 140/60 limits; any other
                    // count uses the 10/4.4 limits.
                    if (dayList.size() == 2) {
                        dayFragment.setLabel2(dayList.get(1).getHealth_name());
                        dayFragment.setLeftLimit(highLimitLabel, highLimit);
                        dayFragment.setRightLimit(lowLimitLabel, lowLimit);
                    } else {
                        dayFragment.setLeftLimit(firstLabel, firstLimit);
                        dayFragment.setRightLimit(secondLabel, secondLimit);
                    }
                    // Labels, limits and the axis maximum are set only when the fragment is
                    // created; if it already exists it is only shown again, so later responses do
                    // not call these setters.
                    dayFragment.setAxisMax(getAxisMax(dayEntries));
                    ft.add(R.id.fl_chats_content, dayFragment, "TAG_DAY");
                } else {
                    ft.show(dayFragment);
                }
                break;
            case 2:
                if (weekFragment == null) {
                    weekFragment = new ChatsFragment();
                    weekFragment.setChartData(weekEntries, 3);
                    weekFragment.setLabel1(weekList.get(0).getHealth_name());
                    if (weekList.size() == 2) {
                        weekFragment.setLabel2(weekList.get(1).getHealth_name());
                        weekFragment.setLeftLimit(highLimitLabel, highLimit);
                        weekFragment.setRightLimit(lowLimitLabel, lowLimit);
                    } else {
                        weekFragment.setLeftLimit(firstLabel, firstLimit);
                        weekFragment.setRightLimit(secondLabel, secondLimit);
                    }
                    weekFragment.setAxisMax(getAxisMax(weekEntries));
                    ft.add(R.id.fl_chats_content, weekFragment, "TAG_WEEK");
                } else {
                    ft.show(weekFragment);
                }
                break;
            case 3:
                if (monthFragment == null) {
                    monthFragment = new ChatsFragment();
                    monthFragment.setChartData(monthEntries, 2);
                    monthFragment.setLabel1(monthList.get(0).getHealth_name());
                    if (monthList.size() == 2) {
                        monthFragment.setLabel2(monthList.get(1).getHealth_name());
                        monthFragment.setLeftLimit(highLimitLabel, highLimit);
                        monthFragment.setRightLimit(lowLimitLabel, lowLimit);
                    } else {
                        monthFragment.setLeftLimit(firstLabel, firstLimit);
                        monthFragment.setRightLimit(secondLabel, secondLimit);
                    }
                    monthFragment.setAxisMax(getAxisMax(monthEntries));
                    ft.add(R.id.fl_chats_content, monthFragment, "TAG_MONTH");
                } else {
                    ft.show(monthFragment);
                }
                break;
            case 4:
                if (yearFragment == null) {
                    yearFragment = new ChatsFragment();
                    yearFragment.setChartData(yearEntries, 1);
                    yearFragment.setLabel1(yearList.get(0).getHealth_name());
                    if (yearList.size() == 2) {
                        yearFragment.setLabel2(yearList.get(1).getHealth_name());
                        yearFragment.setLeftLimit(highLimitLabel, highLimit);
                        yearFragment.setRightLimit(lowLimitLabel, lowLimit);
                    } else {
                        yearFragment.setLeftLimit(firstLabel, firstLimit);
                        yearFragment.setRightLimit(secondLabel, secondLimit);
                    }
                    yearFragment.setAxisMax(getAxisMax(yearEntries));
                    ft.add(R.id.fl_chats_content, yearFragment, "TAG_YEAR");
                } else {
                    ft.show(yearFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Takes the largest getVal() over every entry in every series, starting from 0. It then rounds up
     * to the next multiple strictly above it: 10 when the item has child items, otherwise 3.
     * Example: 7.2 with step 3 gives (2 + 1) * 3 = 9. An exact 9 gives 12, and 134 with step 10
     * gives 140.
     */
    private float getAxisMax(ArrayList<ArrayList<Entry>> chartDatas) {
        float max = 0;
        for (ArrayList<Entry> entryList : chartDatas) {
            for (Entry entry : entryList) {
                max = max < entry.getVal() ? entry.getVal() : max;
            }
        }
        if (healthListBean.getChild() != null && healthListBean.getChild().size() != 0) {
            max = ((int) (max / 10) + 1) * 10;
        } else {
            max = ((int) (max / 3) + 1) * 3;
        }
        return max;
    }

    /**
     * Hides only fragments already created; a period never opened has nothing to hide.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (dayFragment != null) {
            ft.hide(dayFragment);
        }
        if (weekFragment != null) {
            ft.hide(weekFragment);
        }
        if (monthFragment != null) {
            ft.hide(monthFragment);
        }
        if (yearFragment != null) {
            ft.hide(yearFragment);
        }
    }

    /**
     * 加载数据完成之后
     */
    public void onDataLoaded(String type, List<HealthList.ListBean> listBeen) {
        // Keyed by the server code as a string ("4" day, "3" week, "2" month, "1" year); each case
        // replaces the raw list, rebuilds the series in place and redraws only if that period is
        // the selected segment, which is 4 minus the code.
        switch (type) {
            case "4":
                dayList = listBeen;
                dayEntries.clear();
                dayEntries.addAll(toEntries(type, listBeen));
                if (selectedIndex == 0) {
                    showChart(1, dayEntries);
                }
                break;
            case "3":
                weekList = listBeen;
                weekEntries.clear();
                weekEntries.addAll(toEntries(type, listBeen));
                if (selectedIndex == 1) {
                    showChart(2, weekEntries);
                }
                break;
            case "2":
                monthList = listBeen;
                monthEntries.clear();
                monthEntries.addAll(toEntries(type, listBeen));
                if (selectedIndex == 2) {
                    showChart(3, monthEntries);
                }
                break;
            case "1":
                yearList = listBeen;
                yearEntries.clear();
                yearEntries.addAll(toEntries(type, listBeen));
                if (selectedIndex == 3) {
                    showChart(4, yearEntries);
                }
                break;
        }
    }

    private ArrayList<ArrayList<Entry>> toEntries(String type, List<HealthList.ListBean> listBeen) {
        // Builds one series per response element, in response order, from its data_list and passes
        // the period code on to ChartDataBuilder; an empty list gives no series, which showChart
        // treats as no data.
        ArrayList<ArrayList<Entry>> entries = new ArrayList<>();
        ChartDataBuilder dataBuilder = new ChartDataBuilder();
        for (int i = 0; i < listBeen.size(); i++) {
            HealthList.ListBean listBean = listBeen.get(i);
            entries.add(dataBuilder.buildEntries(type, listBean.getData_list()));
        }
        return entries;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10 and 11 reload all four periods through initData; other codes are
        // ignored.
        if (requestCode == 10 || requestCode == 11) {
            initData();
        }
    }

}
