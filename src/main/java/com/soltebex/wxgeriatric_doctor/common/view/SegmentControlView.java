/*
 * A horizontal bar of equal-width TextView segments built once from the android:entries attribute.
 * setSelectedIndex stores the index and recolours every child. The selected child gets TEXT as
 * background with SELECTED_TEXT text; the others get a transparent background with TEXT text. A
 * tap on an unselected segment selects it and then notifies the listener. Taps on the selected
 * segment and calls to setSelectedIndex notify no one.
 */
package com.soltebex.wxgeriatric_doctor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of segments (their texts from android:entries), one of them selected. A tap on another
 * segment selects it and reports its index; setSelectedIndex selects without reporting.
 */
public class SegmentControlView extends LinearLayout {
    /**
     * TEXT is the text colour of unselected segments and the fill of the selected one, so the
     * selected segment appears inverted.
     */
    private static final int SELECTED_TEXT = Color.WHITE, TEXT = 0xFF1E88E5;
    /**
     * Not range-checked. An index outside 0..count-1 leaves every segment unhighlighted, but it is
     * still stored and returned by getSelectedIndex.
     */
    private int selectedIndex;
    private OnSegmentChangedListener listener;

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int index);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] texts = a.getTextArray(0);
        a.recycle();
        // With no entries attribute, texts is null and the bar has no segments.
        for (int i = 0; texts != null && i < texts.length; i++) {
            final int index = i;
            TextView segment = new TextView(context);
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            // Converts 8 dp to pixels; at density 2.0 that is 16 px on every side.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            segment.setPadding(padding, padding, padding, padding);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning early here keeps a repeated tap from notifying the listener again.
                    if (index == selectedIndex) return;
                    setSelectedIndex(index);
                    if (listener != null) listener.onSegmentChanged(index);
                }
            });
            // Zero width with weight 1 splits the bar's width equally among the segments.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first segment starts selected. No listener can be set yet, so nothing is reported.
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Assumes every child is a TextView, so adding another kind of child view would make
            // this cast fail.
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == index ? TEXT : Color.TRANSPARENT);
            segment.setTextColor(i == index ? SELECTED_TEXT : TEXT);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }
}
