/*
 * Moves its first child into an inner ScrollView and lets one section of that content pin to the
 * top once scrolled past. The constructor posts the wrapping step, and setTopView posts a step
 * that records the section and its offset. Every scroll change then posts a check that moves the
 * section's first child between its placeholder and this frame. Posted steps run in queue order,
 * so scroll checks that run before setTopView's step do nothing.
 */
package com.soltebex.wxgeriatric_doctor.patients.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/** 带悬浮顶部栏的滚动视图：滚动超过指定区域时，该区域的内容固定显示在顶部。 */
public class HoveringScrollView extends FrameLayout {

    private ViewGroup contentView;
    private View hoverView;
    private ViewGroup stickyView;
    private int stickyOffset;

    public HoveringScrollView(Context context) {
        this(context, null);
    }

    public HoveringScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoveringScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wrapInScrollView();
    }



    public void wrapInScrollView() {
        post(new Runnable() {
            @Override
            public void run() {
                // Only child 0 is kept, and it must be a ViewGroup; removeAllViews drops any other
                // children.
                contentView = (ViewGroup) getChildAt(0);
                removeAllViews();
                HoverScrollContainer containerScroll =
                        new HoverScrollContainer(HoveringScrollView.this.getContext(), HoveringScrollView.this);
                containerScroll.addView(contentView);
                addView(containerScroll);
            }
        });
    }

    public void setTopView(final int resId) {
        post(new Runnable() {
            @Override
            public void run() {
                stickyView = (ViewGroup) contentView.findViewById(resId);
                int height = stickyView.getChildAt(0).getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = stickyView.getLayoutParams();
                // Fixing the placeholder's height to its child's measured height keeps the content
                // below from jumping up when the child is moved out.
                layoutParams.height = height;
                stickyView.setLayoutParams(layoutParams);
                // This top is measured relative to the section's parent; with an offset of 300,
                // scrolling to 350 pins the child, and scrolling back to 200 returns it.
                stickyOffset = stickyView.getTop();
                hoverView = stickyView.getChildAt(0);
            }
        });
    }


    public void updateStickyPosition(final int scrollY) {
        post(new Runnable() {
            @Override
            public void run() {
                if (stickyView == null) return;
                // The parent checks make each move happen once per crossing, since a view cannot
                // be added while it still has another parent.
                if (scrollY >= stickyOffset && hoverView.getParent() == stickyView) {
                    stickyView.removeView(hoverView);
                    addView(hoverView);
                } else if (scrollY < stickyOffset && hoverView.getParent() == HoveringScrollView.this) {
                    removeView(hoverView);
                    stickyView.addView(hoverView);
                }
            }
        });
    }


    @SuppressLint("ViewConstructor")
    private static class HoverScrollContainer extends ScrollView {

        private HoveringScrollView host;

        public HoverScrollContainer(Context context,
                                    HoveringScrollView container) {
            super(context);
            host = container;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            host.updateStickyPosition(t);
        }
    }
}
