/*
 * A TextView that can draw a filled red dot at its top-right corner over the normal text. The
 * dot's on/off flag comes from the first attribute of the RedTipTextView styleable when inflated
 * from XML, or from setTipVisibility at runtime. Only the value 1 shows the dot; any other value
 * hides it.
 */
package com.soltebex.wxgeriatric_doctor.main.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;

public class RedTipTextView extends TextView {
    private int tipVisibility = 0; // 红点是否可见, 0:不可见, 1:可见

    public RedTipTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RedTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


    public void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.RedTipTextView
            );

            // Index 0 of the styleable; a missing attribute gives the default 0, so the dot starts
            // hidden.
            tipVisibility = typedArray.getInt(0, 0);

            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == 1) {
            int width = getWidth();
            int padding = getPaddingRight();

            // A new Paint is created on every draw while the dot is visible.
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true); // 设置画笔的锯齿效果
            paint.setDither(true);    // 设置抖动
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // Size and place come from the right padding: width 200 with paddingRight 20 gives
            // centre (190, 10) and radius 10, so the dot sits in the right padding band at the
            // top. paddingRight 0 gives radius 0 and nothing shows.
            canvas.drawCircle(width - getPaddingRight() / 2, padding / 2, padding / 2, paint);
        }
    }

    public void setTipVisibility(int visibility) {
        tipVisibility = visibility;
        // invalidate makes onDraw run again so the change appears.
        invalidate();
    }
}
