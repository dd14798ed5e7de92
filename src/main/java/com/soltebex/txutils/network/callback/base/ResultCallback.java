/*
 * Result hooks that DialogCallback routes into: transport failure, result error, success, and
 * error report.
 */
package com.soltebex.txutils.network.callback.base;

import com.soltebex.txutils.network.exception.TxException;

public interface ResultCallback<T> {
    void onFailure(Throwable e);

    void onResultError(TxException ex);

    void onSuccess(T result);

    void onError(TxException e);
}
