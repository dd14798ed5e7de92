/*
 * Holds paging state for a list of items of type T: a page counter from 0 and a page size of 2. It
 * adds no behaviour to the title activity.
 */
package com.soltebex.txutils.activity.recyclerview;

import com.soltebex.txutils.activity.base.BaseTxTitleActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTxPullToRefreshActivity <T> extends BaseTxTitleActivity {
    protected int page = 0;
    private int pageSize = 2;
    protected List<T> items = new ArrayList<>();

}
