/*
 * Adds chainable setters for a background resource and the checked state; setChecked casts the
 * view to Checkable, so its id must name a view that implements it.
 */
package com.soltebex.txutils.adapter.base;

import android.view.View;
import android.widget.Checkable;

/**
 * The row holder of CommonAdapter.
 */
public class CommonViewHolder extends BaseViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public CommonViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public CommonViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }
}
