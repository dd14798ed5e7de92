/*
 * Adapter base that sets its RecyclerView up as a two-column vertical staggered grid and attaches
 * a StaggeredDecoration whose height and color hooks call this class's abstract getItemHeight and
 * getItemColor.
 */
package com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.decoration.StaggeredDecoration;

import java.util.List;

public abstract class StaggeredGridAdapter<T> extends HeaderFooterAdapter<T> {

    protected StaggeredDecoration<T> itemDecoration = null;

    public StaggeredGridAdapter(final RecyclerView recyclerView, int layoutId, List<T> data) {
        super(layoutId, data);
        context = recyclerView.getContext();

        // The decoration gets the same data list, so its header and footer index checks follow the
        // adapter's items.
        itemDecoration = new StaggeredDecoration<T>(data, getDecorationColor()) {
            @Override
            protected int getSectionHeight(View itemView) {
                return getItemHeight(itemView);
            }

            @Override
            protected int getSectionColor(int position) {
                return getItemColor(position);
            }

            @Override
            protected void onDrawSection(View view, int position) {
            }
        };

        // These abstract methods run from this constructor, before the subclass's own field
        // initializers and constructor body, so they must not rely on its fields.
        View headerView = getHeaderView();
        setHeaderView(headerView);
        itemDecoration.setHasHeader(headerView != null);

        View footerView = getFooterView();
        setFooterView(footerView);
        itemDecoration.setHasFooter(footerView != null);

        // StaggeredDecoration only draws when the grid has exactly two spans.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(itemDecoration);
    }

    protected abstract View getFooterView();

    protected abstract View getHeaderView();

    // default color of the decoration
    protected abstract int getDecorationColor();

    protected abstract int getItemColor(int position);

    protected abstract int getItemHeight(View view);


}
