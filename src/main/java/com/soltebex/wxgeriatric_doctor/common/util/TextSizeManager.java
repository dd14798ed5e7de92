/*
 * Holds one static base text size in sp and sets TextViews to it or to fixed steps around it.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeManager {

    private static TextSizeManager instance;
    /**
     * Shared by all callers. A change made through setTextSizeBase affects only views sized
     * afterwards.
     */
    private static int textSize = 16;

    private TextSizeManager() {
    }

    public static TextSizeManager getInstance() {
        if (instance == null) {
            instance = new TextSizeManager();
        }
        // A base of zero reverts to 16 on the next getInstance call.
        if (textSize == 0) {
            textSize = 16;
        }
        return instance;
    }

    public void applyTextSize(TextView textView, int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void applyCurrentSize(TextView textView) {
        applyTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void enlargeText(TextView textView) {
        applyTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize + 1);
    }

    public void enlargeTextMore(TextView textView) {
        // With a base of 16, enlargeText gives 17, enlargeTextMore 18, shrinkText 15 and
        // shrinkTextMore 13 sp.
        applyTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize + 2);
    }

    public void shrinkText(TextView textView) {
        applyTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize - 1);
    }

    public void shrinkTextMore(TextView textView) {
        applyTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize - 3);
    }

    public void setTextSizeBase(int textSize) {
        TextSizeManager.textSize = textSize;
    }
}
