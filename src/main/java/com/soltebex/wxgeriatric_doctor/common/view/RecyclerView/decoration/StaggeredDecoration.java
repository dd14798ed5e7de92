package com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.List;

/**
 * Decoration for a two-column staggered grid that draws a central vertical timeline with a circle
 * and a connecting line for each item.
 */
public abstract class StaggeredDecoration<T> extends RecyclerView.ItemDecoration {

    private int spacing = 10;
    private int defaultColor = 0xff888888;
    private int hasHeader = 0;
    private int headerHeight = 50;
    private int hasFooter = 0;
    private int topOffset = 0;

    private Paint blockPaint;
    private Paint linePaint;
    private Paint circlePaint;

    private int circleDiameter;
    /**
     * titleMargin is only set inside drawSections, so offsets computed before the first draw use
     * 0.
     */
    private int titleMargin;                // to get this value, you need draw one item first

    private Bitmap bitmap;
    protected Context context;

    protected List<T> items;

    protected abstract int getSectionHeight(View itemView);

    protected abstract int getSectionColor(int position);

    protected abstract void onDrawSection(View view, int position);

    public StaggeredDecoration(List<T> items, int defaultColor) {
        init(spacing, items, defaultColor);
    }

    private void init(int spacing, List<T> items, int defaultColor) {

        this.spacing = spacing;
        this.items = items;
        this.defaultColor = defaultColor;

        blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blockPaint.setColor(defaultColor);
        blockPaint.setStyle(Paint.Style.FILL);
        blockPaint.setStrokeWidth(spacing);


        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(defaultColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(spacing);

        // bitmap is never assigned here, so circlePaint is always created.
        if (bitmap == null) {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(defaultColor);
            circlePaint.setStrokeWidth(spacing / 2);
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Kept from the last item laid out, for use by subclasses.
        context = view.getContext();
        int position = parent.getChildAdapterPosition(view);

        // The header at position 0 and the footer just past the data are stretched full width with
        // no offset.
        if ((hasHeader != 0 && position == 0) || (position - hasHeader == items.size())) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);     // If has header , setFullSpan to let first and end items occupy full span
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Even data indices go in the left column with a right gap of one fifteenth of the width.
        // Odd ones get that gap on the left.
        if ((position - hasHeader) % 2 == 0) {
            outRect.set(0, topOffset, parent.getWidth() / 15, topOffset);

        } else {
            // The second data item is pushed down about half of the first item's height plus the
            // circle, so the two columns start staggered.
            if (position == 1 + hasHeader) {
                // The first data item is looked up by its position: its child index differs once
                // the list has scrolled, and it may not be laid out
                View first = parent.getLayoutManager().findViewByPosition(hasHeader);
                int headerHeightTemp = first == null ? 0 : getSectionHeight(first);
                // A section height of 0 keeps the previous headerHeight, which starts at 50.
                headerHeight = headerHeightTemp == 0 ? headerHeight : headerHeightTemp;
                // set top offset at the second position: half of the first item plus its circle
                outRect.set(parent.getWidth() / 15, ((first == null ? 0 : first.getHeight()) + topOffset + circleDiameter + titleMargin * 2) / 2 + topOffset, 0, topOffset);
            } else {
                outRect.set(parent.getWidth() / 15, topOffset, 0, topOffset);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only a two-span staggered grid gets the timeline drawn.
        if (parent.getLayoutManager() != null
                && parent.getLayoutManager() instanceof StaggeredGridLayoutManager
                && ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount() == 2) {
            drawSections(c, parent);
        }

    }

    private void drawSections(Canvas c, RecyclerView parent) {

        titleMargin = spacing;                                                       // set titleMargin
        // A diameter of 0 falls back to spacing, so one set through the setter is kept.
        circleDiameter = circleDiameter == 0 ? spacing : circleDiameter;    // set default circleDiameter

        int childCount = parent.getChildCount();

        // The timeline is a bar spacing pixels wide, centred horizontally.
        int left = (parent.getWidth() - spacing) / 2;
        int right = left + spacing;

        // With a header and fewer visible children than the header and footer count, nothing is
        // drawn.
        if (hasHeader != 0 && childCount < hasHeader + hasFooter) {
            // Do nothing when only the full span header is left
            return;

        } else {    // no header or not only header (size>1)

            for (int i = 0; i < childCount; i++) {

                View child = parent.getChildAt(i);

                // set full span for header and footer
                // Ensure that not cover header when there is no latest item to redraw !
                if ((parent.getChildAdapterPosition(child) == 0 && i < hasHeader)
                        || (parent.getChildAdapterPosition(child) - hasHeader == items.size())) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    lp.width = parent.getWidth();
                    child.setLayoutParams(lp);
                } else {
                    int top = child.getTop();
                    // The first data item's block starts topOffset higher, so it reaches up to the
                    // previous row.
                    if (parent.getChildAdapterPosition(child) == hasHeader)
                        top = child.getTop() - topOffset;       // increase topOffset to avoid staggered items cover the previous section.

                    int bottom = child.getTop() + headerHeight;
                    int pointX = left + spacing / 2;
                    // The circle centre sits titleMargin plus a radius below the end of the upper
                    // block.
                    int pointY = bottom + circleDiameter / 2 + titleMargin;

                    // A section colour of 0 means use defaultColor, for both circle and line.
                    int tempColor = getSectionColor(parent.getChildAdapterPosition(child) - hasHeader);
                    // draw upper block rectangle
                    c.drawRect(left, top, right, bottom, blockPaint);

                    // draw circle
                    if (bitmap == null) {
                        circlePaint.setColor(tempColor == 0 ? defaultColor : tempColor);
                        c.drawCircle(pointX, pointY, circleDiameter / 2, circlePaint);
                    }

                    // draw lower block rectangle
                    if (i + 1 < childCount) {
                        View children = parent.getChildAt(i + 1);
                        c.drawRect(left, pointY + circleDiameter / 2 + titleMargin, right, children.getTop(), blockPaint);
                    } else {
                        // draw end block rectangle
                        c.drawRect(left, pointY + circleDiameter / 2 + titleMargin, right, child.getBottom() + topOffset, blockPaint);
                    }

                    // draw line
                    linePaint.setColor(tempColor == 0 ? defaultColor : tempColor);
                    // Children ending left of centre get a line from their right edge to the
                    // circle. All others get one from the circle to their left edge.
                    if (child.getRight() < parent.getWidth() / 2) {
                        // left items just draw one side
                        c.drawRect(child.getRight(), pointY - spacing / 2, pointX - circleDiameter / 2 - titleMargin , pointY + spacing / 2, linePaint);
                    } else {
                        // right items just draw one side
                        c.drawRect(pointX + circleDiameter / 2 + titleMargin, pointY - spacing / 2, child.getLeft(), pointY + spacing / 2, linePaint);
                    }

                    onDrawSection(child, parent.getChildAdapterPosition(child) - hasHeader);
                }
            }
        }
    }

    public void setTopOffset(int topOffset) {
        // Only half the given value is stored, because it is applied both above and below each
        // item.
        this.topOffset = topOffset / 2;
    }

    public void setCircleDiameter(int circleDiameter) {
        this.circleDiameter = circleDiameter;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader ? 1 : 0;

    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter ? 1 : 0;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
