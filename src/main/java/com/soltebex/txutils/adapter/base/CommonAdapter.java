/*
 * Makes each item row a CommonViewHolder and routes the base adapter's convert to the abstract
 * convert that takes that holder, so subclasses bind rows with its setters and need no cast.
 */
package com.soltebex.txutils.adapter.base;

import android.view.View;

import java.util.List;

/**
 * A BaseRecyclerAdapter whose rows are bound through a CommonViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public CommonAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected abstract void convert(CommonViewHolder holder, T item);

    @Override
    protected BaseViewHolder createItemHolder(View itemView) {
        return new CommonViewHolder(itemView);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        convert((CommonViewHolder) holder, item);
    }
}
