/*
 * Adds pull-up "load more" to SwipeRefreshLayout when its first child is a ListView. A load starts
 * when three things hold at once: the finger moved up by at least the touch slop between down and
 * up, the last adapter row is visible, and no load is already running. This is checked on each
 * touch release and on each scroll-state change, so a fling that ends at the bottom also counts.
 * loadMore adds a footer and calls the listener. The listener's owner must call setLoading(false)
 * to remove the footer and reset the gesture.
 */
package com.soltebex.wxgeriatric_doctor.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.soltebex.wxgeriatric_doctor.R;

public class NewSwipeRefreshView extends SwipeRefreshLayout {

    private float downY, upY;
    private final int touchSlop;
    private ListView listView;
    private boolean loading;
    private final View footerView;

    public NewSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated once and reused for every load, so adding and removing it never creates a new
        // view.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_refreshfood, null, false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list is captured once, at the first layout where the first child is a ListView;
        // later child changes are not seen.
        if (listView == null && getChildCount() > 0 && getChildAt(0) instanceof ListView) {
            listView = (ListView) getChildAt(0);
            bindScrollListener();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upY = ev.getY();
                if (isLoadMoreTriggered())
                    loadMore();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isLoadMoreTriggered() {
        // Positive when the finger moved up; a touch down at 800 and up at 700 with a slop of 16
        // gives 100 >= 16, so this part is true.
        boolean withInSlop = downY - upY >= touchSlop;
        boolean lastItemVisible = listView != null
                && listView.getAdapter() != null
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
        boolean notOnLoad = !loading;
        return withInSlop && lastItemVisible && notOnLoad;
    }

    private void loadMore() {
        // Without a listener nothing happens and loading stays false.
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            // The final false makes the footer not selectable.
            listView.addFooterView(footerView, null, false);
        } else {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With both set to zero, the difference is 0, which is below a positive touch slop, so
            // a stale gesture cannot trigger another load before a new drag.
            downY = 0f;
            upY = 0f;
        }
    }

    private void bindScrollListener() {
        // Replaces any scroll listener already set on the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll-state changes arrive after the finger lifts, so this catches a fling that
                // reaches the last row, using the last recorded downY and upY.
                if (isLoadMoreTriggered())
                    loadMore();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private OnLoadListener loadListener;

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * onLoad is called after the footer is shown; the implementation should fetch more rows and
     * then call setLoading(false).
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
