/*
 * Provides a list page on a fixed layout whose RecyclerView has the id rv. In initViews the
 * configLayoutType hook picks a linear or grid manager, and an adapter is built over the shared
 * data list. The adapter hands each item to the subclass's convert, an empty view is attached, and
 * then loadData runs. Subclasses supply the item layout, bind items and fill data in loadData.
 * Tapping the empty view clears data and loads again.
 */
package com.soltebex.txutils.activity.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.txutils.R;
import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTxRecyclerViewActivity<T> extends BaseTxTitleActivity {
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;
    protected BaseRecyclerAdapter<T> adapter;
    protected View emptyView;
    /**
     * Only 0 and 1 are accepted, through setLayoutType.
     */
    protected int layoutType = 0;//0:linearLayoutManager  1：GridLayoutManager
    /**
     * Used only when layoutType is 1.
     */
    private int spanCount = 2;
    protected List<T> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return layoutRes();
    }

    private int layoutRes() {
        return R.layout.activity_base_tx_recycler_view;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Called before layoutType is read, so an override calling setLayoutType(1, 3) gives a
        // three-column grid.
        configLayoutType();
        if (layoutType == 0) {
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The divider is added only in linear mode.
            recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        } else {
            gridLayoutManager = new GridLayoutManager(this, spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        // The adapter is given the same data list that the empty view clears and that loadData
        // fills.
        adapter = new BaseRecyclerAdapter<T>(getItemLayoutId(), data) {
            @Override
            protected void convert(BaseViewHolder holder, T t) {
                BaseTxRecyclerViewActivity.this.convert(holder, t);
            }


        };
        // This may be null when the content frame cannot be found.
        adapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void initData() {
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(BaseViewHolder holder, T t);

    protected abstract void loadData();

    protected View getEmptyView() {
        if (emptyView == null) {
            // The content frame only supplies layout params; because attachToRoot is false, the
            // empty view is not added to it.
            final ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
            if (parent == null) {
                return null;
            } else {
                emptyView = LayoutInflater.from(this).inflate(R.layout.tx_empty_view, parent, false);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the list first so the reload starts from an empty data list.
                        data.clear();
                        loadData();
                    }
                });
            }
        }
        return emptyView;
    }

    protected void configLayoutType() {
        setLayoutType(0, 2);// linear layout by default
    }

    /**
     * Any type other than 0 or 1 throws; spanCount is stored unchecked.
     */
    protected void setLayoutType(int type, int spanCount) {
        if (type != 0 && type != 1) {
            throw new IllegalArgumentException("type must be one of LINEARLAYOUT and GRIDLAYOUT");
        } else {
            this.layoutType = type;
            this.spanCount = spanCount;
        }
    }
}
