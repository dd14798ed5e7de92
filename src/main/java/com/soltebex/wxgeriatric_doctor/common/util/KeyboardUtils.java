/*
 * Shows or hides the soft keyboard for a view. It also pads a content view so that an input field
 * stays visible above the keyboard.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception is swallowed, so a hide request never throws to the caller.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public static void keepAboveKeyboard(final View content, final View input) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);//获取全局可视区域
                // A gap of more than 100 px between the root view's height and the bottom of the
                // visible frame is taken to mean the keyboard is open.
                int heightDiff = content.getRootView().getHeight() - r.bottom;//比较Activity根布局与当前布局的大小
                if (heightDiff > 100) {
                    int[] positions = new int[2];
                    input.getLocationInWindow(positions);
                    // The padding is how far the input's bottom edge lies below the visible area.
                    // A visible bottom of 1100 and an input at 1000 with height 150 give 50.
                    int diff = positions[1] + input.getHeight() - r.bottom;
                    content.setPadding(0, 0, 0, diff);
                } else {
                    // With the keyboard closed, all four paddings reset to zero, replacing any
                    // padding the view had.
                    content.setPadding(0, 0, 0, 0);
                }
            }
        });
    }
}
