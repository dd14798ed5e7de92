/*
 * Stand-in for PickerView 2.1.x (com.bigkoo:pickerview), which no registry serves: the members the
 * app calls, handing on to Android's own date picker dialog.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;

public abstract class BasePickerView {
    protected boolean cancelable = true;
    protected Dialog dialog;

    public BasePickerView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    protected abstract Dialog createDialog();

    public void show() {
        dialog = createDialog();
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
