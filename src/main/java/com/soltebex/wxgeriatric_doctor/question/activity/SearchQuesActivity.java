/*
 * Drives the question search screen: pressing search or Enter hands the box text to the results
 * tab on the current page and stores it at the head of a history kept through CacheManager.
 * Emptying the box brings that history back. The history RecyclerView and the results ViewPager
 * swap visibility. Tapping a history row fills the box and searches with it in the first tab. The
 * histories list is shared by the adapter, loadHistory, saveHistory and the row click handler, so
 * it is changed in place rather than replaced.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.CacheManager;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.decoration.DividerDecoration;
import com.soltebex.wxgeriatric_doctor.question.adapter.PagerFragmentAdapter;
import com.soltebex.wxgeriatric_doctor.question.adapter.SearchHistoryAdapter;
import com.soltebex.wxgeriatric_doctor.question.fragment.CommunitySearchResultTab;
import com.soltebex.wxgeriatric_doctor.question.model.Category;
import com.soltebex.wxgeriatric_doctor.question.model.QuesHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索提问
 */

public class SearchQuesActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, TextWatcher, TextView.OnEditorActionListener {
    @BindView(R.id.et_search)
    CleanableEditText etSearch;
    @BindView(R.id.tl_communicate)
    TabLayout tlCommunicate;
    @BindView(R.id.vp_search_result)
    ViewPager vpSearchResult;
    @BindView(R.id.lv_history)
    RecyclerView lvHistory;

    private SearchHistoryAdapter adapter;
    /**
     * One results tab per category, in pager order; handlers cast the entry at a page index to
     * CommunitySearchResultTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Handed to the adapter in initView and changed in place by loadHistory and saveHistory; row
     * clicks read entries from it by position.
     */
    private List<QuesHistory> histories = new ArrayList<>();
    /**
     * Footer row that wipes the history; loadHistory attaches it only while there are entries.
     */
    private View clearFooterView;

    @Override
    protected boolean isTitleBarShown() {
        return false;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        initClearFooter();
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);

        adapter = new SearchHistoryAdapter(R.layout.list_item_history, histories);
        lvHistory.setLayoutManager(new GridLayoutManager(this, 1));
        lvHistory.addItemDecoration(new DividerDecoration(1));
        lvHistory.setAdapter(adapter);
        adapter.setEmptyView(null);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideKeyboard();
                vpSearchResult.setVisibility(View.VISIBLE);
                lvHistory.setVisibility(View.GONE);
                QuesHistory history = histories.get(position);
                // Non-empty text does nothing in afterTextChanged, so the history stays hidden;
                // this path uses the first tab and skips saveHistory.
                etSearch.setText(history.getContent());
                CommunitySearchResultTab tab = (CommunitySearchResultTab) fragments.get(0);
                tab.search(getInputText(etSearch));
            }
        });
        loadHistory();
        initPager();
    }

    private void initClearFooter() {
        clearFooterView = View.inflate(this, R.layout.activity_search_clear, null);
        clearFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the cached history and the in-memory list, then reloads so the rows and
                // footer follow the change.
                CacheManager.getInstance(SearchQuesActivity.this).saveQuesHistory(null);
                histories.clear();
                loadHistory();
            }
        });
    }

    private void initPager() {
        // Only one category, "综合" with id 0, is made here, so fragments gets a single tab and
        // every page index the handlers use is 0.
        List<Category> categories = new ArrayList<>();
        categories.add(0, new Category(0L, "综合"));

        List<String> categoryNames = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            fragments.add(CommunitySearchResultTab.newInstance(categories.get(i).getId()));
            categoryNames.add(categories.get(i).getName());
        }
        vpSearchResult.setOffscreenPageLimit(categories.size() - 1);

        PagerFragmentAdapter pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), categoryNames, fragments);
        vpSearchResult.setAdapter(pagerAdapter);
        tlCommunicate.setupWithViewPager(vpSearchResult);
        vpSearchResult.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_ques;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Covers the keyboard's search action and a hardware Enter key; event can be null for
        // editor actions, hence the check. Returning true even on empty input ends the editor's
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (getInputText(etSearch).length() == 0) {
                ToastUtil.show(this, "请输入搜索内容");
            } else {
                hideKeyboard();
                vpSearchResult.setVisibility(View.VISIBLE);
                lvHistory.setVisibility(View.GONE);
                // Searches in the tab on the page now shown, then moves the term to the head of
                // the history.
                CommunitySearchResultTab tab = (CommunitySearchResultTab) fragments.get(vpSearchResult.getCurrentItem());
                tab.search(getInputText(etSearch));
                saveHistory(getInputText(etSearch));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        // Re-runs the current box text in the newly selected tab, so each tab searches the same
        // term.
        CommunitySearchResultTab tab = (CommunitySearchResultTab) fragments.get(position);
        tab.search(getInputText(etSearch));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied box reacts: the history list is shown again and reloaded from cache.
        if (s.length() == 0) {
            lvHistory.setVisibility(View.VISIBLE);
            loadHistory();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Refills the shared list from the cache and refreshes the adapter; the clear footer is set
     * only when there is an entry. A null from the cache changes nothing.
     */
    public void loadHistory() {
        List<QuesHistory> histories = CacheManager.getInstance(this).getQuesHistory();
        if (histories != null) {
            this.histories.clear();
            this.histories.addAll(histories);
            if (adapter != null) adapter.notifyDataSetChanged();

            if (this.histories.size() == 0) {
                adapter.hideFooter();
            } else {
                adapter.setFooterView(clearFooterView);
            }
        }
    }

    @OnClick(R.id.tv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void finish() {
        saveHistory("");
        super.finish();
    }

    /**
     * Moves content to the front of the history: empty or null input is ignored, matching entries
     * are removed, a new entry goes in at index 0, and the whole list is written back through
     * CacheManager. For example, history [b, a] with content a becomes [a, b].
     */
    public void saveHistory(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        for (int i = 0; i < histories.size(); i++) {
            if (TextUtils.equals(histories.get(i).getContent(), content)) {
                histories.remove(histories.get(i));
            }
        }
        QuesHistory entity = new QuesHistory();
        entity.setContent(content);
        histories.add(0, entity);
        CacheManager.getInstance(this).saveQuesHistory(histories);
    }
}
