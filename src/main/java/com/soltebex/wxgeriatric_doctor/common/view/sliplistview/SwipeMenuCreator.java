package com.soltebex.wxgeriatric_doctor.common.view.sliplistview;

/**
 * Fills the swipe menu of a row.
 */
public interface SwipeMenuCreator {
    /**
     * Called once for each new row, with an empty menu to fill. It is not told the row's position.
     */
    void createMenu(SwipeMenu menu);
}
