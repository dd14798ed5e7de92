/*
 * An EditText that shows a clear icon at its end while it holds text and empties itself when a tap
 * lifts over that icon. A text watcher keeps the icon in step with every change, and the touch
 * handler finds the icon's area from the view width, the right padding and the icon width.
 */
package com.soltebex.txutils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An input with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class CleanableEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.2 times the text size, e.g. 20 px text gives a 24 px icon.
        clearIcon.setBounds(0, 0, (int) (getTextSize() * 1.2f), (int) (getTextSize() * 1.2f));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        // The start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            // Returning true consumes the release, so the base handling does not act on it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
