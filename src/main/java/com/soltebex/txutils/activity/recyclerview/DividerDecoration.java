/*
 * Draws the theme's listDivider drawable between RecyclerView items, either under each item for
 * vertical lists or to its right for horizontal ones. getItemOffsets reserves a strip of the
 * drawable's intrinsic size after every item, and onDraw paints the drawable into that strip for
 * each visible child. The orientation set at construction picks both the offset and the drawing
 * routine.
 */
package com.soltebex.txutils.activity.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import static android.support.v7.widget.LinearLayoutManager.HORIZONTAL;
import static android.support.v7.widget.LinearLayoutManager.VERTICAL;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Taken from the theme's android listDivider attribute.
     */
    private Drawable divider;
    //记录方向变量
    private int orientation;

    public DividerDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置当前线性布局的方向
     */
    public void setOrientation(int orientation) {
        // Only LinearLayoutManager's HORIZONTAL or VERTICAL are accepted; anything else throws.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //首先确定每一个item的上下左右矩形的坐标,然后调用Drawable的draw方法即可绘制出来
    public void drawVertical(Canvas c, RecyclerView parent) {
        // For example, with a parent width of 1080 and padding of 16 on each side, the line spans
        // from 16 to 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts past the child's bottom margin, in the strip reserved by
            // getItemOffsets. A child with bottom 200, margin 8 and a 2 px divider gets a line
            // from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // The line spans the parent's height inside its vertical padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts past the child's right margin, and its width is the drawable's
            // intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 为每个item设置矩形区域用于绘制分割线
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item, including the last, reserves space below it (vertical) or to its right
        // (horizontal), equal to the divider's intrinsic size.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
