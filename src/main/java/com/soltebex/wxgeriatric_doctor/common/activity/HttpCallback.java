package com.soltebex.wxgeriatric_doctor.common.activity;

import android.content.Context;

import com.soltebex.txutils.network.callback.NetworkCallback;
import com.soltebex.txutils.network.exception.TxException;

/**
 * The app's callback for a call. Success goes to onSuccess and then onResponse; an error goes to
 * onError(TxException), then onFailure(TxException) and onException; a failed connection goes to
 * onError(Throwable), whose showErrorToast shows it and reports it as a TxException. Override
 * whichever of them fits.
 */
public class HttpCallback<T> extends NetworkCallback<T> {

    public HttpCallback() {
    }

    public HttpCallback(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(T result) {
        onResponse(result);
    }

    public void onResponse(T result) {
    }

    @Override
    public void onError(TxException e) {
        // Both hooks get the same error, onFailure first and then onException.
        onFailure(e);
        onException(e);
    }

    public void onFailure(TxException e) {
    }

    public void onException(TxException e) {
    }

    @Override
    public void onFailure(Throwable e) {
        // A connection failure goes to onError(Throwable), not straight to the TxException hooks.
        onError(e);
    }

    public void onError(Throwable e) {
        showErrorToast(e);
    }

    public void showErrorToast(Throwable e) {
        // This calls NetworkCallback's onFailure directly. Calling the override above would loop
        // back into onError.
        super.onFailure(e);
    }
}
