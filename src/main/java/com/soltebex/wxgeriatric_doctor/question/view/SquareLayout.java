/*
 * Measures a RelativeLayout as a square whose side is the width it is offered. It first records a
 * provisional size, then measures again with that width as an EXACTLY spec for both axes.
 */
package com.soltebex.wxgeriatric_doctor.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Describe： 固定宽高比为1的layout控件
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST or EXACTLY and 0 for UNSPECIFIED. So a
        // 300 width spec with a 500 height spec ends as 300 x 300, because the second
        // super.onMeasure sets the measured size again.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // 宽高都按测得的宽度精确测量，使高度等于宽度
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
    }
}
