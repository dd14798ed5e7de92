/*
 * Shows short toasts; every overload ends in show(Context, String), which skips null or empty
 * text. The forms without a context use TxSdk's context, and the resource-id forms resolve the
 * string first.
 */
package com.soltebex.txutils.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.soltebex.txutils.TxSdk;

/**
 * Short toasts; the forms without a context use the SDK's. An empty message shows nothing.
 */
public class ToastUtil {

    public static void show(String message) {
        show(TxSdk.getInstance().getContext(), message);
    }

    public static void show(int messageRes) {
        show(TxSdk.getInstance().getContext(), messageRes);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void show(Context context, int messageRes) {
        // An unknown resource id throws here, before the empty check is reached.
        show(context, context.getString(messageRes));
    }

    public static void show(Context context, String message) {
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
