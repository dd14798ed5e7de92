package com.soltebex.txutils.activity.contract;

/**
 * Defines the same contract of layout id, view setup and data setup for the Tx-based activities.
 */
public interface TxPage {
    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initData();
}
