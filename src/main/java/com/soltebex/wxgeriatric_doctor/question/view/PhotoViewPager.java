package com.soltebex.wxgeriatric_doctor.question.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager of zoomable photos: a multi-touch gesture that PhotoView has taken over is not a page
 * swipe, and the pager's complaint about it is ignored.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The (Context, AttributeSet) constructor is the one used when the pager is inflated from
     * layout XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture to the child, so a pinch stays in the photo.
            return false;
        }
    }
}
