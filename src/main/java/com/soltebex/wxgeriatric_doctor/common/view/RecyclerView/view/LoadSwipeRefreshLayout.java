/*
 * Pull-to-refresh layout that creates its own RecyclerView, which fills it with a vertical linear
 * layout. A pull-down calls listener.onRefresh. A downward scroll that shows the adapter's last
 * item calls onLoadMore, but only when canLoadMore is true and nothing is loading. Before each
 * load-more, setLoading(true) sets the flag and shows a HeaderFooterAdapter footer. The caller
 * must call setLoading(false) when the page arrives, and setCanLoadMore(false) when there are no
 * more pages. Until then no further load-more fires.
 */
package com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;

/**
 * A list that is refreshed by pulling it down and loads more when it is scrolled to its end
 * (while more can be loaded and nothing is loading). The footer shows while more is loading.
 */
public class LoadSwipeRefreshLayout extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private OnLoadRefreshListener listener;
    /**
     * Starts true, so load-more works until the caller turns it off.
     */
    private boolean canLoadMore = true;
    /**
     * Stops the scroll listener from firing onLoadMore again while a page is still loading.
     */
    private boolean loading;

    public interface OnLoadRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public LoadSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Replaced by a GridLayoutManager when setGridNumb is called. Since that class extends
        // LinearLayoutManager, the cast in onScrolled still holds.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Only downward scrolls count (dy > 0). Example: with 20 items, last visible
                // position 19 >= 19 triggers, and 18 does not.
                if (dy > 0 && canLoadMore && !loading && listener != null
                        && manager.findLastVisibleItemPosition() >= view.getAdapter().getItemCount() - 1) {
                    // Set before calling onLoadMore, so a scroll event raised during the callback
                    // finds loading true and is ignored.
                    setLoading(true);
                    listener.onLoadMore();
                }
            }
        });
    }

    /** Columns of a grid; the header, footer and empty rows take the whole width. */
    public void setGridNumb(final int columns) {
        GridLayoutManager grid = new GridLayoutManager(getContext(), columns);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 0 take one column, and any other type spans all of them. With
                // columns = 3, normal items sit three to a row while the header, footer or empty
                // row fills a whole row.
                return recyclerView.getAdapter().getItemViewType(position) == 0 ? 1 : columns;
            }
        });
        recyclerView.setLayoutManager(grid);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnLoadRefreshListener(OnLoadRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Only a HeaderFooterAdapter gets its footer toggled. Other adapters just get the flag.
        if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
            if (loading) {
                ((HeaderFooterAdapter) recyclerView.getAdapter()).showFooter();
            } else {
                ((HeaderFooterAdapter) recyclerView.getAdapter()).hideFooter();
            }
        }
    }
}
