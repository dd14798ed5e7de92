/*
 * Stand-in for the AlertView library the question screens use (bigkoo AlertView API), which no
 * registry serves: an alert or an action sheet with its buttons, on Android's AlertDialog. The
 * chosen button is reported by position: the destructive buttons first, then the others; the
 * cancel button reports -1.
 */
package com.aihook.alertview.library;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        final List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        builder = new AlertDialog.Builder(context).setTitle(title);
        DialogInterface.OnClickListener report = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onItemClick(AlertView.this, which);
            }
        };
        if (style == Style.ActionSheet) {
            builder.setMessage(null).setItems(buttons.toArray(new String[0]), report);
        } else {
            builder.setMessage(msg);
            // Only the first button is shown in this stub, unlike AlertView, which shows all of
            // them.
            if (buttons.size() > 0) builder.setPositiveButton(buttons.get(0), positionOf(0, listener));
        }
        if (cancel != null) builder.setNegativeButton(cancel, positionOf(-1, listener));
    }

    private DialogInterface.OnClickListener positionOf(final int position, final OnItemClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onItemClick(AlertView.this, position);
            }
        };
    }

    public void show() {
        builder.show();
    }
}
