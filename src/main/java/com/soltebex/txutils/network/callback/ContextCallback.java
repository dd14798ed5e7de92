/*
 * Abstract callback with the same shape: a Context fixed by the constructor plus abstract handlers
 * for a successful result and a TxException.
 */
package com.soltebex.txutils.network.callback;

import android.content.Context;

import com.soltebex.txutils.network.exception.TxException;

public abstract class ContextCallback<T> {
    private Context context;

    public ContextCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(TxException e);
}
