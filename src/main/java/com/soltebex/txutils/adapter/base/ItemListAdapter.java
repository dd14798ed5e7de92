/*
 * Makes each item row an ItemViewHolder and turns the base adapter's convert into a call to the
 * abstract bindItem, so subclasses bind rows through bindItem and never override convert.
 */
package com.soltebex.txutils.adapter.base;

import android.view.View;

import java.util.List;

/**
 * A BaseRecyclerAdapter whose rows are bound by bindItem through an ItemViewHolder.
 */
public abstract class ItemListAdapter<T> extends BaseRecyclerAdapter<T> {

    public ItemListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected abstract void bindItem(ItemViewHolder holder, T item);

    @Override
    protected BaseViewHolder createItemHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        bindItem((ItemViewHolder) holder, item);
    }
}
