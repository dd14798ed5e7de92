/*
 * A ViewPager whose swipe paging stays off unless setCanScroll(true) is called.
 */
package com.soltebex.wxgeriatric_doctor.patients.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPage extends ViewPager {
    /**
     * Starts false, so a new pager ignores swipes until enabled.
     */
    private boolean canScroll = false;
    public MyViewPage(Context context) {
        super(context);
    }
    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.canScroll){
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(this.canScroll){
            return super.onInterceptTouchEvent(ev);
        }else{
            // Returning false here and in onTouchEvent leaves touches to the child pages and stops
            // the pager from consuming drags.
            return false;
        }
    }

}
