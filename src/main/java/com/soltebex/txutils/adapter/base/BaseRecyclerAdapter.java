/*
 * Lays out header views, then either the items or one empty view, then footer views. Counts and
 * view types are worked out afresh from the header list, the data and the empty-view flags, which
 * is why each setter calls notifyDataSetChanged. onBindViewHolder binds only item rows, through
 * convert, and gives the click listener the item's index in data.
 */
package com.soltebex.txutils.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows from one item layout, with header, footer and empty views. A click reports the
 * index of the row's item in the data, whatever stands above it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The low two bits of a view type are the kind; a header or footer also puts its list index
     * above them, e.g. header 2 has type 1 + (2 << 2) = 9, so each one gets its own holder.
     */
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1, TYPE_FOOTER = 2, TYPE_EMPTY = 3;

    protected Context context;
    protected final int layoutResId;
    protected List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    private boolean headAndEmpty, footAndEmpty;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so the counting methods below can call size and
        // isEmpty without a null check.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * The default passes the row on to the other convert; override either one.
     */
    protected void convert(BaseViewHolder holder, T item) {
        // The cast fits only the holder the default createItemHolder makes; a subclass with
        // another holder type must override this convert too, as CommonAdapter and ItemListAdapter
        // do.
        convert((RecyclerViewHolder) holder, item);
    }

    protected void convert(RecyclerViewHolder holder, T item) {
    }

    /**
     * The holder of an item row; subclasses with their own holder type override it.
     */
    protected BaseViewHolder createItemHolder(View itemView) {
        return new RecyclerViewHolder(itemView);
    }

    public void setEmptyView(View emptyView) {
        setEmptyView(false, false, emptyView);
    }

    /**
     * The empty view shows while there is no data; the flags keep the headers or footers beside it.
     */
    public void setEmptyView(boolean headAndEmpty, boolean footAndEmpty, View emptyView) {
        this.headAndEmpty = headAndEmpty;
        this.footAndEmpty = footAndEmpty;
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(final OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }
        };
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    private int headerCount() {
        // While the empty view shows, headers count only if headAndEmpty keeps them; footers
        // follow footAndEmpty the same way.
        return showsEmpty() && !headAndEmpty ? 0 : headers.size();
    }

    private int footerCount() {
        return showsEmpty() && !footAndEmpty ? 0 : footers.size();
    }

    @Override
    public int getItemCount() {
        return headerCount() + (showsEmpty() ? 1 : data.size()) + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 items, position 1 is header type 1 + (1 << 2) = 5, positions 2 to 6
        // are items and position 7 is footer 0, type 2.
        int body = showsEmpty() ? 1 : data.size();
        if (position < headerCount()) return TYPE_HEADER + (position << 2);
        position -= headerCount();
        if (position < body) return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
        return TYPE_FOOTER + ((position - body) << 2);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();
        switch (viewType & 3) {
            case TYPE_HEADER:
                // viewType >> 2 recovers the list index that getItemViewType stored.
                return new BaseViewHolder(detached(headers.get(viewType >> 2)));
            case TYPE_FOOTER:
                return new BaseViewHolder(detached(footers.get(viewType >> 2)));
            case TYPE_EMPTY:
                return new BaseViewHolder(detached(emptyView));
            default:
                return createItemHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        }
    }

    /** In a grid, the header, footer and empty view take the whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only item rows, whose type is exactly 0, take one span; headers, footers and
                    // the empty view fill the whole row.
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    private static View detached(View view) {
        // The same View object serves every holder made for its slot, so it is taken from any
        // earlier parent first, since a view can have only one parent.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) return;
        // With 2 headers, position 3 is item 1; the listener below captures this index as it was
        // at bind time.
        final int index = position - headerCount();
        convert(holder, data.get(index));
        // Passing null clears a listener that a recycled row still carries from an earlier bind.
        holder.itemView.setOnClickListener(onItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, index);
            }
        });
    }
}
