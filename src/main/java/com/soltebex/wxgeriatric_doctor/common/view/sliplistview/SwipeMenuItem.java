/*
 * Plain holder for one swipe-menu button. SwipeMenuListView reads it while building a row: the
 * icon is set as an image resource, the background is set as is, and the width becomes the
 * button's layout width in pixels. Width and icon default to 0, so an unset width gives a
 * zero-width button.
 */
package com.soltebex.wxgeriatric_doctor.common.view.sliplistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width and icon.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
