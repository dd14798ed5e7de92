/*
 * Holds paging state and the item list for list-style fragments; it adds no behaviour of its own.
 */
package com.soltebex.wxgeriatric_doctor.common.fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment<T> extends BaseFragment {

    protected int page = 0;

    private int pageSize = 2;

    protected List<T> items = new ArrayList<>();

}
