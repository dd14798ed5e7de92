/*
 * Extends GridView with two changes: it measures with a huge AT_MOST height so every row gets laid
 * out, and it can report touches that land outside any item to an optional listener. With no
 * listener set, touch handling is plain GridView behaviour. With one set, a touch on blank space
 * still passes through GridView, but the listener's return value decides whether the event is
 * consumed.
 */
package com.soltebex.wxgeriatric_doctor.question.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {
    private OnTouchInvalidPositionListener touchInvalidPositionListener;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        touchInvalidPositionListener = listener;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchInvalidPositionListener == null) {
            return super.onTouchEvent(ev);
        }
        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }
        // pointToPosition returns -1 when the point is not over any child item, for example in the
        // blank space after the last cell.
        int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (motionPosition == -1) {
            // The base handler still runs so GridView's own touch tracking stays consistent, but
            // its result is dropped in favour of the listener's.
            super.onTouchEvent(ev);
            return touchInvalidPositionListener.onInvalidTouch(ev
                    .getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 以AT_MOST的大高度测量，使所有条目完全展开
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit in the remaining 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 传递进来的参数为 MotionEvent的getActionMasked（）方法的返回值
         */
        boolean onInvalidTouch(int motionEvent);
    }
}
