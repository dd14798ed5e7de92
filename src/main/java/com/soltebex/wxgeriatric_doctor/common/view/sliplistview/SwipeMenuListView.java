/*
 * ListView whose adapter is wrapped by MenuAdapter, so every row is a MenuRow: the app's row view
 * followed by a hidden strip of buttons. The buttons come from menuCreator, which is read when a
 * MenuRow is built, so setMenuCreator must come before rows are created. onTouchEvent spots a
 * horizontal swipe on a row and calls showMenu to open (left) or close (right) that row's strip
 * while hiding every other strip. It then cancels the list's own handling of the gesture. A button
 * tap hides its strip and reports the row's current position, the menu and the button index.
 */
package com.soltebex.wxgeriatric_doctor.common.view.sliplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows show a menu of buttons when swiped to the left; a swipe to the right, or a
 * tap on a button, closes it again. A tap on a button is reported with the row, the menu and the
 * button's index.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The system's minimum pixel distance for a drag, scaled for the screen. It is doubled below
     * to form the swipe threshold.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * Reset after a swipe is handled, so one gesture opens or closes a menu at most once.
     */
    private int downPosition = INVALID_POSITION;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Becomes INVALID_POSITION when the touch starts outside any row, which turns off
                // swipe detection for the whole gesture.
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The move must be more than twice the slop and more horizontal than vertical.
                // Example: with a slop of 8 px, dx = -20 and dy = 5 opens the row, but dx = -20
                // and dy = 25 is left to the list for scrolling.
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop * 2
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // A negative dx (moving left) opens the menu. A rightward swipe passes false,
                    // which hides every strip.
                    showMenu(downPosition, dx < 0);
                    downPosition = INVALID_POSITION;
                    // A copy of the event with ACTION_CANCEL goes to ListView so it drops its
                    // pressed state, pending click and scroll for this gesture. The copy is
                    // recycled afterwards because it came from obtain.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Opens (or closes) the menu of the row at the position; other rows' menus close. */
    public void showMenu(int position, boolean open) {
        // Only attached children are checked. Child i shows adapter position
        // getFirstVisiblePosition() + i, and rows scrolled out of view are closed again when they
        // are rebound in setContent.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof MenuRow) {
                ((MenuRow) row).menuView.setVisibility(open && getFirstVisiblePosition() + i == position ? VISIBLE : GONE);
            }
        }
    }

    /** A row: the adapter's view with the menu's buttons after it. */
    private class MenuRow extends LinearLayout {
        final LinearLayout menuView;
        View content;
        /**
         * Updated on every bind, so the button listeners report the position the recycled row now
         * shows.
         */
        int position;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            SwipeMenu menu = new SwipeMenu();
            // Without a creator the menu is empty and the row shows no buttons. The creator runs
            // once per MenuRow, not once per position, so every row gets the same kind of menu.
            if (menuCreator != null) menuCreator.createMenu(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                final SwipeMenu itemMenu = menu;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(context);
                button.setImageResource(item.getIcon());
                button.setBackground(item.getBackground());
                button.setScaleType(ImageView.ScaleType.CENTER);
                // Keeps the buttons non-focusable, so a focusable child does not take the row's
                // item clicks and focus.
                button.setFocusable(false);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The strip is hidden before the listener runs, so the listener sees the
                        // row already closed.
                        menuView.setVisibility(GONE);
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, itemMenu, index);
                        }
                    }
                });
                // The width from SwipeMenuItem is in pixels, and the button fills the row's
                // height.
                menuView.addView(button, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        /**
         * Binds the app's view and position to this row. Children are swapped only when the
         * content view changes, and every bind closes the menu.
         */
        void setContent(View view, int position) {
            this.position = position;
            // A recycled content view that the app adapter hands back is already in place, so
            // re-adding it is skipped.
            if (content != view) {
                removeAllViews();
                content = view;
                addView(view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
        }
    }

    /** Wraps each row of the app's adapter in a MenuRow. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A MenuRow is reused only if the list hands one back. Its previous content is passed
            // to the app adapter as convertView, so that adapter can recycle its own view; a new
            // row has null content.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            View content = adapter.getView(position, row.content, row);
            // A view can have only one parent, and adding it here while another parent holds it
            // would throw. So it is detached first.
            if (content.getParent() != null && content.getParent() != row) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            row.setContent(content, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its notifyDataSetChanged
            // refreshes this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row is a MenuRow, so one view type is reported. The app adapter is not asked
            // for its own types and receives whatever content view the recycled row last held.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
