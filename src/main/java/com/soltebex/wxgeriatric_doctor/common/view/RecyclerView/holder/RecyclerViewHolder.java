/*
 * Adds chainable setters to BaseViewHolder. Each one finds the child by id with getView, changes
 * it and returns this, so several calls can be written in one expression.
 */
package com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.holder;

import android.view.View;

import com.soltebex.txutils.adapter.base.BaseViewHolder;

/**
 * The row holder of HeaderFooterAdapter.
 */
public class RecyclerViewHolder extends BaseViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
