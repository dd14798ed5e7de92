package com.soltebex.wxgeriatric_doctor.common.view.sliplistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when it is swiped to the left.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the list itself. The order in which items are added is the order of the buttons,
        // left to right.
        return items;
    }
}
