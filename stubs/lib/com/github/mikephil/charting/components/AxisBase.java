/*
 * Part of the chart stand-in: MPAndroidChart 2.x is not served by any registry, so a plain line
 * chart takes its place with the members the app calls (see charts/LineChart).
 */
package com.github.mikephil.charting.components;

/** What the axes share: whether they show, their text colour and grid style. */
public abstract class AxisBase {
    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private boolean gridDashed;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Arguments ignored; MPAndroidChart builds the dash from them.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashed = true;
    }
}
