/*
 * Abstract RecyclerView adapter that lays rows out as an optional header, the data items, then an
 * optional footer, or a single empty-view row when the list is empty. getItemCount and
 * getItemViewType derive each row's kind from headerCount, footerCount and the data size.
 * createHolder builds a holder for that kind, and bindItemHolder binds only item holders, handing
 * each data element to the subclass's convert. The header, footer and empty rows each reuse one
 * shared View.
 */
package com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.holder.RecyclerViewHolder;

import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {

    protected Context context;

    private View emptyView;
    private View headerView, footerView;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private OnItemClickListener emptyClickListener;
    private OnItemLongClickListener emptyLongClickListener;

    /**
     * Each is either 0 or 1; they add rows to getItemCount and shift data indices.
     */
    private int headerCount = 0;
    private int footerCount = 0;
    private boolean showEmpty = true;

    protected int layoutId;
    protected List<T> data;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HeaderFooterAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows one empty-view row, or no rows once setEmptyView(null) has
        // cleared showEmpty; the header and footer are not shown then.
        if (data == null || data.size() == 0) {
            if (showEmpty) return 1;
            else return 0;
        }
        // Example: 3 items with a header and a footer give 5 rows, with the header at 0, items at
        // 1 to 3 and the footer at 4.
        return data.size() + footerCount + headerCount;
    }

    class ItemHolder<T> extends RecyclerViewHolder {

        public ItemHolder(View view) {
            super(view);

        }
    }

    // view types: -1 empty, 2 header, 1 footer, 0 item
    @Override
    public int getItemViewType(int position) {
        // Checked first, so the lone row of an empty list is the empty view whatever headerCount
        // says.
        if (showEmpty && (data == null || data.size() == 0))
            return -1;
        if (position < headerCount && headerView != null) {
            return 2;
        }
        // The footer is the last row: with a header, 3 items and a footer, position 4 equals
        // getItemCount() - 1 and gets type 1.
        if (footerCount != 0 && (position + 1) == getItemCount())
            return 1;
        else return 0;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == -1) {
            // Inflated once and reused, so every empty holder wraps the same View; its listeners
            // are reattached on each call.
            if (emptyView == null) {
                emptyView = LayoutInflater.from(context).inflate(R.layout.tx_empty_view, parent, false);
            }
            initEmptyListeners();
            return new RecyclerViewHolder(emptyView);
        }
        if (viewType == 2) {
            return new RecyclerViewHolder(headerView);
        }
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // ItemHolder marks the holders that bindItemHolder fills with data; header, footer and
            // empty holders are plain RecyclerViewHolder and are skipped there.
            return new ItemHolder<T>(view);
        }
        if (viewType == 1) {
            if (footerView == null) {
                // Falls back to a built-in footer layout when showFooter was called without a
                // footer view.
                footerView = LayoutInflater.from(context).inflate(R.layout.em_listview_footer_view, parent, false);
            }
            return new RecyclerViewHolder(footerView);
        }
        return null;
    }

    public void bindItemHolder(final RecyclerViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            // Uses the holder's adapter position rather than the position argument, and removes
            // the header row: with a header, adapter position 3 maps to data index 2.
            final int dataPosition = holder.getAdapterPosition() - headerCount;
            convert(holder, data.get(dataPosition), dataPosition);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(holder.itemView, dataPosition);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (onItemLongClickListener != null)
                            onItemLongClickListener.onItemLongClick(holder.itemView, dataPosition);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Subclasses fill the item view from t; position is the index into data, without the header
     * offset.
     */
    protected abstract void convert(RecyclerViewHolder holder, T t, int position);

    public boolean isExtraPosition(int position) {
        // True for the header and footer rows: with headerCount 1 and 3 items, positions 0 and 4
        // are extra and 1 to 3 are not.
        return position < headerCount || position > (headerCount + data.size() - 1);
    }

    public void setEmptyView(View emptyView) {
        // Null turns the empty row off, and nothing in the class turns it back on; a non-null view
        // replaces the default layout if set before the empty holder is created.
        if (emptyView == null) showEmpty = false;
        else this.emptyView = emptyView;
    }

    public void setHeaderView(View headerView) {
        // Null is ignored, so a header once set cannot be removed here; no refresh is requested.
        if (headerView != null) {
            this.headerView = headerView;
            headerCount = 1;
        }
    }

    public void hideFooter() {
        this.footerCount = 0;
        notifyDataSetChanged();
    }

    public void showFooter() {
        this.footerCount = 1;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        if (footerView != null) {
            this.footerView = footerView;
            showFooter();
        } else footerCount = 0;

    }

    private void initEmptyListeners() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emptyClickListener != null) {
                    emptyClickListener.onItemClick(emptyView, 0);
                }
            }
        });
        emptyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (emptyLongClickListener != null) {
                    emptyLongClickListener.onItemLongClick(emptyView, 0);
                }
                return false;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public int getHeaderCount() {
        return headerCount;
    }

}
