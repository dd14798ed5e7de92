package com.soltebex.txutils.adapter.base;

import android.view.View;

/**
 * The holder BaseRecyclerAdapter makes for its rows.
 */
public class RecyclerViewHolder extends BaseViewHolder {
    /**
     * This type picks the second convert overload in BaseRecyclerAdapter.
     */
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
