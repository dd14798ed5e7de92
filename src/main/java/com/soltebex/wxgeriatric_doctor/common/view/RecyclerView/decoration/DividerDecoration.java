/*
 * Item decoration that leaves gaps of dividerSize around RecyclerView children and paints them in
 * a solid color. getItemOffsets reserves the space for each layout kind, and onDraw fills it.
 * Linear lists get one band per child; grids get their inner lines from drawGridInner, plus an
 * outer frame from drawGridWithEdges when drawEdges is set. The first skipCount items get neither
 * offset nor divider, and the grid drawers share one rule that maps children past those skipped
 * items.
 */
package com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private Paint paint;

    private int dividerColor = Color.WHITE;
    private int dividerSize;
    /**
     * Applies to vertical linear lists and grids; horizontal lists ignore it in getItemOffsets,
     * but drawVertical still honors it.
     */
    private int skipCount = 0;      // Skip item counts at the start of a linearLayout
    /**
     * When true, grids also get a frame along their outer edges; both constructors leave it false.
     */
    private boolean drawEdges = false;

    public DividerDecoration(int dividerSize) {
        init(dividerSize, dividerColor, drawEdges);
    }

    public DividerDecoration(int dividerSize, int dividerColor) {
        init(dividerSize, dividerColor, drawEdges);
    }

    private void init(int dividerSize, int dividerColor, boolean drawEdges) {
        this.dividerSize = dividerSize;
        this.dividerColor = dividerColor;
        // FILL style makes drawRect fill the whole divider rectangle, so the stroke width plays no
        // part in those fills.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dividerSize * 2);
        this.drawEdges = drawEdges;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Without a layout manager no offsets are set here.
        if (parent.getLayoutManager() != null) {

            // linear layoutManager
            if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
                // GridLayoutManager subclasses LinearLayoutManager, which is why the test above
                // excludes it; a horizontal list gets dividerSize on the left and right of each
                // child, so neighbours sit 2 * dividerSize apart.
                if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    outRect.set(dividerSize, 0, dividerSize, 0);
                } else {    // vertical
                    if (parent.getChildAdapterPosition(view) < skipCount) {
                        // skip item
                        outRect.set(0, 0, 0, 0);
                    } else {
                        // Each child gets dividerSize above and below; with dividerSize 4,
                        // adjacent rows are 8 pixels apart, and the band drawHorizontal paints
                        // fills the lower 4 of them.
                        outRect.set(0, dividerSize, 0, dividerSize);
                    }
                }
            }
            // grid layoutManager
            else {
                // Any layout manager other than a plain LinearLayoutManager lands here and gets
                // dividerSize on all four sides, so neighbouring cells sit 2 * dividerSize apart.
                if (parent.getChildAdapterPosition(view) < skipCount) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent.getLayoutManager() != null) {
            // A horizontal list is drawn with vertical bands between its columns, and a vertical
            // list with horizontal bands between its rows.
            if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
                if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    drawVertical(c, parent);
                } else {
                    drawHorizontal(c, parent);
                }
            } else {
                // Both grid drawers cast the manager to GridLayoutManager, so this branch requires
                // one; the inner lines are drawn before the frame.
                drawGridInner(c, parent);
                if (drawEdges) drawGridWithEdges(c, parent);
            }
        }
    }

    // vertical dividers for a horizontal linear list
    private void drawVertical(Canvas c, RecyclerView parent) {
        // The bands run the full padded height of the RecyclerView, not just the child's height.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        LinearLayoutManager tempManager = (LinearLayoutManager) parent.getLayoutManager();
        for (int i = 0; i < childCount; i++) {
            // Draw a divider while skipCount is reached or drawn item has been pasted skipCount
            if (i >= skipCount || tempManager.findFirstVisibleItemPosition() >= skipCount) {
                // With skipCount 2 and the first item visible, children 0 and 1 get no band; once
                // an item at position 2 or later is the first visible, every child does.
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each band starts at the child's right margin edge and is dividerSize wide,
                // filling that child's right offset.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }

    }

    // horizontal dividers for a vertical linear list
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The bands span the padded width of the RecyclerView.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        LinearLayoutManager tempManager = (LinearLayoutManager) parent.getLayoutManager();
        for (int i = 0; i < childCount; i++) {
            // Draw a divider while skipCount is reached or drawn item has been pasted skipCount
            if (i >= skipCount || tempManager.findFirstVisibleItemPosition() >= skipCount) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each band sits just below the child's bottom margin, inside the bottom offset
                // reserved by getItemOffsets.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }

    }

    // Grid outer edges
    private void drawGridWithEdges(Canvas c, RecyclerView parent) {
        GridLayoutManager gridLm = (GridLayoutManager) parent.getLayoutManager();
        int gridCount = parent.getChildCount();
        if (gridCount < 1) {
            return;
        }
        int edgeCount = 0;
        // While skipped items are on screen, edgeCount counts one whole extra row in place of the
        // skipCount skipped children, so loop index i = spanCount maps to the first non-skipped
        // child; for example, with spanCount 2, skipCount 1 and 6 children, edgeCount is 7.
        if (skipCount != 0 && gridLm.findFirstVisibleItemPosition() == 0) {
            edgeCount = parent.getChildCount() + gridLm.getSpanCount() - skipCount;
        } else edgeCount = parent.getChildCount();
        // The row of the last cell; edgeCount also counts the skipped first row
        int lastRow = (edgeCount - 1) / gridLm.getSpanCount() - (skipCount != 0 && gridLm.findFirstVisibleItemPosition() == 0 ? 1 : 0);
        // Continuing the example, lastRow is 6 / 2 - 1 = 2; without skipping, 7 children in 3
        // spans give lastRow 6 / 3 = 2.
        for (int i = 0; i < edgeCount; i++) {
            // Draw a divider while skipCount is reached or drawn item has been pasted skipCount
            if (skipCount == 0 || gridLm.findFirstVisibleItemPosition() != 0 || (i / gridLm.getSpanCount()) != 0) {
                // The first loop row stands for the skipped children and is passed over, so in the
                // example i = 2 to 6 gives position 0 to 4 and child index 1 to 5.
                View child = null;
                int position = 0;
                if (skipCount != 0 && gridLm.findFirstVisibleItemPosition() == 0) {
                    // position starts at 0 for the first child after the skipped ones.
                    position = i - gridLm.getSpanCount();
                    child = parent.getChildAt(skipCount + position);
                } else {
                    child = parent.getChildAt(i);
                    position = i;
                }
                // A cell is only drawn when it matches the height of the child laid out before it,
                // or is one of the first two; cells of other heights get no edge lines.
                if (position <= 1 || child.getHeight() == parent.getChildAt(parent.indexOfChild(child) - 1).getHeight()) {
                    // Draw all horizontal in all row
                    final RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // position is the cell's index among the non-skipped children, so position /
                    // spanCount is its row and position % spanCount its column; the position <= 1
                    // test above also keeps the very first child from being compared with index
                    // -1.
                    if (position / gridLm.getSpanCount() == 0) {
                        // Draw the top of first row only
                        int topT = child.getTop() - mParams.topMargin - dividerSize;
                        // The top band lies above the first row and reaches dividerSize past both
                        // sides of the cell, so the bands of neighbouring cells meet in the gap
                        // between them and form one line.
                        int topB = topT + dividerSize;
                        int topR = child.getRight() + mParams.leftMargin + dividerSize;
                        int topL = child.getLeft() - mParams.rightMargin - dividerSize;
                        if (divider != null) {
                            divider.setBounds(topL, topT, topR, topB);
                            divider.draw(c);
                        }
                        if (paint != null) {
                            c.drawRect(topL, topT, topR, topB, paint);
                        }
                    }
                    if (position / gridLm.getSpanCount() == lastRow) {
                        // Only draw the bottom in the last row
                        int bottomT = child.getBottom() + mParams.bottomMargin;
                        // The bottom band sits in the last row's bottom offset, with the same
                        // sideways reach as the top band.
                        int bottomB = bottomT + dividerSize;
                        int bottomR = child.getRight() + mParams.leftMargin + dividerSize;
                        int bottomL = child.getLeft() - mParams.rightMargin - dividerSize;
                        if (divider != null) {
                            divider.setBounds(bottomL, bottomT, bottomR, bottomB);
                            divider.draw(c);
                        }
                        if (paint != null) {
                            c.drawRect(bottomL, bottomT, bottomR, bottomB, paint);
                        }
                    }
                    // Draw all vertical in all column
                    if (position % gridLm.getSpanCount() == 0) {
                        // Draw the first column
                        int leftT = child.getTop() - mParams.topMargin - mParams.bottomMargin - dividerSize;
                        // The left band spans the cell's height plus dividerSize above and below,
                        // covering the corners where it meets the top and bottom bands.
                        int leftB = child.getBottom() + dividerSize;
                        int leftL = child.getLeft() - mParams.leftMargin - dividerSize;
                        int leftR = leftL + dividerSize;
                        if (divider != null) {
                            divider.setBounds(leftL, leftT, leftR, leftB);
                            divider.draw(c);
                        }
                        if (paint != null) {
                            c.drawRect(leftL, leftT, leftR, leftB, paint);
                        }
                    }
                    if (position % gridLm.getSpanCount() == gridLm.getSpanCount() - 1) {
                        // Draw the last column
                        int rightT = child.getTop() - mParams.topMargin - mParams.bottomMargin - dividerSize;
                        int rightB = child.getBottom() + dividerSize;
                        // The right band starts at the cell's right margin edge, inside its right
                        // offset.
                        int rightL = child.getRight() + mParams.rightMargin;
                        int rightR = rightL + dividerSize;
                        if (divider != null) {
                            divider.setBounds(rightL, rightT, rightR, rightB);
                            divider.draw(c);
                        }
                        if (paint != null) {
                            c.drawRect(rightL, rightT, rightR, rightB, paint);
                        }
                    }
                }
            }
        }
    }

    // Grid
    private void drawGridInner(Canvas c, RecyclerView parent) {
        // Draws the lines between cells: a bottom band under every cell not in the last row and a
        // right band beside every cell not in the last column, using the same skip mapping and
        // lastRow as drawGridWithEdges.
        GridLayoutManager gridLm = (GridLayoutManager) parent.getLayoutManager();
        int gridCount = parent.getChildCount();
        if (gridCount < 1) {
            return;
        }
        int edgeCount = 0;
        if (skipCount != 0 && gridLm.findFirstVisibleItemPosition() == 0) {
            edgeCount = parent.getChildCount() + gridLm.getSpanCount() - skipCount;
        } else edgeCount = parent.getChildCount();
        // The row of the last cell; edgeCount also counts the skipped first row
        int lastRow = (edgeCount - 1) / gridLm.getSpanCount() - (skipCount != 0 && gridLm.findFirstVisibleItemPosition() == 0 ? 1 : 0);
        for (int i = 0; i < edgeCount; i++) {
            // Draw a divider while skipCount is reached or drawn item has been pasted skipCount
            if (skipCount == 0 || gridLm.findFirstVisibleItemPosition() != 0 || (i / gridLm.getSpanCount()) != 0) {
                View child = null;
                int position = 0;
                if (skipCount != 0 && gridLm.findFirstVisibleItemPosition() == 0) {
                    position = i - gridLm.getSpanCount();
                    child = parent.getChildAt(skipCount + position);
                } else {
                    child = parent.getChildAt(i);
                    position = i;
                }
                if (position <= 1 || child.getHeight() == parent.getChildAt(parent.indexOfChild(child) - 1).getHeight()) {
                    // Draw all horizontal in all row
                    final RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // With spanCount 3 and 7 children, lastRow is 2, so cells 0 to 5 get a bottom
                    // band and cell 6 does not.
                    if (position / gridLm.getSpanCount() != lastRow) {
                        // Do NOT Draw the bottom of last row;
                        int bottomT = child.getBottom() + mParams.bottomMargin;
                        int bottomB = bottomT + dividerSize;
                        int bottomR = child.getRight() + mParams.leftMargin + dividerSize;
                        int bottomL = child.getLeft() - mParams.rightMargin - dividerSize;
                        if (divider != null) {
                            divider.setBounds(bottomL, bottomT, bottomR, bottomB);
                            divider.draw(c);
                        }
                        if (paint != null) {
                            c.drawRect(bottomL, bottomT, bottomR, bottomB, paint);
                        }
                    }

                    // Draw all vertical in all column
                    if (position % gridLm.getSpanCount() != gridLm.getSpanCount() - 1) {
                        // Do NOT Draw the right of the last column ;
                        int rightT = child.getTop() - mParams.topMargin - mParams.bottomMargin - dividerSize;
                        // In a 3-span grid, cells in columns 0 and 1 get a right band, while
                        // column 2, where position % 3 == 2, is left to drawGridWithEdges.
                        int rightB = child.getBottom() + dividerSize;
                        int rightL = child.getRight() + mParams.rightMargin;
                        int rightR = rightL + dividerSize;
                        if (divider != null) {
                            divider.setBounds(rightL, rightT, rightR, rightB);
                            divider.draw(c);
                        }
                        if (paint != null) {
                            c.drawRect(rightL, rightT, rightR, rightB, paint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes effect on the next layout and draw pass; no refresh is requested here.
     */
    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setDrawEdges(boolean drawEdges) {
        this.drawEdges = drawEdges;
    }

}
