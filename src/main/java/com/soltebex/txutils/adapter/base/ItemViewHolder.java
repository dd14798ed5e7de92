package com.soltebex.txutils.adapter.base;

import android.view.View;

/**
 * The row holder of ItemListAdapter.
 */
public class ItemViewHolder extends BaseViewHolder {
    /**
     * It adds nothing to BaseViewHolder and marks holders made by ItemListAdapter.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
